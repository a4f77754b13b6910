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

-- soapButton onClick: opens the backend operations screen (soap_ops.xml)
function openSoapOperations(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("soap_ops.xml")
    launcher:setLuaFile("soap_ops.lua")
    launcher:open()
end
