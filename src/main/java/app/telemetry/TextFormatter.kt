/*
 * Contract for sanitizing text and joining parts into one string.
 */
package app.telemetry

interface TextFormatter {

    fun sanitize(text: String): String

    fun join(parts: List<String>): String
}
