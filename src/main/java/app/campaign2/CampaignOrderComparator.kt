/*
 * Sorts campaigns in ascending order of their parsed RFC 3339 dates; an element that is not a
 * Campaign fails the cast.
 */
package app.campaign2

import app.analytics.events.Campaign
import app.util.LaunchUtils

class CampaignOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(
            LaunchUtils.parseRfc3339((first as Campaign).date),
            LaunchUtils.parseRfc3339((second as Campaign).date)
        )
    }
}
