-- Reads a cached file as text (com.zalvalix.fit.util.file.HLFileReader).

FileReader = Class()

function FileReader:_init(path)
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.file.HLFileReader", path)
end

-- returns text, or nil and the error message
function FileReader:readAsText()
    local result = self.javaObject:readAsTextResult()
    if result:isError() then
        return nil, result:getErrorMsg()
    end
    return result:getData()
end
