package app.telemetry

import app.campaign.AppInfo
import app.feedback.ui.form.settings.SettingVariableProvider
import app.telemetry.db.TelemetryDataSource
import kotlinx.coroutines.flow.Flow

/**
 * TelemetryClient creates and configures [Telemetry] instances.
 */
interface TelemetryClient {
    /**
     * [setAppInfo] Set the application information.
     * @param appInfo The application information.
     */
    fun setAppInfo(appInfo: AppInfo?)
    
    /**
     * [createTelemetry] Creates a new [Telemetry] that starts with the specified [keyVals].
     */
    fun createTelemetry(keyVals: Map<String, Any?>): Telemetry
    
    /**
     * [reportError] Reports an error.
     * @param dataSource The data source of the error.
     */
    fun reportError(dataSource: TelemetryDataSource?)
    
    /**
     * [setEnabled] Enables and disables monitoring.
     * @param e Whether to enable or disable.
     */
    fun setEnabled(e: Boolean)
    
    /**
     * [setSessionId] Sets the id for the session.
     */
    fun setSessionId(id: String)
    
    /**
     * RecordingTelemetry skips stack frames whose class name contains this interface's qualified
     * name, so implementations named after it never appear as a trace origin.
     */
    fun observeEvents(): Flow<String>?
    
    fun logEvent(event: SettingVariableProvider?)
}
