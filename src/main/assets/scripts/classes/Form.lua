-- Lua side of app.database.LuaForm (its lua_* methods are served by FormProxy).
-- getCurrentForm() wraps the form the handler runs for (_hlform).

Form = Class()

function Form:_init(javaForm)
    self.javaObject = javaForm
end

-- Lua wrapper class name by the simple name of the element's Java class
ElementClasses = {
    HLTextField = "LuaTextField",
    HLMultilineTextField = "LuaTextField",
    HLLabel = "LuaLabel",
    HLButton = "LuaButton",
    HLComboBox = "LuaComboBox",
    HLSlider = "LuaSlider",
    HLDateField = "LuaDateField",
    HLTimeField = "LuaTimeField",
    HLNumericField = "LuaNumericField",
    HLCharacterField = "LuaCharacterField",
    HLRadioButtons = "LuaRadioButtonGroup",
    HLBasicSearchStripe = "LuaBasicSearchStripe",
    HLButtonPanel = "LuaButtonPanel",
    HLHorizontalBox = "LuaHorizontalBox",
    HLVerticalBox = "LuaVerticalBox",
    HLTabbedPane = "LuaTabbedPane",
    HLImage = "LuaImage",
    HLImageButton = "LuaImageButton",
    HLCheckBox = "LuaCheckBox",
    HLProgressBar = "LuaProgressBar",
    HLWebView = "LuaWebView",
    HLLocTypeAheadField = "LuaLocTypeAheadField",
    HLBadge = "LuaBadge",
    HLScrollableBox = "LuaAbstractElement",
    HLSmallSkip = "LuaAbstractElement"
}

-- Wraps a Java element in its Lua class; nil stays nil.
function wrapElement(javaElement, javaForm)
    if javaElement == nil then
        return nil
    end
    local className = ElementClasses[javaElement:lua_getClassName()] or "LuaAbstractElement"
    return _G[className]:new(javaElement, javaForm)
end

function getCurrentForm()
    if _hlform == nil then
        return nil
    end
    return Form:new(_hlform)
end

function Form:getControl(name)
    return wrapElement(self.javaObject:lua_getControl(name), self.javaObject)
end

function Form:getControlFromContainer(name)
    return wrapElement(self.javaObject:lua_getControlFromContainer(name), self.javaObject)
end

function Form:getControlText(name, defaultValue)
    return self.javaObject:lua_getControlText(name, defaultValue)
end

function Form:getListItem()
    return LuaListItem:create(self.javaObject:lua_getListItem(), self.javaObject)
end

function Form:getActionBar(baseXmlToo)
    local bar
    if baseXmlToo == nil then
        bar = self.javaObject:lua_getActionBar()
    else
        bar = self.javaObject:lua_getActionBar(baseXmlToo)
    end
    if bar == nil then return nil end
    return LuaActionBar:new(bar, self.javaObject)
end

local function wrapTopLevel(cls, javaElement, javaForm)
    if javaElement == nil then return nil end
    return cls:new(javaElement, javaForm)
end

function Form:getTopPanel()
    return wrapTopLevel(LuaTopPanel, self.javaObject:lua_getTopPanel(), self.javaObject)
end

function Form:getBottomPanel()
    return wrapTopLevel(LuaBottomPanel, self.javaObject:lua_getBottomPanel(), self.javaObject)
end

function Form:getListHeader()
    return wrapTopLevel(LuaListHeader, self.javaObject:lua_getListHeader(), self.javaObject)
end

function Form:getListFooter()
    return wrapTopLevel(LuaListFooter, self.javaObject:lua_getListFooter(), self.javaObject)
end

function Form:getEmptyListContent()
    return wrapTopLevel(LuaEmptyListContent, self.javaObject:lua_getEmptyListContent(), self.javaObject)
end

function Form:getRefreshControl()
    return wrapTopLevel(LuaRefreshControl, self.javaObject:lua_getRefreshControl(), self.javaObject)
end

function Form:getValue(column)
    return self.javaObject:lua_getValue(column)
end

function Form:getListValue(column)
    return self.javaObject:lua_getListValue(column)
end

function Form:setValueIfNotColumn(column, value)
    self.javaObject:lua_setValueIfNotColumn(column, value)
end

function Form:setListValueIfNotColumn(column, value)
    self.javaObject:lua_setListValueIfNotColumn(column, value)
end

function Form:getXmlName(baseXmlToo)
    if baseXmlToo == nil then
        return self.javaObject:lua_getXmlName()
    end
    return self.javaObject:lua_getXmlName(baseXmlToo)
end

function Form:getCurrentUri(entityName)
    return self.javaObject:lua_getCurrentUri(entityName)
end

function Form:isEmpty(entityName)
    return self.javaObject:lua_isEmpty(entityName)
end

function Form:update()
    self.javaObject:lua_update()
end

function Form:validate(forceDialog)
    local err = self.javaObject:lua_validate(forceDialog == true)
    if err == nil then return nil end
    return Error:new(err)
end

function Form:closeForm()
    self.javaObject:lua_closeForm()
end

function Form:closeModalForm()
    self.javaObject:lua_closeModalForm()
end

function Form:goBackToForm(name)
    self.javaObject:lua_goBackToForm(name)
end

-- ui.navigation.FormLauncher: setXmlName, setLuaFile, addUri, addOrder, open, openAsModal, openAsRoot
function Form:createForm()
    return self.javaObject:lua_createForm()
end

-- ui.navigation.PageLauncher
function Form:createPager(xmlName)
    return self.javaObject:lua_createPager(xmlName)
end

function Form:createTabBar(xmlName)
    return TabBarController:new(self.javaObject:lua_createTabBar(xmlName))
end

function Form:createDialog(title, message)
    return Dialog:new(self.javaObject:lua_createDialog(title, message))
end

function Form:createActionPopup()
    return ActionPopup:new(self.javaObject:lua_createActionPopup())
end

function Form:createBarcodeScanner()
    return BarcodeScanner:new(self.javaObject:lua_createBarcodeScanner())
end

function Form:createImagePicker()
    return ImagePicker:new(self.javaObject:lua_createImagePicker())
end

function Form:createHint(title, message, durationMS)
    return HLHint:new(self.javaObject:lua_createHint(title, message, durationMS or 0))
end

function Form:showMessage(title, message)
    self.javaObject:lua_showMessage(title, message)
end

function Form:removeFocus()
    self.javaObject:lua_removeFocus()
end

function Form:scrollListFormToTop()
    self.javaObject:lua_scrollListFormToTop()
end

function Form:selectTabWithIndex(index)
    self.javaObject:lua_selectTabWithIndex(tostring(index))
end

function Form:setGoHomeFlag(show)
    self.javaObject:lua_setGoHomeFlag(show == true)
end

-- uris: a Uris object, handed over as its text (lua_setUris reads a string)
function Form:setUris(uris)
    self.javaObject:lua_setUris(uris:getUriMap():toString())
end

function Form:updateLocation(module, func)
    self.javaObject:lua_updateLocation(module, func)
end

function Form:openDeviceSettings()
    self.javaObject:lua_openDeviceSettings()
end

function Form:openDialerFor(number)
    self.javaObject:lua_openDialerFor(number)
end

function Form:openDocumentViewer(name, ext)
    self.javaObject:lua_openDocumentViewer(name, ext)
end

function Form:openEmailDialog(address)
    self.javaObject:lua_openEmailDialog(address)
end

function Form:openMap(latitude, longitude)
    return self.javaObject:lua_openMap(tostring(latitude), tostring(longitude))
end

function Form:viewLinkInBrowser(link)
    self.javaObject:lua_viewLinkInBrowser(link)
end

function Form:shareData(emailSubject, textDefault, emailText, facebookText, smsText, twitterText)
    self.javaObject:lua_shareData(emailSubject, textDefault, emailText, facebookText, smsText, twitterText)
end
