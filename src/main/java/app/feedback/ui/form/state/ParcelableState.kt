/*
 * Holds a width, a height and a visibility flag. writeToParcel writes them as three ints, with
 * visible stored as 1 or 0. The Parcel constructor reads them back in that same order. CREATOR
 * lets Android rebuild instances and arrays.
 */
package app.feedback.ui.form.state

import android.os.Parcel
import android.os.Parcelable

class ParcelableState(val width: Int, val height: Int, val visible: Boolean) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        1 == parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(if (visible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableState> =
            object : Parcelable.Creator<ParcelableState> {
                override fun createFromParcel(`in`: Parcel) =
                    ParcelableState(`in`)

                override fun newArray(size: Int) =
                    arrayOfNulls<ParcelableState>(size)
            }
    }
}
