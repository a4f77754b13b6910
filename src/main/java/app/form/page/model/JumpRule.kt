/*
 * Holds one jump condition and parcels jumpTo, fieldName and values in that order; CREATOR reads
 * them back in the same order.
 */
package app.form.page.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Sends the form to page [jumpTo] when the answer of field [fieldName] contains one of [values].
 */
class JumpRule(val jumpTo: String, val fieldName: String, val values: List<String>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jumpTo)
        dest.writeString(fieldName)
        dest.writeStringList(values)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JumpRule> {
            override fun createFromParcel(parcel: Parcel): JumpRule {
                // The constructor takes non-null strings, so writeToParcel never writes null here;
                // any other parcel with null at this point throws.
                val jumpTo = parcel.readString()!!
                val fieldName = parcel.readString()!!
                // readStringList fills an existing list, so an empty one is made first.
                val values = ArrayList<String>()
                parcel.readStringList(values)
                return JumpRule(jumpTo, fieldName, values)
            }

            override fun newArray(size: Int): Array<JumpRule?> = arrayOfNulls(size)
        }
    }
}
