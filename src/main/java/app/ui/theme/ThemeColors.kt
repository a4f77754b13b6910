package app.ui.theme

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/** Colours of a form: accent (buttons, stars), background, hint, text, cursor. */
data class ThemeColors(
    val accent: Int = Color.parseColor("#00A5C9"),
    val background: Int = Color.WHITE,
    val hint: Int = Color.parseColor("#9E9E9E"),
    val text: Int = Color.parseColor("#212121"),
    val cursor: Int = Color.parseColor("#00A5C9")
) : Parcelable {
    /** The colour of rating stars and other primary marks is the accent. */
    val primaryColor: Int get() = accent

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accent)
        parcel.writeInt(background)
        parcel.writeInt(hint)
        parcel.writeInt(text)
        parcel.writeInt(cursor)
    }

    companion object CREATOR : Parcelable.Creator<ThemeColors> {
        override fun createFromParcel(parcel: Parcel) =
            ThemeColors(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<ThemeColors?> = arrayOfNulls(size)
    }
}
