/*
 * Shared global slot for one Toast, null until assigned.
 */
package app.feedback.ui.form

import android.widget.Toast

object ToastHolder {
    var toast: Toast? = null
}
