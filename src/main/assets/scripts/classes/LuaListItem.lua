-- HLListItem: the row a list handler runs for. LuaListItem:create(javaListItem) is what the
-- Java side builds handler chunks with ("local element = LuaListItem:create(_hlform:lua_getListItem())").

LuaListItem = Class(LuaAbstractElement)

function LuaListItem:create(javaListItem, form)
    if javaListItem == nil then
        return nil
    end
    return LuaListItem:new(javaListItem, form or _hlform)
end

-- the value of a column of the row
function LuaListItem:getValue(column)
    return self.form:lua_getListValue(column)
end

function LuaListItem:isSelected()
    return self.javaObject:lua_isSelected(self.form)
end

function LuaListItem:setSelected(selected)
    self.javaObject:lua_setSelected(selected == true, self.form)
end

function LuaListItem:isEnabled()
    return self.javaObject:lua_isEnabled(self.form)
end

function LuaListItem:setEnabled(enabled)
    self.javaObject:lua_setEnabled(enabled == true, self.form)
end
