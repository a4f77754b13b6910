LuaCharacterField = Class(LuaAbstractTextField)
