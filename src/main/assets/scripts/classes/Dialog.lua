-- An alert dialog (app.action.DialogBuilder, served by DialogProxy). A button runs
-- require '<file>' <func>() when pressed.

Dialog = Class()

function Dialog:_init(javaObject)
    self.javaObject = javaObject
end

function Dialog:create(title, message, form)
    local javaForm = _hlform
    if form ~= nil then
        javaForm = form.javaObject or form
    end
    return Dialog:new(javaForm:lua_createDialog(title, message))
end

function Dialog:setPositiveButton(title, file, func)
    self.javaObject:setPositiveButton(title, file, func)
    return self
end

function Dialog:setNegativeButton(title, file, func)
    self.javaObject:setNegativeButton(title, file, func)
    return self
end

function Dialog:setCancelable(cancelable)
    self.javaObject:setCancelable(cancelable == true)
    return self
end

function Dialog:show()
    self.javaObject:show()
end
