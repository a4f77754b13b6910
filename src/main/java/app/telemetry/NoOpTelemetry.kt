/*
 * Records nothing: trace and traceAndStop run the block for its side effects yet return null, and
 * the rest store nothing, with getAttributes always empty.
 */
package app.telemetry

import app.campaign.AppInfo
import java.io.Serializable

class NoOpTelemetry : Telemetry {
    
    override fun <T> trace(opt: RecordingOption, block: (Telemetry) -> T): T? {
        block.invoke(this)
        return null
    }
    
    override fun getAttributes(): Map<String, Any?> {
        return emptyMap()
    }
    
    override fun <T> traceAndStop(opt: RecordingOption, block: (Telemetry) -> T): T? {
        block.invoke(this)
        return null
    }
    
    override fun setAppInfo(appInfo: AppInfo) {
        // No-op
    }
    
    override fun clearMetrics(opt: Int) {
        // No-op
    }
    
    /**
     * Returns itself so calls can be chained as with a recording instance.
     */
    override fun <T : Serializable> addSample(data: DataPoint.Sample<T>): Telemetry {
        return this
    }
    
    override fun stop() {
        // No-op
    }
    
}
