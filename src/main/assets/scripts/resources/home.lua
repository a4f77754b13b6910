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

-- locationsButton onClick: opens the locations screen (type-ahead search over locations.db)
function onLocationsClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("locations.xml")
    launcher:setLuaFile("locations.lua")
    launcher:open()
end
