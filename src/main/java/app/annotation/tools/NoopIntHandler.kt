/*
 * Color-index callback that ignores its argument and does nothing.
 */
package app.annotation.tools

object NoopIntHandler : (Int) -> Unit {

    override fun invoke(colorIndex: Int) {
    }
}
