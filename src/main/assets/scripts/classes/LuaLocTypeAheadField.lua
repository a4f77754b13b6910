-- HLLocTypeAheadField: a location picked from locations.db.

LuaLocTypeAheadField = Class(LuaAbstractTextField)

function LuaLocTypeAheadField:getLocationCode()
    return self.javaObject:lua_getLocationCode()
end

function LuaLocTypeAheadField:setLocationCode(code)
    self.javaObject:lua_setLocationCode(code)
end

function LuaLocTypeAheadField:getStdLocationCode()
    return self.javaObject:lua_getStdLocationCode()
end

function LuaLocTypeAheadField:setStdLocationCode(code)
    self.javaObject:lua_setStdLocationCode(code)
end

function LuaLocTypeAheadField:getCountryAbbrev()
    return self.javaObject:lua_getCountryAbbrev()
end

function LuaLocTypeAheadField:setCountryAbbrev(abbrev)
    self.javaObject:lua_setCountryAbbrev(abbrev)
end

function LuaLocTypeAheadField:getPostalCode()
    return self.javaObject:lua_getPostalCode()
end

function LuaLocTypeAheadField:setPostalCode(postalCode)
    self.javaObject:lua_setPostalCode(postalCode)
end

function LuaLocTypeAheadField:isPort()
    return self.javaObject:lua_isPort(self.form)
end
