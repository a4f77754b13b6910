-- Thumbnails (com.zalvalix.fit.util.images.ImageUtils, served by ImageUtilsProxy). The handler
-- module.func gets (nil, "file://...") or (Error).

ImageUtils = {}

function ImageUtils.createThumbnail(inputPath, width, height, module, func, form)
    local javaForm = _hlform
    if form ~= nil then
        javaForm = form.javaObject or form
    end
    local utils = luajava.newInstance("com.zalvalix.fit.util.images.ImageUtils")
    utils:lua_createThumbnail(javaForm, inputPath, tostring(width), tostring(height), module, func)
end
