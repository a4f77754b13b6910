/*
 * Fetches CampaignManager from the component's container on every call, and throws if the
 * container or its binding is null.
 */
package app.campaign

import app.campaign2.CampaignManager
import app.di.DiComponent

class ApiRepositoryProvider(private val container: DiComponent) : () -> CampaignManager {
    override fun invoke(): CampaignManager {
        return container.container!!.get(CampaignManager::class.java)!!
    }

}
