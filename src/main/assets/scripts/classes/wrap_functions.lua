-- Loaded first into every Lua state.
--
-- A module loaded through require is rewritten by LuaStubGenerator: each top-level
-- "function name(" becomes a local, and the chunk ends with a global table
--   _<path> = { stub, name = name, ... }
-- so a handler chunk such as "require 'home'\nonButtonClick(element)" would not see
-- onButtonClick. The __index below makes an unknown global name look into every global table
-- whose first entry is the stub sentinel and return the function found there.

-- The sentinel that marks the function tables of required modules.
stub = {}

-- Module tables in the order they were first found, so a name that several modules define
-- resolves to the same function every time.
local stubTables = {}
local known = {}

local function collectStubTables()
    for name, value in next, _G do
        if type(value) == "table" and rawget(value, 1) == stub and not known[value] then
            known[value] = true
            stubTables[#stubTables + 1] = value
        end
    end
end

local function findFunction(name)
    for i = #stubTables, 1, -1 do
        local f = rawget(stubTables[i], name)
        if f ~= nil then
            return f
        end
    end
    return nil
end

setmetatable(_G, {
    __index = function(t, name)
        if type(name) ~= "string" then
            return nil
        end
        local f = findFunction(name)
        if f == nil then
            collectStubTables()
            f = findFunction(name)
        end
        return f
    end
})

-- Lua 5.1 names the scripts may use
unpack = unpack or table.unpack
