LuaVerticalBox = Class(LuaAbstractElement)
