package app.ui.theme

import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.BannerPosition
import app.feedback.ui.form.state.ParcelableState
import app.form.page.model.PageModel

/**
 * A loaded feedback/campaign form. [answers] holds the current answers by field name (filled in
 * while the form is answered and sent by PayloadGenerator); [bannerPosition] and [playStoreInfo]
 * are set from the campaign that shows the form (LoadFormHandler).
 *
 * The form is shown page by page: [events] are the pages, [x] the index of the page on screen and
 * [items] every field's answer as a list of strings (what visibility and jump rules test). The
 * labels and flags below drive the page buttons and titles.
 */
data class FormModel(
    val formId: String = "",
    val answers: HashMap<String, String> = HashMap(),
    val bannerPosition: BannerPosition = BannerPosition.BOTTOM,
    val playStoreInfo: Boolean = false,
    val events: List<PageModel> = emptyList(),
    val theme: InternalTheme = InternalTheme(),
    val title: String = "",
    val primaryTitle: String = "",
    val finalTitle: String = "",
    val showProgressBar: Boolean = true,
    val hasCancel: Boolean = true,
    val cancelLabel: String = "",
    val skipTarget: String? = null,
    val customNextLabel: String = "",
    val textButtonNext: String = "",
    val hasBack: Boolean = false,
    val items: HashMap<String, List<String>> = HashMap(),
    var x: Int = 0
) : Parcelable {

    /** Share of the form done in percent, counting the page on screen: page 2 of 4 gives 50. */
    fun computeWidth(): Int = if (events.isEmpty()) 0 else (x + 1) * 100 / events.size

    /** The current page is the final one (or the last page). */
    fun isFlowComplete(): Boolean = x in events.indices && (events[x].isFinal || x == events.size - 1)

    /** The feedback result: completion rate, page index, and whether the flow was completed. */
    fun buildState(): ParcelableState = ParcelableState(computeWidth(), x, isFlowComplete())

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
        parcel.writeTypedList(events)
        theme.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(primaryTitle)
        parcel.writeString(finalTitle)
        parcel.writeInt(if (showProgressBar) 1 else 0)
        parcel.writeInt(if (hasCancel) 1 else 0)
        parcel.writeString(cancelLabel)
        parcel.writeString(skipTarget)
        parcel.writeString(customNextLabel)
        parcel.writeString(textButtonNext)
        parcel.writeInt(if (hasBack) 1 else 0)
        parcel.writeInt(items.size)
        items.forEach { (name, values) ->
            parcel.writeString(name)
            parcel.writeStringList(values)
        }
        parcel.writeInt(x)
    }

    class FormModelCreator : Parcelable.Creator<FormModel> {
        override fun createFromParcel(parcel: Parcel): FormModel {
            val formId = parcel.readString()!!
            val answers = HashMap<String, String>()
            repeat(parcel.readInt()) {
                answers[parcel.readString()!!] = parcel.readString()!!
            }
            val bannerPosition = BannerPosition.valueOf(parcel.readString()!!)
            val playStoreInfo = parcel.readInt() != 0
            val events = parcel.createTypedArrayList(PageModel.CREATOR)!!
            val theme = InternalTheme.CREATOR.createFromParcel(parcel)
            val title = parcel.readString()!!
            val primaryTitle = parcel.readString()!!
            val finalTitle = parcel.readString()!!
            val showProgressBar = parcel.readInt() != 0
            val hasCancel = parcel.readInt() != 0
            val cancelLabel = parcel.readString()!!
            val skipTarget = parcel.readString()
            val customNextLabel = parcel.readString()!!
            val textButtonNext = parcel.readString()!!
            val hasBack = parcel.readInt() != 0
            val items = HashMap<String, List<String>>()
            repeat(parcel.readInt()) {
                val name = parcel.readString()!!
                items[name] = parcel.createStringArrayList()!!
            }
            return FormModel(
                formId, answers, bannerPosition, playStoreInfo, events, theme, title, primaryTitle,
                finalTitle, showProgressBar, hasCancel, cancelLabel, skipTarget, customNextLabel,
                textButtonNext, hasBack, items, parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FormModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = FormModelCreator()
    }
}
