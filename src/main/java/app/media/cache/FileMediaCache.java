package app.media.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zalvalix.fit.FitApplication;

import app.database.FitDatabaseHelper;

import common.text.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.UUID;

/**
 * An implementation of MediaCache storing media into the app-bound external (or internal, if no external storage device
 * is mounted) files directory.
 */
public class FileMediaCache implements MediaCache {

    /**
     * Column order for every cache_meta query. Callers read "path" by name, not by index.
     */
    public static String[] COLUMNS = new String[]{"urlId", "path", "timestamp", "lastUsed", "type"};
    public SQLiteDatabase  database;
    public String          cacheDir;
    public FitDatabaseHelper databaseHelper;

    public FileMediaCache() {

        super();
        this.database = null;

        final File filesDir;

        // Falls back to internal storage when external storage is not mounted. The choice is made
        // once, at construction.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filesDir = FitApplication.appContext.getExternalFilesDir(null);
        }
        else {
            filesDir = FitApplication.appContext.getFilesDir();
        }

        this.cacheDir = filesDir.getAbsolutePath();
        this.databaseHelper = FitDatabaseHelper.getInstance();
    }

    public static Cursor queryByUrlId(SQLiteDatabase database, String urlId) {
        return database.query("cache_meta", COLUMNS, "urlId = ?", new String[]{urlId}, null, null, null);
    }

    @Override
    public InputStream openStream(String urlId) throws FileNotFoundException {
        // Throws FileNotFoundException when there is no entry or no file on disk. The caller must
        // close the stream.
        return new FileInputStream(getFile(urlId));
    }

    /**
     * Creates a new, empty file in the cache directory and registers it in the cache metadata.
     *
     * @param urlId
     *         The ID of the blob data item this file represents.
     * @param type
     *         The type of the blob data item this file represents.
     * @param timestamp
     *         The timestamp of the blob data item this file represents.
     * @return The created file.
     */
    public File storeFile(String urlId, String type, String timestamp)
            throws IOException {
        // Files live under <cacheDir>/cache/, which is created on first use.
        File cacheDir = new File(StringUtils.buildString(new StringBuilder(), this.cacheDir, "/cache/"));

        if (!cacheDir.exists() && cacheDir.mkdirs() == false)
            throw new IOException("Cannot create directory for media data.");

        String fileName;
        File outputFile;
        // Random UUID names are retried until unused, so a new file never replaces an existing
        // one.
        do {
            fileName = UUID.randomUUID().toString();
            outputFile = new File(StringUtils.buildString(new StringBuilder(), this.cacheDir, "/cache/", fileName));
        } while (outputFile.exists());

        if (outputFile.createNewFile() == false)
            throw new IOException("Cannot create file for media data.");

        this.database = this.databaseHelper.getWritableDatabase();

        // Remove an existing cache entry for the same urlId.
        evict(urlId);

        // Insert new cache entry and return the file to the caller.
        String path = outputFile.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("urlId", urlId);
        values.put("type", type);
        values.put("timestamp", timestamp);
        // lastUsed is epoch milliseconds, while timestamp is stored exactly as the caller passed
        // it.
        values.put("lastUsed", Calendar.getInstance().getTimeInMillis());
        this.database.insert("cache_meta", "", values);

        // The returned file is empty, and the caller writes the data into it.
        return outputFile;
    }

    /**
     * Remove an item from cache.
     * @param urlId the urlId of the item to be removed.
     */
    public void evict(String urlId){
        Cursor cursor = null;
        try {
            this.database = this.databaseHelper.getWritableDatabase();
            cursor = queryByUrlId(this.database, urlId);
            // An unknown urlId is a no-op.
            if (cursor.getCount() == 0)
                return;

            // Only the first matching row's file is deleted, but the delete below removes every
            // row for this urlId.
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            new File(path).delete();
            this.database.delete(
                    "cache_meta",
                    "urlId = ?",
                    new String[]{urlId});
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public File getFile(String urlId) throws FileNotFoundException {
        Cursor cursor = null;
        try {
            this.database = this.databaseHelper.getReadableDatabase();
            cursor = queryByUrlId(this.database, urlId);

            // A missing row and a row whose file is gone both report FileNotFoundException, so
            // callers cannot tell them apart.
            if (cursor.moveToFirst() == false)
                throw new FileNotFoundException();

            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            File file = new File(path);

            if (!file.exists())
                throw new FileNotFoundException();
            return file;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }



}
