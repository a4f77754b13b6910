package com.usabilla.sdk.ixrarex.screenshot.annotation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The screenshot annotation canvas ("ub_screenshot_canvas"): a container the annotation tools
 * (pencil strokes, the trash icon) are laid over.
 */
class UbAnnotationCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
