package app.ui.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.feedback.ui.form.field.FieldView;
import app.form.presenter.BaseFieldPresenter;
import app.ui.theme.InternalTheme;

/**
 * View of one form field: its title, an error line and a content area (the root layout) that the
 * concrete field fills with its input view. Subclasses build their input in hideError() and empty
 * it in clearField().
 *
 * @param <P> the presenter of the field
 */
public abstract class BaseField<P extends BaseFieldPresenter<?, ?>> extends LinearLayout implements FieldView {

    protected final P fieldPresenter;
    private final TextView titleView;
    private final TextView errorView;
    private final LinearLayout rootLayout;

    public BaseField(Context context, P fieldPresenter) {
        super(context);
        this.fieldPresenter = fieldPresenter;
        setOrientation(VERTICAL);
        InternalTheme theme = getTheme();
        titleView = new TextView(context);
        titleView.setTextColor(theme.getColors().getText());
        titleView.setTextSize(theme.getFonts().getTitleSize());
        addView(titleView);
        errorView = new TextView(context);
        errorView.setTextColor(theme.getColors().getAccent());
        errorView.setVisibility(GONE);
        addView(errorView);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(VERTICAL);
        addView(rootLayout);
        fieldPresenter.update(this);
    }

    /** The theme of the field's form; fields without one use the default theme. */
    public InternalTheme getTheme() {
        InternalTheme style = fieldPresenter.model.style;
        return style != null ? style : new InternalTheme();
    }

    /** Whether clearing the field may empty its input view. */
    public boolean isClearable() {
        return true;
    }

    /** Whether the field holds an answer. */
    public boolean getValueSet() {
        return fieldPresenter.model.valueSet;
    }

    /** The area below the title that holds the field's input view. */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public void setLabels(@Nullable String label, @Nullable String errorMessage) {
        titleView.setText(errorMessage == null || label == null ? label : label + errorMessage);
        errorView.setText(errorMessage);
    }

    @Override
    public void setValue(@Nullable String value) {
        setTag(value);
    }

    @Override
    public void showMessage(@Nullable String errorMessage, boolean isValid) {
        titleView.setContentDescription(errorMessage);
    }

    @Override
    public void focus() {
        titleView.setSelected(true);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFieldVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
