package app.feedback.network

/**
 * Where the SDK's requests go: [baseUrl] (no trailing slash) of the feedback service and the
 * [appId] the host app registered with. The initialisation fills both in.
 */
class ConfigStore {
    var baseUrl: String = ""
    var appId: String = ""
}
