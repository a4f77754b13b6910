/*
 * Wraps one SQLite table for Lua scripts: each instance holds a cursor over query results and
 * turns Lua tables into WHERE clauses, inserts and updates. All instances share a lazily opened
 * writable database from FitDatabaseHelper. Column names are learned from the instance's cursor,
 * so an open cursor is needed before buildWhereClause, insert, delete or update can do anything.
 * Queried instances are kept in two bounded pools, newest first, and trimming a pool closes the
 * cursors of older elements; the single-argument constructor makes an unpooled one-shot element
 * whose cursor is closed after its first write.
 */
package com.zalvalix.fit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.database.RelationQuery;

import java.util.ArrayList;

import org.ixnefen.luajava.LuaException;
import org.ixnefen.luajava.LuaObject;

public class HLDataElement {
    /**
     * The double-checked initialisation in getHelper relies on this field being volatile.
     */
    public static volatile FitDatabaseHelper dbHelper;
    /**
     * Cached by the first getDatabase call and reused by every instance; buildWhereClause, insert
     * and update read this field directly.
     */
    public static SQLiteDatabase database;
    /**
     * Holds elements created without a LuaForm; cursorPool holds those created with one.
     */
    public static ArrayList<HLDataElement> tempCursorPool;
    public static ArrayList<HLDataElement> cursorPool = null;
    public String tableName = null;
    public Cursor cursor = null;
    /**
     * Scratch value shared by buildWhereClause and update, overwritten for each column.
     */
    public String currentValue = null;
    /**
     * Set only by the single-argument constructor; insert, delete and update then close the cursor
     * after one call, and update targets the rows matched by the caller's SQL instead of the
     * current row.
     */
    public boolean closeAfterUse = false;
    public String selection = null;
    public String orderBy = null;

    /**
     * Returns the shared helper, creating it at most once even when several threads call at the
     * same time.
     */
    public static FitDatabaseHelper getHelper() {
        if (dbHelper == null) {
            synchronized (FitDatabaseHelper.class) {
                if (dbHelper == null) {
                    dbHelper = FitDatabaseHelper.getInstance();
                }
            }
        }
        return dbHelper;
    }

    /**
     * Not synchronized; the first call opens the writable database through the helper and caches
     * it.
     */
    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getHelper().getWritableDatabase();
        }
        return database;
    }

    /**
     * Used for one-off writes: the element keeps only column names and is not added to a pool.
     */
    public HLDataElement(String tableName) {
        this.tableName = tableName;
        this.closeAfterUse = true;
        // Empty result, only used to learn the table's columns
        this.cursor = getDatabase().query(tableName, null, "1 <> 1", null, null, null, null);
    }

    /**
     * The empty schema cursor must exist before buildWhereClause runs, because its column names
     * decide which Lua fields become conditions; loadCursor then closes it and opens the real
     * result.
     */
    public HLDataElement(String tableName, LuaObject queryElement, String selection, String fields, LuaForm appInfo) {
        this.tableName = tableName;
        this.cursor = getDatabase().query(tableName, null, "1 <> 1", null, null, null, null);
        this.selection = buildWhereClause(queryElement);
        loadCursor(appInfo, fields);
        addToPool(this, appInfo == null);
    }

    /**
     * Runs the given SQL or data-source selection directly; an element without a LuaForm goes to
     * the temporary pool.
     */
    public HLDataElement(String tableName, String selection, String sortOrder, String fields, LuaForm application) {
        this.selection = selection;
        this.orderBy = sortOrder;
        this.tableName = tableName;
        loadCursor(application, fields);
        addToPool(this, application == null);
    }

    // Keeps the newest elements first; once the pool holds 20, the older ones are closed and dropped
    public static synchronized void addToPool(HLDataElement element, boolean temporary) {
        ArrayList<HLDataElement> targetPool;
        if (temporary) {
            if (tempCursorPool == null) {
                tempCursorPool = new ArrayList<>();
            }
            targetPool = tempCursorPool;
        } else {
            if (cursorPool == null) {
                cursorPool = new ArrayList<>();
            }
            targetPool = cursorPool;
        }
        // Example: with 20 entries, positions 19 down to 11 are closed and removed, leaving 11,
        // and the new element makes 12.
        if (targetPool.size() >= 20) {
            int pos = targetPool.size();
            while (true) {
                pos--;
                if (pos <= 10) {
                    break;
                }
                HLDataElement toRemove = targetPool.get(pos);
                if (toRemove.cursor != null) {
                    toRemove.cursor.close();
                    toRemove.cursor = null;
                }
                targetPool.remove(pos);
            }
        }
        // Inserting at index 0 keeps the newest element first, so trimming from the end discards
        // the oldest.
        targetPool.add(0, element);
    }

    /**
     * Example: for columns name and owner, where owner is a reference column, the Lua table {name
     * = 'a"b', owner = {_id = 5}} gives name="a""b" AND owner="5". Nil or missing fields and
     * references without _id add nothing; returns null when no condition results, including for a
     * null cursor or a non-table argument.
     */
    public final String buildWhereClause(LuaObject queryElement) {
        LuaObject column;
        LuaObject reference;
        StringBuilder result = new StringBuilder();
        if (this.cursor != null && queryElement != null && queryElement.isTable()) {
            int cols = this.cursor.getColumnCount();
            ArrayList<String> referenceList = FitDatabaseHelper.findReferenceNames(this.tableName, database);
            for (int curCol = 0; curCol < cols; curCol++) {
                String colName = this.cursor.getColumnName(curCol);
                try {
                    column = queryElement.getField(colName);
                } catch (LuaException e) {
                    e.printStackTrace();
                    column = null;
                }
                if (column != null && !column.isNil()) {
                    if (referenceList != null && referenceList.contains(colName)) {
                        try {
                            reference = column.getField("_id");
                        } catch (LuaException e2) {
                            e2.printStackTrace();
                            reference = null;
                        }
                        if (reference == null || reference.isNil()) {
                            this.currentValue = null;
                        } else {
                            this.currentValue = reference.getString();
                        }
                    } else {
                        this.currentValue = column.getString();
                    }
                    if (this.currentValue != null) {
                        if (result.length() > 0) {
                            result.append(" AND ");
                        }
                        result.append(colName);
                        result.append("=");
                        result.append("\"");
                        // Double quotes inside the value are doubled so the value stays inside its
                        // quoted literal.
                        result.append(this.currentValue.replace("\"", "\"\""));
                        result.append("\"");
                    }
                }
            }
        }
        if (result.length() == 0) {
            return null;
        }
        return result.toString();
    }

    public final void loadCursor(LuaForm application, String fields) {
        // Closing first releases the schema cursor or any earlier result before it is replaced.
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
            this.cursor = null;
        }
        // A selection that names a data source is answered by that source instead of raw SQL
        if (application != null && this.selection != null && this.selection.length() != 0) {
            String[] split = this.selection.split("\\?");
            // Taken when the selection splits into exactly two parts on '?', or yields one part
            // and contains neither of the two checked characters, so a plain source name also
            // qualifies.
            boolean simpleWork = split.length == 2 || (split.length == 1 && this.selection.indexOf(61) == -1 && this.selection.indexOf(32) == -1);
            if (simpleWork) {
                RelationQuery lastDataSource = application.findDataSource(this.selection.split("\\?")[0]);
                // When the named source is missing, the cursor stays null, so the element reads as
                // empty.
                if (lastDataSource == null) {
                    return;
                }
                Bundle filter = new Bundle();
                // The source receives the full selection under its own name, and the sort order
                // under a separate key.
                filter.putString(this.selection.split("\\?")[0], this.selection);
                filter.putString("order as string", this.orderBy);
                lastDataSource.applySelection(filter, false, false, null);
                this.cursor = lastDataSource.queryEntities(false, this.selection.split("\\?")[0], null, null);
                return;
            }
        }
        String query = null;
        if (fields != null) {
            // Example: fields " a, b" becomes "a,b,_id", so _id is requested whenever fields are
            // given and update can find the row.
            query = fields.replaceAll("\\s", "") + ",_id";
        }
        try {
            this.cursor = getDatabase().query(this.tableName, query != null ? query.split(",") : null, this.selection, null, null, null, this.orderBy);
        } catch (SQLiteException e2) {
            String str = this.selection;
            if (str != null && str.contains("&")) {
                this.selection = this.selection.replace("&", " AND ");
            }
            this.cursor = getDatabase().query(this.tableName, query != null ? query.split(",") : null, this.selection, null, null, null, this.orderBy);
        }
    }

    /**
     * A missing cursor counts as empty, as when a named data source was not found.
     */
    public boolean isEmpty() {
        return this.cursor == null || this.cursor.getCount() == 0;
    }

    public int getCount() {
        if (this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    public boolean goToFirst() {
        if (this.cursor == null) {
            return false;
        }
        return this.cursor.moveToFirst();
    }

    public boolean goToNext() {
        // True only when the cursor moved onto a real row.
        if (this.cursor != null && this.cursor.moveToNext() && !this.cursor.isAfterLast()) {
            return true;
        }
        return false;
    }

    public String getDbValue(String field) {
        // Returns null whenever the cursor is not positioned on a row; an unknown field name
        // throws instead.
        if (this.cursor == null || this.cursor.isAfterLast() || this.cursor.isBeforeFirst()) {
            return null;
        }
        return this.cursor.getString(this.cursor.getColumnIndexOrThrow(field));
    }

    public int insert(LuaObject queryElement) {
        LuaObject column;
        LuaObject reference;
        if (this.cursor == null || queryElement == null || !queryElement.isTable()) {
            return 0;
        }
        ArrayList<String> referenceList = FitDatabaseHelper.findReferenceNames(this.tableName, database);
        ContentValues values = new ContentValues();
        int cols = this.cursor.getColumnCount();
        for (int curCol = 0; curCol < cols; curCol++) {
            String colName = this.cursor.getColumnName(curCol);
            // _id is left for the database to assign.
            if (!"_id".equals(colName)) {
                try {
                    column = queryElement.getField(colName);
                } catch (LuaException e) {
                    e.printStackTrace();
                    column = null;
                }
                if (column != null && !column.isNil()) {
                    // For a reference column the Lua value is expected to be a table, and its _id
                    // field is stored.
                    if (referenceList == null || !referenceList.contains(colName)) {
                        values.put(colName, column.getString());
                    } else {
                        try {
                            reference = column.getField("_id");
                        } catch (LuaException e2) {
                            e2.printStackTrace();
                            reference = null;
                        }
                        if (reference != null && !reference.isNil()) {
                            values.put(colName, reference.getString());
                        }
                    }
                }
            }
        }
        if (this.closeAfterUse) {
            this.cursor.close();
            this.cursor = null;
        }
        // Returns 1 when at least one value was given and the helper reported a result of zero or
        // more, otherwise 0.
        return (values.size() <= 0 || getHelper().insertAndNotify(getDatabase(), this.tableName, values) <= -1) ? 0 : 1;
    }

    public int delete(LuaObject queryElement, String sql) {
        int res = 0;
        if (this.cursor != null) {
            // A Lua table is converted by buildWhereClause; otherwise the caller's SQL is used
            // with '&' read as AND, and a missing clause becomes empty.
            if (queryElement == null || !queryElement.isTable()) {
                if (sql != null) {
                    sql = sql.replace("&", " AND ");
                } else {
                    sql = "";
                }
            } else {
                sql = buildWhereClause(queryElement);
            }
            // Returns whatever the helper reports, with an empty clause handed over as null.
            res = getHelper().deleteAndNotify(getDatabase(), this.tableName, sql.length() == 0 ? null : sql, null);
            if (this.closeAfterUse) {
                this.cursor.close();
                this.cursor = null;
            }
        }
        return res;
    }

    public int update(LuaObject queryElement, String sql) {
        // Proceeds only with an open cursor and a Lua table, and, for a pooled element, only while
        // the cursor has not passed the last row.
        if (this.cursor != null && !this.cursor.isClosed() && ((this.closeAfterUse || !this.cursor.isAfterLast()) && queryElement != null && queryElement.isTable())) {
            ContentValues values = new ContentValues();
            int cols = this.cursor.getColumnCount();
            LuaObject column = null;
            ArrayList<String> referenceList = FitDatabaseHelper.findReferenceNames(this.tableName, database);
            for (int curCol = 0; curCol < cols; curCol++) {
                String colName = this.cursor.getColumnName(curCol);
                try {
                    column = queryElement.getField(colName);
                } catch (LuaException e) {
                    e.printStackTrace();
                    column = null;
                }
                if (column != null && !column.isNil()) {
                    if (referenceList == null || !referenceList.contains(colName)) {
                        this.currentValue = column.getString();
                    } else {
                        try {
                            column = column.getField("_id");
                        } catch (LuaException e2) {
                            e2.printStackTrace();
                            column = null;
                        }
                        if (column == null || column.isNil()) {
                            this.currentValue = null;
                        } else {
                            this.currentValue = column.getString();
                        }
                    }
                    if (this.currentValue != null) {
                        // On the current row only values that differ from the stored ones are written
                        if (!this.closeAfterUse && ((this.cursor.getString(this.cursor.getColumnIndexOrThrow(colName)) == null || this.cursor.getString(this.cursor.getColumnIndexOrThrow(colName)).equalsIgnoreCase(this.currentValue)) && this.cursor.getString(this.cursor.getColumnIndexOrThrow(colName)) != null)) {
                            continue;
                        }
                        // Example: a stored "Run" and a Lua value "run" match case-insensitively
                        // and are skipped, while a stored null is always overwritten. Unlike
                        // insert, an _id field in the Lua table is also included.
                        values.put(colName, this.currentValue);
                    }
                }
            }
            if (values.size() > 0) {
                if (sql != null) {
                    sql = sql.replace("&", " AND ");
                }
                SQLiteDatabase database2 = getDatabase();
                String str = this.tableName;
                if (!this.closeAfterUse) {
                    // A pooled element updates only its current row by _id, so the SQL passed in
                    // is replaced; the one-shot element uses that SQL as given.
                    sql = "_id = " + this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));
                }
                // Returns the number of rows changed; 0 is returned when no value needed writing.
                int updated = database2.update(str, values, sql, null);
                if (this.closeAfterUse) {
                    this.cursor.close();
                    this.cursor = null;
                }
                return updated;
            }
        }
        return 0;
    }
}
