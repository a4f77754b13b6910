-- Minimal classes: Class([parent]) returns a class table; Cls:new(...) makes an instance and
-- calls Cls:_init(...) when the class (or a parent) defines it.

local function new(cls, ...)
    local instance = setmetatable({}, cls)
    if cls._init then
        instance:_init(...)
    end
    return instance
end

function Class(parent)
    local cls = {}
    cls.__index = cls
    cls.super = parent
    cls.new = new
    if parent then
        setmetatable(cls, { __index = parent })
    end
    return cls
end

-- Copies the functions of a plain table into a class (used for shared method sets).
function mixin(cls, methods)
    for k, v in pairs(methods) do
        if cls[k] == nil then
            cls[k] = v
        end
    end
    return cls
end
