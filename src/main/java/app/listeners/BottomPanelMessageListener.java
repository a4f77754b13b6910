package app.listeners;

import android.widget.LinearLayout;

import app.config.OnValueListener;
import app.config.ViewUtils;

/**
 * Listener to receive messages and change state of the panel
 */

public final class BottomPanelMessageListener implements OnValueListener
{
	public BottomPanelMessageListener(LinearLayout panel)
	{
		this.panel = panel;
	}

	public final LinearLayout panel;

	/**
	 * Every received value goes to ViewUtils.setChildVisibility for this panel, which decides what
	 * it means.
	 */
	@Override
	public final void onValue(String value)
	{
		ViewUtils.setChildVisibility(value, panel);
	}
}
