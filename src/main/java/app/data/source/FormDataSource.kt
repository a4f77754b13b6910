package app.data.source

import app.rule.VisibilityRule

/**
 * The answers of a form page, keyed by field name, and the visibility rules of its fields, keyed
 * by the name of the field each rule belongs to.
 */
interface FormDataSource {
    fun getFormValues(): MutableMap<String, List<String>>
    fun getVisibilityRules(): MutableMap<String, VisibilityRule>
    /** Stores the answer of a field and applies the visibility rules again. */
    fun setValues(fieldId: String, values: List<String>)
    /** Stores the answer of a field and re-evaluates what depends on it. */
    fun onFieldChanged(fieldId: String, values: List<String>)
}
