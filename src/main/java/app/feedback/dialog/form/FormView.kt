/*
 * Lays out a vertical column of title, horizontal progress bar and a container that holds one form
 * page at a time. Once on screen it registers itself as the controller's view and calls
 * onViewReady; when taken off screen it calls onDestroyView. The controller then drives it:
 * setItems stores the pages and sizes the progress bar, and setCurrentIndex swaps in a PageLayout
 * for the chosen page. setTheme and applyColors style the title and bar.
 */
package app.feedback.dialog.form

import android.content.Context
import android.content.res.ColorStateList
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.form.page.presenter.FormPagePresenter
import app.ui.form.FormController
import app.ui.theme.InternalTheme

/**
 * The feedback form on screen: title, progress bar and the current page. It attaches itself to
 * [formState] (the form's controller) and starts it once it is on screen.
 */
internal class FormView(context: Context, private val formState: FormController) :
    LinearLayout(context), app.ui.presenter.FormView {

    private val titleView = TextView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val pageContainer = FrameLayout(context)
    private var pages: List<FormPagePresenter> = emptyList()
    /**
     * Passed to every PageLayout that setCurrentIndex creates, so setTheme must come before
     * setCurrentIndex for a page to use the form's theme.
     */
    private var theme = InternalTheme()

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set before onViewReady so that calls the controller makes while getting ready already
        // reach this view.
        formState.view = this
        formState.onViewReady()
    }

    override fun onDetachedFromWindow() {
        formState.onDestroyView()
        super.onDetachedFromWindow()
    }

    override fun applyColors(accent: Int, background: Int, progressColor: Int) {
        setBackgroundColor(background)
        progress.progressTintList = ColorStateList.valueOf(progressColor)
        titleView.setTextColor(accent)
    }

    override fun setTheme(theme: InternalTheme) {
        this.theme = theme
        titleView.typeface = theme.getTypeface()
        titleView.textSize = theme.fonts.titleSize.toFloat()
    }

    override fun setItems(items: List<FormPagePresenter>) {
        pages = items
        // Together with setCurrentIndex this gives one step per page: with 4 pages, index 0 shows
        // 1 of 4 and index 3 shows 4 of 4.
        progress.max = items.size
    }

    override fun hideProgress() {
        progress.visibility = GONE
    }

    override fun setCurrentIndex(index: Int) {
        // The old page is removed even when the index has no page, which leaves the container
        // empty.
        pageContainer.removeAllViews()
        progress.progress = index + 1
        val page = pages.getOrNull(index) ?: return
        val pageView = PageLayout(context, page, theme)
        pageContainer.addView(pageView)
        // The presenter gets its view before showFields, submitPage and onResume, so the calls
        // they make on it land on this layout.
        page.view = pageView
        pageView.showFields()
        page.submitPage()
        page.onResume()
    }

    override fun setTitleRes(titleRes: Int) {
        // A resource id of 0 keeps the current title.
        if (titleRes != 0) titleView.setText(titleRes)
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }
}
