-- Relationship %RELATION_NAME of %TABLE_NAME to %RELATED_TABLE_NAME (generated from the structure
-- file). The row stores the related row's _id.

%TABLE_NAME_%RELATION_NAME_%RELATED_TABLE_NAME = Class()
%TABLE_NAME_%RELATION_NAME_%RELATED_TABLE_NAME.relatedTable = "%RELATED_TABLE_NAME"

function %TABLE_NAME_%RELATION_NAME_%RELATED_TABLE_NAME:_new()
    return setmetatable({}, %TABLE_NAME_%RELATION_NAME_%RELATED_TABLE_NAME)
end

-- the related %RELATED_TABLE_NAME row, or nil
function %TABLE_NAME_%RELATION_NAME_%RELATED_TABLE_NAME:get()
    if self._id == nil then
        return nil
    end
    return %RELATED_TABLE_NAME:find({ _id = self._id }):next()
end
