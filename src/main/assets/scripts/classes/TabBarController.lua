-- A screen of tabs (ui.navigation.TabPaneLauncher), made by Form:createTabBar(xmlName).
-- Each tab is a form launcher from Form:createForm().

TabBarController = Class()

function TabBarController:_init(javaObject)
    self.javaObject = javaObject
end

function TabBarController:setLuaFile(luaFile)
    self.javaObject:setLuaFile(luaFile)
    return self
end

function TabBarController:addForm(formLauncher, caption, iconUri)
    if iconUri == nil then
        self.javaObject:addForm(formLauncher, caption)
    else
        self.javaObject:addForm(formLauncher, caption, iconUri)
    end
    return self
end

function TabBarController:open()
    self.javaObject:open()
end

function TabBarController:openAsRoot()
    self.javaObject:openAsRoot()
end
