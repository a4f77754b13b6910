/*
 * A base class for cursor adapters that follow database changes through two content observers, on
 * URIs built from an object name. A change on the "$" URI clears refreshing, resets the concrete
 * adapter's view state and reloads the data. A change on the "#" URI sets refreshing, refreshes
 * the form and reloads. Subclasses build the id column name from tableName, which
 * registerObservers sets, and unregisterObservers detaches both observers.
 */
package app.grid;

import android.content.Context;
import android.net.Uri;
import android.widget.CursorAdapter;

import com.zalvalix.fit.FitApplication;

import app.database.FitDatabaseHelper;
import app.database.ListenableObserver;

public abstract class ObservingCursorAdapter extends CursorAdapter {
	/**
	 * The prefix of the id column, which subclasses read as tableName + "__id".
	 */
	public String tableName = null;
	public ListenableObserver dataObserver;
	public ListenableObserver refreshObserver;
	/**
	 * True between a refresh notification and the next data notification. While it is set,
	 * CachedElementListAdapter skips rebinding views that already show their row.
	 */
	public boolean refreshing = false;

	public ObservingCursorAdapter(Context context) {
		// Starts with no cursor. The true flag asks the base adapter to requery automatically.
		super(context, null, true);

		dataObserver = new ListenableObserver(context, new ListenableObserver.ChangeListener() {

			@Override
			public void onChanged() {
				refreshing = false;
				// CachedElementListAdapter does not extend ElementListAdapter, so the branch order
				// does not matter. PositionedElementListAdapter (the grid's) takes the first branch.
				if (ObservingCursorAdapter.this instanceof CachedElementListAdapter) {
					((CachedElementListAdapter) ObservingCursorAdapter.this).clearViewCache(false);
				} else if (ObservingCursorAdapter.this instanceof ElementListAdapter) {
					((ElementListAdapter) ObservingCursorAdapter.this).refresh(false);
				}

				ObservingCursorAdapter.notifyContentChanged(ObservingCursorAdapter.this);
			}
		});

		refreshObserver = new ListenableObserver(context, new ListenableObserver.ChangeListener() {

			@Override
			public void onChanged() {
				refreshing = true;
				if (ObservingCursorAdapter.this instanceof CachedElementListAdapter) {
					try {
						((CachedElementListAdapter) ObservingCursorAdapter.this).screen.refresh(null, -1, true);
					} catch (Exception e) {}
				} else if (ObservingCursorAdapter.this instanceof ElementListAdapter) {
					try {
						((ElementListAdapter) ObservingCursorAdapter.this).screen.refresh(null, -1, true);
					} catch (Exception e) {}
				}

				ObservingCursorAdapter.notifyContentChangedDeferred(ObservingCursorAdapter.this);
			}
		});
	}

	/**
	 * Makes the adapter react as it would to a changed cursor, through
	 * CursorAdapter.onContentChanged.
	 */
	public static void notifyContentChanged(final ObservingCursorAdapter adapter) {
		adapter.onContentChanged();
	}

/**
 * Runs onContentChanged right away, just as notifyContentChanged does.
 */
public static void notifyContentChangedDeferred(final ObservingCursorAdapter adapter) {
	adapter.onContentChanged();
}

    public void registerObservers(String tableName, String objName) {
        this.tableName = tableName;

        // notifyForDescendants is false, so only these exact URIs trigger the observers.
        FitApplication.appContext.getContentResolver().registerContentObserver(Uri.parse(FitDatabaseHelper.contentUriPrefix + objName + "#"), false, refreshObserver);
        FitApplication.appContext.getContentResolver().registerContentObserver(Uri.parse(FitDatabaseHelper.contentUriPrefix + objName + "$"), false, dataObserver);
    }

    public void unregisterObservers() {
        FitApplication.appContext.getContentResolver().unregisterContentObserver(dataObserver);
        FitApplication.appContext.getContentResolver().unregisterContentObserver(refreshObserver);
    }
}
