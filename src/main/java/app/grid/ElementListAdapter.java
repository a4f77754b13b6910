/*
 * A cursor adapter for a form's list that builds each row from a template and leaves view
 * recycling to the base adapter, with no view cache. newView returns the template container for
 * the first row and builds later rows through attachElements. bindView has the form refresh the
 * row and tags the view with its id, and enabledById decides which rows are clickable. refresh
 * reruns the form refresh and can notify the list.
 */
package app.grid;

import android.content.Context;
import android.database.Cursor;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;

import app.config.ImportTarget;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.ui.FormBuilder;
import common.text.StringUtils;

public class ElementListAdapter extends ObservingCursorAdapter {

	public boolean firstBind = true;
	public LuaForm screen = null;
	public ViewGroup container = null;

	/**
	 * isEnabled reports the stored value for any id that has an entry here. Rows without an entry
	 * count as enabled.
	 */
	public LongSparseArray<Boolean> enabledById = null;

	public ElementListAdapter(LuaForm parent, ViewGroup container) {
		super(parent.activity);

		screen = parent;

		this.container = container;

		enabledById = new LongSparseArray<Boolean>();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final Fragment fragTab = screen.getCurrentFragment();

		final int columnIndex = cursor.getColumnIndexOrThrow(tableName + "__id");
		final long id = cursor.getLong(columnIndex);

		// Exceptions from the refresh are dropped, but the finally block still tags the view with
		// the row id.
		try {
			if (view instanceof ViewGroup) {
				final int position = cursor.getPosition();
				final int nativeId = view.getId();

				if (fragTab instanceof ImportTarget) {
					// if called from an import-target tab, anchor the view and flag the tab as refreshing
					if (this.enabledById.get(id) != null) {
						screen.setAnchorView(view);
						screen.requestedIndex = cursor.getPosition();

						((ImportTarget) fragTab).setItemEnabled(true);
					}
				}

				screen.refresh(view, cursor.getPosition(), true);
			}
		} catch (Exception e) {} finally {
			view.setTag(R.id.db_id, id);
		}
	}

	/**
	 * Works the same way as the walk in CachedElementListAdapter. Views tagged with a String name
	 * controls, and each control gets a new view nested under the outer view of the nearest
	 * enclosing control. Returns null when v itself names no control.
	 */
	public final Pair<View, View> attachElements(View v, Pair<View, View> parentView) throws Exception {
		View listItem = null;
		View nativeView = null;
		Pair<View, View> elementViews = null;

		if (v.getTag() != null && v.getTag() instanceof String) {
			String name = (String)v.getTag();

			AbstractNonTopLevelElement element = screen.lua_getControl(name);

			View p = parentView != null ? parentView.first : null;

			element.createView(screen);
			element.setupView(p, screen);
			element.applyBaseAttributes(screen);

			listItem = element.getView(screen);
			nativeView = element.findView(screen);

			elementViews = new Pair<View, View>(listItem, nativeView);
		}

		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;

			int children = vg.getChildCount();
			for (int i = 0; i < children; i++) {
				Pair<View, View> child = attachElements(vg.getChildAt(i), elementViews != null ? elementViews : parentView);

				// add the native view of child to the view of the nearest enclosing element
				if (child != null && (elementViews != null || parentView != null)) {
					ViewGroup parentViewGroup = (ViewGroup) (elementViews != null ? elementViews : parentView).first;
					parentViewGroup.addView(child.second);

					// The new parent of a focusable child blocks focus from reaching its
					// descendants.
					if (child.first.isFocusable()) {
						ViewGroup g = (ViewGroup)child.second.getParent();
						g.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					}
				}
			}
		}

		if (elementViews != null) {
			ViewUtils.updateLinearWeightSum(elementViews.first);
		}

		return elementViews;
	}

	/**
	 * Notifies only when the form refresh succeeds. A failure is printed and ends the call.
	 */
	public void refresh(boolean notifyChanged) {
		try {
			screen.refresh(null, -1, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (notifyChanged) {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Falls through to the throw when there is no cursor, when the cursor cannot reach
		// position, or when it is closed.
		if (this.getCursor() != null && this.getCursor().moveToPosition(position) && !this.getCursor().isClosed()) {
			final int cursorCount = this.getCursor().getCount();
			if (convertView != null) {
				StringUtils.startBuilder("; id = ").append(convertView.getTag(R.id.db_id)).toString();
			}

			// The base adapter calls newView or bindView as needed.
			return super.getView(position, convertView, parent);
		}

		throw new IllegalStateException(StringUtils.concat("couldn't move cursor to position ", position));
	}

	@Override
	public boolean areAllItemsEnabled() {return false;}

	@Override
	public boolean isEnabled(int position) {
		Boolean enabled = Boolean.TRUE;

		// getItem yields the cursor moved to position, or null, in which case the row counts as
		// enabled.
		Cursor c = (Cursor) this.getItem(position);
		if (c != null) {
			final int columnIndex = c.getColumnIndexOrThrow(tableName + "__id");
			final long id = c.getLong(columnIndex);

			enabled = enabledById.get(id);
		}

		return (enabled != null ? enabled : true);
	}


	/**
	 * First call returns the container and clears firstBind. Later calls build a new row from the
	 * template. Both flags stay true only while the row is built. Rethrows any exception unchecked.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final int position = cursor.getPosition();

		try {
			if (firstBind != true) {
				FormBuilder.inListItem = true;

				int pos = cursor.getPosition();

				screen.isVisible = true;
				try {
					Pair<View, View> nativeViews = attachElements(container.getChildAt(0), null);

					screen.lua_getListItem().storeView(nativeViews.second, screen);
					ViewGroup view = (ViewGroup) nativeViews.second;

					return view;
				} finally {
					screen.isVisible = false;
					FormBuilder.inListItem = false;
				}
			} else {
				firstBind = false;

				return container;
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
