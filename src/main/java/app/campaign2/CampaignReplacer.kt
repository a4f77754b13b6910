/*
 * Swaps one campaign for another in the event engine's collection right away, not on collection;
 * the new one is still added if the old is absent.
 */
package app.campaign2

import app.analytics.events.Campaign
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class CampaignReplacer(
    private val oldCampaign: Campaign,
    private val newCampaign: Campaign,
    private val manager: CampaignManager
) {
    fun replace(): Flow<Unit> {
        return manager
            .eventEngine
            .campaigns
            .run { remove(oldCampaign); add(newCampaign); this }
            .let { flowOf(Unit) }
    }
}
