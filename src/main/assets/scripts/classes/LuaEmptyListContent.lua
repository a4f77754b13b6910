LuaEmptyListContent = Class(LuaAbstractElement)
