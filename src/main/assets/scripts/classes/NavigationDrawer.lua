-- Lua side of com.zalvalix.fit.ui.elements.HLNavigationDrawer (a LuaForm with lua_open/lua_close).

NavigationDrawer = Class(Form)

function getNavigationDrawer()
    if _navigationDrawer == nil then
        return nil
    end
    return NavigationDrawer:new(_navigationDrawer)
end

function NavigationDrawer:open()
    self.javaObject:lua_open()
end

function NavigationDrawer:close()
    self.javaObject:lua_close()
end
