-- Name / value pairs for a Uri (com.zalvalix.fit.util.UriParams).

Uris = Class()

function Uris:_init()
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.UriParams")
    self.values = {}
end

function Uris:add(key, value)
    self.javaObject:addUri(key, value)
    self.values[key] = value
    return self
end

function Uris:get(key)
    return self.values[key]
end

function Uris:getUriMap()
    return self.javaObject:getUriMap()
end
