package app.ui.theme

import android.os.Parcel
import android.os.Parcelable

/**
 * Custom rating images: firstImageRes for a selected star, secondImageRes for an empty one. Both
 * must be set for the custom star bar to be used.
 */
data class ThemeImages(
    val firstImageRes: Int? = null,
    val secondImageRes: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(firstImageRes)
        parcel.writeValue(secondImageRes)
    }

    companion object CREATOR : Parcelable.Creator<ThemeImages> {
        override fun createFromParcel(parcel: Parcel) = ThemeImages(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<ThemeImages?> = arrayOfNulls(size)
    }
}
