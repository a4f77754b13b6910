LuaBottomPanel = Class(LuaAbstractElement)

function LuaBottomPanel:setVisibility(visibility, animated)
    self.javaObject:lua_setVisibility(visibility, animated == true, self.form)
end
