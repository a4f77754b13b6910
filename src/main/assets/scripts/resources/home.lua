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

-- webButton onClick: opens the web screen (page, image and news from the web host)
function onWebClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("webupdate.xml")
    launcher:setLuaFile("webupdate.lua")
    launcher:open()
end
