-- Name / value pairs for a Uri (com.zalvalix.fit.util.UriParams).

Uris = Class()

function Uris:_init()
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.UriParams")
end

function Uris:add(key, value)
    self.javaObject:addUri(key, value)
    return self
end

function Uris:getUriMap()
    return self.javaObject:getUriMap()
end
