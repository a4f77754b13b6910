package app.feedback

import org.json.JSONObject

/**
 * A passive-feedback submission as kept in the retry queue (row [id]): the form [data], its
 * [type]/[subtype], whether the form was finished ([done]) and the payload [version].
 */
data class FeedbackPayload(
    val data: JSONObject,
    val subtype: String,
    val type: String,
    val done: Boolean,
    val version: Int,
    val id: String
)
