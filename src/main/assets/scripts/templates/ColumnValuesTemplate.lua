-- Column values of one %TABLE_NAME row (generated from the structure file)

%TABLE_NAMEValues = Class()

function %TABLE_NAMEValues:_new()
    local values = setmetatable({}, %TABLE_NAMEValues)
%INIT_RELATIONS
    return values
end
