/*
 * Passes each received value, together with the panel layout given at construction, to
 * ViewUtils.setChildVisibility.
 */
package app.listeners;

import android.widget.LinearLayout;

import app.config.OnValueListener;
import app.config.ViewUtils;

public final class TopPanelCallback implements OnValueListener
{

    public final LinearLayout panel;

    public TopPanelCallback(LinearLayout panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onValue(String value)
    {
        ViewUtils.setChildVisibility(value, panel);
    }
}
