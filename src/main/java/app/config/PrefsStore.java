package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.util.Calendar;
import java.util.Map;

/**
 * Static accessors for several named SharedPreferences files plus the default preferences file.
 */
public class PrefsStore {

	/**
	 * The index passed to getTxtFileName selects the key: 0 is the str file and 1 is the txt file.
	 */
	public static final String[] TXT_FILE_KEYS = new String[] {
		"PREF_STR_FILE",
		"PREF_TXT_FILE"
	};
	
	public static void saveTxtFiles(Context ctx, String txtFileName, String strFileName) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Txt files", Context.MODE_PRIVATE).edit();
		// The parameter order (txt, str) is the reverse of the key order, so the str file name
		// goes to index 0.
		editor.putString(TXT_FILE_KEYS[0], strFileName);
		editor.putString(TXT_FILE_KEYS[1], txtFileName);
		editor.commit();
	}
	
	/**
	 * index must be 0 or 1. Returns null if nothing has been saved.
	 */
	public static String getTxtFileName(Context ctx, int index) {
		SharedPreferences prefs = ctx.getSharedPreferences("Txt files", Context.MODE_PRIVATE);
		return prefs.getString(TXT_FILE_KEYS[index], null);
	}
	/**
	 * Gets the version code of the available update.
	 * 
	 * @return {@code -1} if there is no update, or the version of the available update otherwise
	 * @see #setAvailableUpdateVersion(Context, int)
	 */
	public static int getAvailableUpdateVersion(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("App update info", Context.MODE_PRIVATE);
		// Returns -1 when no update version has been stored.
		int updateAvailable = prefs.getInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", -1);
		return updateAvailable;
	}

	/**
	 * Fetches the name of the function which is invoked when the app handles an external link
	 * @param ctx
	 * @return null if either filename or function is null, else a pair containing respectively filename and function
	 */
	public static Pair<String, String> getLaunchWithUrl(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE);
		String launchFile = prefs.getString("PREF_LAUNCH_WITH_URL_FILE", null);
		String launchFunc = prefs.getString("PREF_LAUNCH_WITH_URL_FUNC", null);
		// Both values must be non-null for a pair to be returned. A half-written entry reads as no
		// entry.
		boolean result = launchFunc != null & launchFile != null;
		return result ? new Pair<String, String>(launchFile, launchFunc) : null;
	}

	/**
	 * Fetches the name of the function which is invoked when a form closes
	 * @param ctx
	 * @return null if either filename or function is null, else a pair containing respectively filename and function
	 */
	public static Pair<String, String> getOnViewWillDisappear(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE);
		String launchFile = prefs.getString("PREF_ON_VIEW_WILL_DISAPPEAR_FILE", null);
		String launchFunc = prefs.getString("PREF_ON_VIEW_WILL_DISAPPEAR_FUNC", null);
		boolean result = launchFunc != null & launchFile != null;
		return result ? new Pair<String, String>(launchFile, launchFunc) : null;
	}
	
	/**
	 * Fetches the name of the service script function
	 * @param ctx
	 * @return null if either filename or function is null, else a pair containing respectively filename and function
	 */
	public static Pair<String, String> getServiceScript(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE);
		String scriptFile = prefs.getString("PREF_SERVICE_SCRIPT_FILE", null);
		String scriptFunc = prefs.getString("PREF_SERVICE_SCRIPT_FUNC", null);
		boolean result = scriptFunc != null & scriptFile != null;
		return result ? new Pair<String, String>(scriptFile, scriptFunc) : null;
	}
	
	/**
	 * A null pair writes null for both keys, which SharedPreferences treats as removal, so
	 * getServiceScript then returns null.
	 */
	public static void setServiceScript(Context ctx, Pair<String,	String> scriptAndModule) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE).edit();
		String scriptFile = scriptAndModule != null ? scriptAndModule.first : null;
		String scriptFunction = scriptAndModule != null ? scriptAndModule.second : null;
		editor.putString("PREF_SERVICE_SCRIPT_FILE", scriptFile);
		editor.putString("PREF_SERVICE_SCRIPT_FUNC", scriptFunction);
		editor.commit();
	}
	
	/**
	 * Sets the function called upon an external link call
	 * @param ctx
	 * @param launchAndModule
	 */
	public static void setLaunchWithUrl(Context ctx, Pair<String, String> launchAndModule) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE).edit();
		String launchFile = launchAndModule != null ? launchAndModule.first : null;
		String launchFunction = launchAndModule != null ? launchAndModule.second : null;
		editor.putString("PREF_LAUNCH_WITH_URL_FILE", launchFile);
		editor.putString("PREF_LAUNCH_WITH_URL_FUNC", launchFunction);
		editor.commit();
	}

	/**
	 * Reads the default preferences file, not one of the named files used elsewhere here.
	 */
	public static boolean isLocDbCopied(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("loc_db_copied", false);
	}

	public static void setLocDbCopied(Context c, boolean copied) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		prefs.edit().putBoolean("loc_db_copied", copied).apply();
	}

	/**
	 * Saves the last used page and replaces its stored mappings.
	 * 
	 * @param ctx
	 *            Context used to access the Preferences
	 * @param lastUsedPageName
	 *            name of the last used page
	 * @param mappings
	 *            mappings stored for the last used page
	 */
	public static void saveLastUsedPage(Context ctx, String lastUsedPageName, Map<String, String> mappings) {
		// The page name is committed on its own, before the mappings. The mappings fully replace
		// the previously stored uris; null leaves none.
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Home screen preferences", Context.MODE_PRIVATE).edit();
		editor.putString("Last used page", lastUsedPageName);
		editor.commit();

		editor = ctx.getSharedPreferences("Last used page uris", Context.MODE_PRIVATE).edit();
		editor.clear();
		if (mappings != null) {
			for (Map.Entry<String, String> entry : mappings.entrySet()) {
				editor.putString(entry.getKey(), entry.getValue());
			}
		}
		editor.commit();
	}
	
	
	/**
	 * Checks whether a locations update is due. If the latest successful request is at least a week old,
	 * the update flag is reset and {@code true} is returned.
	 * 
	 * @param ctx
	 */
	public static boolean isLocationUpdateDue(Context ctx) {
		boolean result = false;
		SharedPreferences locationUpdatePreferences =
				ctx.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE);
		Calendar currentCal = Calendar.getInstance();
		long currentDate = currentCal.getTimeInMillis();
		long lastUpdateLocationsRequestDate = locationUpdatePreferences.getLong("UTC milliseconds date of the latest successful request sent", -1);
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week. A missing timestamp of -1 always counts
		// as due. The flag is cleared before returning true.
		if ((currentDate - lastUpdateLocationsRequestDate) >= 604800000L) {	
			setLocationUpdateFlag(ctx, false);
			return true;
		}
		
		// When the flag is set, the update is not due.
		if (locationUpdatePreferences.getBoolean("True if lastChangeOffsetTo = current time, false otherwise", false)) {
			return result;
		}
		// Otherwise the result comes from the "Locations update on" switch, which defaults to
		// false.
		return ctx.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).
				getBoolean("Locations update on", false);
				
	}
	
	public static void clearRemindMeLater(Context ctx) {
		SharedPreferences p = ctx.getSharedPreferences("App update info", Context.MODE_PRIVATE);
		p.edit().putBoolean("PREF_REMIND_ME_LATER_ACTIVATED", false).apply();
	}


	/**
	 * Resets the stored locations update state.
	 * @param ctx
	 */
	public static void resetLocationUpdateState(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).edit();
		editor.putBoolean("True if lastChangeOffsetTo = current time, false otherwise", false);
		// Writing null removes these date strings.
		editor.putString("Date (lastChangeOffset) in format YYYYDDDhhmmss00", null);
		// -1 makes the next isLocationUpdateDue call return true.
		editor.putLong("UTC milliseconds date of the latest successful request sent", -1);
		editor.putString("Temp date (lastChangeOffsetTo) in format YYYYDDDhhmmss00 which is saved before locations request sending", null);
		editor.apply();
	}
	
	public static void setLocationUpdateFlag(Context ctx, boolean isDateTo) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).edit();
		editor.putBoolean("True if lastChangeOffsetTo = current time, false otherwise", isDateTo);
		// commit writes synchronously, so isLocationUpdateDue sees the new flag as soon as this
		// returns.
		editor.commit();
	}


	/**
	 * Stores the version code of the available update.
	 * 
	 * @param ctx
	 * @param versionCode
	 */
	public static void setAvailableUpdateVersion(Context ctx, int versionCode) {
		SharedPreferences prefs = ctx.getSharedPreferences("App update info", Context.MODE_PRIVATE);
		prefs.edit().putInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", versionCode).apply();
	}
	
}
