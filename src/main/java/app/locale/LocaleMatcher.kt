package app.locale

import java.io.Serializable
import java.util.Locale

/**
 * Checks if a specified variable matches the current language.
 */
internal class LocaleMatcher : Matcher, Serializable {

    /**
     * Returns a boolean indicating if the variable being compared matches the language
     * of the default Locale.
     *
     * @param value a two-character language code, i.e. "en", "fr", or a five-character
     * code with a region, i.e. "en_US"; any other length never matches
     * @return True if the variable matches the current Locale
     */
    override fun matches(value: String): Boolean = when (value.length) {
        // The default Locale is read on each call, so a locale change takes effect immediately.
        2 -> value == Locale.getDefault().language
        // Only the part before '_' is compared, so "en_US" matches whenever the default language
        // is "en", whatever the region.
        5 -> value.substringBefore('_') == Locale.getDefault().language
        else -> false
    }

    override fun equals(other: Any?): Boolean = other is LocaleMatcher

    /**
     * Every instance hashes alike, since it holds no state.
     */
    override fun hashCode(): Int = LocaleMatcher::class.java.hashCode()
}
