package app.feedback.factory

import org.json.JSONObject

/** Builds a model of type T from its server JSON. */
interface ModelFactory<T> {
    fun parse(json: JSONObject): T
}
