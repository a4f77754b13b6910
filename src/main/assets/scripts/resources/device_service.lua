-- Background service (config.xml <service>): counts its runs in the "device" settings

function onServiceRun()
    local settings = Settings:new("device")
    local runs = tonumber(settings:getValue("serviceRuns") or "0") + 1
    settings:setValue("serviceRuns", runs)
    settings:save()
end
