package app.feedback.ui.flow

/**
 * The type of network connection, with a readable [label].
 */
enum class ConnectionType(val label: String) {
    /**
     * Having no network is its own value rather than a null.
     */
    NO_CONNECTION("No Connection"),
    WIFI("WiFi"),
    CELLULAR("Cellular")
}
