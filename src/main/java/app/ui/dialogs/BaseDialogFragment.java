/*
 * Abstract dialog fragment whose subclasses must report an AppConstants.DialogType from
 * getDialogType.
 */
package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import app.config.AppConstants;

public abstract class BaseDialogFragment extends DialogFragment {
    public abstract AppConstants.DialogType getDialogType();
}
