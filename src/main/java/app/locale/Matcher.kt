package app.locale

/**
 * Implementations decide a match from the given string alone, as LocaleMatcher does with language
 * codes.
 */
internal interface Matcher {

    /**
     * Returns a boolean indicating if the variable being compared matches the desired
     * variable.
     *
     * @param value the value to compare
     * @return True if the variable matches
     */
    fun matches(value: String): Boolean
}
