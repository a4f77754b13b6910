-- Lua API screen (luaapi.xml): each button calls one group of the app's Lua API and shows what
-- it got on luaapiResult as name=value pairs separated by ";".

local function put(out, name, value)
    out[#out + 1] = name .. "=" .. tostring(value)
end

local function show(out)
    getCurrentForm():getControl("luaapiResult"):setText(table.concat(out, ";"))
end

-- globalsButton: the global functions LuaEnvironment registers
function onGlobalsClick(element)
    local form = getCurrentForm()
    local out = {}
    logMessage("luaapi", "globals")
    put(out, "S", S("home_title"))
    _clearCoordinate()
    put(out, "longitude", _getLongitude())
    put(out, "latitude", _getLatitude())
    put(out, "now", tonumber(_getCurrentTime()) > 0)
    put(out, "dateTime", _formatAsDateTime("0", true) ~= nil)
    put(out, "date", _formatAsDate(0, true) ~= nil)
    put(out, "time", _formatAsTime(0, true) ~= nil)
    put(out, "template", _formatAsDateForTemplate(1709209800000, "yyyy-MM-dd HH:mm", true))
    put(out, "parsed", _fromDateTemplate("2024-02-29 12:30", "yyyy-MM-dd HH:mm"))
    put(out, "html", _stripHtml("<b>Port</b> &amp; dock \n "))
    put(out, "locale", _getCurrentLocale())
    put(out, "encrypted", string.len(_encryptString("secret")))
    _createHash("pin 1234")
    put(out, "hashOk", _validateHash("pin 1234"))
    put(out, "hashWrong", _validateHash("pin 1235"))
    _clearCash()
    put(out, "hashEmpty", _isEmptyHash())
    put(out, "appVersion", _getAppVersion())
    put(out, "frameworkVersion", _getFrameworkVersion())
    put(out, "launchUrl", _getLaunchURL())
    _removeLaunchURL()
    put(out, "begin", _beginTransaction())
    put(out, "inTransaction", _inTransaction())
    put(out, "rollback", _rollbackTransaction())
    put(out, "afterRollback", _inTransaction())
    _setLastUsedPage("luaapi.xml", { tab = "1" })
    _mapData('{"Ports":[{"name":"Gdansk","code":"PLGDN","country":"PL"}]}')
    put(out, "mapped", Ports:find({ code = "PLGDN" }):count())
    _notifyTableUpdated("Ports")
    local model, manufacturer = _getDeviceModelAndManufacturer()
    put(out, "device", manufacturer ~= nil and model ~= nil)
    put(out, "removed", _removeFile("file:///luaapi_missing.txt"))
    put(out, "penultimate", _getPenultimateFormInStackXmlName(form.javaObject))
    put(out, "closed", _closePopupsModalsAlertsIfAllowed(form.javaObject))
    put(out, "setAnalytics", _setAnalyticsCollectionEnabled(true))
    put(out, "analytics", _isAnalyticsCollectionEnabled())
    put(out, "setCrash", _setCrashReportingEnabled(true))
    put(out, "crash", _isCrashReportingEnabled())
    put(out, "logEvent", _logEvent("luaapi", "click", "globals", "1"))
    show(out)
end

-- dataButton: rows of the tables built from structure.dbs, their relation and the helper classes
function onDataClick(element)
    local out = {}
    Ports:delete("1 = 1")
    ContainersHistory:delete("1 = 1")
    put(out, "insert", Ports:insert({ name = "Hamburg", code = "DEHAM", country = "DE" }))
    Ports:insert({ name = "Bremen", code = "DEBRV", country = "DE" })
    Ports:insert({ name = "Rotterdam", code = "NLRTM", country = "NL" })
    local hamburg = Ports:find({ code = "DEHAM" }):next()
    ContainersHistory:insert({ containerNumber = "MSCU1234565", status = "gate in", relPorts = hamburg })
    put(out, "german", Ports:find({ country = "DE" }):count())
    local rows = Ports:findWhere("country = 'DE'", "name")
    put(out, "first", rows:next().name)
    local container = ContainersHistory:find({ relPorts = hamburg }):next()
    put(out, "container", container.containerNumber)
    put(out, "containerPort", container.relPorts:get().name)
    local bremen = Ports:find({ code = "DEBRV" })
    bremen:next()
    put(out, "update", bremen:update({ country = "DX" }))
    put(out, "updated", Ports:find({ country = "DX" }):count())
    put(out, "updateWhere", Ports:updateWhere({ country = "NX" }, "code = 'NLRTM'"))
    put(out, "delete", Ports:delete({ country = "NX" }))
    put(out, "left", Ports:find():count())

    local settings = Settings:new("luaapi")
    settings:setValue("colour", "blue")
    settings:save()
    put(out, "setting", Settings:new("luaapi"):getValue("colour"))
    settings:remove()
    put(out, "settingRemoved", Settings:new("luaapi"):getValue("colour"))

    local locker = Locker:new("luaapi")
    put(out, "lock", locker:lock())
    put(out, "lockAgain", Locker:new("luaapi"):lock())
    locker:unlock()
    put(out, "locked", locker:isLocked())

    local uris = Uris:new():add("Ports", "Ports?code=DEHAM")
    put(out, "uri", uris:getUriMap():get("Ports"))
    local params = Params:new():addParam("code", "DEHAM"):addParams("inner", Params:new():addParam("n", 2))
    put(out, "params", params:getParams() ~= nil)
    local text, err = FileReader:new("file:///luaapi_missing.txt"):readAsText()
    put(out, "fileText", text)
    show(out)
end

-- valuesButton: form values and validation
function onValuesClick(element)
    local form = getCurrentForm()
    local out = {}
    form:setValueIfNotColumn("luaapiKey", "kept")
    put(out, "value", form:getValue("luaapiKey"))
    put(out, "listValue", form:getListValue("Ports.name"))
    local err = form:validate(false)
    put(out, "validate", err and err.message)
    form:getControl("luaapiField"):setText("ok")
    put(out, "valid", form:validate(false) == nil)
    form:removeFocus()
    form:update()
    form:setGoHomeFlag(false)
    form:scrollListFormToTop()
    put(out, "xml", form:getXmlName())
    show(out)
end

-- luaapiField onValidate: an empty field is an error
function onValidateField(element, bShowDialog)
    if element:getText() == nil or element:getText() == "" then
        return { code = -100, message = "empty field", controlName = "luaapiField" }
    end
    return nil
end

function onDialClick(element)
    getCurrentForm():openDialerFor("+48 58 123 45 67")
end

function onMapClick(element)
    getCurrentForm():openMap(54.35, 18.65)
end

function onMailClick(element)
    getCurrentForm():openEmailDialog("port@example.org")
end

function onShareClick(element)
    getCurrentForm():shareData("Subject", "Text", "Mail text", "Facebook text", "Sms text", "Twitter text")
end

function onBrowserClick(element)
    getCurrentForm():viewLinkInBrowser("example.org/ports")
end

function onDocumentClick(element)
    getCurrentForm():openDocumentViewer("luaapi_manual", "pdf")
end

function onSettingsClick(element)
    getCurrentForm():openDeviceSettings()
end

function onMessageClick(element)
    getCurrentForm():showMessage("Lua API", "A message")
end

-- dialogButton: a dialog whose buttons run this script's functions
function onDialogClick(element)
    getCurrentForm():createDialog("Lua API", "Keep it?")
        :setPositiveButton("Yes", "luaapi.lua", "onDialogYes")
        :setNegativeButton("No", "luaapi.lua", "onDialogNo")
        :show()
end

function onDialogYes()
    show({ "dialog=yes" })
end

function onDialogNo()
    show({ "dialog=no" })
end

function onPopupClick(element)
    getCurrentForm():createActionPopup()
        :add("First", "luaapi.lua", "onPopupFirst")
        :showFor(element)
end

function onPopupFirst(element)
    show({ "popup=first" })
end

function onHintClick(element)
    getCurrentForm():createHint("Hint", "A hint", 0):showFor(element)
end

-- formButton: opens this screen again as a modal, leaving luaapi.xml below it
function onFormClick(element)
    local launcher = getCurrentForm():createForm()
    launcher:setXmlName("luaapi.xml")
    launcher:setLuaFile("luaapi.lua")
    launcher:open()
end

function onCloseAppClick(element)
    _closeApp(getCurrentForm().javaObject)
end

-- options menu of the screen
function onCreateMenu(menu)
    Menu:open(menu):add("Refresh", nil, "onMenuRefresh", "luaapi.lua")
end

function onMenuRefresh(item)
    show({ "menu=" .. tostring(item.title) })
end

-- config.xml onLaunchWithURL: the app was opened with a zalvalixfit:// link
function onLaunchWithURL(url)
    local settings = Settings:new("luaapi")
    settings:setValue("launchUrl", url)
    settings:save()
    local form = getCurrentForm()
    if form ~= nil then
        local label = form:getControl("greetingLabel")
        if label ~= nil then
            label:setText("Opened with " .. url)
        end
    end
end
