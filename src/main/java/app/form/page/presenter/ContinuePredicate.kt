/*
 * Matches form fields whose type is the CONTINUE field type, compared by identity.
 */
package app.form.page.presenter

import app.form.field.FormField
import app.ui.textfield.FieldType

object ContinuePredicate : (FormField<*>) -> Boolean {
    override fun invoke(field: FormField<*>): Boolean = field.type === FieldType.CONTINUE
}
