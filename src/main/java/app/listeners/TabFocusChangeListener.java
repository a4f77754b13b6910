/*
 * Focus listener that ignores every focus change; the shared INSTANCE lets any number of tabs
 * reuse one object.
 */
package app.listeners;

import android.view.View;

public final class TabFocusChangeListener implements View.OnFocusChangeListener
{

    public static final TabFocusChangeListener INSTANCE = new TabFocusChangeListener();

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // focus changes need no reaction
    }
}
