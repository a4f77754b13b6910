/*
 * Casts any form field to TitledElement; a field of another type throws ClassCastException.
 */
package app.form.page.presenter

import app.feedback.ui.form.element.TitledElement
import app.form.field.FormField

object FormItemCast : (FormField<*>) -> TitledElement {
    override fun invoke(field: FormField<*>): TitledElement = field as TitledElement
}
