/*
 * Drives a paged feedback form. onViewReady creates one FormPagePresenter per event in the
 * FormModel, passes them to the view and selects the stored page. navigateTo tells the PageHandler
 * about the move, then uses its isNavigable answer to either select the next page or clear the
 * form and send a ParcelableState to the FeedbackFormListener. The view is nullable and is set to
 * null in onDestroyView, so view calls after that do nothing.
 */
package app.ui.form

import event.bus.BusEventType
import event.bus.EventBus
import app.form.field.ClientModel
import app.form.page.presenter.FormPagePresenter
import app.feedback.ui.form.state.ParcelableState
import feedback.dialog.FeedbackFormListener
import app.ui.presenter.FormPresenter
import app.ui.presenter.FormView
import app.ui.theme.FormModel

internal class FormController(
    private val formFragment: FeedbackFormListener,
    private val formModel: FormModel,
    private val pageHandler: PageHandler,
    private val clientModel: ClientModel,
    private val alternateFlow: Boolean
) : FormPresenter {

    /**
     * Filled only in onViewReady while a view is attached, and never cleared, so a second call
     * appends a second set of presenters.
     */
    private val items = mutableListOf<FormPagePresenter>()
    /**
     * Threshold for hiding the progress bar: a form with two or fewer events never shows it.
     */
    private val pageNumber = 2
    var view: FormView? = null
    val model: FormModel get() = formModel

    override fun currentModel() = formModel

    /**
     * An unknown page name falls back to the event after formModel.x, e.g. from 3 to 4; past the
     * last event the next event name is empty.
     */
    override fun navigateTo(nameNextPage: String) {
        val currentIndex = formModel.x
        var nextIndex = formModel.events.indexOfFirst { event -> event.pageName == nameNextPage }
        if (nextIndex == -1) nextIndex = currentIndex + 1
        val currentEvent = formModel.events[currentIndex]
        val nextEvent = if (nextIndex < formModel.events.size) formModel.events[nextIndex].eventName else ""
        // The handler is told about the move before it is asked whether the move is allowed, so
        // navigate also runs when the form ends here.
        pageHandler.navigate(currentEvent.eventName, nextEvent, formModel, clientModel)
        if (!pageHandler.isNavigable(currentEvent.eventName, nextEvent)) {
            if (nextEvent == "toast") {
                val ableToastWithTimer = formModel.events[nextIndex].message()
                val completionRate = formModel.computeWidth()
                val currentState = ParcelableState(completionRate, formModel.x, true)
                formFragment.clearForm()
                dispatchResult(currentState)
                formFragment.showToast(ableToastWithTimer)
            } else {
                val currentState = formModel.buildState()
                formFragment.clearForm()
                dispatchResult(currentState)
            }
        } else {
            selectPage(nextIndex)
            updateTitle()
        }
    }

    private fun dispatchResult(result: ParcelableState) {
        // showFinalResult is used only when the alternate flow is on and the model reports the
        // flow complete; every other case goes to showResult.
        if (!alternateFlow || !formModel.isFlowComplete()) formFragment.showResult(result)  else formFragment.showFinalResult(result)
    }

    override fun onSubmit() {
        formFragment.clearForm()
        val currentEvent = formModel.events[formModel.x]
        val state = formModel.buildState()
        // A page whose event is not "end" always gets the plain result, even in the alternate
        // flow.
        if (currentEvent.eventName == "end") dispatchResult(state) else formFragment.showResult(state)
    }

    override fun onDestroyView() {
        view = null
        EventBus.subscribers.remove(BusEventType.CLIENT_BEHAVIOR)
        clientModel.behaviorName = clientModel.behaviour.toString()
    }

    override fun onViewReady() {
        view?.let { it.applyColors(formModel.theme.colors.accent, formModel.theme.colors.background, pageHandler.currentTime()) }
        view?.setTheme(formModel.theme)
        view?.let {
            formModel.events.forEach { items.add(FormPagePresenter(this@FormController, it)) }
            it.setItems(items)
        }
        if (formModel.events.size <= pageNumber || !formModel.showProgressBar) view?.hideProgress()
        selectPage(formModel.x)
        updateTitle()
    }

    override fun onFeedbackClicked() = formFragment.onFeedbackSelected(formModel.theme)

    private fun selectPage(x: Int) {
        formModel.x = x
        view?.setCurrentIndex(x)
        view?.setTitleRes(pageHandler.resolveIndex(x))
    }

    private fun updateTitle() {
        val formTitle = if (formModel.x >= 0) {
            val currentEvent = formModel.events[formModel.x]
            when {
                currentEvent.isPrimary -> formModel.primaryTitle
                currentEvent.isFinal -> formModel.finalTitle
                else -> formModel.title
            }
        } else ""
        view?.setTitle(formTitle)
    }
}
