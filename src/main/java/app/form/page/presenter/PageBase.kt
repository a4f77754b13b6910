package app.form.page.presenter

import app.feedback.ui.form.element.EmailElement
import app.feedback.ui.form.element.FieldModel
import app.feedback.ui.form.element.ScreenshotElement
import app.feedback.ui.form.element.SingleChoiceElement
import app.feedback.ui.form.element.SingleValueElement
import app.feedback.ui.form.element.SliderElement
import app.feedback.ui.form.element.StarRatingElement
import app.feedback.ui.form.element.TextElement
import app.feedback.ui.form.field.FieldPresenter
import app.form.editor.FormPresenter
import app.form.editor.HeaderFieldEditor
import app.form.editor.PageFieldEditor
import app.form.editor.PickerPresenter
import app.form.editor.RatingPresenter
import app.form.editor.ScreenshotPresenter
import app.form.editor.SingleValueFieldEditor
import app.form.editor.TextFieldEditor
import app.form.editor.TextFieldPresenter
import app.form.field.FormField
import app.form.page.FormDataSource
import app.form.page.model.JumpRule
import app.form.page.model.PageModel
import app.form.presenter.BaseFieldPresenter
import app.rule.VisibilityRule

/**
 * Presenter of one form page: it keeps one field presenter per answerable field of [pageModel]
 * and acts as their form data, storing answers in [items] (the answers of the whole form, by
 * field name). Subclasses handle the page's buttons.
 */
internal abstract class PageBase(
    val pageModel: PageModel,
    private val items: MutableMap<String, List<String>>
) : FormDataSource {
    var formPresenter: FormPresenter? = null
    var view: PageView? = null
    val buttonSet = ButtonSet()

    /** One presenter per field that takes an answer, in page order. */
    val presenters: List<FieldPresenter<*, *>> by lazy {
        pageModel.fields.mapNotNull { createPresenter(it) }
    }

    private fun createPresenter(field: FormField<*>): FieldPresenter<*, *>? = when (field) {
        is EmailElement -> TextFieldEditor(field, this)
        is TextElement -> HeaderFieldEditor(field, this)
        is SliderElement -> PageFieldEditor(field, this)
        is StarRatingElement -> RatingPresenter(field, this)
        is SingleChoiceElement -> PickerPresenter(field, this)
        is FieldModel -> TextFieldPresenter(field, this)
        is SingleValueElement -> SingleValueFieldEditor(field, this)
        is ScreenshotElement -> ScreenshotPresenter(field, this)
        else -> null
    }

    abstract fun onPrevious()
    abstract fun onNext()
    abstract fun submitPage()
    abstract fun validateAndProceed()
    abstract fun onResume()
    abstract fun getLayoutRes(): Int

    /** Re-applies the visibility rules of every field to the current answers. */
    fun refreshFields() {
        presenters.forEach {
            (it as BaseFieldPresenter<*, *>).updateVisibility(getFormValues(), getVisibilityRules())
        }
    }

    /** The first jump rule whose field's answer contains one of the rule's values, if any. */
    fun findJumpTarget(): JumpRule? = pageModel.jumpRules.firstOrNull { rule ->
        items[rule.fieldName]?.any { it in rule.values } == true
    }

    override fun getFormValues(): MutableMap<String, List<String>> = items

    override fun getVisibilityRules(): MutableMap<String, VisibilityRule> {
        val rules = HashMap<String, VisibilityRule>()
        pageModel.fields.forEach { field -> field.rule?.let { rules[field.name] = it } }
        return rules
    }

    override fun setValues(fieldId: String, values: List<String>) {
        items[fieldId] = values
        refreshFields()
    }

    override fun onFieldChanged(fieldId: String, values: List<String>) {
        setValues(fieldId, values)
    }
}
