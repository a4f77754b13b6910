-- Gallery / camera picker (app.thumbnail.PickerRequest, served by PickerProxy). The result
-- handler gets (nil, "file://...") or (Error); the cancel handler gets no arguments.

ImagePicker = Class()

function ImagePicker:_init(javaObject)
    self.javaObject = javaObject
end

function ImagePicker:setOnResultScript(file, func)
    self.javaObject:lua_setOnResultScript(file, func)
    return self
end

function ImagePicker:setOnCancelScript(file, func)
    self.javaObject:lua_setOnCancelScript(file, func)
    return self
end

function ImagePicker:pickImage()
    self.javaObject:lua_pickImage()
end

function ImagePicker:takePicture()
    self.javaObject:lua_takePicture()
end
