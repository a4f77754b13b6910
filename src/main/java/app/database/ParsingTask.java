/*
 * Runnable that, if the hosting activity is still live, shows its progress bar, stores the
 * progress title on the form, clears the current fragment's enabled-by-position flags and
 * dismisses that fragment; that fragment must be both an ImportTarget and a Dismissible.
 */
package app.database;

import android.util.SparseArray;
import android.view.View;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.Dismissible;
import app.config.ImportTarget;
import app.util.LaunchUtils;

public class ParsingTask implements Runnable {
    public final LuaForm activity;
    public final String title;

    public ParsingTask(LuaForm luaActivity, String title) {
        this.activity = luaActivity;
        this.title = title;
    }

    @Override
    public void run() {
        MainParsingActivity mainActivity = activity.activity;

        if (mainActivity.isFinishing()) return;

        // Bails out when the progress bar is detached, so no views of a torn-down window are
        // touched.
        if (!mainActivity.findViewById(R.id.progressBar).isAttachedToWindow())
            return;

        try {
            activity.activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            activity.progressTitle = title;

            SparseArray<Boolean> checked =
                    ((ImportTarget) activity.getCurrentFragment()).getSettings().enabledByPosition;

            if (checked != null) checked.clear();

            ((Dismissible) activity.getCurrentFragment()).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LaunchUtils.recordException(e);
        }
    }
}
