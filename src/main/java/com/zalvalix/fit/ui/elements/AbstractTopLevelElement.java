/*
 * Marks elements that produce the root view of a form.
 */
package com.zalvalix.fit.ui.elements;

import app.database.LuaForm;

public abstract class AbstractTopLevelElement extends AbstractElement
{
	public abstract android.view.View buildRootView(android.view.View container, LuaForm form)
			throws Exception;
}
