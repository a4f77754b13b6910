/*
 * Sets up a form's fragment in an activity and finds fragments by tag or the current one.
 */
package app.config;

import androidx.fragment.app.Fragment;

import app.database.LuaForm;

import com.zalvalix.fit.ui.MainParsingActivity;

public interface FragmentProvider
{
	void setupFragment(MainParsingActivity activity, LuaForm dm);
	Fragment findFragment(String tag);
	Fragment getCurrentFragment();
}
