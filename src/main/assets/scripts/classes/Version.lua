-- Dotted version numbers ("1.10.2"); version(text) is what the afterUpdate migration script is
-- called with (the previously applied version).

Version = Class()

function Version:_init(text)
    self.text = text or "0"
    self.parts = {}
    for part in string.gmatch(self.text, "%d+") do
        self.parts[#self.parts + 1] = tonumber(part)
    end
end

function Version:compare(other)
    if type(other) == "string" then
        other = Version:new(other)
    end
    local n = math.max(#self.parts, #other.parts)
    for i = 1, n do
        local a = self.parts[i] or 0
        local b = other.parts[i] or 0
        if a ~= b then
            return a < b and -1 or 1
        end
    end
    return 0
end

Version.__eq = function(a, b) return a:compare(b) == 0 end
Version.__lt = function(a, b) return a:compare(b) < 0 end
Version.__le = function(a, b) return a:compare(b) <= 0 end
Version.__tostring = function(v) return v.text end

function version(text)
    return Version:new(text)
end
