package app.ui.theme

import android.os.Parcel
import android.os.Parcelable

/**
 * Text settings of a form: sizes in sp, whether text is bold, and a custom font resource (0 for
 * none).
 */
data class ThemeFonts(
    val textSize: Float = 16f,
    val titleSize: Int = 20,
    val bold: Boolean = false,
    val fontRes: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(textSize)
        parcel.writeInt(titleSize)
        parcel.writeInt(if (bold) 1 else 0)
        parcel.writeInt(fontRes)
    }

    companion object CREATOR : Parcelable.Creator<ThemeFonts> {
        override fun createFromParcel(parcel: Parcel) =
            ThemeFonts(parcel.readFloat(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt())

        override fun newArray(size: Int): Array<ThemeFonts?> = arrayOfNulls(size)
    }
}
