/*
 * Callbacks that pass ParcelableState when an action is selected or confirmed, plus dismiss and
 * error-message hooks.
 */
package app.feedback.ui.form

import app.feedback.ui.form.state.ParcelableState

interface ImageEditListener {
    fun onActionConfirmed(state: ParcelableState)
    fun onActionSelected(state: ParcelableState)
    fun onDismiss()
    fun onSourceError(error: String)
}
