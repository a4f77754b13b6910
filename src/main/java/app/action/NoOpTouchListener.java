/*
 * Touch listener that always returns false, leaving every touch unconsumed; one shared instance
 * serves all callers.
 */
package app.action;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    public static final NoOpTouchListener instance = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) { return false; }
}
