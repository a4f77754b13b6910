LuaButtonPanel = Class(LuaAbstractElement)
