-- Error:new(serviceError) copies an app.config.ServiceError into a Lua table. The field names
-- code/message/controlName/handled are also what onValidate handlers return.

Error = Class()

function Error:_init(serviceError)
    self.javaObject = serviceError
    if serviceError ~= nil then
        self.code = serviceError:getReturnCode()
        self.returnCode = self.code
        self.reasonCode = serviceError:getReasonCode()
        self.message = serviceError:getMessage()
        self.controlName = serviceError:getControlName()
        self.systemCd = serviceError:getSystemCd()
        self.tranId = serviceError:getTranId()
        self.date = serviceError:getDate()
        self.handled = serviceError:isHandled()
    end
end

-- ServiceError 1 means success
function Error:isOk()
    return self.code == 1
end

function Error:getCode()
    return self.code
end

function Error:getMessage()
    return self.message
end

function Error:setHandled(handled)
    self.handled = handled == true
    if self.javaObject ~= nil then
        self.javaObject:setHandled(self.handled)
    end
end
