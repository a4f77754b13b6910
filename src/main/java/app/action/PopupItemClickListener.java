/*
 * Keeps the control name, anchor view and list index captured when an ActionPopup was shown, and
 * on a click passes them with the chosen item to runHandler. Errors are shown through the popup's
 * activity rather than propagated.
 */
package app.action;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ActionPopup controller;
    public final String tag;
    public final View anchor;
    public final int index;

    public PopupItemClickListener(ActionPopup controller, String tag, View anchor, int index) {
        this.controller = controller;
        this.tag = tag;
        this.anchor = anchor;
        this.index = index;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ActionPopup controller = this.controller;
        String tag = this.tag;
        View anchor = this.anchor;
        int index = this.index;
        try {
            controller.runHandler(menuItem,  tag, anchor, index);
        } catch (Exception e) {
            controller.context.showError(e);
        }

        // The click is always reported as handled, even after an error.
        return true;
    }
}
