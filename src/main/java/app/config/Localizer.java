/*
 * Looks up translated UI text in a SQLite localization table by text key and upper-cased language
 * code, behind a cache that holds one language at a time. Callers come in with a resource id, a
 * "$"-prefixed placeholder or a plain key, and each path ends in lookupText, which can fall back
 * to English and then to the caller's default.
 */
package app.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.FitDatabaseHelper;

import java.util.HashMap;
import java.util.Locale;

public class Localizer {

    /**
     * Keyed only by text key; the language these entries belong to is kept in the language field
     * below.
     */
    public static HashMap<String, String> localizationCache = new HashMap<>();
    public static String language = Locale.getDefault().getLanguage().toUpperCase();

    // Lookup text by resource-id with additional args
    public static String getFormattedString(Context context, int resId, String arg1, String arg2) {
        String formattedString;
        try {
            String text = getResourceText(context, resId);
            if (arg2 != null) {
                formattedString = String.format(text, arg1, arg2);
            } else {
                formattedString = String.format(text, arg1);
            }
        } catch (Exception e) {
            // Any failure, including a format mismatch, yields the untranslated resource string
            // with no arguments applied.
            formattedString = context.getResources().getString(resId);
        }
        return formattedString;
    }

    // Lookup text by resource-id
    public static String getResourceText(Context context, int resId) {
        String resName = context.getResources().getResourceEntryName(resId);
        String defValue = context.getResources().getString(resId);
        String language = Locale.getDefault().getLanguage().toUpperCase();
        return lookupText(resName, language, defValue);
    }

    // Lookup text by placeholder
    public static String resolveKey(String text) {
        if (text == null || !text.startsWith("$")) return text;

        // For example "$title" is looked up as key "title" with an empty default, so a key with no
        // translation resolves to empty text.
        String key = text.substring(1);
        String language = Locale.getDefault().getLanguage().toUpperCase();
        return lookupText(key, language, "");
    }

    // Lookup text by key / language
    public static String lookupText(String key, String language, String defaultValue) {
        if (language != null) {
            // use the cache while the language is unchanged, reset it if it has changed
            if (!Localizer.language.equals(language)) {
                // clear cache if language has changed
                Localizer.language = language;
                // Switching language empties the cache so entries of the previous language are not
                // returned.
                localizationCache.clear();
            }
            else if (localizationCache.containsKey(key)) {
                return localizationCache.get(key);
            }
        }
        else{
            // fall back to english
            language = "EN";
        }

        // Reached on a cache miss, after a language switch, and on the English fallback call,
        // which skips the cache check.
        SQLiteDatabase db = FitDatabaseHelper.getInstance().getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("localization", new String[]{"text"},"key = ? AND language = ?", new String[]{key, language},null,null,null );
                if (cursor != null && cursor.moveToFirst()) {
                    String text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
                    localizationCache.put(key, text);
                    return text;
                } else if ("".equals(defaultValue)) {
                    // An empty default means no resource text exists: an English miss is cached as
                    // empty, any other language retries once in English, and that result is cached
                    // under the key while the cache stays tagged with the requested language.
                    if ("EN".equals(language)) {
                        localizationCache.put(key, "");
                        return ""; // missing translation
                    }
                    // try default
                    return lookupText(key, null, defaultValue);
                }
                // A non-empty default is cached like a found translation, so later calls skip the
                // query until the language changes.
                localizationCache.put(key, defaultValue);
                return defaultValue;

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        // Without a database nothing is cached and the default is returned.
        return defaultValue;
    }

}
