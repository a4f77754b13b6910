/*
 * Runs the onClick script bound to an image button's data source when its menu item is tapped. Any
 * script error is shown through the form's activity.
 */
package app.ui;

import android.view.MenuItem;

import app.database.LuaForm;

import com.zalvalix.fit.ui.elements.HLImageButton;

public final class MenuClickListener
implements MenuItem.OnMenuItemClickListener
{

	public final HLImageButton element;
	public final LuaForm state;

	public MenuClickListener(HLImageButton element, LuaForm state){
		this.element = element;
		this.state = state;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        if (element.getDataSource().hasBinding("onClick")) {
            try {
                element.getDataSource().invokeScript(
                        element, "onClick", null, null, state);
            } catch (Exception e) {
                state.activity.showError(e);
            }
        }
		// Returning false leaves the click unconsumed, as the menu item contract defines.
		return false;
	}
}
