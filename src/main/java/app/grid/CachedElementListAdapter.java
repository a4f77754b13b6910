/*
 * A cursor adapter for a form's list that builds its rows from a template view and caches them by
 * row id, so each row keeps its own view while the list scrolls. getView looks up viewCache by the
 * cursor's id column and binds or builds a view through newView and attachElements when needed.
 * When the list passes back a different recycled view, swapViews exchanges contents, ids, tags and
 * registrations so the cached id ends up on that view. bindView has the form refresh the row, and
 * enabledById decides which rows are clickable.
 */
package app.grid;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;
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

public class CachedElementListAdapter extends ObservingCursorAdapter {

	/**
	 * The first newView call returns container itself as the first row. Later calls build new rows
	 * from its first child.
	 */
	public boolean firstBind = true;
	public LuaForm screen = null;
	public ViewGroup container = null;
	/**
	 * Row views keyed by the int value of the id column. The first getView that builds a row
	 * creates the array.
	 */
	public SparseArray<ViewGroup> viewCache = null;
	/**
	 * Keyed by row id, as viewCache is. An entry means the cached view is already bound to the
	 * current data, so getView can return it without rebinding.
	 */
	public SparseArray<Boolean> enabledByPosition = null;

	/**
	 * isEnabled reports the stored value for any id that has an entry here. Rows without an entry
	 * count as enabled.
	 */
	public LongSparseArray<Boolean> enabledById = null;

	/**
	 * When true, getView always defers to the base adapter, and no views are cached.
	 */
	public boolean bypassCache;

	public CachedElementListAdapter(LuaForm parent, ViewGroup container, boolean bypassCache) {
		super(parent.activity);

		screen = parent;

		this.container = container;

		enabledById = new LongSparseArray<Boolean>();

		this.bypassCache = bypassCache;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final Fragment fragTab = screen.getCurrentFragment();

		final int columnIndex = cursor.getColumnIndexOrThrow(tableName + "__id");
		final long id = cursor.getLong(columnIndex);

		// Set by the refresh observer and cleared by the data observer in ObservingCursorAdapter.
		// While it is set, a view already tagged with this row's id is not refreshed again.
		if (this.refreshing) {
			Object o = view.getTag(R.id.db_id);
			if (o != null) {
				if (id == (Long)o) {
					return;
				}
			}
		}

		try {
			if (view instanceof ViewGroup) {
				final int position = cursor.getPosition();
				final int nativeId = view.getId();

				// if called from an import-target tab, anchor the view and flag the tab as refreshing
				if (fragTab instanceof ImportTarget) {
					// Only ids with an explicit entry in enabledById anchor the form on this view
					// and mark the tab's item as enabled.
					if (this.enabledById.get(id) != null) {
						screen.setAnchorView(view);
						screen.requestedIndex = cursor.getPosition();

						((ImportTarget) fragTab).setItemEnabled(true);
					}
				}

				screen.refresh(view, cursor.getPosition(), true);
			}
			// Records which row the view now shows. On failure the tag is cleared, so the shortcut
			// above cannot match this view.
			view.setTag(R.id.db_id, id);
		} catch (Exception e) {
			e.printStackTrace();
			view.setTag(R.id.db_id, null);
		}
	}

	/**
	 * Walks a template tree depth first. Each view tagged with a String names a control, and that
	 * control creates a fresh view nested under the outer view of the nearest enclosing control.
	 * Returns the control's outer and native views as a pair, or null when v names no control, in
	 * which case v's children attach to parentView. For example, a layout tagged "row" holding a
	 * text view tagged "label" yields a new row view that contains the label's native view.
	 */
	public final Pair<View, View> attachElements(View v, Pair<View, View> parentView) throws Exception {
		View listItem = null;
		View nativeView = null;
		Pair<View, View> elementViews = null;

		if (v.getTag() != null && v.getTag() instanceof String) {
			String name = (String)v.getTag();

			AbstractNonTopLevelElement element = screen.lua_getControl(name);

			// The outer view of the enclosing control, or null at the top of the walk.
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

					// When the child's outer view is focusable, its new parent blocks focus from
					// reaching its descendants.
					if (child.first.isFocusable()) {
						ViewGroup g = (ViewGroup)child.second.getParent();
						g.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					}
				}
			}
		}

		if (elementViews != null) {
			// Recomputes the weight sum only after every child has been added.
			ViewUtils.updateLinearWeightSum(elementViews.first);
		}

		return elementViews;
	}

	/**
	 * Registers the outer view under id with the list item control, and registers both the outer
	 * and native views with the control named by container's tag.
	 */
	public final void cacheViews(int id, View topView, View nativeView) {
		screen.lua_getListItem().viewsById.put(id, topView);
		AbstractNonTopLevelElement element = screen.lua_getControl((String)container.getTag());
		element.viewsById.put(id, topView);
		element.nativeViewsById.put(id, nativeView);
	}

	/**
	 * Emptying the bound marks makes getView rebind each cached row on its next request. The form
	 * refresh with no view and position -1 runs before any notification, and its exceptions are
	 * ignored.
	 */
	public void clearViewCache(boolean notifyChanged) {
		if (enabledByPosition != null) {
			enabledByPosition.clear();
		}
		try {
			screen.refresh(null, -1, true);
		} catch (Exception e) {}

		if (notifyChanged) {
			CachedElementListAdapter.this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (this.getCursor() != null && this.getCursor().moveToPosition(position) && !this.getCursor().isClosed()) {
			final int cursorCount = this.getCursor().getCount();
			if (convertView != null) {
				StringUtils.startBuilder("; id = ").append(convertView.getTag(R.id.db_id)).toString();
			}

			// lists of more than 250 items without a cache yet, or a bypassed cache, use the default view handling
			if ((this.getCursor().getCount() > 250 && viewCache == null) || bypassCache) {
				return super.getView(position, convertView, parent);
			}

			// The id is read as an int so it can key the SparseArray caches.
			int id = this.getCursor().getInt(this.getCursor().getColumnIndexOrThrow(tableName + "__id"));
			// Fast path: a cached view that is already bound is returned without rebinding. If the
			// list passed a different recycled view, it is first swapped onto that view.
			if (viewCache != null && viewCache.get(id) != null && enabledByPosition.get(id) != null) {
				if (convertView != null && viewCache.get(id) != convertView) {
					swapViews(id, convertView);
				}
				final Integer id2 = viewCache.get(id).getId();
				return viewCache.get(id);
			} else {
				// A cached but unbound view is moved onto convertView first, then rebound and
				// marked as bound.
				if (convertView != null && viewCache != null && viewCache.get(id) != null && viewCache.get(id) != convertView) {
					swapViews(id, convertView);
				}

				if (viewCache != null && viewCache.get(id) != null) {
					bindView(viewCache.get(id), screen.activity, getCursor());
					enabledByPosition.put(id, Boolean.TRUE);
				} else {
					// No cached view exists for this id, so one is built through newView, whose
					// first call returns container itself.
					ViewGroup v = (ViewGroup)newView(screen.activity, getCursor(), parent);
					if (viewCache == null) {
						viewCache = new SparseArray<ViewGroup>();
						enabledByPosition = new SparseArray<Boolean>();
					}
					viewCache.put(id, v);
					enabledByPosition.put(id, Boolean.TRUE);

					bindView(v, screen.activity, getCursor());

					// Moves the new row's contents onto the recycled view, so the cache, and
					// therefore this method, returns convertView for this id.
					if (convertView != null) {
						swapViews(id, convertView);
					}
				}

				return viewCache.get(id);
			}
		}

		throw new IllegalStateException(StringUtils.concat("couldn't move cursor to position ", position));
	}

	/**
	 * Makes convertView stand for row id. The two views exchange children, backgrounds, view ids,
	 * db_id tags and control registrations, and viewCache is updated so each row maps to the view
	 * that now holds its contents.
	 */
	public final void swapViews(int id, View convertView) {
		final ViewGroup tmpView = viewCache.get(id);
		final int oldViewId = tmpView.getId();
		final int newViewId = ((ViewGroup)convertView).getId();
		final int newViewChildCount = ((ViewGroup)convertView).getChildCount();
		final int oldViewChildCount = tmpView.getChildCount();

		// move old children into newView
		for (int i = 0; i < oldViewChildCount; i++) {
			// Always takes index 0 because each removal shifts the remaining children down. Both
			// child counts were read before any move.
			final View oldChild = tmpView.getChildAt(0);
			tmpView.removeViewAt(0);
			((ViewGroup)convertView).addView(oldChild);
		}

		// move new children into oldView
		for (int i = 0; i < newViewChildCount; i++) {
			final View newChild = ((ViewGroup)convertView).getChildAt(0);
			((ViewGroup)convertView).removeViewAt(0);
			tmpView.addView(newChild);
		}

		final Drawable newBackground = ((ViewGroup)convertView).getBackground();
		((ViewGroup)convertView).setBackground(tmpView.getBackground());
		tmpView.setBackground(newBackground);

		// element named by the container's tag
		AbstractNonTopLevelElement element = screen.lua_getControl((String)container.getTag());

		// native views registered for both ids
		View oldNativeView = element.nativeViewsById.get(newViewId);
		View newNativeView = element.nativeViewsById.get(oldViewId);

		((ViewGroup)convertView).setId(oldViewId);
		cacheViews(oldViewId, (ViewGroup)convertView, oldNativeView);

		tmpView.setId(newViewId);
		cacheViews(newViewId, tmpView, newNativeView);

		// If convertView was cached for another row, that row now maps to the old view, which
		// holds convertView's former children.
		final int swappedPos = viewCache.indexOfValue((ViewGroup)convertView);
		if (swappedPos != -1) {
			final int swappedId = viewCache.keyAt(swappedPos);
			viewCache.put(swappedId, tmpView);
		}

		// The db_id tags travel with the contents, so each view's tag matches the row it now
		// shows.
		final Object tmpTag = ((ViewGroup)convertView).getTag(R.id.db_id);
		final Object tmpTag2 = tmpView.getTag(R.id.db_id);
		tmpView.setTag(R.id.db_id, tmpTag);
		((ViewGroup)convertView).setTag(R.id.db_id, tmpTag2);

		viewCache.put(id, (ViewGroup) convertView);

		// The container carries the control name as its tag, which cacheViews and swapViews read.
		// When the container takes part in a swap, the reference and its tag move to the other
		// view.
		if (convertView == container) {
			container = tmpView;
			tmpView.setTag(convertView.getTag());
			convertView.setTag(null);
		} else if (tmpView == container) {
			container = (ViewGroup) convertView;
			container.setTag(tmpView.getTag());
			tmpView.setTag(null);
		}
	}

	@Override
	public boolean areAllItemsEnabled() {return false;}

	/**
	 * getItem yields the cursor moved to position, or null. A null item, or an id with no entry in
	 * enabledById, counts as enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		Boolean enabled = Boolean.TRUE;

		Cursor c = (Cursor) this.getItem(position);
		if (c != null) {
			final int columnIndex = c.getColumnIndexOrThrow(tableName + "__id");
			final long id = c.getLong(columnIndex);

			enabled = enabledById.get(id);
		}

		return (enabled != null ? enabled : true);
	}


	/**
	 * Rows after the first are built from container's first child through attachElements, and the
	 * list item control stores each result. FormBuilder.inListItem and screen.isVisible stay true
	 * only while a row is built. Any exception clears both flags and is rethrown unchecked.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final int position = cursor.getPosition();

		try {
			if (firstBind != true) {
				FormBuilder.inListItem = true;

				int pos = cursor.getPosition();

				screen.isVisible = true;
				Pair<View, View> nativeViews = attachElements(container.getChildAt(0), null);

				screen.lua_getListItem().storeView(nativeViews.second, screen);
				ViewGroup view = (ViewGroup) nativeViews.second;

				screen.isVisible = false;
				FormBuilder.inListItem = false;

				return view;
			} else {
				firstBind = false;

				return container;
			}

		} catch (Exception e) {
			screen.isVisible = false;
			FormBuilder.inListItem = false;
			throw new RuntimeException(e);
		}
	}
}
