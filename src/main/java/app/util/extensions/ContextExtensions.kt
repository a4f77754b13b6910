package app.util.extensions

import android.content.Context
import android.util.TypedValue

/** Converts density-independent pixels to whole pixels for this context's screen. */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
