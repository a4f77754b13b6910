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

-- deviceButton onClick: opens the device screen (picture, location, scan, service)
function onDeviceClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("device_main.xml")
    launcher:setLuaFile("device_main.lua")
    launcher:open()
end
