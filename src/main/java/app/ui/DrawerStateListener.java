/*
 * Reacts to the navigation drawer's open, close, slide and state events by updating shared flags
 * on MainParsingActivity. Closing the drawer runs the cached view-appear hook, turns off touch
 * interception and shows any fragment that was queued while the drawer was open. Opening it runs
 * the view-appear hook, refreshes the drawer and shows its hint. Sliding hides the keyboard once
 * per opening, because contentLoaded is reset in onDrawerOpened and set again on the first growing
 * slide offset.
 */
package app.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.HLHint;

import app.config.RouteFilter;
import app.config.ParsingHost;
import app.config.ViewUtils;

public class DrawerStateListener implements DrawerLayout.DrawerListener {

    public final MainParsingActivity activity;

    /**
     * Offset from the previous slide event, so that an opening movement can be told apart from a
     * closing one.
     */
    public float lastSlideOffset;

    public DrawerStateListener(MainParsingActivity activity) {
        this.activity = activity;
        this.lastSlideOffset = 0.0f;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        final Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The content fragment's document is passed only when it is a ParsingHost; any other
        // fragment, or none, passes null.
        ViewUtils.runOnViewDidAppearCached(content instanceof ParsingHost ? ((ParsingHost) content).getDocument() : null, activity.navigationDrawer.lua_getXmlName());
        if (activity.backPressHandled) {
            activity.backPressHandled = false;
        }
        activity.setTouchInterceptEnabled(false);

        // A fragment queued with showFragment while the drawer was open is shown only now that the
        // drawer has finished closing, together with the arguments saved for it.
        Pair<Fragment, Bundle> pendingTransition = null;
        if (activity.pendingFragment != null) {
            pendingTransition = new Pair<>(activity.pendingFragment, activity.savedArguments);
        }
        if (pendingTransition != null) {
            activity.showFragment(pendingTransition.first, pendingTransition.second);
            // The queue is cleared after the fragment is shown, so a later close does not show the
            // same fragment again.
            activity.savedArguments = null;
            activity.pendingFragment = null;
            if (activity.isDrawerOpen()) {
                activity.backPressHandled = true;
            }
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (activity.backPressHandled) {
            activity.backPressHandled = false;
        }

        // Reset so that the first growing slide after this opening hides the keyboard, once only.
        activity.contentLoaded = false;
        try {
            final Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            ViewUtils.runOnViewDidAppear(content instanceof ParsingHost ? ((ParsingHost) content).getDocument() : null, activity.navigationDrawer.lua_getXmlName());

            // The last argument is true only when the drawer's current fragment is a RouteFilter.
            activity.navigationDrawer.refresh(null, -1, activity.navigationDrawer.getCurrentFragment() instanceof RouteFilter);

            HLHint hint = activity.navigationDrawer.formHelper.hint;
            if (hint != null && !hint.showing) {
                hint.show();
            }
        } catch (Exception e) {
            activity.showError(e);
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The keyboard is hidden only while the offset grows. For example, offsets 0.1 and then
        // 0.4 hide it on the first event, and closing offsets 0.4 and then 0.1 do nothing.
        if (slideOffset > lastSlideOffset) {
            if (!activity.contentLoaded) {
                activity.contentLoaded = true;
                activity.setKeyboardVisible(false, false);
            }
        }

        lastSlideOffset = slideOffset;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Stores the raw DrawerLayout state (idle, dragging or settling) in navigationIndex.
        activity.navigationIndex = newState;
    }
}
