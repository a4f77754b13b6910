-- A SOAP request (com.zalvalix.fit.util.SoapTaskRunner). Options (all optional except name):
--   name, actionName, requestName, resultKey, resultTable, params (Params), useCache,
--   namespace, soapAction, wsdlUrl, methodName, targetNamespace, soapHeaders, soapBody,
--   silent, errorKey, errorTable, retryOnFailure, tag (the request's timeout, e.g. "30s"), arg1, arg2, arg3
-- Request:new(options):send([form]) starts it; setResponseMapping{ {pathFrom=, tableTo=,
-- columns={ {pathFrom=, columnTo=}, ... }}, ... } maps the response into tables.

Request = Class()

function Request:_init(o)
    o = o or {}
    local params = nil
    if o.params ~= nil then
        params = o.params:getParams()
    end
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.SoapTaskRunner",
        o.name, o.actionName, o.requestName, o.resultKey, o.resultTable, params,
        o.useCache == true, o.namespace, o.soapAction, o.wsdlUrl, o.methodName,
        o.targetNamespace, o.soapHeaders, o.soapBody, o.silent == true, o.errorKey,
        o.errorTable, o.retryOnFailure == true, o.tag or "", o.arg1, o.arg2 or "", o.arg3 or "")
end

function Request:setResponseMapping(mapping)
    self.javaObject:setResponseMapping(mapping)
    return self
end

-- form: a Form (default: the current form); inside a service the request runs for _hlservice
function Request:send(form)
    local javaForm = _hlform
    if form ~= nil then
        javaForm = form.javaObject or form
    end
    if _hlservice ~= nil then
        self.javaObject:sendRequest(javaForm, _hlservice)
    else
        self.javaObject:sendRequest(javaForm)
    end
end

-- Turns an app.soap.model.ResponseItem tree into Lua tables: simple values become
-- t[name] = text, named children t[name] = table (repeated names collect into an array),
-- unnamed children t[1..n]. Returns (table or nil, isCancelled) where isCancelled tells that
-- the task which produced the response was cancelled. Called by SOAP and RSS handler chunks.
local function responseToTable(item)
    local t = {}
    local simple = item:getSimpleValues()
    if simple ~= nil then
        for i = 0, simple:size() - 1 do
            local pair = simple:get(i)
            t[pair.first] = pair.second
        end
    end
    local named = item:getNamedComplexValues()
    if named ~= nil then
        local repeated = {}
        for i = 0, named:size() - 1 do
            local pair = named:get(i)
            local name = pair.first
            local value = responseToTable(pair.second)
            if t[name] == nil then
                t[name] = value
            else
                if not repeated[name] then
                    t[name] = { t[name] }
                    repeated[name] = true
                end
                table.insert(t[name], value)
            end
        end
    end
    local complex = item:getComplexValues()
    if complex ~= nil then
        for i = 0, complex:size() - 1 do
            t[#t + 1] = responseToTable(complex:get(i))
        end
    end
    return t
end

function formLuaTableFromResponse(responseItem)
    if responseItem == nil then
        return nil, false
    end
    local task = responseItem:getAsyncTask()
    if task ~= nil and task:lua_isCancelledTask() then
        return nil, true
    end
    return responseToTable(responseItem), false
end
