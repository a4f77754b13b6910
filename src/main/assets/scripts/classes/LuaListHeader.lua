LuaListHeader = Class(LuaAbstractElement)
