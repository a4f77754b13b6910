LuaTextField = Class(LuaAbstractTextField)
