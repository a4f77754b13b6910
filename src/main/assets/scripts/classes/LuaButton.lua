LuaButton = Class(LuaAbstractTextField)
