/*
 * Passes SeekBar movement to the slider's presenter: every progress change, from the user or not,
 * sets the page and shows its label in the value text, and releasing the thumb sets the page
 * again.
 */
package app.ui.field

import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener

internal class SeekBarProgressListener(private val owner: SliderHolder) : OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        SliderField.presenterOf(owner.outer).setPage(progress)
        SliderField.valueTextOf(owner.outer).text = SliderField.presenterOf(owner.outer).getPageLabel()
    }

    override fun onStartTrackingTouch(bar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        SliderField.presenterOf(owner.outer).setPage(seekBar.progress)
    }
}
