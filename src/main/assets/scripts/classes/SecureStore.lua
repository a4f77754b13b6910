-- A salted hash of a secret kept in the preferences, and RSA encryption with the bundled
-- public_key.

SecureStore = {}

function SecureStore.createHash(text)
    return _createHash(text)
end

function SecureStore.validateHash(text)
    return _validateHash(text)
end

function SecureStore.clear()
    _clearCash()
end

function SecureStore.isEmpty()
    return _isEmptyHash()
end

-- Base64 of the RSA (PKCS#1) encrypted UTF-8 text
function SecureStore.encrypt(text)
    return _encryptString(text)
end
