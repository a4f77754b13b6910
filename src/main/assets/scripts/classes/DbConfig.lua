-- Transactions on fit.db and change notifications for screens that show a table.

DbConfig = {}

function DbConfig.beginTransaction()
    _beginTransaction()
end

function DbConfig.commitTransaction()
    _commitTransaction()
end

function DbConfig.rollbackTransaction()
    _rollbackTransaction()
end

function DbConfig.inTransaction()
    return _inTransaction()
end

function DbConfig.notifyTableUpdated(tableName)
    _notifyTableUpdated(tableName)
end
