/*
 * Exposes the platform API level as an Int; AndroidSdkVersionSource reads it from the running
 * device.
 */
package app.campaign

interface SdkVersionSource {
    val sdkVersion: Int
}
