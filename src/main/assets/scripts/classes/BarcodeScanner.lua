-- Barcode scanning (app.config.ScriptHandler). The result handler gets (nil, code) or (Error).

BarcodeScanner = Class()

function BarcodeScanner:_init(javaObject)
    self.javaObject = javaObject
end

function BarcodeScanner:setOnResultScript(file, func)
    self.javaObject:setOnResultScript(file, func)
    return self
end

function BarcodeScanner:setOnCancelScript(file, func)
    self.javaObject:setOnCancelScript(file, func)
    return self
end

function BarcodeScanner:scan()
    self.javaObject:scan()
end
