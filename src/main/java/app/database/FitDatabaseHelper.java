/*
 * Manages the app's SQLite database, "fit.db" at schema version 7: it builds the tables, migrates
 * older versions step by step, and serves script and resource files stored as blobs in the files
 * table. It generates per-table Lua scripts from stored data-element scripts and later removes
 * them. Generated tables are tracked in tables_name under a "lua_" or "temp_" prefix, and the drop
 * methods read that registry newest first. Version and screen-metric bookkeeping lives in
 * sync_date, which the code treats as a single row. Inserts and deletes made through the notify
 * helpers post content-resolver changes on URIs built from contentUriPrefix.
 */
package app.database;

import org.ixnefen.luajava.LuaStateFactory;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.resources.ResourcesLoader;

import app.config.AttributeParser;
import app.config.PrefsStore;
import app.db.schema.EntityTemplateHandler;
import app.db.schema.SchemaXmlHandler;
import app.util.LaunchUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Besides being the open helper, it acts as a StreamOpener: openStream looks for a name among the
 * loaded assets first and then in the files table.
 */
public class FitDatabaseHelper extends SQLiteOpenHelper implements StreamOpener {
    /**
     * Built in the static initializer from FitApplication.appContext, so that context must already
     * be set when this class is first loaded, or class initialization fails.
     */
    public static final String contentUriPrefix = "content://"
            + FitApplication.appContext.getPackageName() + "/";

    /**
     * The only place this name is used is onCreate, which builds the history table from it.
     */
    private static final String tableHistory = "history";
    /**
     * getInstance fills this lazily. Because the field is public and not final, other code can
     * also replace or clear it.
     */
    public static FitDatabaseHelper instance;

    public FitDatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade with the stored version
        // as oldVersion.
        super(context, "fit.db", null, 7);
    }

    /**
     * Returns the names of the reference relations of a data element, or <code>null</code>
     * if no script exists for that data element.
     */
    public static ArrayList<String> findReferenceNames(String elementName, SQLiteDatabase database) {
        // Only checks whether a data-element script is stored for the element. Its BODY is not
        // read here.
        Cursor fileCursor = database.query("files", new String[]{"PATH"}, "PATH = ?",
                new String[]{String.format("scripts/db/dataelements/%s.lua", elementName)}, null, null, null);
        ArrayList<String> names;
        // A non-null empty list is the signal that a script exists. An element with a script but
        // no reference relations therefore returns an empty list, not null.
        if (fileCursor != null && fileCursor.moveToFirst()) {
            names = new ArrayList<>();
        } else {
            names = null;
        }
        if (fileCursor != null) {
            fileCursor.close();
        }
        if (names == null) {
            return null;
        }
        // Only relations whose SOURCE is this element and that are flagged IS_REFERENCE = 1 are
        // collected. They come back in whatever order the query returns them.
        Cursor relationCursor = database.query("fit_relations", new String[]{"NAME"},
                "SOURCE = ? AND IS_REFERENCE = 1", new String[]{elementName}, null, null, null);
        if (relationCursor != null && relationCursor.moveToFirst()) {
            int nameField = relationCursor.getColumnIndex("NAME");
            do {
                names.add(relationCursor.getString(nameField));
            } while (relationCursor.moveToNext());
        }
        if (relationCursor != null) {
            relationCursor.close();
        }
        return names;
    }

    /**
     * Synchronized so that two threads calling this for the first time at once end up with one
     * shared helper.
     */
    public static synchronized FitDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new FitDatabaseHelper(FitApplication.appContext);
        }
        return instance;
    }

    /**
     * Creates a lua table for <code>tableName</code> and stores a copy of the data element script of
     * <code>sourceName</code> (without the reference columns) plus a values script built from the template.
     */
    public static void createLuaTable(String sourceName, String tableName, String createSql,
                                      ArrayList<String> references, SQLiteDatabase database) throws IOException {
        // The table is created before anything is registered or copied. If the source script is
        // missing, the table still exists and is registered, but no scripts are stored for it.
        database.execSQL(createSql);
        // The "lua_" prefix is what dropLuaTables searches for and strips, so a table created here
        // is dropped there by its plain name.
        String luaName = "lua_" + tableName;
        ContentValues tableNameValues = new ContentValues();
        tableNameValues.put("NAME", luaName);
        database.insert("tables_name", null, tableNameValues);
        Cursor cursor = database.query("files", new String[]{"PATH", "BODY"}, "PATH = ?",
                new String[]{String.format("scripts/db/dataelements/%s.lua", sourceName)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("BODY"));
            // Every textual occurrence of the source name in the script is replaced with the new
            // table name, not only whole identifiers.
            String script = new String(blob, "UTF-8").replace(sourceName, tableName);
            InputStream stream = FitApplication.appContext.getAssets().open("scripts/templates/ColumnValuesTemplate.lua");
            // The template asset is read with a single read call into a buffer sized by
            // available().
            byte[] templateBytes = new byte[stream.available()];
            stream.read(templateBytes);
            String template = new String(templateBytes, "UTF-8");
            stream.close();
            // The relation-initialising placeholder is removed entirely, and the table-name
            // placeholder is filled in.
            String valuesScript = template.replace("%INIT_RELATIONS", "").replace("%TABLE_NAME", tableName);
            if (references != null) {
                for (String reference : references) {
                    // remove the line that assigns the reference column
                    int start = script.indexOf("values." + reference);
                    if (start < 0) {
                        continue;
                    }
                    String rest = script.substring(start);
                    int end = rest.indexOf("\n");
                    // When the assignment sits on the last line and no newline follows, the whole
                    // rest of the script is removed.
                    script = script.replace(end < 0 ? rest : rest.substring(0, end), "");
                }
            }
            ContentValues scriptValues = new ContentValues();
            scriptValues.put("PATH", String.format("scripts/db/dataelements/%s.lua", tableName));
            scriptValues.put("BODY", script.getBytes("UTF-8"));
            // The "tempdbscript" type marks both stored scripts for deletion by dropLuaTables.
            scriptValues.put("TYPE", "tempdbscript");
            database.insert("files", null, scriptValues);
            ContentValues valuesScriptValues = new ContentValues();
            // The second script is stored under the table name with "Values" appended. For table
            // "orders" its path is scripts/db/dataelements/ordersValues.lua.
            valuesScriptValues.put("PATH", String.format("scripts/db/dataelements/%s.lua", tableName + "Values"));
            valuesScriptValues.put("BODY", valuesScript.getBytes("UTF-8"));
            valuesScriptValues.put("TYPE", "tempdbscript");
            database.insert("files", null, valuesScriptValues);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the index of the column, caching it in <code>indexes</code>.
     */
    public final int getCachedColumnIndex(Cursor cursor, String column, HashMap<String, Integer> indexes) {
        // A missing column is cached too, as getColumnIndex's -1, so the lookup runs once per
        // column name for each map passed in.
        if (!indexes.containsKey(column)) {
            indexes.put(column, cursor.getColumnIndex(column));
        }
        // The map must come from the same cursor layout, because a cached index is never checked
        // against the cursor again.
        return indexes.get(column).intValue();
    }

    /**
     * Always opens the writable database, since the drop runs DELETE and DROP statements.
     */
    public void clearGeneratedScripts() {
        SQLiteDatabase db = getWritableDatabase();
        dropLuaTables(db);
    }

    public void dropLuaTables(SQLiteDatabase db) {
        // Removes every generated script first. This includes scripts whose table name is not
        // registered.
        db.execSQL("DELETE FROM files WHERE TYPE = 'tempdbscript'");

        // Descending _id drops the most recently created tables first, in the reverse order of
        // createLuaTable calls.
        final Cursor c = db.rawQuery(
                "SELECT NAME FROM tables_name WHERE NAME LIKE 'lua_%' ORDER BY _id desc",
                null);
        if (c != null && c.moveToFirst()) {
            int nameField = c.getColumnIndex("NAME");

            do {
                // substring(4) strips the four characters of "lua_". The registry row "lua_orders"
                // drops the table "orders".
                db.execSQL("DROP TABLE IF EXISTS " + c.getString(nameField).substring(4));
            } while (c.moveToNext());
        }
        if (c != null)
            c.close();
        // Registry rows are cleared only after every listed table has been dropped, so a failure
        // part-way through leaves the remaining names in place.
        db.execSQL("DELETE FROM tables_name WHERE NAME LIKE 'lua_%'");
    }

    /**
     * Called after the structure files were imported on the first load.
     */
    public void finishStructureCreation(SQLiteDatabase database) {
        // Currently only forwards to onStructureChanged. The database argument is passed through
        // unchanged.
        onStructureChanged(database);
    }

    /**
     * The generated data-element scripts changed, so the shared Lua state, which loaded the old
     * ones, is dropped and the next handler builds a new one.
     */
    public void onStructureChanged(SQLiteDatabase database) {
        LuaStateFactory.clearLuaState();
    }

    /**
     * Undoes what a structure import left behind under the "temp_" prefix: dbscript files,
     * relations, registered tables and their registry rows.
     */
    public final void dropTempTables(SQLiteDatabase database) {
        database.beginTransaction();
        try {
            // Only dbscript rows whose PATH starts with "temp_" are removed, so tempdbscript files
            // from createLuaTable are untouched here.
            database.execSQL("DELETE FROM files WHERE TYPE = 'dbscript' AND PATH LIKE 'temp_%'");
            database.execSQL("DELETE FROM fit_relations WHERE NAME LIKE 'temp_%'");
            Cursor cursor = database.rawQuery("SELECT NAME FROM tables_name WHERE NAME LIKE 'temp_%' ORDER BY _id desc",
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Unlike dropLuaTables, registered names are dropped exactly as stored, prefix
                    // included.
                    database.execSQL("DROP TABLE IF EXISTS " + cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.execSQL("DELETE FROM tables_name WHERE NAME LIKE 'temp_%'");
            // Any exception skips this line and is only logged. endTransaction then rolls back
            // every delete and drop in the block, and the caller sees no error.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LaunchUtils.logException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks only at the loaded assets through ResourcesLoader. It does not fall back to the files
     * table as openStream does.
     */
    public byte[] getResourceBytes(@NonNull String path) {
        SQLiteDatabase db = getReadableDatabase();
        return ResourcesLoader.readLoadedAsset(db, FitApplication.appContext.getAssets(), path);
    }

    public String getAppliedVersion() {
        SQLiteDatabase database = getReadableDatabase();

        // All columns of sync_date are read, but only the first row is used.
        Cursor cursor = database.query("sync_date", null, null, null, null, null, null);

        // "0" is returned when sync_date has no row yet, for example before updateScreenMetrics
        // has inserted one.
        String version = "0";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                version = cursor.getString(cursor.getColumnIndexOrThrow("APP_VERSION_FOR_APPLIED"));
            }
            cursor.close();
        }

        return version;
    }

    /**
     * Saves that there was a successful download of version <code>version</code> of application
     *
     * @param sqLiteDatabase - an instance of SQLiteDatabase to save version
     * @param version        - version of application which was downloaded
     */
    public void saveDownloadedVersion(SQLiteDatabase sqLiteDatabase, String version) {
        // Reads the metrics that updateScreenMetrics stored as BEFORE_DOWNLOAD so they can be
        // copied to the AFTER_DOWNLOAD columns together with the version.
        Cursor c = sqLiteDatabase.query("sync_date", null, null, null, null, null, null);

        if (c != null) {
            c.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("APP_VERSION_FOR_DOWNLOADED", version);
            // The copied values are the ones stored when this method runs, so updateScreenMetrics
            // must have written the row first.
            values.put("SCREEN_DENSITY_AFTER_DOWNLOAD", c.getString(c
                    .getColumnIndexOrThrow("SCREEN_DENSITY_BEFORE_DOWNLOAD")));
            values.put("SCREEN_WIDTH_AFTER_DOWNLOAD", c.getString(c
                    .getColumnIndexOrThrow("SCREEN_WIDTH_BEFORE_DOWNLOAD")));
            values.put("SCREEN_HEIGHT_AFTER_DOWNLOAD", c.getString(c
                    .getColumnIndexOrThrow("SCREEN_HEIGHT_BEFORE_DOWNLOAD")));

            // The update goes through getWritableDatabase rather than the database passed in. With
            // a null where clause it rewrites every sync_date row.
            getWritableDatabase()
                    .update("sync_date", values, null, null);

            c.close();
        }
    }

    /**
     * Stores the current screen metrics and returns the applied application version if the metrics
     * match those of the last update, otherwise "0".
     */
    public String updateScreenMetrics(float density, int width, int height) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Stays "0" unless a row exists and all three stored AFTER_UPDATE values equal the given
        // metrics.
        String result = "0";

        if (sqLiteDatabase != null) {
            ContentValues values = new ContentValues();
            values.put("SCREEN_DENSITY_BEFORE_DOWNLOAD", density);
            values.put("SCREEN_WIDTH_BEFORE_DOWNLOAD", width);
            values.put("SCREEN_HEIGHT_BEFORE_DOWNLOAD", height);

            Cursor c = sqLiteDatabase.query("sync_date", null, null, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                String oldDensity = c.getString(c.getColumnIndexOrThrow("SCREEN_DENSITY_AFTER_UPDATE"));
                int oldWidth = c.getInt(c.getColumnIndexOrThrow("SCREEN_WIDTH_AFTER_UPDATE"));
                int oldHeight = c.getInt(c.getColumnIndexOrThrow("SCREEN_HEIGHT_AFTER_UPDATE"));

                // Density is compared as text. For density 2.0f, String.valueOf gives "2.0", so
                // the stored value must read exactly "2.0", and width and height must match too,
                // for example 1080 and 1920.
                if (oldDensity != null && oldDensity.equals(String.valueOf(density))
                        && oldWidth == width && oldHeight == height)
                    result = c.getString(c.getColumnIndexOrThrow("APP_VERSION_FOR_APPLIED"));
            }

            if (c != null) {
                c.close();
            }

            // A second query checks only whether a row exists, to choose between update and
            // insert. The first cursor is closed by this point.
            c = sqLiteDatabase.query("sync_date", null, null, null, null, null, null);
            boolean newData = false;
            if (c != null && c.moveToFirst()) {
                newData = true;
            }

            if (c != null) {
                c.close();
            }

            // With a row present, the new BEFORE_DOWNLOAD metrics overwrite it, with no where
            // clause. With none, the first row is inserted and observers are notified.
            if (newData) {
                getWritableDatabase().update("sync_date",
                        values,
                        null,
                        null);
            } else {
                insertAndNotify(getWritableDatabase(), "sync_date", values);
            }
        }

        return result;
    }

    /**
     * Returns true when at least one loaded_files row has this PATH.
     */
    public boolean isFileLoaded(SQLiteDatabase database, String file) {
        boolean result = false;
        // String.valueOf turns a null file into the text "null", so a null argument is matched
        // against that literal path.
        Cursor c = database.query("loaded_files", null, "PATH = ?", new String[]{String.valueOf(file)}, null, null, null, null);

        if (c != null) {
            result = c.moveToFirst();

            c.close();
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Enables SQLite foreign-key enforcement on the connection that is creating the schema.
        database.execSQL("PRAGMA foreign_keys=ON;");


        // Each table is dropped before it is created, so running this on an existing database
        // replaces that table and discards its rows.
        database.execSQL("DROP TABLE IF EXISTS fit_relations");
        // The unique key on (NAME, SOURCE, DESTINATION) makes a second insert of the same relation
        // fail.
        database.execSQL("CREATE TABLE fit_relations (_id INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT NOT NULL,SOURCE TEXT NOT NULL,DESTINATION TEXT NOT NULL,TOMANY INTEGER NOT NULL,DELETIONRULE TEXT,IS_REFERENCE INTEGER NOT NULL,UNIQUE (NAME, SOURCE, DESTINATION))");
        database.execSQL("DROP TABLE IF EXISTS fit_values");
        database.execSQL("CREATE TABLE fit_values (_id INTEGER PRIMARY KEY,IS_FILLED INTEGER DEFAULT 0,VALUE1 TEXT NULL,VALUE2 TEXT NULL,VALUE3 TEXT NULL,VALUE4 TEXT NULL,VALUE5 TEXT NULL,VALUE6 TEXT NULL,VALUE7 TEXT NULL,VALUE8 TEXT NULL,VALUE9 TEXT NULL,VALUE10 TEXT NULL,VALUE11 TEXT NULL,VALUE12 TEXT NULL,VALUE13 TEXT NULL,VALUE14 TEXT NULL,VALUE15 TEXT NULL,VALUE16 TEXT NULL,VALUE17 TEXT NULL,VALUE18 TEXT NULL,VALUE19 TEXT NULL,VALUE20 TEXT NULL)");

        database.execSQL("DROP TABLE IF EXISTS settings");
        database.execSQL("CREATE TABLE settings (KEY TEXT PRIMARY KEY,TXT_VALUE TEXT NULL,APP_NAME TEXT NOT NULL)");


        database.execSQL("DROP TABLE IF EXISTS log");
        database.execSQL("CREATE TABLE log (DATE_CREATED INTEGER,TYPE TEXT,ERROR_TEXT TEXT)");

        database.execSQL("DROP TABLE IF EXISTS files");
        // PATH is the primary key, so each stored script or resource path holds exactly one body.
        // Generated scripts use the same key space.
        database.execSQL("CREATE TABLE files (PATH TEXT PRIMARY KEY,FULL_PATH TEXT,BODY BLOB,TYPE TEXT)");


        database.execSQL("DROP TABLE IF EXISTS loaded_files");
        // FULL_PATH has no declared type, so SQLite stores values with whatever type they are
        // given.
        database.execSQL("CREATE TABLE loaded_files (FULL_PATH PRIMARY KEY,PATH TEXT NOT NULL,SCREEN_DENSITY TEXT,SCREEN_SMALLEST_WIDTH INTEGER DEFAULT 0,SCREEN_SMALLEST_HEIGHT INTEGER DEFAULT 0,TYPE TEXT)");



        database.execSQL("DROP TABLE IF EXISTS files_list");
        database.execSQL("CREATE TABLE files_list (PATH TEXT PRIMARY KEY,TYPE TEXT)");

        database.execSQL("DROP TABLE IF EXISTS sync_date");
        // Created without rows. The sync_date methods read only the first row, and
        // updateScreenMetrics inserts it when missing.
        database.execSQL("CREATE TABLE sync_date (APP_VERSION_FOR_DOWNLOADED TEXT DEFAULT '0',APP_VERSION_FOR_APPLIED TEXT DEFAULT '0'," +
                "SCREEN_DENSITY_BEFORE_DOWNLOAD TEXT DEFAULT NULL,SCREEN_DENSITY_AFTER_DOWNLOAD TEXT DEFAULT NULL,SCREEN_DENSITY_AFTER_UPDATE TEXT DEFAULT NULL," +
                "SCREEN_WIDTH_BEFORE_DOWNLOAD TEXT DEFAULT NULL,SCREEN_WIDTH_AFTER_DOWNLOAD TEXT DEFAULT NULL,SCREEN_WIDTH_AFTER_UPDATE TEXT DEFAULT NULL," +
                "SCREEN_HEIGHT_BEFORE_DOWNLOAD TEXT DEFAULT NULL,SCREEN_HEIGHT_AFTER_DOWNLOAD TEXT DEFAULT NULL,SCREEN_HEIGHT_AFTER_UPDATE TEXT DEFAULT NULL" + ")");

        database.execSQL("DROP TABLE IF EXISTS " + tableHistory);
        database.execSQL("CREATE TABLE " + tableHistory + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "REF_ID INTEGER DEFAULT -1,FLAG INTEGER DEFAULT -1," +
                "DATE INTEGER DEFAULT 0,TITLE TEXT NULL,MORE_DETAILS TEXT NULL,DATA TEXT NULL" + ")");

        database.execSQL("DROP TABLE IF EXISTS temp_table");
        database.execSQL("CREATE TABLE temp_table (local_id INTEGER," +
                "KEY TEXT NOT NULL,SELECT_QUERY TEXT NULL," +
                "VALUE1 TEXT NULL,VALUE2 TEXT NULL,VALUE3 TEXT NULL," +
                "VALUE4 TEXT NULL,VALUE5 TEXT NULL,VALUE6 TEXT NULL," +
                "VALUE7 TEXT NULL,VALUE8 TEXT NULL,VALUE9 TEXT NULL,VALUE10 TEXT NULL)");

        database.execSQL("DROP TABLE IF EXISTS tables_name");
        // The AUTOINCREMENT _id records creation order, which both drop methods read in descending
        // order.
        database.execSQL("CREATE TABLE tables_name (_id INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT)");


        database.execSQL("DROP TABLE IF EXISTS cache_meta");
        database.execSQL("CREATE TABLE cache_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, urlId TEXT NOT NULL, path TEXT NOT NULL, type TEXT NOT NULL, timestamp INTEGER NOT NULL DEFAULT '-1', lastUsed INTEGER NOT NULL)");

        database.execSQL("DROP TABLE IF EXISTS localization");
        // One text per key and language: the primary key is the pair (key, language).
        database.execSQL("CREATE TABLE localization ( key TEXT NOT NULL, language TEXT NOT NULL, text TEXT NOT NULL, delFlag INTEGER " +
                "NOT NULL DEFAULT '1', PRIMARY KEY (key , language))");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Foreign-key enforcement is a per-connection SQLite setting, so it is switched on each
        // time a connection opens, not only at creation.
        db.execSQL("PRAGMA foreign_keys=ON;");

        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The blocks below are cumulative. From version 1, this block runs and then the <3, <4, <6
        // and <7 blocks. From version 4, the ==4 branch runs and then <6 and <7.
        if (oldVersion == 1) {
            database.execSQL("DROP TABLE IF EXISTS cache_meta");
            database.execSQL("CREATE TABLE cache_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, urlId TEXT NOT NULL, path TEXT NOT NULL, type TEXT NOT NULL, timestamp INTEGER NOT NULL DEFAULT '-1', lastUsed INTEGER NOT NULL)");

            database.execSQL("DROP TABLE IF EXISTS localization");
            database.execSQL("CREATE TABLE localization ( key TEXT NOT NULL, language TEXT NOT NULL, text TEXT NOT NULL, delFlag INTEGER " +
                    "NOT NULL DEFAULT '1', PRIMARY KEY (key , language))");
        }

        if (oldVersion < 3) {
            // Stored dbscript files are removed before the structure files listed in config.xml
            // are imported again.
            database.execSQL("DELETE FROM files WHERE TYPE = 'dbscript'");

            Cursor c = null;
            try {
                // Takes the first files row of TYPE config whose PATH ends with config.xml.
                // Without one, this step only deletes.
                c = database.query("files", null, "TYPE = ? AND PATH LIKE '%config.xml'", new String[]{"config"}, null, null, null);

                if (c != null && c.moveToFirst()) {
                    byte[] xml = c.getBlob(c.getColumnIndexOrThrow("BODY"));

                    Document xmlDocument;
                    try {
                        xmlDocument = LaunchUtils.parseXml(xml);
                    } catch (Exception e) {
                        // Rethrows the parse failure unchecked. The finally block still closes the
                        // cursor.
                        throw sneakyThrow(e);
                    }

                    Node configNode = AttributeParser.findNodeNamed(xmlDocument, "config");

                    // Walks the children of the config element in order. A "structure" child
                    // contributes its text only when it has a first child.
                    configNode = configNode.getFirstChild();

                    ArrayList<String> structure = null;
                    String version = null;

                    do {
                        if ("structure".equals(configNode
                                .getNodeName())) {
                            if (configNode.getFirstChild() != null) {
                                if (structure == null) {
                                    structure = new ArrayList<String>();
                                }
                                structure.add(configNode.getFirstChild()
                                        .getNodeValue());
                            }
                        } else if ("version".equals(configNode
                                .getNodeName())) {

                            if (configNode.getFirstChild() != null) {
                                version = configNode.getFirstChild()
                                        .getNodeValue();
                            }
                        }
                        configNode = configNode.getNextSibling();
                    } while (configNode != null);

                    if (structure != null) {
                        for (String PATH : structure) {
                            // Each listed path is imported in list order. importXmlFile skips
                            // missing or unparsable files without failing the upgrade.
                            importXmlFile(database, PATH);
                        }
                    }
                }
            } finally {
                if (c != null)
                    c.close();
            }
        }

        if (oldVersion < 4) {
            try {
                // Recreating loaded_files and adding the FULL_PATH column succeed or roll back
                // together.
                database.beginTransaction();

                database.execSQL("DROP TABLE IF EXISTS downloaded_files");
                database.execSQL("DROP TABLE IF EXISTS loaded_files");
                database.execSQL("CREATE TABLE loaded_files (FULL_PATH PRIMARY KEY,PATH TEXT NOT NULL,SCREEN_DENSITY TEXT,SCREEN_SMALLEST_WIDTH INTEGER DEFAULT 0,SCREEN_SMALLEST_HEIGHT INTEGER DEFAULT 0,TYPE TEXT)");

                database.execSQL("ALTER TABLE files ADD COLUMN FULL_PATH TEXT");
                // For config rows, FULL_PATH becomes the literal prefix followed by PATH. A PATH
                // of "/config.xml" gives "script/resources/config.xml".
                database.execSQL("UPDATE files SET FULL_PATH = 'script/resources' || PATH WHERE TYPE = 'config'");

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else if (oldVersion == 4) {
            try {
                database.beginTransaction();
                // For rows that have no TYPE, copies each row's BODY value into TYPE.
                database.execSQL("UPDATE files SET TYPE = BODY WHERE TYPE IS NULL");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        if (oldVersion < 6) {
            // The two strings are handed to PrefsStore before they are removed, so they are not
            // lost if the removal runs.
            SharedPreferences preferences = FitApplication.appContext.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE);
            String str = preferences.getString("PREF_TXT_FILE", null);
            String xml = preferences.getString("PREF_STR_FILE", null);

            PrefsStore.saveTxtFiles(FitApplication.appContext, str, xml);

            SharedPreferences.Editor editor = FitApplication.appContext.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE).edit();
            editor.remove("PREF_STR_FILE");
            editor.remove("PREF_TXT_FILE");
            // commit writes synchronously, so the keys are gone before the upgrade continues.
            editor.commit();
        }

        if (oldVersion < 7) {
            // Writes the current crash-reporting setting back through its setter.
            LaunchUtils.setCrashReportingEnabled(LaunchUtils.isCrashReportingEnabled());
        }
    }

    /**
     * Parses one stored structure resource with SchemaXmlHandler. A missing resource is silently
     * ignored.
     */
    public final void applyStructureFile(SQLiteDatabase database, @NonNull String resourcePath, boolean isForWeb) {
        try {
            byte[] body = ResourcesLoader.readLoadedAsset(database, FitApplication.appContext.getAssets(), resourcePath);
            if (body == null) {
                return;
            }
            try {
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // SchemaXmlHandler matches on localName, which only a namespace-aware parser
                    // fills in.
                    factory.setNamespaceAware(true);
                    XMLReader reader = factory.newSAXParser().getXMLReader();
                    // External general and parameter entities are switched off, so the parser does
                    // not load entity content from outside the body bytes.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    reader.setContentHandler(new SchemaXmlHandler(database, isForWeb));
                    reader.parse(new InputSource(new ByteArrayInputStream(body)));
                } catch (ParserConfigurationException e) {
                    throw e;
                } catch (SAXException e) {
                    throw e;
                } catch (IOException e) {
                    throw e;
                }
            } catch (Exception e) {
                // Removes every temp_ table, relation and dbscript registered so far before the
                // error is passed on.
                dropTempTables(database);
                throw e;
            }
        } catch (Throwable t) {
            // Rethrows checked exceptions unchecked, so callers get the original exception without
            // a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a stored XML body by PATH and feeds it to an EntityTemplateHandler, using the same
     * parser settings as applyStructureFile.
     */
    public final void importXmlFile(SQLiteDatabase database, String path) {
        Cursor c = database.query("files",
                new String[]{"BODY"},
                "PATH = ?", new String[]{path}, null, null, null);
        try {
            byte[] xml;
            if (c != null && c.moveToFirst()) {
                xml = c.getBlob(c.getColumnIndexOrThrow("BODY"));
            } else {
                // A path with no stored body is skipped silently. The finally block still closes
                // the cursor.
                return;
            }

            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                EntityTemplateHandler handler = new EntityTemplateHandler(database);
                reader.setContentHandler(handler);
                reader.parse(new InputSource(new ByteArrayInputStream(xml)));
            } catch (ParserConfigurationException e) {
                throw e;
            } catch (SAXException e) {
                throw e;
            } catch (IOException e) {
                throw e;
            }
        } catch (Exception e) {
            // files that cannot be parsed are skipped
        } finally {
            if (c != null)
                c.close();
        }
    }

    @Override
    public InputStream openStream(@NonNull String FileName) {
        SQLiteDatabase db = getReadableDatabase();

        InputStream stream = null;

        // Loaded assets take precedence. The files table is consulted only when ResourcesLoader
        // returns null.
        byte[] resBytes = ResourcesLoader.readLoadedAsset(db, FitApplication.appContext.getAssets(), FileName);
        if (resBytes != null) {
            return new ByteArrayInputStream(resBytes);
        }

        Cursor c = db.query("files", new String[]{"BODY"},
                "PATH = ?", new String[]{FileName}, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                stream = new ByteArrayInputStream(c.getBlob(c.getColumnIndexOrThrow("BODY")));
            }
            c.close();
        }

        // null when the name is found neither among loaded assets nor in the files table.
        return stream;
    }

    public long insertAndNotify(SQLiteDatabase sqLiteDatabase, String tablename, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and a failed insert sends no notification.
        long id = sqLiteDatabase.insert(tablename, null, values);

        if (id > 0) {
            Uri uri = Uri.parse(contentUriPrefix + tablename + "#");
            FitApplication.appContext.getContentResolver().notifyChange(uri, null);
        }

        return id;
    }

    /**
     * Deletes matching rows and notifies only when at least one row was removed.
     */
    public int deleteAndNotify(SQLiteDatabase sqLiteDatabase, String tablename, String selection, String[] selectionArgs) {
        int count = sqLiteDatabase.delete(tablename, selection, selectionArgs);

        if (count > 0) {
            // Deletes use a "$" suffix instead of "#", so the table name plus suffix is all that
            // tells the two notifications apart.
            Uri uri = Uri.parse(contentUriPrefix + tablename + "$");
            FitApplication.appContext.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Reads the localization property files (language to resource path) and inserts their entries
     * through the given statement.
     */
    public final void insertLocalization(HashMap<String, String> map, SQLiteStatement statement) {
        ArrayList<ContentValues> list;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String lang = entry.getKey();
                list = null;
                String resourcePath = entry.getValue();
                Document body = null;
                byte[] blob;
                try {
                    // Goes through getInstance() rather than this helper. A missing or unparsable
                    // resource leaves body null, and that language is skipped.
                    blob = getInstance().getResourceBytes(resourcePath);
                    if (blob != null) {
                        body = LaunchUtils.parseXml(blob);
                    }
                } catch (Exception e) {
                }
                if (body != null) {
                    list = new ArrayList<ContentValues>();
                    // The document's last child must be the "properties" element, otherwise
                    // nothing is inserted for this language.
                    Node props = body.getLastChild();
                    if (props != null && props.getNodeName().equals("properties")) {
                        props = props.getFirstChild();
                        if (props != null) {
                            do {
                                if ("entry".equals(props.getNodeName())) {
                                    Node k = props.getAttributes().getNamedItem("key");
                                    Node v = props.getFirstChild();

                                    // An entry with no key attribute or no content is skipped. A
                                    // child node with a null value is stored as the empty text "".
                                    if (k != null && v != null) {
                                        ContentValues tmpValues = new ContentValues();
                                        tmpValues.put("key", k.getNodeValue());
                                        String t = v.getNodeValue();
                                        tmpValues.put("text", t == null ? "" : t);
                                        tmpValues.put("language", lang);
                                        tmpValues.put("delFlag", 1);
                                        list.add(tmpValues);
                                    }
                                }
                                props = props.getNextSibling();
                            } while (props != null);
                        }
                    }
                }
                if (list != null) {
                    for (ContentValues values : list) {
                        // The statement must take four parameters in this order: key, language,
                        // text, delFlag. An entry key="title" with text "Hello" under "en" binds
                        // ("title", "en", "Hello", 1).
                        statement.bindString(1, values.getAsString("key"));
                        statement.bindString(2, values.getAsString("language"));
                        statement.bindString(3, values.getAsString("text"));
                        statement.bindLong(4, values.getAsInteger("delFlag"));
                        statement.execute();
                    }
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original checked exception propagates unchanged. Callers write "throw sneakyThrow(e)" so
        // the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
