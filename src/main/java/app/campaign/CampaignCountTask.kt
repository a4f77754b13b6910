/*
 * Counts campaigns for a holder and records the outcome in Telemetry. The task collects the flow
 * of campaign lists from the holder owner's campaign manager and samples the list size, or the
 * error and its message on failure. Either way it then stops the reporter and calls the holder's
 * listener, if set.
 */
package app.campaign

import app.campaign.callback.CampaignCallback
import app.telemetry.DataPoint
import app.telemetry.Telemetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class CampaignCountTask(
    private val holder: CampaignTaskHolder,
    private val reporter: Telemetry
) {
    /**
     * Reports a campaign error to the [Telemetry].
     */
    private class ErrorReporter(private val error: Throwable) {
        fun report(reporter: Telemetry, listener: CampaignCallback?) {
            // Falls back to toString when the throwable has no localized message, so the sample
            // value is never null.
            val errorMessage: String = error.localizedMessage ?: error.toString()
            reporter.addSample(DataPoint.Sample.MethodSample("errM", errorMessage))
            reporter.addSample(DataPoint.Sample.MethodSample("errC", "500"))
            reporter.stop()
            listener?.onComplete()
        }
    }

    /**
     * Collects the campaigns and reports their number, or the failure, before notifying the listener.
     */
    suspend fun run(scope: CoroutineScope) {
        // The double-bang throws NullPointerException here if the owner returns no manager, before
        // any sample is added.
        val campMan = holder.owner.getCampaignManager()!!
        val context = holder.context

        campMan.campaigns(context)
            .catch { e -> ErrorReporter(e).report(reporter, holder.listener) }
            .collect { campaigns ->
                reporter.addSample(DataPoint.Sample.MethodSample("numberCampaigns", campaigns.size))
                // This runs once per emitted list, so a flow that emits twice stops the reporter
                // and notifies the listener twice.
                reporter.stop()
                holder.listener?.onComplete()
            }
    }
}
