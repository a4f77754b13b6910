LuaSlider = Class(LuaAbstractElement)

function LuaSlider:getPosition()
    return self.javaObject:lua_getPosition(self.form)
end

function LuaSlider:setPosition(position)
    self.javaObject:lua_setPosition(tostring(position), self.form)
end
