-- Navigation drawer (drawer.xml)

-- homeEntry onClick: shows the home screen as the root screen and closes the drawer
function openHomeScreen(element)
    local drawer = getNavigationDrawer()
    local host = getCurrentForm() or drawer
    local launcher = host:createForm()
    launcher:setXmlName("home.xml")
    launcher:setLuaFile("home.lua")
    launcher:openAsRoot()
    drawer:close()
end

-- screensEntry onClick: shows the menu of screen kinds (screens.xml) and closes the drawer
function openScreens(element)
    local drawer = getNavigationDrawer()
    local host = getCurrentForm() or drawer
    local launcher = host:createForm()
    launcher:setXmlName("screens.xml")
    launcher:setLuaFile("screens.lua")
    launcher:open()
    drawer:close()
end
