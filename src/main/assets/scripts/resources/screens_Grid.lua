-- Grid of the Ports table (screens_Grid.xml)

function onCellUpdate(element)
    element:setText(getCurrentForm():getListValue("port.name"))
end

function onCellClick(element)
    getCurrentForm():getControl("gridStatus"):setText("Cell " .. tostring(element:getValue("port.code")))
end

function onCellLongPress(element)
    getCurrentForm():getControl("gridStatus"):setText("Held " .. tostring(element:getValue("port.code")))
end
