/*
 * Pairs a serializable type tag with a string value; two instances are equal when both fields
 * match.
 */
package app.locale

import java.io.Serializable

/**
 * Value tied to a type
 */
internal class TypedValue(val type: Type, val value: String) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other !is TypedValue) return false
        return type == other.type && value == other.value
    }

    override fun hashCode(): Int {
        // Mixes both fields, so equal instances always get equal hashes, as equals needs.
        var result = 31 * type.hashCode()
        result += value.hashCode()
        return result
    }

    enum class Type(val label: String) {
        LANGUAGE("language")
    }
}
