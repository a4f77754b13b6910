/*
 * Shows a popup hint anchored to a form element or to the toolbar's navigation button. It can run
 * an optional Lua action when clicked and a Lua handler when dismissed. Showing raises the touch
 * interceptor overlay and posts a HintShowTask on the main thread. onClick runs the action, then
 * dismisses the popup. onDismiss resets the hint's state and the form's state, and decides whether
 * the dismiss handler runs. suppressDismiss is the shared flag linking the two.
 */
package com.zalvalix.fit.ui.elements;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.TouchInterceptorView;

import app.database.LuaForm;
import app.util.LaunchUtils;
import app.action.PopupInfo;
import app.config.LuaEnvironment;
import app.listeners.HintShowTask;

public class HLHint implements PopupWindow.OnDismissListener, View.OnClickListener
{
    public View anchorView;
    public LuaForm context;
    public int anchorPosition;
    public String title;
    public String actionTitle  = null;
    public String actionScreen = null;
    public String actionTarget = null;
    public String dismissScreen = null;
    public String dismissTarget = null;
    public String analyticsName;
    public boolean forDrawerButton = false;

    public boolean showing = false;
    public PopupInfo popup;

    /**
     * When true, the next onDismiss skips the dismiss handler and clears the flag, so it
     * suppresses one dismissal only.
     */
    public boolean suppressDismiss = false;

    public HLHint(@NonNull final LuaForm context, @Nullable final String title, @Nullable final String analyticsName, final int anchorPosition)
    {
        this.context        = context;
        this.title          = title;
        this.analyticsName  = analyticsName;
        this.anchorPosition = anchorPosition;
    }

    public void show()
    {
        final TouchInterceptorView overlay = (TouchInterceptorView)context.activity.findViewById(R.id.touch_interceptor);
        // The overlay intercepts touches from now on. Its later handling is left to HintShowTask,
        // which receives it.
        overlay.intercepting = true;
        Handler handler = new Handler(Looper.getMainLooper());
        // The hint is shown 240 ms later on the main looper, not immediately.
        handler.postDelayed(new HintShowTask(HLHint.this, overlay), 240);
    }

    public void lua_addAction(@NonNull String actionTitle, @Nullable String actionScreen, @Nullable String actionTarget)
    {
        this.actionTitle  = actionTitle;
        this.actionScreen = actionScreen;
        this.actionTarget = actionTarget;
    }

    public void lua_setOnDismissHandler(@Nullable String dismissScreen, @Nullable String dismissTarget)
    {
        this.dismissScreen = dismissScreen;
        this.dismissTarget = dismissTarget;
    }

    public void lua_showFor(@NonNull AbstractNonTopLevelElement elementToHintFor)
    {
        this.anchorView = elementToHintFor.getView(context);
        boolean completedConfig = true;
        // Inside a navigation drawer, the hint is shown only while the drawer is open. Otherwise
        // anchorView is still set, but nothing is shown.
        if (context instanceof HLNavigationDrawer)
        {
            if (!context.activity.isDrawerOpen())
            {
                completedConfig = false;
            }
        }

        if (completedConfig)
        {
            show();
        }
    }

    public void lua_showForDrawerButton()
    {
        // The flag is set even when no button is found and nothing is shown.
        forDrawerButton = true;

        ViewGroup actionBarGroup = (ViewGroup)context.activity.findViewById(R.id.forActionBar);
        // The first child of the forActionBar group is taken to be the Toolbar.
        Toolbar toolbar = (Toolbar)actionBarGroup.getChildAt(0);

        ImageButton hamburgerButton = null;

        if (toolbar != null)
        {
            for (int i = 0, n = toolbar.getChildCount(); i < n; i++)
            {
                final View child = toolbar.getChildAt(i);

                if (child instanceof ImageButton)
                {
                    ImageButton button = (ImageButton)child;

                    Drawable drawable1 = button.getDrawable();
                    Drawable drawable2 = toolbar.getNavigationIcon();

                    // IMPORTANT: This is the HAMBURGER button
                    if (drawable1 == drawable2)
                    {
                        hamburgerButton = button;
                    }
                }
            }
        }

        // With no toolbar or no matching button, the hint is silently not shown.
        if (hamburgerButton != null)
        {
            anchorView = hamburgerButton;
            show();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (!TextUtils.isEmpty(actionTarget))
        {
            if (TextUtils.isEmpty(actionScreen))
            {
                // A missing screen falls back to the form's pendingAction. The fallback is written
                // into actionScreen, so later clicks reuse it.
                actionScreen = context.pendingAction;
            }

            LuaEnvironment.runModuleHandler(actionScreen, actionTarget, context);
        }

        if (popup != null)
        {
            // The flag is cleared before dismissing, so the resulting onDismiss runs the dismiss
            // handler after the action.
            suppressDismiss = false;
            popup.popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss()
    {
        LaunchUtils.logCustomKey("last dismissed hint", analyticsName);

        showing = false;
        popup = null;
        anchorView = null;

        // The active screen, the form's hint and the form's isReady flag are reset on every
        // dismissal, whether or not the handler runs.
        context.activity.setActiveScreen(null);
        context.formHelper.hint = null;
        context.isReady = false;

        if (suppressDismiss == false)
        {
            if (!TextUtils.isEmpty(dismissTarget))
            {
                if (TextUtils.isEmpty(dismissScreen))
                {
                    // As in onClick, an empty dismissScreen falls back to the form's pendingAction
                    // and keeps that value.
                    dismissScreen = context.pendingAction;
                }
                LuaEnvironment.runModuleHandler(dismissScreen, dismissTarget, context);
            }
        }
        else
        {
            suppressDismiss = false;
        }
    }

}
