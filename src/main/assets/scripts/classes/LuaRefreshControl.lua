LuaRefreshControl = Class(LuaAbstractElement)

function LuaRefreshControl:setColor(color)
    self.javaObject:lua_setColor(color, self.form)
end

function LuaRefreshControl:hide()
    self.javaObject:lua_hide(self.form)
end
