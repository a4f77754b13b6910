LuaImage = Class(LuaAbstractElement)

function LuaImage:setImage(imagePath)
    self.javaObject:lua_setImage(imagePath, self.form)
end

function LuaImage:setPressedImage(imagePath)
    self.javaObject:lua_setPressedImage(imagePath, self.form)
end

function LuaImage:setUrlId(urlId)
    return self.javaObject:lua_setUrlId(urlId, self.form)
end
