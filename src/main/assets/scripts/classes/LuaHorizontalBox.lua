LuaHorizontalBox = Class(LuaAbstractElement)
