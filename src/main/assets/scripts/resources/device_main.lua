-- Device screen (device_main.xml): picture, location fix, barcode scan, background service

local function show(text)
    getCurrentForm():getControl("resultLabel"):setText(text)
end

local function describe(err)
    return tostring(err:getCode())
end

-- pickButton onClick: picks a picture from the gallery
function onPickClick(element)
    getCurrentForm():createImagePicker()
        :setOnResultScript("device_main.lua", "onPicture")
        :setOnCancelScript("device_main.lua", "onPictureCancel")
        :pickImage()
end

-- photoButton onClick: takes a picture with the camera
function onPhotoClick(element)
    getCurrentForm():createImagePicker()
        :setOnResultScript("device_main.lua", "onPicture")
        :setOnCancelScript("device_main.lua", "onPictureCancel")
        :takePicture()
end

-- picker result: shows the path and makes a thumbnail of the picture
function onPicture(err, path)
    if err ~= nil then
        show("Picture error " .. describe(err))
        return
    end
    show("Picture " .. path)
    ImageUtils.createThumbnail(path, 64, 64, "device_main.lua", "onThumbnail")
end

function onPictureCancel()
    show("Picture cancelled")
end

-- thumbnail result: shown in pictureImage
function onThumbnail(err, path)
    if err ~= nil then
        show("Thumbnail error " .. describe(err))
        return
    end
    getCurrentForm():getControl("pictureImage"):setImage(path)
    show("Thumbnail " .. path)
end

-- locateButton onClick: asks for one location fix
function onLocateClick(element)
    Coordinate:new():update("device_main.lua", "onLocation")
end

function onLocation(err)
    if not err:isOk() then
        show("Location error " .. describe(err))
        return
    end
    local here = Coordinate:new()
    show("Location " .. here:getLatitude() .. "," .. here:getLongitude())
end

-- scanButton onClick: scans a barcode with the scanner app
function onScanClick(element)
    getCurrentForm():createBarcodeScanner()
        :setOnResultScript("device_main.lua", "onScan")
        :setOnCancelScript("device_main.lua", "onScanCancel")
        :scan()
end

function onScan(err, code)
    if err ~= nil then
        show("Scan error " .. describe(err))
        return
    end
    show("Scanned " .. code)
end

function onScanCancel()
    show("Scan cancelled")
end

-- startServiceButton / stopServiceButton onClick: the background service (config.xml <service>)
function onStartServiceClick(element)
    Service.start("15m")
    show("Service started")
end

function onStopServiceClick(element)
    Service.stop()
    show("Service stopped")
end
