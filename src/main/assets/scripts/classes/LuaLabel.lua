LuaLabel = Class(LuaAbstractTextField)
