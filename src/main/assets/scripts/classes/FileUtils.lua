-- Files kept by the app.

FileUtils = {}

function FileUtils.remove(path)
    return _removeFile(path)
end

-- text of a cached file, or nil and the error message
function FileUtils.readAsText(path)
    return FileReader:new(path):readAsText()
end
