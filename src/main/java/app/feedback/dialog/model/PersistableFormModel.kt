package app.feedback.dialog.model

import android.os.Parcel
import android.os.Parcelable
import app.ui.theme.FormModel

/** The form with its answers and current page, as kept across a re-creation of the dialog. */
class PersistableFormModel(val formModel: FormModel) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        formModel.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PersistableFormModel> {
            override fun createFromParcel(parcel: Parcel) =
                PersistableFormModel(FormModel.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<PersistableFormModel?> = arrayOfNulls(size)
        }
    }
}
