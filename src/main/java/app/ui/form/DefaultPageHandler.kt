package app.ui.form

import app.form.field.ClientModel
import app.ui.theme.FormModel

/**
 * Page rules of a passive feedback form: a toast or a missing next page ends the form, any other
 * page is shown. Every move is recorded in the client behaviour.
 */
class DefaultPageHandler(private val progressColor: Int) : PageHandler {
    override fun navigate(currentPageName: String, nextPage: String, model: FormModel, clientModel: ClientModel) {
        clientModel.behaviour.put("last_page", currentPageName)
        clientModel.behaviour.put("next_page", nextPage)
    }

    /** Pages have no title resource of their own; the form title is used. */
    override fun resolveIndex(pageNumber: Int): Int = 0

    override fun currentTime(): Int = progressColor

    override fun isNavigable(currentName: String, page: String): Boolean = page.isNotEmpty() && page != "toast"
}
