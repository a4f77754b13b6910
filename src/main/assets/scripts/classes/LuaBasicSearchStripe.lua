LuaBasicSearchStripe = Class(LuaAbstractTextField)

function LuaBasicSearchStripe:setHintText(text)
    self.javaObject:lua_setHintText(text, self.form)
end
