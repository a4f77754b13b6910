LuaNumericField = Class(LuaAbstractTextField)
