package app.feedback.ui.flow

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Small helpers shared by the form and annotation screens.
 */
object CoroutineUtils {

    /**
     * Loads a drawable and tints it. With mutate set the tint is applied to a private copy, so
     * other users of the same resource keep their colour.
     */
    fun getTintedDrawable(context: Context, drawableRes: Int, color: Int, mutate: Boolean): Drawable {
        var drawable = requireNotNull(ContextCompat.getDrawable(context, drawableRes))
        if (mutate) drawable = drawable.mutate()
        drawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(drawable, color)
        return drawable
    }

    /** Leaves only the given child of the container selected. */
    fun selectSwatch(container: ViewGroup, selected: View) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child !== selected) child.isSelected = false
        }
    }

    /** The form data keeps every answer as a list of strings; a text answer is one element. */
    fun wrapValue(value: String): List<String> = listOf(value)

    /** Lazily created value, built on the first access only. */
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)
}
