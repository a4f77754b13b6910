-- Loads RSS feeds (com.zalvalix.fit.rss.RSSLoader, served by RssLoaderProxy). The script
-- function gets the feeds as a table (see formLuaTableFromResponse). Options:
--   urls (array of feed URLs), script, func, errorScript, errorFunc, blocking, serverUrl,
--   serverKey, showErrors, forceReload, handler, handlerArgs

RSSLoader = Class()

function RSSLoader:_init(o)
    o = o or {}
    self.javaObject = luajava.newInstance("com.zalvalix.fit.rss.RSSLoader",
        o.urls or {}, o.script, o.func, o.errorScript, o.errorFunc, o.blocking == true,
        o.serverUrl, o.serverKey, o.showErrors == true, o.forceReload == true,
        o.handler, o.handlerArgs)
end

-- false when another feed load is already running
function RSSLoader:startLoading(form)
    local javaForm = _hlform
    if form ~= nil then
        javaForm = form.javaObject or form
    end
    return self.javaObject:lua_startLoading(javaForm, _hlservice)
end
