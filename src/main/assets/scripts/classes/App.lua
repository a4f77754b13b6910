-- The application as a whole. Loaded last.

App = {}

local function javaFormOf(form)
    if form == nil then return _hlform end
    return form.javaObject or form
end

function App.close(form)
    _closeApp(javaFormOf(form))
end

function App.closePopupsModalsAlertsIfAllowed(form)
    return _closePopupsModalsAlertsIfAllowed(javaFormOf(form))
end

function App.getPenultimateFormInStackXmlName(form)
    return _getPenultimateFormInStackXmlName(javaFormOf(form))
end

function App.getDeviceModelAndManufacturer()
    return _getDeviceModelAndManufacturer()
end

function App.getLocale()
    return _getCurrentLocale()
end

function App.getVersion()
    return _getFrameworkVersion()
end

function App.setAnalyticsCollectionEnabled(enabled)
    _setAnalyticsCollectionEnabled(enabled == true)
end

function App.isAnalyticsCollectionEnabled()
    return _isAnalyticsCollectionEnabled()
end

function App.setCrashReportingEnabled(enabled)
    _setCrashReportingEnabled(enabled == true)
end

function App.isCrashReportingEnabled()
    return _isCrashReportingEnabled()
end

function App.logEvent(category, action, label, count)
    if count ~= nil then
        count = tostring(count)
    end
    _logEvent(category, action, label, count)
end

-- delaySeconds and message may be nil (then it is sent at once)
function App.sendFeedbackEvent(backendId, delaySeconds, message, form)
    if delaySeconds ~= nil then
        delaySeconds = tostring(delaySeconds)
    end
    _sendFeedbackEvent(javaFormOf(form), backendId, delaySeconds, message)
end

-- Opens the feedback SDK's passive form formId over the form's screen
function App.showFeedbackForm(formId, form)
    _showFeedbackForm(javaFormOf(form), formId)
end
