package ui.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A container that wraps one inner view V and speaks for it to accessibility services with
 * descriptionString.
 */
abstract class ComponentView<V> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    abstract val view: V
    abstract val descriptionString: String
}
