package app.feedback.ui.form.field;

import androidx.annotation.Nullable;

/**
 * Base View interface for element views.
 */

public interface FieldView {

    /**
     * Set displayed label and error message.
     *
     * @param label        Optional label for displayed View.
     * @param errorMessage Optional error message for displayed View.
     */
    void setLabels(@Nullable String label, @Nullable String errorMessage);

    /**
     * Set value of displayed View.
     *
     * @param value to be displayed
     */
    void setValue(@Nullable String value);

    /**
     * Reset field to empty value.
     */
    void clearField();

    /**
     * In case field is erroneous user shall see error message.
     */
    void showMessage(@Nullable String errorMessage, boolean isValid);

    /**
     * Use to set active state of field and label.
     */
    void focus();

    /**
     * Set the error visible or gone.
     *
     * @param visible value to be attached
     */
    void setErrorVisible(boolean visible);

    /**
     * Hide error.
     */
    void hideError();

    /**
     * Set the field visible or gone.
     *
     * @param visible value to be attached
     */
    void setFieldVisible(boolean visible);
}
