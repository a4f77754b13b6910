-- Application-level values kept by the Java side.

AppConfig = {}

-- version of the bundled content that is applied (sync_date)
function AppConfig.getAppVersion()
    return _getAppVersion()
end

-- the app's versionName
function AppConfig.getFrameworkVersion()
    return _getFrameworkVersion()
end

function AppConfig.getLaunchURL()
    return _getLaunchURL()
end

function AppConfig.removeLaunchURL()
    _removeLaunchURL()
end

-- the screen opened on the next start; uris: table of name -> value
function AppConfig.setLastUsedPage(xmlName, uris)
    _setLastUsedPage(xmlName, uris)
end
