-- The periodic background service (config.xml <service>): started/stopped from Lua, its
-- handler runs with _hlservice set.

Service = {}

-- duration like "15m", "2h"
function Service.start(duration)
    _startService(duration)
end

function Service.stop()
    _stopService()
end

function Service.isRunning()
    return _hlservice ~= nil
end

function Service.getContext()
    return _hlservice
end
