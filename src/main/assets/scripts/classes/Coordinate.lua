-- The last location fix (prefs "Location", written by LuaForm.lua_updateLocation).

Coordinate = Class()

function Coordinate:_init()
    self.longitude = _getLongitude()
    self.latitude = _getLatitude()
end

function Coordinate:getLongitude()
    return self.longitude
end

function Coordinate:getLatitude()
    return self.latitude
end

function Coordinate:isEmpty()
    return self.longitude == nil or self.latitude == nil
end

function Coordinate:clear()
    _clearCoordinate()
    self.longitude = nil
    self.latitude = nil
end

-- asks for a new fix; module.func(error) runs when it arrives (or fails)
function Coordinate:update(module, func, form)
    local javaForm = _hlform
    if form ~= nil then
        javaForm = form.javaObject or form
    end
    javaForm:lua_updateLocation(module, func)
end
