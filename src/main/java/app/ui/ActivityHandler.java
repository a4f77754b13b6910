/*
 * Fragment message handler holding the screen activity it serves, or null when detached.
 */
package app.ui;

import app.config.FragmentMessageHandler;

public class ActivityHandler extends FragmentMessageHandler {
	public ScreenActivity activity = null;
}
