-- Methods for the label that text fields may carry (AbstractTextField lua_*Label* methods).
-- Mixed into LuaAbstractTextField.

LuaLabelTextHandler = {}

function LuaLabelTextHandler:getLabelText()
    return self.javaObject:lua_getLabelText(self.form)
end

function LuaLabelTextHandler:setLabelText(text)
    self.javaObject:lua_setLabelText(text, self.form)
end

function LuaLabelTextHandler:setLabelFontColor(color)
    self.javaObject:lua_setLabelFontColor(color, self.form)
end

function LuaLabelTextHandler:setLabelFontStyle(style)
    self.javaObject:lua_setLabelFontStyle(style, self.form)
end

function LuaLabelTextHandler:setLabelFontSize(size)
    self.javaObject:lua_setLabelFontSize(tostring(size), self.form)
end
