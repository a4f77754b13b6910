LuaTopPanel = Class(LuaAbstractElement)

function LuaTopPanel:setVisibility(visibility, animated)
    self.javaObject:lua_setVisibility(visibility, animated == true, self.form)
end
