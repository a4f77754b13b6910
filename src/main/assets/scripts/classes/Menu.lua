-- The options menu of a screen. onCreateOptionsMenu handlers are called as
-- func(Menu:open(_menu)); _menu is an app.action.MenuBuilder. An item runs
-- require '<file>' <handler>(item) with item.title / item.iconPath.

Menu = Class()

function Menu:open(menuBuilder)
    local menu = setmetatable({}, Menu)
    menu.javaObject = menuBuilder
    return menu
end

-- iconPath: the name of a bundled image or nil; file: "" or nil for the screen's own script
function Menu:add(title, iconPath, handler, file)
    self.javaObject:add(title, iconPath, handler, file or "")
    return self
end
