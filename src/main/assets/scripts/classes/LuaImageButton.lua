LuaImageButton = Class(LuaImage)
