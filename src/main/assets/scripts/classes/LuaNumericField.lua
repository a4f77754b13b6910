LuaNumericField = Class(LuaAbstractTextField)

function LuaNumericField:getNumber()
    return tonumber(self:getText())
end
