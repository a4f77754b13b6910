-- List of the Ports table (screens_List.xml)

local ports = { { name = "Hamburg", code = "DEHAM" }, { name = "Antwerp", code = "BEANR" }, { name = "Rotterdam", code = "NLRTM" } }

local function bottom(text)
    getCurrentForm():getControl("bottomLabel"):setText(text)
end

function onListLoad(form)
    getCurrentForm():getControl("topLabel"):setText("Pull down to add a port (" .. Ports:find():count() .. " now)")
end

-- each pull adds the next port of the list and reloads the rows
function onPullDown(element)
    local count = Ports:find():count()
    local port = ports[count % #ports + 1]
    Ports:insert({ name = port.name, code = port.code .. tostring(count) })
    getCurrentForm():update()
end

-- shows the name column of the row the label belongs to
function onRowUpdate(element)
    element:setText(getCurrentForm():getListValue("port.name"))
end

function onRowClick(element)
    bottom("Picked " .. tostring(getCurrentForm():getListValue("port.name")))
end

function onRowLongPress(element)
    bottom("Held " .. tostring(getCurrentForm():getListValue("port.code")))
end

function onSearchChange(element)
    bottom("Search: " .. (element:getText() or ""))
end
