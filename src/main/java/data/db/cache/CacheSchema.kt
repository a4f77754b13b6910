package data.db.cache

/**
 * Layout of the key/value cache table: [table] with the [keyColumn] primary key and [valueColumn].
 */
class CacheSchema(val table: String, val keyColumn: String, val valueColumn: String) {
    companion object {
        @JvmStatic
        val instance = CacheSchema("cache", "_id", "value")
    }
}
