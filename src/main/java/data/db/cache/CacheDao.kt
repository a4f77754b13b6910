package data.db.cache

/**
 * Key/value cache kept in the SDK database.
 */
interface CacheDao {
    /**
     * The cached value for [key], or null.
     */
    suspend fun get(key: String): String?

    /**
     * Stores or replaces the value for [key].
     */
    suspend fun put(key: String, value: String)
}
