package app.ui.theme

import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.BannerPosition

/**
 * A loaded feedback/campaign form. [answers] holds the current answers by field name (filled in
 * while the form is answered and sent by PayloadGenerator); [bannerPosition] and [playStoreInfo]
 * are set from the campaign that shows the form (LoadFormHandler).
 */
data class FormModel(
    val formId: String = "",
    val answers: HashMap<String, String> = HashMap(),
    val bannerPosition: BannerPosition = BannerPosition.BOTTOM,
    val playStoreInfo: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Read back in this order by FormModelCreator.
        parcel.writeString(formId)
        parcel.writeInt(answers.size)
        answers.forEach { (name, value) ->
            parcel.writeString(name)
            parcel.writeString(value)
        }
        parcel.writeString(bannerPosition.name)
        parcel.writeInt(if (playStoreInfo) 1 else 0)
    }

    class FormModelCreator : Parcelable.Creator<FormModel> {
        override fun createFromParcel(parcel: Parcel): FormModel {
            val formId = parcel.readString()!!
            val answers = HashMap<String, String>()
            repeat(parcel.readInt()) {
                answers[parcel.readString()!!] = parcel.readString()!!
            }
            return FormModel(formId, answers, BannerPosition.valueOf(parcel.readString()!!), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FormModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = FormModelCreator()
    }
}
