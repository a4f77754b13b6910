package app.feedback.ui.form.field;

import androidx.annotation.NonNull;

import app.feedback.ui.form.Presenter;

/**
 * Presenter of a single form field.
 *
 * @param <M> - model type
 * @param <V> - type of the data passed to {@link #render}
 */
public interface FieldPresenter<M, V> extends Presenter<FieldView> {

    /**
     * Called with updated model data.
     *
     * @param model state object with update data.
     */
    void render(@NonNull V model);
}
