LuaTabbedPane = Class(LuaAbstractElement)

function LuaTabbedPane:setCurrentTab(title)
    self.javaObject:lua_setCurrentTab(title, self.form)
end

function LuaTabbedPane:getCurrentTabTitle()
    return self.javaObject:lua_getCurrentTabTitle(self.form)
end

-- titles: comma-separated
function LuaTabbedPane:setTitles(titles)
    self.javaObject:lua_setTitles(titles, self.form)
end
