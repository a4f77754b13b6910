-- Grid of the Ports table (screens_Grid.xml)

function onCellUpdate(element)
    element:setText(getCurrentForm():getListValue("port.name"))
end

function onCellClick(element)
    getCurrentForm():getControl("gridStatus"):setText("Cell " .. tostring(element:getValue("port.code")))
end

-- country is no column of the grid's projection; setUris reloads the cells
function onCellLongPress(element)
    local form = getCurrentForm()
    local country = form:getListValue("port.country")
    form:setUris(Uris:new():add("port", "Ports"))
    form:update()
    form:getControl("gridStatus"):setText("Held " .. tostring(country))
end
