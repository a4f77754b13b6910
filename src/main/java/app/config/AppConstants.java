/*
 * Holds the app's internal files directory, read once when the class loads, and dialog kinds whose
 * names serve as fragment tags.
 */
package app.config;

import com.zalvalix.fit.FitApplication;

public abstract class AppConstants {
    public static final String filesDir = FitApplication.appContext.getFilesDir().toString();

    public enum DialogType {
        PROGRESS,
        ERROR,
        INFO,
        LUA,
        CONFIRM_UPDATE,
        UPDATE,
        MODAL,
        DENY,
        NEVER_ASK,
        DATE_PICKER,
        TIME_PICKER;
    }
}
