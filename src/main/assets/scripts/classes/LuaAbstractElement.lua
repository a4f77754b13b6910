-- Base of the element wrappers. javaObject is the element, form the Java LuaForm it belongs to
-- (passed as the last argument of the element's lua_* methods).

LuaAbstractElement = Class()

function LuaAbstractElement:_init(javaObject, form)
    self.javaObject = javaObject
    self.form = form or _hlform
end

function LuaAbstractElement:getJavaObject()
    return self.javaObject
end

function LuaAbstractElement:getClassName()
    return self.javaObject:lua_getClassName()
end

function LuaAbstractElement:setVisibility(visibility, immediate)
    self.javaObject:lua_setVisibility(visibility, immediate == true, self.form)
end

function LuaAbstractElement:getVisibility()
    return self.javaObject:lua_getVisibility(self.form)
end

function LuaAbstractElement:setEnabled(enabled)
    self.javaObject:lua_setEnabled(enabled == true, self.form)
end

function LuaAbstractElement:setBackgroundColor(color)
    self.javaObject:lua_setBackgroundColor(color, self.form)
end

function LuaAbstractElement:setHighlightColor(color)
    self.javaObject:lua_setHighlightColor(color, self.form)
end
