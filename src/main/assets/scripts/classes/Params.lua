-- Request parameters (com.zalvalix.fit.util.RequestParameters, served by RequestParamsProxy).

Params = Class()

function Params:_init()
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.RequestParameters")
end

function Params:addParam(key, value)
    if value ~= nil then
        value = tostring(value)
    end
    self.javaObject:lua_addParam(key, value)
    return self
end

function Params:addParamFile(key, path)
    self.javaObject:lua_addParamFile(key, path)
    return self
end

-- nested parameters: another Params object
function Params:addParams(key, params)
    self.javaObject:lua_addParams(key, params.javaObject)
    return self
end

-- the ParamsNode tree the request sends
function Params:getParams()
    return self.javaObject:lua_getParams()
end
