/*
 * Logs one Navigation/Scroll analytics event per touch gesture. The first scroll change while the
 * user is touching sets scrollChanged, which blocks further events until ScrollTouchListener
 * clears it on lift or cancel.
 */
package app.listeners;

import androidx.core.widget.NestedScrollView;

import com.zalvalix.fit.ui.elements.HLScrollableBox;

import app.util.LaunchUtils;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener
{

    public final HLScrollableBox scrollableBox;

    public ScrollChangeListener(HLScrollableBox scrollableBox)
    {
        this.scrollableBox = scrollableBox;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        HLScrollableBox scrollableBox = this.scrollableBox;

        if (scrollableBox.userTouching && !scrollableBox.scrollChanged) {
            scrollableBox.scrollChanged = true;
            LaunchUtils.logEvent("Navigation", "Scroll", null, null);
        }
    }
}
