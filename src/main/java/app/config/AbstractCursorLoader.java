/*
 * Loads a QueryResult on a background thread and manages the cursor inside it. A result delivered
 * after reset, a canceled result and a replaced result each have their cursor closed, and reset
 * closes the cached cursor. On start, the cached result is delivered again, and a new load runs
 * only when content changed or nothing is cached.
 */
package app.config;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class AbstractCursorLoader extends AsyncTaskLoader<QueryResult> {
    public QueryResult data;

    public AbstractCursorLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(QueryResult data) {
        if (isReset()) {
            if (data != null) {
                if (data.cursor != null && !data.cursor.isClosed())
                    data.cursor.close();
            }
            return;
        }
        QueryResult oldData = this.data;
        this.data = data;
        if (isStarted())
            super.deliverResult(data);

        // The old cursor is closed only after the new result has been delivered, and not when the
        // new result wraps that same cursor, so the consumer switches before the old cursor goes
        // away.
        if (oldData != null) {
            if (oldData.cursor != null && oldData.cursor != data.cursor && !oldData.cursor.isClosed())
                oldData.cursor.close();
        }
    }

    @Override
    public void onStartLoading() {
        if (this.data != null)
            deliverResult(this.data);

        if (takeContentChanged() || this.data == null)
            forceLoad();
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(QueryResult data) {
        super.onCanceled(data);
        if (data != null) {
            if (data.cursor != null && !data.cursor.isClosed())
                data.cursor.close();
        }
    }

    @Override
    public void onReset() {
        super.onReset();

        // Cancel any load in progress
        cancelLoad();

        if(this.data != null){
            if(this.data.cursor != null){
                if(!this.data.cursor.isClosed())
                    this.data.cursor.close();
                this.data.cursor = null;
            }
        }
        this.data = null;
    }
}
