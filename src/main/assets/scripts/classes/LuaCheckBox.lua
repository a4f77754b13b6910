LuaCheckBox = Class(LuaAbstractElement)

function LuaCheckBox:isChecked()
    return self.javaObject:lua_isChecked(self.form)
end

function LuaCheckBox:setChecked()
    self.javaObject:lua_setChecked(self.form)
end

function LuaCheckBox:clearCheck()
    self.javaObject:lua_clearCheck(self.form)
end
