package app.action;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds popup text, the source activity and the anchor view id. The constructor leaves popupWindow
 * unset.
 */
public class PopupInfo {
    /** Popup title */
    public String title;
    /** Popup message body */
    public String message;
    /** Popup hint text */
    public String hint;

    /** Reference to the source activity */
    public Activity activity;

    /** Reference to the popup window, if any */
    public PopupWindow popupWindow;

    /** Id of the anchor view */
    public int anchorId;

    public PopupInfo(@NonNull Activity activity, @Nullable String title, @Nullable String message, @Nullable String hint, int viewId) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.hint = hint;
        // viewId is kept as the id of the view the popup anchors to.
        this.anchorId = viewId;
    }
}
