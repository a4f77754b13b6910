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

-- luaapiButton onClick: opens the Lua API screen (luaapi.xml)
function openLuaApiScreen(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("luaapi.xml")
    launcher:setLuaFile("luaapi.lua")
    launcher:open()
end
