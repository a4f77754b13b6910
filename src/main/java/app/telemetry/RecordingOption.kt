package app.telemetry

/**
 * What a [Telemetry] records. [mask] is the bit tested against the level bitmask; the bits 1
 * METHOD, 2 PROPERTY, 4 network and 8 memory are the ones RecordingTelemetry.clearMetrics keeps or
 * drops. NO_TRACKING has no bit, so untracked samples pass whenever any level is on; ALL sets
 * every bit.
 */
enum class RecordingOption(val value: Int) {
    NO_TRACKING(0),
    METHOD(1),
    PROPERTY(2),
    METADATA(16),
    ALL(31);

    val mask: Int
        get() = value
}
