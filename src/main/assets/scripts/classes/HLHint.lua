-- A hint bubble (com.zalvalix.fit.ui.elements.HLHint), made by Form:createHint.

HLHint = Class()

function HLHint:_init(javaObject)
    self.javaObject = javaObject
end

function HLHint:addAction(title, file, func)
    self.javaObject:lua_addAction(title, file, func)
    return self
end

function HLHint:setOnDismissHandler(file, func)
    self.javaObject:lua_setOnDismissHandler(file, func)
    return self
end

function HLHint:showFor(element)
    self.javaObject:lua_showFor(element.javaObject or element)
end

function HLHint:showForDrawerButton()
    self.javaObject:lua_showForDrawerButton()
end
