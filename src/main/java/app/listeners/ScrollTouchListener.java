/*
 * Tracks whether a finger is on the scrollable box. A move sets userTouching, while lift or cancel
 * clears both userTouching and scrollChanged so that the next gesture can be logged again.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.zalvalix.fit.ui.elements.HLScrollableBox;

public final class ScrollTouchListener implements View.OnTouchListener
{

    public final HLScrollableBox scrollableBox;

    public ScrollTouchListener(HLScrollableBox scrollableBox)
    {
        this.scrollableBox = scrollableBox;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        HLScrollableBox scrollableBox = this.scrollableBox;

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            if (!scrollableBox.userTouching) {
                scrollableBox.userTouching = true;
            }
        }
        break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            scrollableBox.userTouching = false;
            scrollableBox.scrollChanged = false;
        }
        break;
        }

        // Returning false leaves the event unconsumed, so the scroll view still handles it.
        return false;
    }
}
