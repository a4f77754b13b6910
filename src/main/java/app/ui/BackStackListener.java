/*
 * Reacts to fragment back stack changes by setting the screen orientation for whatever fragment
 * now fills the content frame. Parsing hosts that have a document delegate to that document, and
 * other fragments get portrait.
 */
package app.ui;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.config.ParsingHost;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

	public final MainParsingActivity activity;

	public BackStackListener(MainParsingActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onBackStackChanged() {
		final MainParsingActivity activity = this.activity;
		Fragment f = activity.getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		if (f instanceof ParsingHost){
			ParsingHost host = (ParsingHost) f;
			if (host.getDocument() != null){
				host.getDocument().applyOrientation();
			}
		}else if (f != null){
			// Compares first so portrait is requested only when it is not already set. An empty
			// frame leaves the orientation unchanged.
			if (activity.getRequestedOrientation() !=
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
}
