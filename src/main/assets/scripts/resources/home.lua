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

-- sdkjobsButton onClick: opens the feedback screen (sdkjobs_feedback.xml)
function onFeedbackScreenClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("sdkjobs_feedback.xml")
    launcher:setLuaFile("sdkjobs_feedback.lua")
    launcher:open()
end
