-- A popup menu anchored to an element (app.action.ActionPopup); an item runs
-- require '<file>' <func>(element).

ActionPopup = Class()

function ActionPopup:_init(javaObject)
    self.javaObject = javaObject
end

function ActionPopup:add(title, file, func)
    self.javaObject:add(title, file, func)
    return self
end

-- element: a Lua element wrapper (or the Java element)
function ActionPopup:showFor(element)
    self.javaObject:showFor(element.javaObject or element)
end
