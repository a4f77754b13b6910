/*
 * Page presenters call these to show up to two field values, the cancel, next and back buttons,
 * the button state, a jump to another page and an invalid field. Most calls also pass the page's
 * ButtonSet.
 */
package app.form.page.presenter

import app.ui.textfield.BaseField

/** The view of one form page as its presenter drives it. */
interface PageView {
    fun setButtonState(state: ButtonState)
    fun showFirstField(value: String, buttonSet: ButtonSet)
    fun showSecondField(value: String, buttonSet: ButtonSet)
    fun showCancelButtonWithId(id: Int, label: String, buttonSet: ButtonSet)
    fun showCancelButton(label: String, buttonSet: ButtonSet)
    fun showNextButton(label: String, buttonSet: ButtonSet)
    fun setActionVisible(buttonSet: ButtonSet, visible: Boolean)
    fun skipTo(target: String, buttonSet: ButtonSet)
    fun showInvalidField(field: BaseField<*>)
    fun showBackButton()
}
