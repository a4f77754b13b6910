-- Locations screen (locations.xml): two type-ahead fields over locations.db (any location, ports only)

local function describe(field)
    local port = "no port"
    if field:isPort() then
        port = "port"
    end
    return tostring(field:getText()) .. " | " .. tostring(field:getLocationCode()) .. " | "
        .. tostring(field:getStdLocationCode()) .. " | " .. tostring(field:getCountryAbbrev()) .. " | "
        .. tostring(field:getPostalCode()) .. " | " .. port
end

-- showButton onClick: shows what the location field holds (name, codes, country, postal code, port)
function onShowClick(element)
    local form = getCurrentForm()
    form:getControl("pickedLabel"):setText(describe(form:getControl("locationField")))
end
