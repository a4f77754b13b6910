/*
 * Passes each received value, together with the header layout given at construction, to
 * ViewUtils.setChildVisibility.
 */
package app.listeners;

import android.widget.LinearLayout;

import app.config.OnValueListener;
import app.config.ViewUtils;

public final class ListHeaderCallback implements OnValueListener
{

    public final LinearLayout header;

    public ListHeaderCallback(LinearLayout header)
    {
        this.header = header;
    }

    @Override
    public final void onValue(String value)
    {
        ViewUtils.setChildVisibility(value, header);
    }
}
