package app.telemetry

import app.campaign.AppInfo
import java.io.Serializable

/**
 * RecordingTelemetry keeps data gated by a RecordingOption bitmask and returns the block's result;
 * NoOpTelemetry runs the block but returns null. clearMetrics takes that bitmask as an Int.
 */
interface Telemetry {
    /**
     * Runs the code block [block] with this Telemetry instance as its parameter.
     * The call is recorded as well when [opt] is enabled.
     */
    fun <T> trace(opt: RecordingOption, block: (Telemetry) -> T): T?
    
    fun getAttributes(): Map<String, Any?>
    
    /**
     * Runs [trace] with [opt] and [block] and then [stop].
     */
    fun <T> traceAndStop(opt: RecordingOption, block: (Telemetry) -> T): T?
    
    /**
     * Adds the samples taken from [appInfo].
     */
    fun setAppInfo(appInfo: AppInfo)
    
    /**
     * Removes the recorded data of the recording options that are not set in [opt].
     */
    fun clearMetrics(opt: Int)
    
    /**
     * Adds a data point to the recording.
     */
    fun <T : Serializable> addSample(data: DataPoint.Sample<T>): Telemetry
    
    /**
     * Stops the recording and hands the recorded data on.
     */
    fun stop()
    
}
