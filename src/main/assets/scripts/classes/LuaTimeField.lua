-- HLTimeField: the time is milliseconds.

LuaTimeField = Class(LuaAbstractTextField)

function LuaTimeField:getTime()
    return self.javaObject:lua_getTime(self.form)
end

function LuaTimeField:setTime(milliseconds)
    self.javaObject:lua_setTime(milliseconds, self.form)
end
