LuaProgressBar = Class(LuaAbstractElement)
