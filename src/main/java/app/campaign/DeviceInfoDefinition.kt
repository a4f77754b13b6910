/*
 * Builds an AppInfo snapshot of the app and device each time the container invokes it, reading
 * everything through the context held by the AppModule. Each section queries one package record or
 * system service and turns the answer into a plain number or string. Where a value is missing it
 * falls back to -1.0, "No internet", NO_CONNECTION or an empty string rather than null. No state
 * is kept between calls, so every call re-reads battery, network, display and memory.
 */
package app.campaign

import android.app.ActivityManager
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.WindowManager
import app.di.DiContainer
import app.feedback.ui.flow.ConnectionType
import java.math.BigDecimal
import java.math.RoundingMode

class DeviceInfoDefinition(private val config: AppModule) : (DiContainer) -> AppInfo {
    override fun invoke(container: DiContainer): AppInfo {
        val context = config.context
        // A null package name becomes an empty campaign id when AppInfo is built below.
        val campaignId = config.packageName

        // App name and version
        val applicationContext = context.applicationContext
        val packageManager = applicationContext.packageManager
        val packageInfo = applicationContext.packageManager
            .getPackageInfo(applicationContext.packageName, 0)
        // Prefers the label the package manager reports; when the package cannot be found by name,
        // the package name stands in as the app name.
        val appName = try {
            val applicationInfo = packageManager.getApplicationInfo(
                applicationContext.applicationInfo.packageName,
                0
            )
            packageManager.getApplicationLabel(applicationInfo) as String
        } catch (e: PackageManager.NameNotFoundException) {
            packageInfo.packageName
        }
        val appVersion = packageInfo.versionName ?: ""

        // Battery level as a fraction rounded to two decimals, -1.0 when unknown
        val batteryIntent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // needs unregistering. The value stays -1.0 when that intent or either extra is missing.
        // Example: level 5 and scale 8 give 0.625, rounded HALF_UP to 0.63.
        var batteryLevel = -1.0
        if (batteryIntent != null) {
            val level = batteryIntent.getIntExtra("level", -1)
            val scale = batteryIntent.getIntExtra("scale", -1)
            if (level != -1 && scale != -1) {
                batteryLevel = BigDecimal.valueOf((level.toFloat() / scale).toDouble())
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            }
        }

        // Reachability
        val connectivityManager = context.getSystemService("connectivity") as? ConnectivityManager
        // Reachability reads NetworkInfo on every API level and joins the type and subtype names
        // with a space.
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        val reachability = if (activeNetworkInfo != null) {
            "${activeNetworkInfo.typeName} ${activeNetworkInfo.subtypeName}"
        } else {
            "No internet"
        }

        // Connectivity type, cellular taking precedence over wifi
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        var connectionType = ConnectionType.NO_CONNECTION
        // On API 23 and up, cellular is tested first, so a network reporting both cellular and
        // wifi transports counts as CELLULAR; any other transport, or no capabilities, leaves
        // NO_CONNECTION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (capabilities != null) {
                connectionType = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                    else -> ConnectionType.NO_CONNECTION
                }
            }
        } else {
            // Older releases map only the legacy mobile and wifi type constants.
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo != null) {
                connectionType = when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> ConnectionType.CELLULAR
                    ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
                    else -> ConnectionType.NO_CONNECTION
                }
            }
        }

        // Orientation
        val orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "Portrait" else "Landscape"

        // Display size
        val point = Point()
        (context.applicationContext.getSystemService("window") as WindowManager).defaultDisplay.getSize(point)
        // Width and height of the default display in pixels, for example "1080x1920".
        val screenSize = "${point.x}x${point.y}"

        // Memory in kilobytes
        val freeMemoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService("activity") as ActivityManager).getMemoryInfo(freeMemoryInfo)
        // Integer division by 1024 turns bytes into kilobytes, so 2,097,152 available bytes become
        // 2048; the total comes from a second MemoryInfo query.
        val freeMemory = freeMemoryInfo.availMem / 1024L
        val totalMemoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService("activity") as ActivityManager).getMemoryInfo(totalMemoryInfo)
        val totalMemory = totalMemoryInfo.totalMem / 1024L

        return AppInfo(
            appName,
            appVersion,
            campaignId ?: "",
            batteryLevel = batteryLevel,
            reachability = reachability,
            connectivity = connectionType.label,
            orientation = orientation,
            screenSize = screenSize,
            freeMemory = freeMemory,
            totalMemory = totalMemory
        )
    }
}
