package app.rule

import android.os.Parcel
import android.os.Parcelable

/**
 * Shows or hides a field depending on the answer of another field (fieldName): the field is
 * hidden when that answer contains one of values, or the reverse when negated is set.
 */
class VisibilityRule(
    @JvmField val fieldName: String,
    @JvmField val values: List<String>,
    @JvmField val negated: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fieldName)
        dest.writeStringList(values)
        dest.writeInt(if (negated) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisibilityRule> {
            override fun createFromParcel(parcel: Parcel): VisibilityRule {
                val name = parcel.readString()!!
                val values = ArrayList<String>()
                parcel.readStringList(values)
                return VisibilityRule(name, values, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<VisibilityRule?> = arrayOfNulls(size)
        }
    }
}
