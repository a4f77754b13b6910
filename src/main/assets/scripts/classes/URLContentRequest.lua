-- Downloads content from a URL (com.zalvalix.fit.net.URLContentLoader, served by
-- UrlContentLoaderProxy). The handler gets (urlId, type[, Error]). Options:
--   baseUrl, path, type, version, showProgress, loadingTitle, loadingMessage, checkCache,
--   handlerScript, handlerFunction, cancelable, showErrorDialog, errorScript, errorFunction, maxAge

URLContentRequest = Class()

function URLContentRequest:_init(o)
    o = o or {}
    self.javaObject = luajava.newInstance("com.zalvalix.fit.net.URLContentLoader",
        o.baseUrl, o.path, o.type, o.version, o.showProgress == true, o.loadingTitle,
        o.loadingMessage, o.checkCache == true, o.handlerScript, o.handlerFunction,
        o.cancelable == true, o.showErrorDialog == true, o.errorScript, o.errorFunction,
        o.maxAge)
end

local function javaFormOf(form)
    if form ~= nil then
        return form.javaObject or form
    end
    return _hlform
end

function URLContentRequest:doGetAsync(form)
    self.javaObject:lua_doGetAsync(javaFormOf(form))
end

-- returns an Error (code 1 on success)
function URLContentRequest:doGetSync(form)
    local err = self.javaObject:lua_doGetSync(javaFormOf(form))
    if err == nil then return nil end
    return Error:new(err)
end
