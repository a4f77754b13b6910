/*
 * Buffers and stores telemetry records in a TelemetryDataSource, with recording turned off
 * whenever debuggable is true. createTelemetry hands out a RecordingTelemetry whose callback
 * attaches the app info and writes its attributes to the database. If no database has been
 * supplied yet, the callback queues the recorder in pendingRecorders, and reportError later
 * flushes and clears that queue. logEvent reads a telemetry level from the settings provider and
 * applies it to queued recorders. setSessionId parses raw JSON log text into rows keyed by "id",
 * and observeEvents streams the stored rows joined back together by the formatter; every database
 * write is launched in mainScope.
 */
package app.telemetry

import app.campaign.AppInfo
import app.feedback.ui.form.settings.SettingVariableProvider
import app.telemetry.db.TelemetryDataSource
import app.telemetry.db.TelemetryLog
import app.ui.theme.TelemetryLevel
import app.util.LaunchUtils
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class DefaultTelemetryClient(
    private val mainScope: CoroutineScope,
    private val mapper: TextFormatter,
    private val moshi: Moshi
): TelemetryClient {

    private var debuggable = false
    private var database: TelemetryDataSource? = null
    private var config: AppInfo? = null
    private var logSender: SettingVariableProvider? = null
    /**
     * The Map<String, Any> Moshi type is built once on first use and shared by both storing paths.
     */
    private val mapType by lazy {
        LaunchUtils.parameterizedTypeOf(Map::class.java, String::class.java, Any::class.java)
    }

    /**
     * Holds recorders whose callback fired before a database existed; reportError flushes it,
     * while setEnabled(true) and a level of 0 simply empty it.
     */
    private var pendingRecorders = mutableListOf<Telemetry>()
    /**
     * Passed to each new RecordingTelemetry; it starts at RecordingOption.ALL's value until
     * logEvent replaces it.
     */
    private var logLevel: Int = RecordingOption.ALL.value

    override fun setEnabled(enabled: Boolean) {
        this.debuggable = enabled
        if (debuggable) {
            // Queued recorders are dropped rather than stored, since recording is now off.
            pendingRecorders.clear()
            mainScope.launch {
                database?.count()?.first()
            }
        }
    }

    override fun setAppInfo(appInfo: AppInfo?) {
        config = appInfo
        // A null appInfo leaves queued recorders untouched, although config is still cleared.
        pendingRecorders.forEach { telemetry ->
            appInfo?.let { info ->
                telemetry.setAppInfo(info)
            }
        }
    }

    override fun logEvent(logger: SettingVariableProvider?) {
        logSender = logger
        logSender?.let { sender ->
            mainScope.launch {
                val recordingOption = RecordingOption.NO_TRACKING
                // A missing setting becomes 0, which empties the queue below; any other level is
                // handed to clearMetrics on each queued recorder.
                logLevel = sender.getSettingVariable(
                    key = TelemetryLevel.TELEMETRY,
                    defaultValue = 0,
                    params = mapOf(
                        "platform" to "android"
                    )
                ) ?: 0
                if(logLevel == 0) {
                    pendingRecorders.clear()
                }
                pendingRecorders.forEach { telemetry ->
                    telemetry.clearMetrics(logLevel)
                }
            }
        }
    }

    override fun setSessionId(logsAsString: String) {
        if (!debuggable) {
            database?.let { db ->
                mainScope.launch {
                    var logsString = logsAsString
                    // sanitize flattens a grouped object into comma-separated entries, so the
                    // bracket wrapping below yields an array; for example,
                    // {"i":{…},"logs":[{"id":"a"}]} becomes [{"id":"a","i":{…}}].
                    if (logsAsString.contains("\"logs\":")) {
                        logsString = mapper.sanitize(logsAsString)
                    }
                    val logType = LaunchUtils.parameterizedTypeOf(List::class.java, Map::class.java)
                    val list =
                        moshi.adapter<List<Map<String, Any>>>(logType).fromJson("[$logsString]")!!
                    // Each element needs a String "id", and the whole map is re-serialised as that
                    // row's log.
                    val entity = list.map {
                        TelemetryLog(
                            id = it["id"] as String,
                            log = moshi.adapter<Map<String, Any>>(mapType).toJson(it)
                        )
                    }
                    db.insertAll(entity).first()
                }
            }
        }
    }

    override fun createTelemetry(log: Map<String, Any?>): Telemetry {
        // The inner return exits createTelemetry directly with the recorder.
        return if (debuggable) NoOpTelemetry() else {
            return RecordingTelemetry(logLevel, log.toMutableMap()) { telemetry ->
                if (!debuggable) {
                    config?.let {
                        telemetry.setAppInfo(it)
                    }
                    // Without a database, the recorder waits in the queue until reportError
                    // supplies one.
                    database?.let {
                        storeLogInDb(db = it, data = telemetry.getAttributes())
                    } ?: run {
                        pendingRecorders.add(telemetry)
                    }
                }
            }
        }
    }

    // Store log data in DB
    private fun storeLogInDb(db: TelemetryDataSource, data: Map<String, Any?>) {
        // Save log data to DB
        val id = data["id"] as? String
        // Records that are empty or lack a String "id" are silently skipped.
        if (data.isNotEmpty() && id != null) {
            mainScope.launch {
                db.insert(
                    TelemetryLog(
                        id = id,
                        log = moshi.adapter<Map<String, Any?>>(mapType).toJson(data)
                    )
                ).first()
            }
        }
    }

    override fun reportError(database: TelemetryDataSource?) {
        // With a null database the queue is still cleared, so any queued records are lost.
        this.database = database
        pendingRecorders.forEach { telemetry ->
            database?.let {
                storeLogInDb(db = it, data = telemetry.getAttributes())
            }
        }
        pendingRecorders.clear()
    }

    override fun observeEvents(): Flow<String>? {
        if (!debuggable) {
            database?.let { db ->
                return db.getAll().flatMapLatest { entityList ->
                    db.count().flatMapLatest {
                        if (entityList.isEmpty()) {
                            flowOf("")
                        } else {
                            val type = entityList[0]
                            // Only the first row is checked for an "i" key; if it has none, the
                            // result is "" even when other rows exist.
                            if (type.contains("\"i\":"))
                                flowOf(mapper.join(entityList))
                            else flowOf("")
                        }
                    }
                }
            }
        }
        // Returned when recording is off or no database has been set.
        return null
    }
}
