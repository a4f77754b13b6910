/*
 * Records timing, caller origin and sample values into a shared mutable map and passes itself to a
 * callback on stop. An option takes effect only when options is nonzero and holds every bit of
 * that option's mask. trace stamps time, id and origin, and for METHOD or PROPERTY stores the
 * start millis under the duration key, which stop turns into elapsed millis. Samples go into
 * nested maps per bucket: method and property samples under the attribute bucket, metadata and
 * untracked samples under their own.
 */
package app.telemetry

import app.campaign.AppInfo
import app.util.LaunchUtils
import java.io.Serializable

/**
 * Telemetry that records key-value pairs and samples into [log] for the recording options
 * enabled in [options] and hands itself to [callback] when stopped.
 */
internal class RecordingTelemetry(
    private val options: Int,
    private val log: MutableMap<String, Any?>,
    private val callback: (Telemetry) -> Unit
) : Telemetry {
    
    override fun <T> trace(opt: RecordingOption, block: (Telemetry) -> T): T? {
        // With a mask of 2, options 3 gives 3 and 2 = 2, so it records, while options 1 gives 0
        // and does not; the block runs either way.
        if (options != 0 && options and opt.mask == opt.mask) {
            val t = System.currentTimeMillis()
            val time = LaunchUtils.formatRfc3339(t)
            // The first frame whose class name contains neither this class's name nor
            // TelemetryClient's counts as the caller; first() throws if none is left.
            val trace = Throwable().stackTrace
            val origin = trace.filterNot {
                it.className.contains(this::class.java.name)
            }.filterNot {
                it.className.contains(TelemetryClient::class.java.name)
            }.first()
            // Each trace overwrites time, id and origin in the same map.
            log[LOG_TIME] = time
            log[LOG_ID] = t.toString()
            log[LOG_ORIGIN] = origin.className
            if (opt == RecordingOption.METHOD || opt == RecordingOption.PROPERTY) {
                // These go through addSample with METHOD's option, so under PROPERTY they are
                // stored only if METHOD is enabled too.
                addSample(DataPoint.Sample.MethodSample(LOG_DURATION, "$t"))
                addSample(DataPoint.Sample.MethodSample(LOG_NAME, origin.methodName))
            }
        }
        return block.invoke(this)
    }
    
    /**
     * A shallow copy: the nested bucket maps are still shared with the log.
     */
    override fun getAttributes(): Map<String, Any?> = log.toMap()
    
    /**
     * An exception from the block skips stop.
     */
    override fun <T> traceAndStop(opt: RecordingOption, block: (Telemetry) -> T): T? {
        val t = trace(opt, block)
        stop()
        return t
    }
    
    override fun setAppInfo(appInfo: AppInfo) {
        addSample(DataPoint.Sample.UntrackedSample(LOG_APP_VERSION, appInfo.appVersion))
        addSample(DataPoint.Sample.UntrackedSample(LOG_APP_NAME, appInfo.appName))
        addSample(DataPoint.Sample.UntrackedSample(LOG_DEVICE, appInfo.device))
        addSample(DataPoint.Sample.UntrackedSample(LOG_OS_VERSION, appInfo.osVersion))
        addSample(DataPoint.Sample.UntrackedSample(LOG_ROOTED, appInfo.rooted))
        addSample(DataPoint.Sample.UntrackedSample(LOG_SCREEN_SIZE, appInfo.screenSize))
        addSample(DataPoint.Sample.UntrackedSample(LOG_SDK_VERSION, appInfo.sdkVersion))
        addSample(DataPoint.Sample.UntrackedSample(LOG_SYSTEM, appInfo.system))
        addSample(DataPoint.Sample.UntrackedSample(LOG_TOTAL_MEMORY, appInfo.totalMemory))
        addSample(DataPoint.Sample.UntrackedSample(LOG_TOTAL_SPACE, appInfo.totalSpace))
        // These four are metadata samples, so they land in the metadata bucket and need METADATA
        // enabled.
        addSample(DataPoint.Sample.MetadataSample(LOG_FREE_MEMORY, appInfo.freeMemory))
        addSample(DataPoint.Sample.MetadataSample(LOG_FREE_SPACE, appInfo.freeSpace))
        addSample(DataPoint.Sample.MetadataSample(LOG_ORIENTATION, appInfo.orientation))
        addSample(DataPoint.Sample.MetadataSample(LOG_REACHABILITY, appInfo.reachability))
    }
    
    override fun clearMetrics(opt: Int) {
        // Bits 1 and 2 are METHOD and PROPERTY, 4 is NETWORK, 8 is MEMORY.
        if (opt and 1 != 1 && opt and 2 != 2) {
            log.remove(LOG_ATTRIBUTE)
        }
        if (opt and 4 != 4) {
            log.remove(LOG_NETWORK)
        }
        if (opt and 8 != 8) {
            log.remove(LOG_MEMORY)
        }
    }
    
    override fun <T : Serializable> addSample(data: DataPoint.Sample<T>): Telemetry {
        if (options != 0 && options and data.option.mask == data.option.mask) {
            val bucket = when (data) {
                is DataPoint.Sample.MethodSample, is DataPoint.Sample.PropertySample -> {
                    LOG_ATTRIBUTE
                }
                is DataPoint.Sample.MetadataSample -> {
                    LOG_METADATA
                }
                is DataPoint.Sample.UntrackedSample -> {
                    LOG_INFO
                }
            }
            @Suppress("UNCHECKED_CAST")
            val keyVals = log.getOrPut(bucket) { mutableMapOf<String, Any>() } as HashMap<String, Any>
            keyVals[data.key] = data.value
        }
        return this
    }
    
    override fun stop() {
        // Check if we actually recorded some data.
        if (log.isNotEmpty()) {
            // A string duration becomes a Long of elapsed millis, so start 1000 and now 1250 give
            // 250; a later stop finds a Long and leaves it.
            val t = System.currentTimeMillis()
            val time = "$t"
            @Suppress("UNCHECKED_CAST")
            (log[LOG_ATTRIBUTE] as? HashMap<String, Any>)
                ?.let {
                    (it[LOG_DURATION] as? String)?.let { start -> it[LOG_DURATION] = t - start.toLong() }
                }
            // Every stop with a non-empty log invokes the callback again with this same instance.
            callback(this)
        }
    }
    
    /**
     * These short keys name both top-level entries and keys inside the bucket maps.
     */
    companion object {
        const val LOG_ATTRIBUTE = "a"
        const val LOG_APP_NAME = "appN"
        const val LOG_APP_VERSION = "appV"
        const val LOG_DEVICE = "device"
        const val LOG_DURATION = "dur"
        const val LOG_FREE_MEMORY = "freeMem"
        const val LOG_FREE_SPACE = "freeSp"
        const val LOG_INFO = "i"
        const val LOG_ID = "id"
        const val LOG_MEMORY = "d"
        const val LOG_METADATA = "m"
        const val LOG_NAME = "name"
        const val LOG_NETWORK = "n"
        const val LOG_OS_VERSION = "osV"
        const val LOG_ORIGIN = "orig"
        const val LOG_ORIENTATION = "orient"
        const val LOG_REACHABILITY = "reach"
        const val LOG_ROOTED = "root"
        const val LOG_SDK_VERSION = "sdkV"
        const val LOG_SCREEN_SIZE = "screen"
        const val LOG_SYSTEM = "system"
        const val LOG_TIME = "t"
        const val LOG_TOTAL_MEMORY = "totMem"
        const val LOG_TOTAL_SPACE = "totSp"
    }
    
}
