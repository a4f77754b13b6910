-- Form with every element type (screens_Form.xml); each handler shows what happened on statusLabel

local function status(text)
    getCurrentForm():getControl("statusLabel"):setText(text)
end

function onFormLoad(form)
    status("Loaded")
end

function onFormBack(form)
    status("Back pressed")
end

function onFormMenu(menu)
    menu:add("Say hello", nil, "onMenuHello", "screens_Form.lua")
end

function onMenuHello(item)
    status("Menu: " .. item.title)
end

function onBarButtonClick(element)
    status("Bar button")
end

function onLabelUpdate(element)
    element:setText("Updated")
end

function onTextChange(element)
    status("Text: " .. (element:getText() or ""))
end

-- the text field must not be empty
function onTextValidate(element, showDialog)
    local text = element:getText()
    if text == nil or text == "" then
        return { code = -100, message = "Enter your name", controlName = "textField", handled = true }
    end
    return nil
end

function onNumberChange(element)
    status("Number: " .. (element:getText() or ""))
end

function onDateChange(element)
    status("Date: " .. (element:getText() or ""))
end

function onTimeChange(element)
    status("Time: " .. (element:getText() or ""))
end

function onPreparePorts(element)
    element:setXmlName("screens_List.xml")
    element:setLuaFile("screens_List.lua")
end

function onPortChange(element)
    status("Port: " .. (element:getText() or ""))
end

function onCheckChange(element)
    if element:isChecked() then
        status("Checked")
    else
        status("Unchecked")
    end
end

function onColourChange(element)
    status("Colour: " .. tostring(element:getChecked()))
end

function onSliderChange(element)
    status("Slider: " .. tostring(element:getPosition()))
end

function onImageButtonClick(element)
    getCurrentForm():getControl("badge"):setText("4")
    status("Image button")
end

function onHintClick(element)
    getCurrentForm():createHint("Hint", "A hint for the button", 0):showFor(element)
end

function onValidateClick(element)
    local err = getCurrentForm():validate(false)
    if err == nil then
        status("Valid")
    else
        status("Invalid: " .. tostring(err:getMessage()))
    end
end

function onHideClick(element)
    getCurrentForm():getControl("slider"):setVisibility(GONE)
    status("Slider hidden")
end

function onUpdateClick(element)
    getCurrentForm():update()
end

function onTabChange(element)
    status("Tab: " .. tostring(element:getCurrentTabTitle()))
end

function onPageLoaded(element)
    status("Page loaded")
end
