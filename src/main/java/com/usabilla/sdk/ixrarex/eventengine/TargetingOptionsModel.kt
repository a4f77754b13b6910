package com.usabilla.sdk.ixrarex.eventengine

import org.json.JSONObject

/**
 * The targeting of a campaign as the server sends it: its id and the rule tree (JSON) that
 * decides when the campaign shows.
 */
class TargetingOptionsModel(val targetingId: String, val rule: JSONObject?)
