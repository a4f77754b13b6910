-- A named lock shared across states (com.zalvalix.fit.util.HLLocker).

Locker = Class()

function Locker:_init(name)
    self.javaObject = luajava.newInstance("com.zalvalix.fit.util.HLLocker", name)
end

function Locker:getName()
    return self.javaObject:getName()
end

function Locker:isLocked()
    return self.javaObject:isLocked()
end

-- true when the lock was taken
function Locker:lock()
    return self.javaObject:lock()
end

function Locker:unlock()
    self.javaObject:unlock()
end
