package app.form.field

import org.json.JSONObject

/**
 * What the client did while the form was open (behaviour collected from CLIENT_BEHAVIOR events);
 * behaviorName keeps it as text once the form view is gone.
 */
class ClientModel {
    val behaviour = JSONObject()
    var behaviorName: String? = null
}
