-- HLDateField: the date is milliseconds since the epoch.

LuaDateField = Class(LuaAbstractTextField)

function LuaDateField:getDate()
    return self.javaObject:lua_getDate(self.form)
end

function LuaDateField:setDate(milliseconds)
    self.javaObject:lua_setDate(milliseconds, self.form)
end
