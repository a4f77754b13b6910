-- HLActionBar (the toolbar of a screen).

LuaActionBar = Class(LuaAbstractElement)

function LuaActionBar:setText(text)
    self.javaObject:lua_setText(text, self.form)
end

function LuaActionBar:setFontColor(color)
    self.javaObject:lua_setFontColor(color, self.form)
end

function LuaActionBar:setFontStyle(style)
    self.javaObject:lua_setFontStyle(style, self.form)
end

function LuaActionBar:setFontSize(size)
    self.javaObject:lua_setFontSize(tostring(size), self.form)
end

function LuaActionBar:setVisibility(visibility, animated)
    self.javaObject:lua_setVisibility(visibility, animated == true, self.form)
end
