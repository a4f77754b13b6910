/*
 * Shares one SQLiteDatabase handle on locations.db in the app files directory among callers, and
 * counts holders so the handle closes only when the last one releases it. Plain readers raise
 * openCount, an editing caller sets inUse, and release undoes either one. open and getDatabase
 * treat a failed open or a missing file as a lost copy: they record the error, clear the copied
 * preference, zero the holder state, cancel the periodic locations sync and run
 * LocationsDbRestorer on the AsyncTask executor. open returns null while the copied preference is
 * false.
 */
package app.database;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import app.config.AppConstants;
import app.config.PrefsStore;
import app.util.LaunchUtils;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.service.LocationsUpdateWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocationsDatabase {
    /**
     * Shared handle; null until the first successful open, and null again after the last release
     * closes it.
     */
    public static SQLiteDatabase database;
    /**
     * A single flag rather than a count, so one release(true) clears it after any number of
     * editing opens.
     */
    public static boolean inUse;
    /**
     * Number of non-editing opens not yet released; release never takes it below zero.
     */
    public static int openCount = 0;

    /**
     * A failed delete of the main file is recorded, not thrown, and the journal removal still
     * runs.
     */
    public static synchronized void deleteLocationsFiles() {
        File db = new File(AppConstants.filesDir + "/locations.db");
        if (db.exists()) {
            if (!db.delete()) {
                LaunchUtils.recordException(new Exception("Startup. Cannot delete locations file."));
            }
        }
        // The journal is removed whether or not the main file existed, so no orphaned journal is
        // left in place.
        File dbJournal = new File(AppConstants.filesDir + "/locations.db-journal");
        if (dbJournal.exists())
            dbJournal.delete();
    }

    /**
     * Copies the bundled asset over any existing locations.db in 1 KB chunks. It does not set the
     * copied preference, so open keeps returning null until that flag is true.
     */
    public static synchronized void copyLocationsFromAssets() throws IOException {
        InputStream ins = FitApplication.appContext.getAssets().open("db/locations.db");
        OutputStream fileOutputStream = null;
        try {
            String locations_file = new File(AppConstants.filesDir + "/locations.db").getPath();
            fileOutputStream = new FileOutputStream(locations_file);
            byte[] buff = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = ins.read(buff)) > 0) {
                fileOutputStream.write(buff, 0, read);
            }
        } catch (IOException e) {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
            }
            // Bytes written so far stay in the partly copied file; the finally block still closes
            // both streams.
            throw e;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            ins.close();
        }
    }

    /**
     * Worked case: two reads and one edit give openCount 2 and inUse true; release(false) twice
     * and release(true) once bring both to idle and close the handle. While the copied preference
     * is false the handle is left open.
     */
    public static synchronized void release(boolean isEditing) {
        if (isEditing) {
            inUse = false;
        } else {
            if (openCount > 0)
                openCount--;
        }

        if (!LocationsDatabase.inUse && LocationsDatabase.openCount == 0 && PrefsStore.isLocDbCopied(FitApplication.appContext)) {
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    @Nullable
    public static synchronized SQLiteDatabase open(boolean isEditing) {
        boolean isLocDbCopied = PrefsStore.isLocDbCopied(FitApplication.appContext);
        if (isLocDbCopied) {
            // The file is opened only when nobody holds the handle, and later callers share it.
            // Without CREATE_IF_NECESSARY a missing file throws here instead of creating an empty
            // database.
            if (!inUse && openCount == 0) {
                File dir = new File(AppConstants.filesDir + "/locations.db");
                try {
                    database = SQLiteDatabase.openDatabase(dir.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (SQLiteCantOpenDatabaseException e) {
                    LaunchUtils.recordException(e);
                    PrefsStore.setLocDbCopied(FitApplication.appContext, false);
                    inUse = false;
                    openCount = 0;
                    LocationsUpdateWorker.cancelPeriodicSync();
                    AsyncTask.execute(LocationsDbRestorer.INSTANCE);
                    // The caller is not counted as a holder when null comes back here.
                    return null;
                }
            }

            if (isEditing)
                inUse = true;
            else
                openCount++;

            // The count is taken before getDatabase checks the file, so if the file has vanished,
            // the reset there also discards this caller's count and null is returned.
            return getDatabase();
        } else {
            database = null;
            return null;
        }
    }

    /**
     * Not synchronized; it checks the file on every call, so it can return null even while holders
     * exist.
     */
    @Nullable
    public static SQLiteDatabase getDatabase() {
        File dbFile = new File(AppConstants.filesDir + "/locations.db");
        boolean isFileExist = dbFile.exists();
        if (!isFileExist) {
            database = null;
            LaunchUtils.recordException(new Exception("locations database file doesn't exist."));
            PrefsStore.setLocDbCopied(FitApplication.appContext, false);
            inUse = false;
            openCount = 0;
            LocationsUpdateWorker.cancelPeriodicSync();
            AsyncTask.execute(LocationsDbRestorer.INSTANCE);
        }
        return database;
    }
}
