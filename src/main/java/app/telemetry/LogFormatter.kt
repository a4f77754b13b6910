/*
 * Converts between a grouped log object and flat per-entry objects. sanitize copies the header "i"
 * into every entry of "logs" and returns the entries as comma-separated JSON. join reverses this,
 * putting the first entry's "i" into a single header beside a "logs" array; both return "" when
 * parsing fails.
 */
package app.telemetry

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LogFormatter : TextFormatter {
    override fun sanitize(logs: String): String {
        val jsonArrayLogs = JSONArray()
        try {
            val entity = JSONObject(logs)
            // get throws when "i" is missing, which sends the whole call to the empty-string
            // result.
            val logHeader = entity.get("i")
            val logs = entity.remove("logs") as JSONArray?
            logs?.let {
                for (i in 0 until it.length()) {
                    val log = it.getJSONObject(i)
                    log.put("i", logHeader)
                    jsonArrayLogs.put(log)
                }
            }
            var jsonString = jsonArrayLogs.toString()
            // The outer brackets are removed so the caller can wrap the entries again; an empty
            // array gives "".
            jsonString = jsonString.removeSurrounding("[", "]")
            return jsonString
        } catch (e: JSONException) {
        }
        return ""
    }

    override fun join(logs: List<String>): String {
        // Concatenate logs together
        val jsonArrayLogs = JSONArray("[]")
        var logHeader: JSONObject? = null
        logs.forEachIndexed { index, log ->
            try {
                val entity = JSONObject(log)
                // Every entry loses its "i", but only the first entry's value becomes the header;
                // entries that fail to parse are skipped.
                val logId = entity.remove("i")
                if (index == 0) logHeader = logId as JSONObject?
                jsonArrayLogs.put(entity)
            } catch (_: JSONException) {
            }
        }
        // If the first entry did not parse or had no "i", the result is "" even though other
        // entries were collected.
        return logHeader?.let { it ->
            JSONObject()
                .put("i", it)
                .put("logs", jsonArrayLogs)
                .toString()
        } ?: ""
    }
}
