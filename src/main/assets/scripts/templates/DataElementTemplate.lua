-- Table %TABLE_NAME (generated from the structure file)

%TABLE_NAME = Class(Database)
%TABLE_NAME.tableName = "%TABLE_NAME"

-- a new, empty row of %TABLE_NAME
function %TABLE_NAME:_new()
    return %TABLE_NAMEValues:_new()
end

-- copies the current row of self.dataElement (only self.columns when set) into a values table
function %TABLE_NAME:_syncValues()
    local values = %TABLE_NAMEValues:_new()
%SYNC_VALUES
    self.values = values
    return values
end
