LuaBadge = Class(LuaAbstractElement)

function LuaBadge:setText(text)
    if text ~= nil then
        text = tostring(text)
    end
    self.javaObject:lua_setText(text, self.form)
end
