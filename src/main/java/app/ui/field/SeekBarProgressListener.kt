package app.ui.field

import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener

class SeekBarProgressListener(private val owner: SliderHolder) : OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so programmatic changes also reach the presenter. The presenter is
        // updated first so the label reads the new progress.
        SliderField.presenterOf(owner.outer).setProgress(progress)
        SliderField.valueTextOf(owner.outer).text = SliderField.presenterOf(owner.outer).progressLabel()
    }

    override fun onStartTrackingTouch(bar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        SliderField.presenterOf(owner.outer).setProgress(SliderField.presenterOf(owner.outer).getMaxProgress())
    }
}
