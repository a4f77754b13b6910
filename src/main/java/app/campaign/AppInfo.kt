/*
 * Holds a snapshot of app and device details and carries it through Android Parcels. Several
 * defaults read the device when the object is built: OS release, model, the rooted flag and
 * data-partition space. writeToParcel writes the fields in a fixed order, and
 * AppInfoCreator.createFromParcel reads them back by position in that same order. equals and
 * hashCode cover all seventeen fields, so two snapshots match only when every value agrees.
 */
package app.campaign

import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.os.StatFs
import app.feedback.ui.Constants
import java.io.File

/**
 * Every parameter has a default, so AppInfo() alone gives a device snapshot with empty app strings
 * and zero battery and memory. For example, a block size of 4096 bytes and 1000 available blocks
 * give freeSpace = 4096 * 1000 / 1024 = 4000 KB.
 */
class AppInfo(
    val appName: String = "",
    val appVersion: String = "",
    val appId: String = "",
    val osVersion: String = Build.VERSION.RELEASE,
    val sdkVersion: String = "7.0.8",
    val batteryLevel: Double = 0.0,
    val device: String = Build.MODEL,
    val reachability: String = "",
    val connectivity: String = "",
    val orientation: String = "",
    // rooted when an su binary exists in any of the known locations
    val rooted: Boolean = Constants.rootPaths.any { File(it + "su").exists() },
    val system: String = "android",
    val screenSize: String = "",
    val freeMemory: Long = 0L,
    val totalMemory: Long = 0L,
    // free and total space of the data partition, in kilobytes
    val freeSpace: Long = with(StatFs(Environment.getDataDirectory().absolutePath)) { blockSizeLong * availableBlocksLong / 1024L },
    val totalSpace: Long = with(StatFs(Environment.getDataDirectory().absolutePath)) { blockSizeLong * blockCountLong / 1024L }
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR = AppInfoCreator()
    }

    // No file descriptors are written, so the content flags are zero.
    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        // Same reference means equal without comparing any fields.
        this === other -> true
        other is AppInfo -> {
            val that = other
            // Every field takes part; batteryLevel is compared with compareTo against zero instead
            // of ==.
            appName == that.appName && appVersion == that.appVersion && appId == that.appId && osVersion == that.osVersion
                    && sdkVersion == that.sdkVersion && batteryLevel.compareTo(that.batteryLevel) == 0 && device == that.device && reachability == that.reachability
                    && connectivity == that.connectivity && orientation == that.orientation && rooted == that.rooted && system == that.system && screenSize == that.screenSize
                    && freeMemory == that.freeMemory && totalMemory == that.totalMemory && freeSpace == that.freeSpace && totalSpace == that.totalSpace
        }
        else -> false
    }


    override fun hashCode(): Int {
        // The 64-bit pattern of batteryLevel is folded to an Int by XOR-ing its high and low
        // halves, the same way the Long fields are folded below.
        val doubleToLongBits = java.lang.Double.doubleToLongBits(batteryLevel)
        // Chains the thirteen non-Long fields in declaration order as h = 31 * h + fieldHash, with
        // rooted adding 1 or 0, so reordering fields changes every hash.
        val hashCode11 =
            31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * appName.hashCode() + appVersion.hashCode()) + appId.hashCode()) + osVersion.hashCode()) + sdkVersion.hashCode()) + (doubleToLongBits xor (doubleToLongBits ushr 32)).toInt()) + device.hashCode()) + reachability.hashCode()) + connectivity.hashCode()) + orientation.hashCode()) + (if (rooted) 1 else 0)) + system.hashCode()) + screenSize.hashCode()
        // Example fold: q = 2^32 + 5 gives q ushr 32 = 1, and (q xor 1).toInt() = 4.
        val q = freeMemory
        val r = totalMemory
        val s = freeSpace
        val t = totalSpace
        // The four Long fields continue the same 31-multiplier chain after the first thirteen.
        return 31 * (31 * (31 * (31 * hashCode11 + (q xor (q ushr 32)).toInt()) + (r xor (r ushr 32)).toInt()) + (s xor (s ushr 32)).toInt()) + (t xor (t ushr 32)).toInt()
    }

    override fun toString(): String {
        // Lists every field in declaration order; the battery label is spelled batterLevel.
        return StringBuilder("AppInfo(appName=").append(appName).append(", appVersion=").append(appVersion).append(", appId=").append(appId).append(", osVersion=").append(osVersion).append(", sdkVersion=").append(sdkVersion).append(", batterLevel=")
            .append(batteryLevel).append(", device=").append(device).append(", reachability=").append(reachability).append(", connectivity=").append(connectivity).append(", orientation=")
            .append(orientation).append(", rooted=").append(rooted).append(", system=").append(system).append(", screenSize=").append(screenSize).append(", freeMemory=").append(freeMemory)
            .append(", totalMemory=").append(totalMemory).append(", freeSpace=").append(freeSpace).append(", totalSpace=").append(totalSpace).append(")").toString()
    }

    // The write order here must match the argument order in createFromParcel, because a Parcel is
    // read back by position. A new field has to go in the same place in both.
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(appName)
        parcel.writeString(appVersion)
        parcel.writeString(appId)
        parcel.writeString(osVersion)
        parcel.writeString(sdkVersion)
        // batteryLevel goes in as a raw double and is read back with readDouble.
        parcel.writeDouble(batteryLevel)
        parcel.writeString(device)
        parcel.writeString(reachability)
        parcel.writeString(connectivity)
        parcel.writeString(orientation)
        // The Boolean is stored as an Int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (rooted) 1 else 0)
        parcel.writeString(system)
        parcel.writeString(screenSize)
        // Memory and space values are written as 8-byte longs.
        parcel.writeLong(freeMemory)
        parcel.writeLong(totalMemory)
        parcel.writeLong(freeSpace)
        parcel.writeLong(totalSpace)


    }

    // Rebuilds AppInfo from a Parcel written by writeToParcel.
    class AppInfoCreator : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            // All seventeen arguments are passed, so none of the device-reading defaults run and
            // the copy keeps the sender's values. A null string read from the Parcel throws at its
            // !!.
            return AppInfo(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readDouble(),
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong()
            )
        }

        override fun newArray(i: Int): Array<AppInfo?> {
            // The array slots start as null.
            return arrayOfNulls(i)
        }

    }


}
