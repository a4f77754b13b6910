-- Text elements (AbstractTextField and its subclasses).

LuaAbstractTextField = Class(LuaAbstractElement)
mixin(LuaAbstractTextField, LuaLabelTextHandler)

function LuaAbstractTextField:getText()
    return self.javaObject:lua_getText(self.form)
end

function LuaAbstractTextField:setText(text)
    if text ~= nil then
        text = tostring(text)
    end
    self.javaObject:lua_setText(text, self.form)
end

function LuaAbstractTextField:setHint(hint)
    self.javaObject:lua_setHint(hint, self.form)
end

function LuaAbstractTextField:setFontColor(color)
    self.javaObject:lua_setFontColor(color, self.form)
end

function LuaAbstractTextField:setFontStyle(style)
    self.javaObject:lua_setFontStyle(style, self.form)
end

function LuaAbstractTextField:setFontSize(size)
    self.javaObject:lua_setFontSize(tostring(size), self.form)
end

function LuaAbstractTextField:requestFocus()
    self.javaObject:lua_requestFocus(self.form)
end

function LuaAbstractTextField:setBorderColor(color)
    self.javaObject:lua_setBorderColor(color, self.form)
end

function LuaAbstractTextField:setBorderColorToDefault()
    self.javaObject:lua_setBorderColorToDefault(self.form)
end

function LuaAbstractTextField:selectTextRange(startIndex, stopIndex)
    self.javaObject:lua_selectTextRange(startIndex, stopIndex, self.form)
end
