-- Small helpers over the Java globals LuaEnvironment registers.

Utils = {}

function Utils.log(service, text)
    logMessage(service, text)
end

-- localized text for a key of the strings files
function Utils.getString(key)
    return S(key)
end

-- milliseconds since the epoch
function Utils.getCurrentTime()
    return _getCurrentTime()
end

function Utils.formatAsDateTime(milliseconds, utc)
    return _formatAsDateTime(milliseconds, utc == true)
end

function Utils.formatAsDate(milliseconds, utc)
    return _formatAsDate(milliseconds, utc == true)
end

function Utils.formatAsTime(milliseconds, utc)
    return _formatAsTime(milliseconds, utc == true)
end

function Utils.fromDateTemplate(text, pattern)
    return _fromDateTemplate(text, pattern)
end

function Utils.formatAsDateForTemplate(milliseconds, pattern, utc)
    return _formatAsDateForTemplate(milliseconds, pattern, utc == true)
end

function Utils.stripHtml(html)
    return _stripHtml(html)
end

function Utils.getCurrentLocale()
    return _getCurrentLocale()
end

function Utils.mapData(data)
    return _mapData(data)
end
