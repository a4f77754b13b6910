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
