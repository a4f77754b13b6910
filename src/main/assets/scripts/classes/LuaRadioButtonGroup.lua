-- HLRadioButtons: the checked button is identified by its title.

LuaRadioButtonGroup = Class(LuaAbstractElement)

function LuaRadioButtonGroup:getChecked()
    return self.javaObject:lua_getChecked(self.form)
end

function LuaRadioButtonGroup:setChecked(title)
    self.javaObject:lua_setChecked(title, self.form)
end

function LuaRadioButtonGroup:clearCheck()
    self.javaObject:lua_clearCheck(self.form)
end

function LuaRadioButtonGroup:setButtonTextForIndex(title, link)
    self.javaObject:lua_setButtonTextForIndex(title, link, self.form)
end
