/*
 * A single-line, non-editable picker field: tapping it opens or closes the option list, and
 * choosing an option passes its position to the PickerPresenter. dropDownVisible tracks what the
 * last tap asked for, and the dismiss listener records when the popup closed, so that onTouchEvent
 * can tell a tap that already closed the list from one that should reopen it.
 */
package ui.rating

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.zalvalix.fit.R
import app.feedback.ui.flow.CoroutineUtils
import app.form.editor.PickerPresenter

class DropDownEditText constructor(context: Context, val presenter: PickerPresenter) :
    AppCompatAutoCompleteTextView(context), AdapterView.OnItemClickListener {

    private var dropDownVisible: Boolean = false
    // A touch outside the open list closes it, a tap on this field too, before the tap's ACTION_UP.
    private var dismissedAt = 0L

    init {
        setSingleLine()

        // Assign listener
        onItemClickListener = this
        setOnDismissListener { dismissedAt = SystemClock.uptimeMillis() }

        // Disable edit text
        keyListener = null

        // Set the end drawable
        val arrowDrop = CoroutineUtils.getTintedDrawable(
            context,
            R.drawable.ub_arrow_drop_down,
            presenter.fieldModel.style.colors.accent,
            true
        )

        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrop, null)
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        dropDownVisible = false
        // Puts the cursor at the start of the chosen text.
        setSelection(0)
        presenter.onOptionSelected(position)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        if (event.action == MotionEvent.ACTION_UP) {
            // Example: the tap goes down at 1000 and the list is dismissed at 1005, so 1005 >=
            // 1000 keeps it closed. If an earlier outside touch dismissed it at 900, then 900 <
            // 1000 and the popup is no longer showing, so it reopens.
            if (dropDownVisible && (isPopupShowing || dismissedAt >= event.downTime)) {
                dismissDropDown()
                dropDownVisible = false
            } else {
                requestFocus()
                showDropDown()
                dropDownVisible = true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Always true, so the list can show with empty or short text.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }
}
