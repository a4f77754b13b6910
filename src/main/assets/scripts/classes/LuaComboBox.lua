-- HLComboBox: a text field that opens a pick list (its xml/lua file, uris and ordering).

LuaComboBox = Class(LuaAbstractTextField)

function LuaComboBox:setXmlName(xmlName)
    self.javaObject:lua_setXmlName(xmlName, self.form)
end

function LuaComboBox:setLuaFile(luaFile)
    self.javaObject:lua_setLuaFile(luaFile, self.form)
end

function LuaComboBox:addUri(propertyName, value)
    self.javaObject:lua_addUri(propertyName, value, self.form)
end

function LuaComboBox:addOrder(column, direction)
    self.javaObject:lua_addOrder(column, direction, self.form)
end
