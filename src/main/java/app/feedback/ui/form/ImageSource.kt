/*
 * Holds an image reference string with its ImageType and a base64 flag, builds rounded-corner
 * thumbnails, and writes itself to a Parcel. The flag defaults to whether the type is BASE64, but
 * reading from a parcel restores the written flag instead of recomputing it. Fields are written
 * and read in the same order: source, type name, then the flag as 1 or 0.
 */
package app.feedback.ui.form

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.os.Parcel
import android.os.Parcelable
import app.feedback.ui.form.image.ImageType

open class ImageSource(
    val imageSource: String,
    val type: ImageType,
    val base64: Boolean = type == ImageType.BASE64
) : Parcelable {

    @Suppress("MagicNumber")
    fun createRoundedThumbnail(bitmap: Bitmap, image1Width: Int): Bitmap {

        // The height keeps the aspect ratio through integer division: a 1000x750 bitmap at width
        // 200 gives 200 * 750 / 1000 = 150.
        var thumbnail = ThumbnailUtils.extractThumbnail(bitmap, image1Width, image1Width * bitmap.height / bitmap.width)
        val output = Bitmap.createBitmap(thumbnail.width, thumbnail.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, thumbnail.width, thumbnail.height)
        val rectF = RectF(rect)
        val roundPx = 20f

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps thumbnail pixels only where the rounded rectangle was drawn, so the
        // rectangle's color never shows, only its shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(thumbnail, rect, rect, paint)

        return output
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(imageSource)
            it.writeString(type.name)
            it.writeInt(if (base64) 1 else 0)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ImageSourceCreator()
    }

    class ImageSourceCreator : Parcelable.Creator<ImageSource> {
        override fun createFromParcel(parcel: Parcel): ImageSource {
            parcel.run {
                val imageSource = readString()!!
                val imageType = ImageType.valueOf(readString()!!)
                val base64 = readInt() != 0
                return ImageSource(imageSource, imageType, base64)
            }
        }

        override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
    }
}
