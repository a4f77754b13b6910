/*
 * Turns the form JSON into a FormModel page by page. Missing optional objects and arrays become
 * empty ones, but a jump rule or show/hide rule without "jumpTo" or "control" throws a
 * JSONException and the whole parse fails. One InternalTheme instance is created per form. It is
 * given to the FormModel and set as the style of every parsed field, so a later change to it
 * reaches them all. parseField maps each field type to its element class and attaches its
 * visibility rule.
 */
package app.feedback.factory

import app.feedback.ui.form.element.DividerElement
import app.feedback.ui.form.element.EmailElement
import app.feedback.ui.form.element.FieldModel
import app.feedback.ui.form.element.HtmlTextElement
import app.feedback.ui.form.element.ScreenshotElement
import app.feedback.ui.form.element.SingleChoiceElement
import app.feedback.ui.form.element.SingleValueElement
import app.feedback.ui.form.element.SliderElement
import app.feedback.ui.form.element.StarRatingElement
import app.feedback.ui.form.element.TextElement
import app.feedback.ui.form.element.TitledElement
import app.form.field.FormField
import app.form.field.MultiChoiceField
import app.form.page.model.JumpRule
import app.form.page.model.PageModel
import app.rule.VisibilityRule
import app.ui.theme.FormModel
import app.ui.theme.InternalTheme
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a [FormModel] from the form JSON:
 * {"id", "title", "progressBar", "playStore" (ask for a Play review after the form), "localization": {"navigationNext", "cancelButton"},
 *  "pages": [{"name", "type", "defaultJumpTo", "toast", "fields": [...],
 *             "jumpRules": [{"jumpTo", "control", "value": [...]}]}]}.
 * Fields carry "type", "name", "title", "required" and an optional
 * "showHideRule": {"control", "value": [...], "showIfEqual"}. Fields of an unknown type are left out.
 */
object FormModelFactory : ModelFactory<FormModel> {

    override fun parse(json: JSONObject): FormModel {
        // Without "localization", both labels come out as empty strings, because optString returns
        // "" for a missing key.
        val labels = json.optJSONObject("localization") ?: JSONObject()
        val pages = json.optJSONArray("pages") ?: JSONArray()
        // This one theme object is shared by the form and all of its fields.
        val theme = InternalTheme()
        val events = (0 until pages.length()).map { parsePage(pages.getJSONObject(it), theme) }
        return FormModel(
            formId = json.optString("id"),
            events = events,
            theme = theme,
            title = json.optString("title"),
            primaryTitle = json.optString("title"),
            finalTitle = json.optString("title"),
            playStoreInfo = json.optBoolean("playStore"),
            showProgressBar = json.optBoolean("progressBar", true),
            cancelLabel = labels.optString("cancelButton"),
            customNextLabel = labels.optString("navigationNext"),
            textButtonNext = labels.optString("navigationNext")
        )
    }

    private fun parsePage(page: JSONObject, theme: InternalTheme): PageModel {
        val fieldsJson = page.optJSONArray("fields") ?: JSONArray()
        // Unknown field types give null and are dropped. For example, fields of type header, video
        // and email give 2 fields. Each kept field gets the form's theme.
        val fields = (0 until fieldsJson.length()).mapNotNull { parseField(fieldsJson.getJSONObject(it))?.apply { style = theme } }
        val rulesJson = page.optJSONArray("jumpRules") ?: JSONArray()
        val jumpRules = (0 until rulesJson.length()).map {
            val rule = rulesJson.getJSONObject(it)
            // "jumpTo" and "control" are required, while a missing "value" gives an empty list.
            JumpRule(rule.getString("jumpTo"), rule.getString("control"), strings(rule.optJSONArray("value")))
        }
        // The page type defaults to "form". Only "end" marks the page as final and as a two-field
        // page.
        val type = page.optString("type", "form")
        return PageModel(
            pageName = page.optString("name"),
            eventName = type,
            fields = fields,
            jumpTarget = page.optString("defaultJumpTo"),
            jumpRules = jumpRules,
            twoFields = type == "end",
            isPrimary = page.optBoolean("primary"),
            isFinal = type == "end",
            toastText = page.optString("toast")
        )
    }

    private fun parseField(field: JSONObject): FormField<*>? {
        // An unknown type returns null from parseField itself and adds no rule. "rating" and "nps"
        // both give a SliderElement, with the flag set only for nps. A paragraph becomes
        // HtmlTextElement only when "html" is true.
        val model: FormField<*> = when (field.optString("type")) {
            "header" -> TextElement(field)
            "paragraph" -> if (field.optBoolean("html")) HtmlTextElement(field) else TextElement(field)
            "text", "textArea" -> FieldModel(field)
            "email" -> EmailElement(field)
            "choice", "radio" -> SingleChoiceElement(field)
            "checkbox" -> MultiChoiceField(field)
            "rating" -> SliderElement(field, false)
            "nps" -> SliderElement(field, true)
            "star" -> StarRatingElement(field)
            "mood" -> SingleValueElement(field)
            "screenshot" -> ScreenshotElement(field)
            "divider" -> DividerElement(field)
            "continue" -> TitledElement(field)
            else -> return null
        }
        field.optJSONObject("showHideRule")?.let {
            // "showIfEqual" defaults to false when it is absent.
            model.rule = VisibilityRule(it.getString("control"), strings(it.optJSONArray("value")), it.optBoolean("showIfEqual"))
        }
        return model
    }

    private fun strings(array: JSONArray?): List<String> =
        if (array == null) emptyList() else (0 until array.length()).map { array.getString(it) }
}
