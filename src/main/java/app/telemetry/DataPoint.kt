package app.telemetry

import java.io.Serializable

/**
 * Data Point that represents one single data point recorded by a [Telemetry].
 */
sealed class DataPoint<out T> {
    /**
     * @property key Key for this data point.
     * @property value Value of this data point specific to [T].
     * @property option Recording option this data point belongs to.
     */
    sealed class Sample<T : Serializable>(
        val key: String,
        val value: T,
        open val option: RecordingOption,
    ) : DataPoint<T>() {
        
        /**
         * Recorded only if options include NO_TRACKING's mask; RecordingTelemetry files it under
         * "i".
         */
        class UntrackedSample<T : Serializable>(key: String, value: T) :
            Sample<T>(key, value, RecordingOption.NO_TRACKING) {}
        
        /**
         * Filed under "m", gated by the METADATA mask.
         */
        class MetadataSample<T : Serializable>(key: String, value: T) :
            Sample<T>(key, value, RecordingOption.METADATA) {}
        
        /**
         * Method and property samples share bucket "a", so equal keys overwrite across both kinds.
         */
        class MethodSample<T : Serializable>(key: String, value: T) :
            Sample<T>(key, value, RecordingOption.METHOD) {}
        
        class PropertySample<T : Serializable>(key: String, value: T) :
            Sample<T>(key, value, RecordingOption.PROPERTY) {}
    }
}
