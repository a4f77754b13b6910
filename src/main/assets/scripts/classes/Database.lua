-- Base of the table classes generated from the structure files (scripts/templates/
-- DataElementTemplate.lua). Rows are read through com.zalvalix.fit.db.HLDataElement.
--
--   local rows = Ports:find({ country = "DE" })      -- non-nil fields form the WHERE clause
--   local row = rows:next()                          -- a PortsValues table, or nil at the end
--   Ports:insert({ name = "Hamburg", code = "DEHAM" })

Database = Class()

local DATA_ELEMENT = "com.zalvalix.fit.db.HLDataElement"

local function javaFormOf(form)
    if form == nil then return nil end
    return form.javaObject or form
end

-- query: a table of column values (nil: all rows); columns: "a, b" (nil: all columns)
function Database:find(query, columns, form)
    local rows = self:new()
    rows.columns = columns
    rows.dataElement = luajava.newInstance(DATA_ELEMENT, self.tableName, query or {}, nil, columns, javaFormOf(form))
    rows.started = false
    return rows
end

-- selection: an SQL condition (required: use find() for all rows); orderBy: an SQL ordering
function Database:findWhere(selection, orderBy, columns, form)
    if selection == nil then
        return self:find(nil, columns, form)
    end
    local rows = self:new()
    rows.columns = columns
    rows.dataElement = luajava.newInstance(DATA_ELEMENT, self.tableName, selection, orderBy, columns, javaFormOf(form))
    rows.started = false
    return rows
end

-- the next row as a values table, nil after the last one
function Database:next()
    local found
    if not self.started then
        self.started = true
        found = self.dataElement:goToFirst()
    else
        found = self.dataElement:goToNext()
    end
    if found then
        return self:_syncValues()
    end
    self.values = nil
    return nil
end

function Database:count()
    return self.dataElement:getCount()
end

function Database:isEmpty()
    return self.dataElement:isEmpty()
end

-- writes the changed values into the current row
function Database:update(values)
    return self.dataElement:update(values, nil)
end

-- returns 1 when the row was inserted
function Database:insert(values)
    return luajava.newInstance(DATA_ELEMENT, self.tableName):insert(values)
end

-- query: a table of column values, or an SQL condition
function Database:delete(query)
    local element = luajava.newInstance(DATA_ELEMENT, self.tableName)
    if type(query) == "table" then
        return element:delete(query, nil)
    end
    return element:delete(nil, query)
end

-- sets values on all rows matching the SQL condition
function Database:updateWhere(values, selection)
    return luajava.newInstance(DATA_ELEMENT, self.tableName):update(values, selection)
end
