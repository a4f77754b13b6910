/*
 * Tries to show a hint as a popup bubble beside its anchor view. run first decides whether the
 * hint is ready. That needs no entry for the activity's hash code in ScreenActivity.activeStates,
 * an anchor whose vertical centre lies inside the container below the bars, a resumed current
 * fragment, and no asyncTask on the context. The context must also be either the active form with
 * the drawer closed or the activity's open navigation drawer, with navigationIndex 0 in both
 * cases. When ready, it builds a PopupInfo, picks a side from the anchor's place in the container,
 * shrinks the content to fit, then positions and shows the window and marks the hint showing. The
 * HLHint itself handles dismissal and the button click, and interceptor.intercepting is cleared
 * when run ends.
 */
package app.listeners;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.TouchInterceptorView;
import com.zalvalix.fit.ui.elements.HLHint;
import com.zalvalix.fit.ui.elements.HLNavigationDrawer;

import app.action.NoOpTouchListener;
import app.action.PopupInfo;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.ui.ScreenActivity;
import app.util.LaunchUtils;

/**
 * Holds the hint to show and the touch interceptor whose intercepting flag run resets at its end,
 * whether or not the hint appeared.
 */
public final class HintShowTask implements Runnable
{

    public final HLHint hint;
    public final TouchInterceptorView interceptor;

    public HintShowTask(HLHint hint, TouchInterceptorView interceptor)
    {
        this.hint = hint;
        this.interceptor = interceptor;
    }

    @Override
    public final void run()
    {
        HLHint hint = this.hint;
        TouchInterceptorView interceptor = this.interceptor;

        // Logged before any checks, so every attempt is recorded, including ones that end without
        // a popup.
        LaunchUtils.logCustomKey("ready-to-show hint", hint.analyticsName);

        boolean readyToShow = false;
        // Drawer-button and action-menu anchors get no action bar offset in the visibility test
        // below, so an anchor inside the bar is not rejected by it.
        final boolean actionMenu = hint.forDrawerButton || hint.anchorView instanceof ActionMenuItemView;

        /**
         * Don't show it if there is already a hint for this activity or there is no anchor view
         */
        if (ScreenActivity.activeStates.get(Integer.toString(hint.context.activity.hashCode())) == null && hint.anchorView != null) {
            int[] location = new int[2];
            // Screen coordinates of the anchor; this rect is only used for its vertical centre in
            // the test below.
            hint.anchorView.getLocationOnScreen(location);

            Rect anchorRect = new Rect(location[0], location[1], location[0]
                    + hint.anchorView.getWidth(), location[1]
                    + hint.anchorView.getHeight());

            View container;

            // Drawer hints are checked against the left drawer view and all others against the
            // main view; the same choice is repeated further down.
            if (hint.context instanceof HLNavigationDrawer) {
                container = hint.context.activity.findViewById(R.id.left_drawer);
            } else {
                container = hint.context.activity.findViewById(R.id.main);
            }

            int actionBarHeight = 0;

            TypedValue tv = new TypedValue();

            // If the theme has no actionBarSize attribute, the offset stays 0.
            if (!actionMenu && hint.context.activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        hint.context.activity.getResources().getDisplayMetrics());
            }

            //status bar height
            int statusBarHeight = 0;
            // getIdentifier returns 0 when the platform has no such dimen, which leaves the status
            // bar height at 0.
            int resourceId = hint.context.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = hint.context.activity.getResources().getDimensionPixelSize(resourceId);
            }

            // The anchor centre must fall strictly between the container top plus both bars and
            // the container bottom plus the status bar. For example, top 0, action bar 56, status
            // bar 24 and bottom 800 accept centreY values from 81 to 823.
            readyToShow = anchorRect.centerY() > container.getTop() + actionBarHeight + statusBarHeight
                    && anchorRect.centerY() < container.getBottom() + statusBarHeight;
            // getCurrentFragment is null-checked before isResumed is called on it.
            readyToShow = readyToShow && hint.context.getCurrentFragment() != null
                    && hint.context.getCurrentFragment().isResumed();

            // A pending asyncTask on the context blocks the hint outright.
            if (readyToShow && hint.context.asyncTask == null) {

                if (hint.context instanceof HLNavigationDrawer) {
                    // A drawer hint needs its context to be the activity's own navigation drawer,
                    // with the drawer open and navigationIndex 0.
                    readyToShow = hint.context == hint.context.activity.navigationDrawer &&
                            hint.context.activity.isDrawerOpen() && hint.context.activity.navigationIndex == 0;
                } else {
                    // A form hint needs its context to be the form ViewUtils reports as active,
                    // with the drawer closed and navigationIndex 0.
                    LuaForm form = ViewUtils.findActiveForm(hint.context);
                    readyToShow = form == hint.context && !hint.context.activity.isDrawerOpen()
                            && hint.context.activity.navigationIndex == 0;
                }
            } else {
                readyToShow = false;
            }
        }

        if (readyToShow) {
            // isReady records the outcome of the checks either way; the else branch below sets it
            // false.
            hint.context.isReady = true;

            View container;

            if (hint.context instanceof HLNavigationDrawer) {
                container = hint.context.activity.findViewById(R.id.left_drawer);
            } else {
                container = hint.context.activity.findViewById(R.id.main);
            }

            // The resumed state is checked again before any window work; if this fails, isReady
            // stays true but nothing is shown.
            if (hint.context.getCurrentFragment().isResumed()) {
                PopupInfo popup;

                if (hint.actionTitle == null) {
                    popup = new PopupInfo(hint.context.activity, hint.title, hint.analyticsName,
                            null, hint.anchorPosition);
                } else {
                    popup = new PopupInfo(hint.context.activity, hint.title, hint.analyticsName,
                            hint.actionTitle, hint.anchorPosition);
                }

                // The hint keeps its PopupInfo, whose popupWindow is filled in below and later
                // shown through hint.popup.
                hint.popup = popup;

                hint.context.formHelper.hint = hint;

                //anchor view of the hint
                View anchorView = hint.anchorView;
                boolean inActionMenu = anchorView instanceof ActionMenuItemView;

                Display display = hint.context.activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                //get anchor point dimensions on screen
                final Rect anchorRect = new Rect();
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                anchorRect.left = location[0];
                anchorRect.top = location[1];
                anchorRect.right = location[0] + anchorView.getWidth();
                anchorRect.bottom = location[1] + anchorView.getHeight();

                // For action menu items the rect grows by their top and bottom padding, so the
                // gravity, size limits and offsets below all use the taller box.
                if (inActionMenu) {
                    anchorRect.top -= anchorView.getPaddingTop();
                    anchorRect.bottom += anchorView.getPaddingBottom();
                }

                //calculate gravities
                int verticalGravity;

                // Vertical side: BOTTOM places the popup below the anchor, TOP places it above,
                // and CENTER places it from the anchor centre down. With container height 900, an
                // anchor spanning 200 to 500 gets BOTTOM (500 ≤ 600), one spanning 400 to 750 gets
                // TOP (400 ≥ 300), and one spanning 250 to 700 gets CENTER (centre 475 ≤ 600).
                if (anchorRect.bottom <= container.getHeight() * 2 / 3) {
                    verticalGravity = Gravity.BOTTOM;
                } else if (anchorRect.top >= container.getHeight() / 3) {
                    verticalGravity = Gravity.TOP;
                } else if (anchorRect.centerY() <= container.getHeight() * 2 / 3) {
                    verticalGravity = Gravity.CENTER;
                } else {
                    // -1 matches no case in the switches below, so the height limit stays -1 and
                    // startY stays 0.
                    verticalGravity = -1;
                }

                int horizontalGravity;

                // Horizontal side: an anchor exactly centred gets CENTER_HORIZONTAL. An anchor
                // whose left edge is in the right half gets START, with the popup ending at the
                // anchor's right edge and growing left. Otherwise it gets END, with the popup
                // starting at the anchor's left edge and growing right. With width 1080, left 600
                // gives START and left 100 gives END.
                if (anchorRect.centerX() == container.getWidth() / 2) {
                    horizontalGravity = Gravity.CENTER_HORIZONTAL;
                } else if (anchorRect.left >= container.getWidth() / 2) {
                    horizontalGravity = Gravity.START;
                } else {
                    horizontalGravity = Gravity.END;
                }

                Pair<Integer, Integer> gravity = new Pair<>(horizontalGravity, verticalGravity);
                int gravityY = gravity.second, gravityX = gravity.first;

                // Only TOP uses the top layout; BOTTOM, CENTER and -1 all use the bottom one.
                int layoutId = gravityY == Gravity.TOP ? R.layout.layout_hint_top : R.layout.layout_hint_bottom;

                // Inflate the hint layout
                View popupView = popup.activity.getLayoutInflater().inflate(layoutId, null);

                popup.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popup.popupWindow.setFocusable(true);

                popup.popupWindow.setWindowLayoutMode(0, 0);

                final TextView titleTextView = popupView.findViewById(R.id.text_hint_title);
                titleTextView.setText(popup.title);

                // Empty title or message views are hidden so they take no space in the measured
                // size.
                if (TextUtils.isEmpty(popup.title)) {
                    popupView.findViewById(R.id.text_hint_title).setVisibility(View.GONE);
                }

                TextView messageTextView = popupView.findViewById(R.id.text_hint_message);
                messageTextView.setText(popup.message);

                if (TextUtils.isEmpty(popup.message)) {
                    popupView.findViewById(R.id.text_hint_message).setVisibility(View.GONE);
                }

                Button okButton = popupView.findViewById(R.id.button_hint_action);
                okButton.setText(popup.hint);

                popup.popupWindow.setOutsideTouchable(true);
                int resId = android.R.color.transparent;
                int bgColor = ContextCompat.getColor(popup.activity, resId);
                popup.popupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
                popup.popupWindow.setTouchInterceptor(NoOpTouchListener.instance);

                // The hint object handles both the window's dismissal and the action button's
                // click.
                popup.popupWindow.setOnDismissListener(hint);

                okButton.setOnClickListener(hint);

                // measure popup content
                View content = popup.popupWindow.getContentView();
                // UNSPECIFIED specs measure the content at its natural size, before any of the
                // limits below shrink it.
                int measureWPopupSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int measureHPopupSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                content.measure(measureWPopupSpec, measureHPopupSpec);
                int popupHeight = content.getMeasuredHeight();
                int popupWidth = content.getMeasuredWidth();

                //arrow
                ImageView arrow = content.findViewById(R.id.hint_arrow);

                int measureWArrowSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int measureHArrowSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // The arrow's height is reserved when the content is shrunk, and its width is used
                // to centre the arrow on the anchor.
                arrow.measure(measureWArrowSpec, measureHArrowSpec);
                int arrowHeight = arrow.getMeasuredHeight();
                int arrowWidth = arrow.getMeasuredWidth();

                //height available for the popup
                int deviceHeightY = -1;

                // Height available on the chosen side: below the anchor for BOTTOM, above it minus
                // the status bar for TOP, and below the anchor centre for CENTER. For example,
                // container height 1000 and anchor bottom 700 leave 300 for BOTTOM.
                switch (gravityY) {
                case Gravity.BOTTOM: {
                    deviceHeightY = container.getHeight() - anchorRect.bottom;
                }
                break;

                case Gravity.TOP: {
                    int sResId = popup.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;

                    if (sResId > 0) {
                        statusBarHeight = popup.activity.getResources().getDimensionPixelSize(sResId);
                    }

                    deviceHeightY = anchorRect.top - statusBarHeight;
                }
                break;

                case Gravity.CENTER: {
                    deviceHeightY = container.getHeight() - anchorRect.centerY();
                }
                break;
                }

                // Content that is too tall is capped by limiting the scroll view. For example,
                // popupHeight 400, available height 300 and arrow height 20 give a 280 scroll view
                // and popupHeight 300.
                if (popupHeight > deviceHeightY) {
                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            deviceHeightY - arrowHeight);
                    content.findViewById(R.id.scroll_view_hint).setLayoutParams(vlp);

                    popupHeight = deviceHeightY;
                }

                //width available for the popup
                int padding = popup.activity.getResources().getDimensionPixelSize(R.dimen.hint_padding_x);

                int deviceWidthX = -1;

                // Width available on the chosen side, less padding, and less again by however far
                // the anchor edge intrudes into the padding. For example, END with width 1080,
                // padding 16 and anchor left 10 gives 1080 − 10 − 16 − 6 = 1048.
                switch (gravityX) {
                case Gravity.END: {
                    deviceWidthX = container.getWidth() - anchorRect.left - padding;

                    if (anchorRect.left < padding) {
                        deviceWidthX -= padding - anchorRect.left;
                    }
                }
                break;

                case Gravity.START: {
                    deviceWidthX = anchorRect.right - padding;

                    if (container.getWidth() - anchorRect.right < padding) {
                        deviceWidthX -= padding - (container.getWidth() - anchorRect.right);
                    }
                }
                break;

                case Gravity.CENTER_HORIZONTAL: {
                    deviceWidthX = container.getWidth() - padding * 2;
                }
                break;
                }

                // Content that is too wide is capped by setting the scroll view's width, keeping
                // whatever height its layout params already hold, including a cap set just above.
                if (popupWidth > deviceWidthX) {
                    View scrollView = content.findViewById(R.id.scroll_view_hint);
                    int hPadding = scrollView.getLayoutParams().height;

                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(deviceWidthX, hPadding);
                    content.findViewById(R.id.scroll_view_hint).setLayoutParams(vlp);
                    popupWidth = deviceWidthX;
                }

                //popup X position
                padding = popup.activity.getResources().getDimensionPixelSize(R.dimen.hint_padding_x);
                int startX = 0;

                // X position: START aligns the popup's right edge with the anchor's right edge,
                // moved left by any shortfall in the right gap. END starts at the anchor's left
                // edge, pushed out to the padding if it is closer to the edge. CENTER_HORIZONTAL
                // centres the popup on the anchor. For example, START with width 1080, anchor
                // right 1075, popupWidth 500 and padding 16 gives 575 − 11 = 564.
                switch (gravityX) {
                case Gravity.START: {
                    startX = anchorRect.right - popupWidth;

                    if (container.getWidth() - anchorRect.right < padding) {
                        startX -= padding - (container.getWidth() - anchorRect.right);
                    }
                }
                break;

                case Gravity.END: {
                    startX = anchorRect.left;

                    if (startX < padding) {
                        startX += padding - startX;
                    }
                }
                break;

                case Gravity.CENTER_HORIZONTAL: {
                    startX = anchorRect.centerX() - popupWidth / 2;
                }
                break;
                }

                //popup Y position
                float deltaPx = (popup.anchorId * popup.activity.getResources().getDisplayMetrics().density);

                int startY = 0;

                // Y position: BOTTOM starts at the anchor bottom and TOP ends at the anchor top,
                // each pulled toward the anchor by the offset; CENTER starts at the anchor centre.
                switch (gravityY) {
                case Gravity.BOTTOM: {
                    startY = anchorRect.bottom - Math.round(deltaPx);
                }
                break;

                case Gravity.TOP: {
                    startY = anchorRect.top - popupHeight;
                    startY = startY + Math.round(deltaPx);
                }
                break;

                case Gravity.CENTER: {
                    startY = anchorRect.centerY();
                }
                break;
                }

                Pair<Integer, Integer> pos = new Pair<>(startX, startY);
                int posY = pos.second, posX = pos.first;

                //update arrow X position
                arrow.setX(anchorRect.centerX() - posX - arrowWidth / 2);

                //show popup at specified position
                hint.popup.popupWindow.showAtLocation(
                        hint.anchorView, Gravity.NO_GRAVITY, posX, posY);

                hint.context.activity.setActiveScreen(hint.popup);

                //mark as showing
                hint.showing = true;
            }
        } else {
            // Not ready: isReady is cleared and nothing is shown.
            hint.context.isReady = false;
        }

        // Reached on every path that returns normally, whether the hint was shown or not.
        interceptor.intercepting = false;
    }
}
