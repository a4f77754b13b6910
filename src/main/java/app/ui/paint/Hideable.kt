package app.ui.paint

/** A tool told when the annotation screen hides it. */
interface Hideable {
    fun onHidden()
}
