/*
 * Parcelable theme of colors, fonts and images, with typefaces and a drawable built on demand and
 * cached in private fields. loadFonts has to run before getTypeface so the bundled and custom
 * fonts are available. Only the three constructor values take part in equality, hashing, the text
 * form and parcelling, so the caches start empty after unparcelling or copying.
 */
package app.ui.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import com.zalvalix.fit.R.font as FontIds
import app.util.extensions.dpToPx

data class InternalTheme(
    val colors: ThemeColors = ThemeColors(),
    val fonts: ThemeFonts = ThemeFonts(),
    val images: ThemeImages = ThemeImages()
) : Parcelable {
    /**
     * These caches are left out of equals, hashCode and the parcel.
     */
    private var boldFont: Typeface? = null
    private var fallbackFont: Typeface? = null
    private var cachedLayer: LayerDrawable? = null

    /**
     * Returns null when either image resource is missing; once built, the drawable is returned
     * from the cache whatever context is passed later.
     */
    fun getLayerDrawable(context: Context) = cachedLayer ?: images.run {
        if (firstImageRes != null && secondImageRes != null) {
            val width = context.dpToPx(50)
            val height = context.dpToPx(50)

            val icon = BitmapFactory.decodeResource(context.resources, firstImageRes)
            val onIcon = BitmapFactory.decodeResource(context.resources, secondImageRes)
            val d0 = BitmapDrawable(
                context.resources,
                Bitmap.createScaledBitmap(icon, width, height, true)
            )
            val d1 = BitmapDrawable(
                context.resources,
                Bitmap.createScaledBitmap(onIcon, width, height, true)
            )
            // The second image fills the background and secondary progress layers and the first
            // image the progress layer, each scaled to 50 dp square.
            cachedLayer = LayerDrawable(arrayOf(d1, d1, d0)).apply {
                setId(0, android.R.id.background)
                setId(1, android.R.id.secondaryProgress)
                setId(2, android.R.id.progress)
            }
            cachedLayer
        } else null
    }

    /**
     * Starts from the custom font or a medium sans-serif; when bold is requested and no custom
     * font was loaded, the bundled font from loadFonts is returned instead of a bolded system
     * font.
     */
    fun getTypeface() = (boldFont ?: Typeface.create("sans-serif-medium", Typeface.NORMAL)).run {
        if (fonts.bold) {
            val bold = Typeface.create(this, Typeface.BOLD)
            // Without a custom font the bundled font is used for bold text
            if (boldFont == null) fallbackFont else bold
        } else this
    }

    fun loadFonts(context: Context) {
        fallbackFont = ResourcesCompat.getFont(context, FontIds.ub_font)
        // The custom font is loaded only once, and a fontRes of 0 means there is no custom font.
        if (boldFont == null && fonts.fontRes != 0) {
            boldFont = ResourcesCompat.getFont(context, fonts.fontRes)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternalTheme) return false
        return colors == other.colors && fonts == other.fonts && images == other.images
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + fonts.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }

    override fun toString() = "UbInternalTheme(colors=$colors, fonts=$fonts, images=$images)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order has to match createFromParcel: colors, then fonts, then images.
        colors.writeToParcel(parcel, 0)
        fonts.writeToParcel(parcel, 0)
        images.writeToParcel(parcel, 0)
    }
    companion object CREATOR : Parcelable.Creator<InternalTheme> {
        override fun createFromParcel(parcel: Parcel): InternalTheme {
            return InternalTheme(
                ThemeColors.CREATOR.createFromParcel(parcel),
                ThemeFonts.CREATOR.createFromParcel(parcel),
                ThemeImages.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<InternalTheme?> = arrayOfNulls(size)
    }
}
