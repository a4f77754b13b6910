-- Key/value settings stored in fit.db (com.zalvalix.fit.db.HLSettings, served by SettingsProxy).

Settings = Class()

function Settings:_init(appName)
    self.javaObject = luajava.newInstance("com.zalvalix.fit.db.HLSettings", appName)
end

function Settings:getValue(key)
    return self.javaObject:getValue(key)
end

function Settings:setValue(key, value)
    if value ~= nil then
        value = tostring(value)
    end
    self.javaObject:setValue(key, value)
end

function Settings:save()
    self.javaObject:save()
end

function Settings:remove()
    self.javaObject:remove()
end
