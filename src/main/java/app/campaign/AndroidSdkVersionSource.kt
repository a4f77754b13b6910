/*
 * Supplies the running device's API level from Build.VERSION.SDK_INT through SdkVersionSource.
 */
package app.campaign

import android.os.Build

class AndroidSdkVersionSource : SdkVersionSource {
    override val sdkVersion: Int
        get() = Build.VERSION.SDK_INT
}
