package app.ui.paint.toolbar

/** Events sent from the paint tool menu to the drawing surface. */
sealed class PaintEvent {
    class ColorEvent(val color: Int) : PaintEvent()
    class StrokeWidthEvent(val width: Float) : PaintEvent()
}
