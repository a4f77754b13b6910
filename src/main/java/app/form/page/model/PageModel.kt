package app.form.page.model

import android.os.Parcel
import android.os.Parcelable
import app.form.field.FormField

/**
 * One page ("event") of a form. [eventName] is the page kind ("form", "toast", "end"),
 * [pageName] the name jump targets use. A page goes to [jumpTarget] unless one of its
 * [jumpRules] matches. [twoFields] pages only show the values of their first two fields (a
 * summary/end page). [isPrimary]/[isFinal] select the form title shown on the page.
 */
class PageModel(
    val pageName: String,
    val eventName: String,
    val fields: List<FormField<*>>,
    val jumpTarget: String = "",
    val jumpRules: List<JumpRule> = emptyList(),
    val twoFields: Boolean = false,
    val useCustomNext: Boolean = false,
    val isPrimary: Boolean = false,
    val isFinal: Boolean = false,
    private val toastText: String = ""
) : Parcelable {

    /** The text shown when this page is a toast. */
    fun message(): String = toastText

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pageName)
        dest.writeString(eventName)
        dest.writeList(fields)
        dest.writeString(jumpTarget)
        dest.writeTypedList(jumpRules)
        dest.writeInt(if (twoFields) 1 else 0)
        dest.writeInt(if (useCustomNext) 1 else 0)
        dest.writeInt(if (isPrimary) 1 else 0)
        dest.writeInt(if (isFinal) 1 else 0)
        dest.writeString(toastText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageModel> {
            override fun createFromParcel(parcel: Parcel): PageModel {
                val pageName = parcel.readString()!!
                val eventName = parcel.readString()!!
                val fields = ArrayList<FormField<*>>()
                @Suppress("DEPRECATION")
                parcel.readList(fields, FormField::class.java.classLoader)
                val jumpTarget = parcel.readString()!!
                val jumpRules = parcel.createTypedArrayList(JumpRule.CREATOR)!!
                return PageModel(
                    pageName, eventName, fields, jumpTarget, jumpRules,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PageModel?> = arrayOfNulls(size)
        }
    }
}
