package app.campaign

import android.content.Context
import app.campaign.callback.CampaignCallback

/**
 * What a CampaignCountTask works with: the SDK [owner] that holds the campaign manager, the
 * [context], and the host [listener] told when the count is done.
 */
class CampaignTaskHolder(
    val owner: ServiceContainer,
    val context: Context,
    val listener: CampaignCallback?
)
