-- Web screen (webupdate.xml): a page and an image downloaded from the web host into the file
-- cache (URLContentRequest), the host's news feeds (RSSLoader) and the server's status (the
-- maintenance probe).

-- the web host's address: the app's setting R.string.web_app_url
local WEB = luajava.bindClass("com.zalvalix.fit.FitApplication").appContext:getString(
    luajava.bindClass("com.zalvalix.fit.R$string").web_app_url)
local FEEDS = { WEB .. "/rss/news.xml" }

local function download(path, contentType, handler)
    URLContentRequest:new({ baseUrl = WEB, path = path, type = contentType, version = "1",
        handlerScript = "webupdate.lua", handlerFunction = handler,
        errorScript = "webupdate.lua", errorFunction = handler, maxAge = "" }):doGetAsync()
end

-- loadPageButton onClick: downloads the welcome page, then its logo
function onLoadPageClick(element)
    getCurrentForm():getControl("webStatusLabel"):setText("Loading page")
    download("/welcome.html", "text", "onPageLoaded")
end

-- URLContentRequest handler: shows the cached page and downloads the logo
function onPageLoaded(urlId, contentType, err)
    local form = getCurrentForm()
    if err ~= nil then
        form:getControl("webStatusLabel"):setText("Page not loaded: " .. tostring(err:getMessage()))
        return
    end
    local html, message = FileReader:new(urlId):readAsText()
    if html == nil then
        form:getControl("webStatusLabel"):setText("Page not readable: " .. tostring(message))
        return
    end
    form:getControl("pageView"):setHtmlString(html)
    form:getControl("webStatusLabel"):setText("Page loaded")
    download("/logo.png", "image", "onImageLoaded")
end

-- URLContentRequest handler: shows the cached logo
function onImageLoaded(urlId, contentType, err)
    local form = getCurrentForm()
    if err ~= nil then
        form:getControl("webStatusLabel"):setText("Image not loaded: " .. tostring(err:getMessage()))
    elseif form:getControl("logoImage"):setUrlId(urlId) then
        form:getControl("webStatusLabel"):setText("Page and image loaded")
    end
end

-- loadNewsButton onClick: loads the host's feeds
function onLoadNewsClick(element)
    getCurrentForm():getControl("newsLabel"):setText("Loading news")
    RSSLoader:new({ urls = FEEDS, script = "webupdate.lua", func = "onFeedsLoaded",
        errorScript = "webupdate.lua", errorFunc = "onNewsDone", blocking = true,
        showErrors = false }):startLoading()
end

-- RSSLoader script (runs on the loading thread, without a form): keeps one line per item and
-- per failed feed for onNewsDone
function onFeedsLoaded(responses)
    local lines = {}
    local feeds = responses and responses.rssData or {}
    for _, channel in ipairs(feeds) do
        local feed = channel.category
        if feed.error ~= nil then
            table.insert(lines, "Feed " .. tostring(feed.atom) .. " failed: " .. tostring(feed.error.message))
        else
            for _, entry in ipairs(feed.itemsList or {}) do
                table.insert(lines, "- " .. tostring(entry.item.title))
            end
        end
    end
    local settings = Settings:new("webupdate")
    settings:setValue("news", table.concat(lines, "\n"))
    settings:save()
end

-- RSSLoader callback (on the screen): shows what onFeedsLoaded kept
function onNewsDone(err)
    local label = getCurrentForm():getControl("newsLabel")
    if err ~= nil and not err:isOk() then
        label:setText("News not loaded: " .. tostring(err:getMessage()))
        return
    end
    label:setText(Settings:new("webupdate"):getValue("news") or "")
end

-- statusButton onClick: the maintenance probe (status_host_url + /mobile/status.txt) shows the
-- server's status, or the maintenance message, in a dialog on the screen's activity
function onStatusClick(element)
    luajava.newInstance("com.zalvalix.fit.net.URLContentLoader"):doGetAsync(_hlform.activity)
end
