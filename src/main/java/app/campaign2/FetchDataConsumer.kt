/*
 * Replaces the event engine's campaigns with a fetched list; an empty list leaves the collection
 * empty.
 */
package app.campaign2

import app.analytics.events.Campaign

class FetchDataConsumer(private val manager: CampaignManager) {

    @Throws(Exception::class)
    suspend fun emit(value: List<Campaign>) {
        manager.apply {
            eventEngine.campaigns.run { clear(); addAll(value)}
        }
    }
}
