-- Backend operations (soap_ops.xml): each button picks one SOAP operation of the backend, the
-- fields take its request parameters (a dotted path makes nested parameters), Send runs it through
-- Request and the answer (or the error) is shown in resultLabel.

FIELD_COUNT = 6

USER = { "User name", "userId" }
PASSWORD = { "Password", "userPassword" }

-- per operation: its fields { label, parameter path [, value used when left empty ("=n": field n's value)] }
OPS = {
    traceByContainer = { { "Container number", "Container.containerNumber" } },
    traceByDocument = { { "Bill of lading number", "iDocumentNo.documentNo" } },
    traceByBooking = { { "Booking number", "iPlannedShipment.idNumber" } },
    listBookings = { USER, PASSWORD },
    getBookingDetails = { USER, PASSWORD, { "Booking number", "iShmtRequest.idNumber" } },
    saveMobileBooking = { USER, PASSWORD, { "From (location code)", "iStartLocation.locode" },
        { "To (location code)", "iEndLocation.locode" }, { "Container type", "iContainerType.sizeGroupCode" },
        { "Characters in the picture", "CAPTCHA.solution" } },
    submitBooking = { { "Booking number", "iShmtRequest.idNumber" }, { "From (location code)", "iStartLocation.locode" },
        { "To (location code)", "iEndLocation.locode" }, { "Cargo", "iCargo.cargoDescription" },
        { "Contact name", "iOrganisation.iContact.name" }, { "Notification e-mail", "iOrganisation.iContact.notificationEmail" } },
    listShipments = { USER, PASSWORD },
    officesList = { { "Continent", "location.continent" }, { "Country", "location.country" } },
    officeDetails = { { "Continent", "location.continent" }, { "Country", "location.country" },
        { "Office number", "officeId.orgNumber" } },
    getRateAgreementDetails = { USER, PASSWORD, { "Quotation number", "iOffsetRateAgreement.quotationNumber" } },
    mapQuotationRouteToRouteSearch = { USER, PASSWORD, { "Quotation number", "iRateAgreement.quotationNumber" },
        { "Service number", "iSelectedRAService.relativeNumber", "1" } },
    getRateOfExchange = { { "Currency", "iForeignCurrency.internationalCode" },
        { "In currency", "iNationalCurrency.internationalCode", "EUR" }, { "Port (location code)", "iPort.businessLocode" },
        { "From date", "iFromDate.date" }, { "To date", "iToDate.date", "=4" } },
    getVesselsConstraints = {},
    listServices = { { "From region", "regionFrom.id" }, { "To region", "regionTo.id" } },
    getServiceData = { { "From region", "regionFrom.id" }, { "To region", "regionTo.id" },
        { "Service code", "service.fisCode" }, { "Schedule code", "service.ssyCode" } },
    getGeoRegionsConstraints = { { "Last sync (timestamp)", "regionsInfo.timestamp", "0" } },
    listRoutingProposals = { USER, PASSWORD, { "From (location code)", "iStartStdLocation.businessLocode" },
        { "To (location code)", "iEndStdLocation.businessLocode" }, { "Departure date", "iSearch.firstDepDate" },
        { "Weeks after departure", "iSearch.weeksAfterStart", "4" } },
    authorize = { USER, PASSWORD, { "Function", "FunctionalUnit.identifier" } },
    getAccountDetails = { USER, PASSWORD },
}

-- parameters the screen sends itself: { parameter path, value ("=n": field n's value) }
FIXED = {
    listBookings = { { "iActionState.string32", "LIST" } },
    submitBooking = { { "iShipment.idNumber", "=1" }, { "iCargo.unitOfWeight", "KG" },
        { "iOrganisation.organisationType", "SHIPPER" } },
    listShipments = { { "iExporterImporter.integer", "3" } },
    listRoutingProposals = { { "iStartSubLocation.locode", "=3" }, { "iStartSubLocation.businessLocationName", "=3" },
        { "iEndSubLocation.locode", "=4" }, { "iEndSubLocation.businessLocationName", "=4" },
        { "iSearch.importHaulage", "N" }, { "iSearch.exportHaulage", "N" }, { "iSearch.temperatureFlag", "N" } },
}

-- operations whose answer is stored into the app's tables (Request's setResponseMapping: the rows
-- at pathFrom go into tableTo, a column per value) instead of going to onResponse; the screen
-- then shows the rows stored in those tables
MAPPINGS = {
    traceByContainer = { { pathFrom = "eContainer", tableTo = "ContainersHistory",
        columns = { { pathFrom = "containerNumber", columnTo = "containerNumber" } } } },
}

-- button pick_<operation>: shows the operation's fields
local function pick(op)
    local form = getCurrentForm()
    form:getControl("opLabel"):setText(op)
    local fields = OPS[op]
    for i = 1, FIELD_COUNT do
        local label = "-"
        if fields[i] ~= nil then
            label = fields[i][1]
        end
        form:getControl("paramLabel" .. i):setText(label)
        form:getControl("param" .. i):setText("")
    end
    form:getControl("resultLabel"):setText("")
end

for op, _ in pairs(OPS) do
    _G["pick_" .. op] = function(element)
        pick(op)
    end
end

-- puts value at a dotted path ("a.b.c") into params, making nested Params on the way
local function addAt(params, path, value)
    local dot = string.find(path, ".", 1, true)
    if dot == nil then
        params:addParam(path, value)
        return
    end
    local key = string.sub(path, 1, dot - 1)
    local nested = params.nested and params.nested[key]
    if nested == nil then
        nested = Params:new()
        params.nested = params.nested or {}
        params.nested[key] = nested
        params:addParams(key, nested)
    end
    addAt(nested, string.sub(path, dot + 1), value)
end

-- sendButton onClick: sends the picked operation with the values typed in (the progress dialog
-- can be cancelled with Back)
function onSend(element)
    local form = getCurrentForm()
    local op = form:getControl("opLabel"):getText()
    local fields = OPS[op]
    if fields == nil then
        form:getControl("resultLabel"):setText("Pick an operation first")
        return
    end
    local typed = {}
    for i = 1, #fields do
        typed[i] = form:getControl("param" .. i):getText()
    end
    local function valueOf(value)
        if value ~= nil and string.sub(value, 1, 1) == "=" then
            return typed[tonumber(string.sub(value, 2))]
        end
        return value
    end
    local params = Params:new()
    for i, field in ipairs(fields) do
        local value = typed[i]
        if value == nil or value == "" then
            value = valueOf(field[3])
        end
        if value ~= nil and value ~= "" then
            addAt(params, field[2], value)
        end
    end
    for _, fixed in ipairs(FIXED[op] or {}) do
        local value = valueOf(fixed[2])
        if value ~= nil and value ~= "" then
            addAt(params, fixed[1], value)
        end
    end
    form:getControl("resultLabel"):setText("Sending " .. op .. "...")
    Request:new({ name = op, actionName = "soap_ops.lua", requestName = "onResponse",
        resultKey = "soap_ops.lua", resultTable = "onResult", errorKey = "soap_ops.lua", errorTable = "onCancel",
        params = params, useCache = true, retryOnFailure = true }):setResponseMapping(MAPPINGS[op]):send()
end

-- the response as "path = value" lines, sorted
local function flatten(t, prefix, lines)
    for k, v in pairs(t) do
        local path = prefix .. tostring(k)
        if type(v) == "table" then
            flatten(v, path .. ".", lines)
        else
            table.insert(lines, path .. " = " .. tostring(v))
        end
    end
    return lines
end

-- runs with the response turned into a Lua table (in the request's own Lua state): keeps its text
-- for onResult
function onResponse(response)
    local text = ""
    if response ~= nil then
        local lines = flatten(response, "", {})
        table.sort(lines)
        text = table.concat(lines, "\n")
    end
    local settings = Settings:new("soap_ops")
    settings:setValue("lastResponse", text)
    settings:save()
end

-- the rows stored in the mapping's tables, one line each
local function storedRows(mapping)
    local lines = {}
    for _, item in ipairs(mapping) do
        local rows = _G[item.tableTo]:find()
        local row = rows:next()
        while row ~= nil do
            local values = {}
            for _, column in ipairs(item.columns) do
                table.insert(values, column.columnTo .. " = " .. tostring(row[column.columnTo]))
            end
            table.insert(lines, item.tableTo .. ": " .. table.concat(values, ", "))
            row = rows:next()
        end
    end
    return table.concat(lines, "\n")
end

-- result handler of every request (success and failure): the answer (the stored rows of a mapped
-- operation) or the error
function onResult(err)
    local form = getCurrentForm()
    local label = form:getControl("resultLabel")
    if err ~= nil and err.code ~= nil and err.code > 0 then
        local mapping = MAPPINGS[form:getControl("opLabel"):getText()]
        local text = mapping and storedRows(mapping) or Settings:new("soap_ops"):getValue("lastResponse")
        if text == nil or text == "" then
            text = tostring(err.message)
        end
        label:setText(text)
    else
        local code = "?"
        local message = ""
        if err ~= nil then
            code = tostring(err.code)
            message = tostring(err.message)
        end
        label:setText("Error " .. code .. ": " .. message)
    end
end

-- the request was cancelled
function onCancel()
    getCurrentForm():getControl("resultLabel"):setText("Cancelled")
end
