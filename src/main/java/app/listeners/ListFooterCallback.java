/*
 * Passes each received value, together with the footer layout given at construction, to
 * ViewUtils.setChildVisibility.
 */
package app.listeners;

import android.widget.LinearLayout;

import app.config.OnValueListener;
import app.config.ViewUtils;

public final class ListFooterCallback implements OnValueListener
{

    public final LinearLayout footer;

    public ListFooterCallback(LinearLayout footer)
    {
        this.footer = footer;
    }

    @Override
    public final void onValue(String value)
    {
        ViewUtils.setChildVisibility(value, footer);
    }
}
