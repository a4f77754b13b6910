/*
 * Holds a mutable list of Campaign objects for analytics events.
 */
package app.analytics.events

class EventCampaigns(val campaigns: ArrayList<Campaign>)
