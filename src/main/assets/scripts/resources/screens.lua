-- Screens menu (screens.xml): opens one screen of each kind the app builds from XML

local function launcher(xmlName, luaFile)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName(xmlName)
    launcher:setLuaFile(luaFile)
    return launcher
end

function openForm(element)
    launcher("screens_Form.xml", "screens_Form.lua"):open()
end

function openList(element)
    launcher("screens_List.xml", "screens_List.lua"):open()
end

function openGrid(element)
    launcher("screens_Grid.xml", "screens_Grid.lua"):open()
end

function openModal(element)
    launcher("screens_Modal.xml", "screens_Modal.lua"):openAsModal()
end
