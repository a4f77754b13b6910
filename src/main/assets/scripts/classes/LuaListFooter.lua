LuaListFooter = Class(LuaAbstractElement)
