/*
 * Presents one form page: previous and next go straight to the form presenter, submitPage sets up
 * the page's buttons and field displays, and validateAndProceed checks fields before jumping.
 * submitPage takes one of two paths on pageModel.twoFields: either it shows the first two field
 * values, an optional cancel button and visible actions, or it offers a skip, refreshes fields,
 * shows cancel and next buttons and hides actions. Both paths start by setting the buttons to
 * loading.
 */
package app.form.page.presenter

import com.zalvalix.fit.R.layout as LayoutIds
import com.zalvalix.fit.R.id as ResourceIds
import app.form.editor.FormPresenter
import app.form.page.FormDataSource
import app.form.page.model.PageModel
import app.form.presenter.BaseFieldPresenter
import app.ui.form.FormController
import app.ui.textfield.BaseField

/**
 * This is responsible for managing the top level objects on the screen.
 */
internal class FormPagePresenter(formPresenter: FormPresenter,
                                 pageModel: PageModel)
    : PageBase(pageModel, (formPresenter as FormController).model.items), FormDataSource {

    /**
     * Navigation, jumps and current-model lookups below all go through this presenter, and every
     * call on it is null-safe.
     */
    init {
        this.formPresenter = formPresenter
    }

    override fun onPrevious() {
        formPresenter?.onPrevious()
    }

    override fun onNext() {
        formPresenter?.onNext()
    }

    override fun submitPage() {
        view?.setButtonState(buttonSet.buttons.loading)
        if (pageModel.twoFields) {
            // Guards index 0, and the second value is shown only when size is above one, so a
            // one-field page shows just the first value.
            if (!pageModel.fields.isNullOrEmpty()) {
                val presenter = pageModel.fields[0]
                presenter?.value?.let { it ->
                    view?.showFirstField(it.toString(), buttonSet)
                }
                if(pageModel.fields.size>1){
                    val presenter = pageModel.fields[1]
                    presenter?.value?.let { it ->
                        view?.showSecondField(it.toString(), buttonSet)
                    }
                }
            }
            formPresenter?.currentModel()?.apply {
                if (this.hasCancel) {
                    view?.showCancelButtonWithId(ResourceIds.ub_page_last_button_cancel, this.cancelLabel, buttonSet)
                }
            }
            view?.setActionVisible(buttonSet, true)
        } else {
            // A skip is offered only if some field is required, so a page of optional fields gets
            // none, and an empty list gives false.
            val hasRequiredItem = pageModel.fields.any { it.required }
            if (hasRequiredItem) {
                formPresenter?.currentModel()?.apply {
                    skipTarget?.let { target ->
                        view?.skipTo(target, buttonSet)
                    }
                }
            }
            refreshFields()
            formPresenter?.currentModel()?.apply {
                if (this.hasCancel) {
                    // This is the only place where loading is replaced by done, and only when the
                    // current model has cancel.
                    view?.setButtonState(buttonSet.buttons.done)
                    view?.showCancelButton(cancelLabel, buttonSet)
                    // A custom next label wins over any continue field title.
                    if (pageModel.useCustomNext) {
                        view?.showNextButton(customNextLabel, buttonSet)
                    } else {
                        // Label comes from the first continue field's title. It falls back to
                        // textButtonNext when there is no such field or its title is null.
                        val pageTitle = (pageModel.fields
                                .asSequence()
                                .filter(ContinuePredicate)
                                .map(FormItemCast)
                                .firstOrNull())
                                ?.let { item ->
                                    item.title
                                } ?: textButtonNext
                        view?.showNextButton(pageTitle, buttonSet)
                    }
                }

            }
            view?.setActionVisible(buttonSet, false)
        }


    }

    override fun validateAndProceed() {
        val enabledPresenters = presenters
        var firstInvalidView: BaseField<*>? = null
        var valid = true
        // Presenters are checked in order and the loop stops at the first invalid one, so later
        // presenters keep their earlier error state; with no presenters, valid stays true and the
        // page proceeds.
        for (it in enabledPresenters) {
            val fieldPresenter =
                it as BaseFieldPresenter<*, *>
            valid = fieldPresenter.model.isValid()
            fieldPresenter.view.setErrorVisible(!valid)
            if (!valid) {
                firstInvalidView = fieldPresenter.view as BaseField<*>?
                break
            }
        }
        firstInvalidView?.let {
            view?.showInvalidField(it)
        }
        if (!valid) return
        // The page's own jump target is used unless findJumpTarget returns one, whose jumpTo then
        // replaces it.
        var jumpTarget = pageModel.jumpTarget
        findJumpTarget()?.also { target ->
            jumpTarget = target.jumpTo
        }
        formPresenter?.jumpTo(jumpTarget)
    }

    override fun onResume() {
        formPresenter?.currentModel()?.apply {
            // The back button is only ever shown here, never hidden.
            if (this.hasBack) view?.showBackButton()
        }
    }

    override fun getLayoutRes(): Int = LayoutIds.ub_page


}
