package com.zalvalix.fit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.database.FitDatabaseHelper;
import app.database.SettingsProxy;

import java.util.HashMap;
import java.util.Map;

import org.ixnefen.luajava.InvocationProxyRegistry;

/**
 * HLSettings represents the set of application specific Lua settings.
 */
public class HLSettings {

    static {
        //Register the Lua invocation proxy for this class
        InvocationProxyRegistry.registerInvocationProxy(new SettingsProxy(HLSettings.class));
    }

    /**
     * Shared by all instances. The constructor, remove or save fetch it from FitDatabaseHelper on
     * first use.
     */
    public static FitDatabaseHelper database = null;

    /**
     * Key/value pairs of the settings.
     */
    public HashMap<String, String> values = null;
    
    /**
     * Settings are persisted using this name as a foreign key.
     */
    public String appName = null;
    
    
    /**
     * Lua constructor. Creates HLSettings setting the app scope.
     * 
     * @param appName	the name of the app scope
     */
    public HLSettings(String appName) {
    	// A null or empty appName loads nothing and leaves both appName and values null.
    	if (appName != null && appName.length() != 0) {
    		this.appName = appName;
    	    if (database == null) {
    	    	database = FitDatabaseHelper.getInstance();
    	    }
    	    SQLiteDatabase db = database.getReadableDatabase();
    	    Cursor cursor = db.query("settings", null, "APP_NAME = ?", new String[] { appName }, null, null, null);
    	    if (cursor != null) {
    	    	if (cursor.moveToFirst()) {
	    	    	int keyIndex   = cursor.getColumnIndex("KEY");
	    	    	int valueIndex = cursor.getColumnIndex("TXT_VALUE");
	    	    	do {
	    	    	    String key   = cursor.getString(keyIndex);
	    	    	    String value = cursor.getString(valueIndex);
	    	    	    // Rows go through setValue, so the map exists only when at least one row
	    	    	    // was found.
	    	    	    setValue(key, value);
	    	    	}while(cursor.moveToNext());
    	    	}
    	    	cursor.close();
    	    }
    	}
    }

    /**
     * Compares current values in memory with those persisted in SQLite database, and
     * modifies the latter if they differ.
     */
	public final void persistValues(Cursor cursor, final SQLiteDatabase db) {
		SQLiteStatement statement = null;
        SQLiteStatement updateStatement = null;
        SQLiteStatement deleteStatement = null;
        final HashMap<String, String> snapshot = values == null ? null : new HashMap<String, String>(values);
        // Each persisted key is removed from values once handled, so only keys not yet in the
        // table are left for the insert loop. Example: values {a=1, b=null, c=3} against rows a=0,
        // b=x updates a to 1, deletes b and inserts c.
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
	        	//Compare current key/pairs with persisted ones
	            final int keyIndex   = cursor.getColumnIndex("KEY");
	            final int valueIndex = cursor.getColumnIndex("TXT_VALUE");
	            do {
	            	final String key = cursor.getString(keyIndex);
	            	//If key is no more set (null), then key/value should be deleted in database
	            	if (getValue(key) == null) {
	            		if (deleteStatement == null) {
	            			// Each statement is compiled once on first need and reused with fresh
	            			// bindings for every later row.
	            			deleteStatement = db.compileStatement("delete from settings where KEY = ?");
	            		}
	            		deleteStatement.bindString(1, key);
	            		deleteStatement.execute();
	            	}
	            	else {
		            	final String persistedValue = cursor.getString(valueIndex);
		            	if (!getValue(key).equals(persistedValue)) {
		            		if (updateStatement == null) {
		            			updateStatement = db.compileStatement("update settings set TXT_VALUE = ? where KEY = ?");
		            		}
		            		updateStatement.bindString(1, getValue(key));
		            		updateStatement.bindString(2, key);
		            		updateStatement.execute();
		            	}
	            	}
	            	if (values != null) {
	            		values.remove(key);
	            	}
	            	
	            } while(cursor.moveToNext());
        	}
        	cursor.close();
        }
        
        //Now persist the rest of the new data in memory to the database
        if (values != null) {
	        // The map is restored afterwards, so getValue still returns the saved values.
	        for (Map.Entry<String, String> entry : values.entrySet()) {
	        	// Null values are never inserted, so a key set to null that was never persisted
	        	// just disappears.
	        	if (entry.getValue() != null) {
		        	if (statement == null) {
		        		statement = db.compileStatement("insert into settings (KEY, TXT_VALUE, APP_NAME) values(?, ?, ?)");
		        	}
		        	statement.bindString(1, entry.getKey());
		        	statement.bindString(2, entry.getValue());
		        	statement.bindString(3, appName);
		        	statement.execute();
	        	}
	        }
	        
	        //Restore the set of values
	        values = snapshot;
        }
	}
    
    /**
     * Lua function to get a value for a key.
     * 
     * @param key		the key
     * @return			set value
     */
    public String getValue(String key) {
    	// Before any setValue, and after remove, every key reads as null.
    	if (values == null) {
    		return null;
    	}
    	return values.get(key);    	
    }

    /**
     * Lua function to remove all values.
     */
    public void remove() {
    	// Deletes every row of this app scope and empties the in-memory map.
    	if (database == null) {
			database = FitDatabaseHelper.getInstance();
		}
    	
    	SQLiteDatabase db = database.getWritableDatabase();
		
		//Delete all values of this app scope in the database
		database.deleteAndNotify(db, "settings", "APP_NAME = ?", new String[] { appName });
    	
		//Clear local values
		if (values != null) {
			values.clear();
		}
    }

    /**
     * Lua function to save updated settings. Changes are propagated to the database.
     */
    public void save() {
    	if (database == null) {
			database = FitDatabaseHelper.getInstance();
		}
    	
    	SQLiteDatabase db = database.getWritableDatabase();
		// persistValues closes this cursor.
		Cursor cursor = db.query("settings", null, "APP_NAME = ?", new String[] { appName }, null, null, null);
    	
    	// If the caller already holds a transaction, these writes join it and commit or roll back
    	// with it. Otherwise they get their own, and a failure midway ends it without
    	// setTransactionSuccessful, so the table is left as it was.
    	final boolean inTransaction = db.inTransaction();
    	if (!inTransaction) {
    		try{
    			db.beginTransaction();
    			persistValues(cursor, db);
    			db.setTransactionSuccessful();
    		}finally{
    			db.endTransaction();
    		}
    	}
    	else {
    		persistValues(cursor, db);
    	}
    }
    
	public void setValue(String key, String value) {
    	// Storing null here marks the key for deletion on the next save.
    	if (values == null) {
    		values = new HashMap<String, String>();
    	}
    	values.put(key, value);
    }
}
