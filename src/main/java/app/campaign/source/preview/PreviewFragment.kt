/*
 * Builds the screen in onCreateView, keeping its state in the views and the lazy pencil tool. The
 * pencil's drawing view goes above the picture on the first icon tap, its undo callback keeps the
 * undo button and trash icon in step, and finish renders the strokes into a copy of the picture.
 */
package app.campaign.source.preview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.annotation.tools.TrashIconFactory
import app.annotation.tools.TrashIconSize
import app.core.ui.theme.ThemeColors
import app.feedback.ui.form.ImageSource
import app.feedback.ui.form.image.ImageType
import app.ui.paint.toolbar.PencilTool
import app.ui.theme.InternalTheme
import com.usabilla.sdk.ixrarex.screenshot.UbScreenshotActivity
import com.zalvalix.fit.R
import event.bus.BusEventType
import event.bus.EventBus
import unnamed.CanvasViewProvider
import unnamed.ContainerViewProvider
import java.io.ByteArrayOutputStream

/**
 * The annotation step: shows the picked or taken image (argument "args_uri"; "args_source" holds the ImageSource
 * ordinal it came from) under the pencil tool (marker, pencil, colours, undo, trash). Done paints the strokes onto
 * the image and hands it to the form as a SCREENSHOT_SELECTED event.
 */
class PreviewFragment : Fragment() {
    private val theme by lazy { requireActivity().intent.getParcelableExtra<InternalTheme>("args_theme") ?: InternalTheme() }
    val pencil by lazy {
        PencilTool(ThemeColors(theme.colors.accent, listOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.ub_screenshot_annotation, container, false)
        val canvasView = CanvasViewProvider(0, root).invoke()
        // A missing "args_uri" argument throws at the !!; use closes the stream as soon as the
        // bitmap is decoded.
        val picture = requireContext().contentResolver.openInputStream(arguments?.getParcelable<Uri>("args_uri")!!)
            .use { BitmapFactory.decodeStream(it) }
        canvasView.addView(ImageView(requireContext()).apply {
            // FIT_XY stretches the picture to the canvas size and ignores its aspect ratio, which
            // finish undoes with separate x and y factors.
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(picture)
        })
        val plugins = ContainerViewProvider(1, root).invoke()
        val undo = Button(requireContext()).apply { setText(R.string.ub_menu_undo); isEnabled = false }
        val done = Button(requireContext()).apply { setText(R.string.ub_menu_done) }
        val trash = TrashIconFactory(canvasView, requireContext()).invoke()
        val trashSize = TrashIconSize(canvasView).invoke()
        plugins.addView(ImageView(requireContext()).apply {
            setImageResource(pencil.getIcon())
            setOnClickListener {
                // Disabling the icon means the drawing view and its menu are added once; index 1
                // puts the drawing view above the picture but under the trash icon added later.
                isEnabled = false
                canvasView.addView(pencil.createView(requireContext()), 1)
                ContainerViewProvider(0, root).invoke().addView(pencil.menu.createView(requireContext()))
            }
        })
        plugins.addView(undo)
        plugins.addView(done)
        canvasView.addView(trash, FrameLayout.LayoutParams(trashSize, trashSize, android.view.Gravity.BOTTOM or android.view.Gravity.END))
        pencil.setUndoListener { undoable ->
            undo.isEnabled = undoable
            trash.visibility = if (undoable) View.VISIBLE else View.GONE
        }
        undo.setOnClickListener { pencil.undo() }
        // The trash throws the whole drawing away.
        trash.setOnClickListener { repeat(pencil.getPaintItem()?.strokes?.size ?: 0) { pencil.undo() } }
        done.setOnClickListener { finish(picture, canvasView) }
        return root
    }

    private fun finish(picture: Bitmap, canvasView: View) {
        // Canvas needs a mutable bitmap, so the strokes go onto an ARGB_8888 copy and picture
        // itself stays unchanged.
        val image = picture.copy(Bitmap.Config.ARGB_8888, true)
        // For a 2000x1000 picture on a 1000x800 canvas the factors are 2.0 and 1.25, so a stroke
        // at (500, 400) lands at (1000, 500).
        Canvas(image).apply {
            // The strokes were drawn over the picture stretched to the canvas.
            scale(image.width / canvasView.width.toFloat(), image.height / canvasView.height.toFloat())
            pencil.getPaintItem()?.draw(this)
        }
        // PNG is lossless, so the quality of 100 changes nothing; NO_WRAP keeps the Base64 text on
        // one line.
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The hosting activity must be a UbScreenshotActivity, or the cast on the next line
        // throws.
        EventBus.post(BusEventType.SCREENSHOT_SELECTED, ImageSource(Base64.encodeToString(png, Base64.NO_WRAP), ImageType.BASE64))
        (activity as UbScreenshotActivity).closeScreenshot()
    }
}
