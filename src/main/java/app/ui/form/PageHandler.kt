/*
 * Navigation hooks for FormController: it is told of each page move, then decides whether the move
 * may happen.
 */
package app.ui.form

import app.form.field.ClientModel
import app.ui.theme.FormModel

interface PageHandler {
    fun navigate(currentPageName: String, nextPage: String, model: FormModel, clientModel: ClientModel)
    fun resolveIndex(pageNumber: Int): Int
    fun currentTime(): Int
    fun isNavigable(currentName: String, page: String): Boolean
}
