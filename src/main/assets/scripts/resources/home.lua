-- Home screen (home.xml)

-- greetButton onClick: greets the name typed into nameField on greetingLabel
function onGreetClick(element)
    local form = getCurrentForm()
    local name = form:getControl("nameField"):getText()
    if name == nil or name == "" then
        name = S("home_nobody")
    end
    form:getControl("greetingLabel"):setText(S("home_greeting") .. ", " .. name .. "!")
end


-- screensButton onClick: opens the menu of screen kinds (screens.xml)
function onScreensClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("screens.xml")
    launcher:setLuaFile("screens.lua")
    launcher:open()
end


-- luaapiButton onClick: opens the Lua API screen (luaapi.xml)
function openLuaApiScreen(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("luaapi.xml")
    launcher:setLuaFile("luaapi.lua")
    launcher:open()
end


-- soapButton onClick: opens the backend operations screen (soap_ops.xml)
function openSoapOperations(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("soap_ops.xml")
    launcher:setLuaFile("soap_ops.lua")
    launcher:open()
end


-- locationsButton onClick: opens the locations screen (type-ahead search over locations.db)
function onLocationsClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("locations.xml")
    launcher:setLuaFile("locations.lua")
    launcher:open()
end


-- webButton onClick: opens the web screen (page, image and news from the web host)
function onWebClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("webupdate.xml")
    launcher:setLuaFile("webupdate.lua")
    launcher:open()
end


-- deviceButton onClick: opens the device screen (picture, location, scan, service)
function onDeviceClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("device_main.xml")
    launcher:setLuaFile("device_main.lua")
    launcher:open()
end


-- sdkjobsButton onClick: opens the feedback screen (sdkjobs_feedback.xml)
function onFeedbackScreenClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("sdkjobs_feedback.xml")
    launcher:setLuaFile("sdkjobs_feedback.lua")
    launcher:open()
end
