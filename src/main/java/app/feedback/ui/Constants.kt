package app.feedback.ui

/**
 * Fixed values of the SDK.
 */
object Constants {
    /**
     * Directories where an su binary shows a rooted device; each ends with a separator because
     * AppInfo appends "su" directly.
     */
    @JvmField
    val rootPaths = listOf(
        "/system/app/", "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
        "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"
    )
}
