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

-- the sample ports of the Grid and the Pager, added when the table is empty
local function addSamplePorts()
    if Ports:find():count() == 0 then
        Ports:insert({ name = "Hamburg", code = "DEHAM", country = "DE" })
        Ports:insert({ name = "Antwerp", code = "BEANR", country = "BE" })
    end
end

function openGrid(element)
    addSamplePorts()
    launcher("screens_Grid.xml", "screens_Grid.lua"):open()
end

-- containers joined to their port through the data object "@container.relPorts"
function openContainers(element)
    if ContainersHistory:find():count() == 0 then
        if Ports:find({ code = "DEHAM" }):count() == 0 then
            Ports:insert({ name = "Hamburg", code = "DEHAM", country = "DE" })
        end
        ContainersHistory:insert({ containerNumber = "MSCU1234565", relPorts = Ports:find({ code = "DEHAM" }):next() })
    end
    launcher("screens_ContainerList.xml", "screens_ContainerList.lua"):open()
end

function openModal(element)
    launcher("screens_Modal.xml", "screens_Modal.lua"):openAsModal()
end

function openTabBar(element)
    local tabBar = getCurrentForm():createTabBar("screens_TabBar.xml")
    tabBar:setLuaFile("screens_TabBar.lua")
    tabBar:addForm(launcher("screens_TabOne.xml", "screens_TabOne.lua"), "One")
    tabBar:addForm(launcher("screens_TabTwo.xml", "screens_TabTwo.lua"), "Two")
    tabBar:open()
end

-- one page per row of Ports: fills the table first when it is empty
function openPager(element)
    addSamplePorts()
    local pager = getCurrentForm():createPager("screens_Pager.xml")
    pager:setLuaFile("screens_Pager.lua")
    pager:open()
end

function openDrawer(element)
    getNavigationDrawer():open()
end
