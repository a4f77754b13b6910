package app.campaign

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import app.analytics.events.Event
import app.analytics.events.EventCampaigns
import app.campaign.callback.CampaignCallback
import app.campaign2.CampaignManager
import app.campaign2.CampaignSubmissionManager
import app.campaign2.HttpCampaignService
import app.campaign2.HttpCampaignStore
import app.campaign2.IncrementViewsErrorHandler
import app.campaign2.LoadFormErrorHandler
import app.campaign2.LoadFormHandler
import app.di.DiComponent
import app.di.DiContainer
import app.di.Module
import app.di.Provider
import app.di.ProviderRegistry
import app.di.resolve
import app.feedback.RequestFactory
import app.feedback.network.ClientConfig
import app.feedback.network.ConfigStore
import app.feedback.ui.PayloadGenerator
import app.feedback.ui.form.settings.FeaturebillaManagerImpl
import app.feedback.ui.form.settings.ServiceSettingsStore
import app.feedback.ui.form.settings.SettingsServiceImpl
import com.squareup.moshi.Moshi
import app.telemetry.RecordingOption
import app.ui.theme.FormModel
import feedback.dialog.FeedbackDialogFragment
import app.telemetry.TelemetryClient
import app.telemetry.db.TelemetryDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The SDK's entry point and its single DI component. [Companion.initialize] builds the container (AppModule,
 * CoreBindings and the database, telemetry store and campaign manager definitions), hands the
 * database and app info to the telemetry client, then fetches the app's campaigns in the
 * background and calls the host callback's onComplete (CampaignCountTask).
 * Everything else in the SDK resolves what it needs from [container].
 */
class ServiceContainer private constructor() : DiComponent {

    override var container: DiContainer? = null
        private set

    private var campaignManager: CampaignManager? = null

    /** The host's callback given to the initialisation, told when a campaign shows, is submitted or closes. */
    var callback: CampaignCallback? = null
        private set

    /**
     * Status name to value, read by StatusRule targeting.
     */
    val activeStatuses = HashMap<String, String>()

    fun getCampaignManager(): CampaignManager? = campaignManager

    /**
     * Does the work of [Companion.initialize].
     * @param appId the id the host app is registered under
     * @param httpClient a client to run the SDK's requests with, or null for the built-in Volley one
     * @param callback told when the campaigns are counted (onComplete) and about campaign events
     */
    private fun setUp(context: Context, appId: String?, httpClient: ClientConfig?, callback: CampaignCallback?) {
        val appContext = context.applicationContext
        this.callback = callback
        val id = appId ?: ""
        val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.packageName))
        val playStoreInfo = PlayStoreInfo(playStoreIntent, playStoreIntent.resolveActivity(appContext.packageManager) != null)

        val registry = ProviderRegistry()
        AppModule(appContext, id, playStoreInfo, httpClient).invoke(registry)
        CoreBindings.invoke(registry)
        registry.providers[SQLiteDatabase::class.java] = Provider(DatabaseProvider(ContextHolder(appContext)))
        registry.providers[TelemetryDataSource::class.java] = Provider(TelemetryDataSourceDefinition)
        // The passive form on screen; showFeedbackForm sets the loaded one.
        registry.providers[FormModel::class.java] = Provider { FormModel() }
        registry.providers[CampaignManager::class.java] = Provider {
            val client = resolve(ClientConfig::class.java)
            val requests = resolve(RequestFactory::class.java)
            CampaignManager(
                EventCampaigns(ArrayList()),
                HttpCampaignStore(client, requests),
                CampaignSubmissionManager(
                    resolve(AppInfo::class.java),
                    HttpCampaignService(client, requests),
                    PayloadGenerator(),
                    resolve(CoroutineScope::class.java)
                ),
                id,
                playStoreInfo.available
            )
        }
        val newContainer = DiContainer(listOf(Module(registry.providers)), null)
        container = newContainer

        newContainer.resolve(ConfigStore::class.java).apply {
            this.appId = id
            baseUrl = appContext.getString(com.zalvalix.fit.R.string.feedback_service_url)
        }
        campaignManager = newContainer.resolve(CampaignManager::class.java)

        val telemetryClient = newContainer.resolve(TelemetryClient::class.java)
        // reportError hands the client its database; queued records are stored from now on.
        telemetryClient.reportError(newContainer.resolve(TelemetryDataSource::class.java))
        telemetryClient.setAppInfo(newContainer.resolve(AppInfo::class.java))
        // logEvent hands the client its settings provider; the remote telemetry level applies from then on.
        telemetryClient.logEvent(FeaturebillaManagerImpl(
            ServiceSettingsStore(SettingsServiceImpl(
                newContainer.resolve(ClientConfig::class.java),
                newContainer.resolve(RequestFactory::class.java),
                newContainer.resolve(Moshi::class.java)
            )),
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: id
        ))
        val telemetry = telemetryClient.createTelemetry(mapOf())

        newContainer.resolve(CoroutineScope::class.java).launch {
            // The METHOD trace starts the duration that CampaignCountTask's stop() completes.
            telemetry.trace(RecordingOption.METHOD) { }
            CampaignCountTask(CampaignTaskHolder(this@ServiceContainer, appContext, callback), telemetry).run(this)
        }
    }

    /**
     * Tells the campaign engine that [eventName] happened: the first campaign whose targeting rule
     * now matches has its view counted and its form loaded and shown over the activity that owns
     * [fragmentManager] (LoadFormHandler). Does nothing before initialisation.
     */
    fun sendEvent(fragmentManager: FragmentManager, eventName: String) {
        val manager = campaignManager ?: return
        val scope = container?.resolve(CoroutineScope::class.java) ?: return
        manager.fragmentManagerRef = WeakReference(fragmentManager)
        val event = Event(eventName)
        val campaign = manager.eventEngine.campaigns.firstOrNull { it.rule?.update(event, activeStatuses) == true } ?: return
        campaign.rule?.reset()
        scope.launch {
            manager.store.incrementViews(campaign.campaignId)
                .catch { IncrementViewsErrorHandler().invoke(this, it) }
                .collect()
            manager.store.loadForm(campaign.formId)
                .catch { LoadFormErrorHandler().invoke(this, it) }
                .collect { LoadFormHandler(manager, campaign, manager.playStoreInfo).handle(it) }
        }
    }

    /**
     * Loads the passive feedback form [formId] from the service and shows it in a
     * FeedbackDialogFragment, which resolves the form from [container]. Does nothing before initialisation.
     */
    fun showFeedbackForm(fragmentManager: FragmentManager, formId: String) {
        val manager = campaignManager ?: return
        val current = container ?: return
        current.resolve(CoroutineScope::class.java).launch {
            manager.store.loadForm(formId)
                .catch { LoadFormErrorHandler().invoke(this, it) }
                .collect {
                    current.findProvider(FormModel::class.java)?.instance = it
                    FeedbackDialogFragment().show(fragmentManager, formId)
                }
        }
    }

    companion object {
        private val INSTANCE = ServiceContainer()

        @JvmStatic
        fun getInstance(): ServiceContainer = INSTANCE

        /**
         * Public initialisation facade: initialize(context, appId, httpClient, callback).
         */
        @JvmStatic
        fun initialize(context: Context, appId: String?, httpClient: ClientConfig?, callback: CampaignCallback?) {
            INSTANCE.setUp(context, appId, httpClient, callback)
        }
    }
}
