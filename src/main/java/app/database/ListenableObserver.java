/*
 * Forwards content changes to a ChangeListener: callbacks run through a Handler on the context's
 * main looper, notifications the observer caused itself are accepted too, and the listener runs
 * before the base onChange.
 */
package app.database;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class ListenableObserver extends ContentObserver
{
    public ChangeListener listener = null;

    public ListenableObserver(
            Context context,
            ChangeListener listener) {
        super(new Handler(context.getMainLooper()));

        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        listener.onChanged();

        super.onChange(selfChange);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    public interface ChangeListener
    {
        void onChanged();
    }
}
