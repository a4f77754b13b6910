/*
 * Pairs an Intent with an availability flag and carries the pair through a Parcel. equals and
 * hashCode combine both values. The Parcel holds the Intent first and then the flag as an Int, and
 * PlayStoreInfoCreator reads them back in that order.
 */
package app.campaign

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class PlayStoreInfo(val intent: Intent, val available: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = PlayStoreInfoCreator()
    }

    override fun describeContents() = 0


    override fun equals(other: Any?) = when {
        this === other -> true
        other is PlayStoreInfo -> {
            val that = other
            intent == that.intent && available == that.available
        }
        else -> false
    }

    /**
     * Example: available = true gives 31 * intent.hashCode() + 1, and false gives the same without
     * the 1.
     */
    override fun hashCode(): Int =
        31 * intent.hashCode() + if (available) 1 else 0


    override fun toString(): String {
        // The flag is labelled isAvailable, although the property is named available.
        return StringBuilder("PlayStoreInfo(intent=")
            .append(intent)
            .append(", isAvailable=")
            .append(available)
            .append(")")
            .toString()

    }


    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The flags argument is passed through to the Intent's own parcelling.
        parcel.writeParcelable(intent, i)
        // The flag is stored as 1 or 0; any non-zero Int reads back as true.
        parcel.writeInt(if (available) 1 else 0)
    }

    class PlayStoreInfoCreator : Parcelable.Creator<PlayStoreInfo> {
        override fun createFromParcel(parcel: Parcel): PlayStoreInfo {
            // Reads the Intent with this class's loader and requires it to be non-null, then reads
            // the flag, matching the write order.
            return PlayStoreInfo(parcel.readParcelable(PlayStoreInfo::class.java.classLoader)!!, parcel.readInt() != 0)
        }

        override fun newArray(i: Int): Array<PlayStoreInfo?> {
            return arrayOfNulls(i)
        }

    }

}
