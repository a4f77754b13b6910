LuaWebView = Class(LuaAbstractElement)

function LuaWebView:setHtmlFile(fileName)
    self.javaObject:lua_setHtmlFile(fileName, self.form)
end

function LuaWebView:setHtmlString(html)
    self.javaObject:lua_setHtmlString(html, self.form)
end

function LuaWebView:setImage(imageName, width, height, suffix, offset, extra)
    return self.javaObject:lua_setImage(imageName, width, height, suffix, offset or 0, extra or 0, self.form)
end
