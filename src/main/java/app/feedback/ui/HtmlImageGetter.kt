/*
 * Supplies images for HTML text: for each image source it returns an empty placeholder drawable at
 * once and fetches the bitmap asynchronously through a Volley queue. When the bitmap arrives, the
 * callback receives both the placeholder and the bitmap, so the caller can set the placeholder's
 * delegate and bounds and refresh the text. Load failures are only logged.
 */
package app.feedback.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.ImageView
import app.util.Logger
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest

data class HtmlImageGetter(
    val requestQueue: RequestQueue?,
    val onImageLoadedCallback: (drawable: ProxyDrawable, bitmap: Bitmap) -> Unit
) : Html.ImageGetter {

    /**
     * Forwards drawing, alpha and colour filter to whatever delegate is set later, so it draws
     * nothing until then; it reports itself opaque whatever the delegate is.
     */
    class ProxyDrawable : Drawable() {
        var delegate: Drawable? = null

        override fun draw(canvas: Canvas) {
            delegate?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            delegate?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            delegate?.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.OPAQUE
    }

    /**
     * A null url or a null queue still returns an empty placeholder, and no request is made.
     */
    override fun getDrawable(url: String?): Drawable {
        val drawable = ProxyDrawable()

        url?.let {
            requestQueue?.add(
                ImageRequest(
                    url,
                    Response.Listener<Bitmap> { response -> onImageLoadedCallback(drawable, response) },
                    0,
                    0,
                    ImageView.ScaleType.CENTER_CROP,
                    Bitmap.Config.ARGB_8888,
                    ImageErrorListener
                )
            )
        }
        return drawable
    }

    override fun toString(): String =
        "UbImageGetter(requestQueue=$requestQueue, onImageLoadedCallback=$onImageLoadedCallback)"

    object ImageErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            Logger.logError("error loading image ${error.localizedMessage}")
        }
    }
}
