/*
 * Pairs a read-only serializable name with a value, compared by identity.
 */
package app.locale

import java.io.Serializable

internal class NameValue(val name: String, val value: String) : Serializable
