/*
 * Builds SQLite tables and generated Lua scripts from a SAX-parsed XML schema of entities,
 * attributes, relationships and constraints. The constructor loads three Lua templates from the
 * assets. Then each entity start element resets the per-entity state and opens a CREATE TABLE
 * statement, and the attribute, relationship and constraint elements that follow append columns or
 * clauses to it. The entity end element drops and recreates the table, registers its name in
 * tables_name, and writes the generated scripts into the files table. In temporary mode every
 * table and script path gets a temp_ prefix, and rows from an existing unprefixed table are copied
 * into the new temp_ table.
 */
package app.db.schema;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.zalvalix.fit.FitApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaXmlHandler extends DefaultHandler {

    /**
     * Target of all DDL and of the inserts into fit_relations, tables_name and files.
     */
    public SQLiteDatabase database = null;
    /**
     * Unprefixed name of the entity being parsed, set at each entity start and read by
     * relationship handling and script generation.
     */
    public String tableName = null;
    /**
     * CREATE TABLE text for the current entity; it stays null until the first entity start, so any
     * attribute, relationship or constraint element seen before one fails.
     */
    public StringBuilder createTableSql = null;
    public StringBuilder dropTableSql = null;
    /**
     * Templates hold placeholders that generateScripts replaces: %TABLE_NAME, %SYNC_VALUES,
     * %INIT_RELATIONS, %RELATED_TABLE_NAME and %RELATION_NAME.
     */
    public String dataElementTemplate = null;
    public String columnValuesTemplate = null;
    public String relationTemplate = null;
    /**
     * Column names of the current entity; after each entity start it begins with "_id".
     */
    public ArrayList<String> attributeNames = null;
    /**
     * One pair per relationship of the current entity: first is the relation name, second is the
     * destination entity.
     */
    public ArrayList<Pair<String, String>> relationships = null;
    /**
     * When true, table names and script paths are prefixed with temp_ and columns get neither NOT
     * NULL nor REFERENCES.
     */
    public boolean isTemporary = false;

    public SchemaXmlHandler(SQLiteDatabase database, boolean temporary) {
        this.database = database;
        this.isTemporary = temporary;
        try {
            // read the data element template
            final AssetManager assetManager = FitApplication.appContext.getAssets();
            InputStream in = assetManager.open("scripts/templates/DataElementTemplate.lua");
            int size = in.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            in.read(buffer);
            // Template bytes are decoded as UTF-8, matching the encoding used when the scripts are
            // stored back as BODY blobs.
            dataElementTemplate = new String(buffer, "UTF-8");
            in.close();
            // read the column values template
            in = assetManager.open("scripts/templates/ColumnValuesTemplate.lua");
            size = in.available();
            buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            in.read(buffer);
            columnValuesTemplate = new String(buffer, "UTF-8");
            in.close();
            // read the relations template
            in = assetManager.open("scripts/templates/RelationTemplate.lua");
            size = in.available();
            buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            in.read(buffer);
            relationTemplate = new String(buffer, "UTF-8");
            in.close();
        } catch (IOException e) {
            // the constructor declares no checked exception, so the failure is thrown unchecked
            throw sneakyThrow(new Exception("Problem while building db table " + tableName + ":\n" + e));
        }
        // The lists are created only after every template has loaded, so a failed asset read
        // leaves no usable handler.
        attributeNames = new ArrayList<String>();
        relationships = new ArrayList<Pair<String, String>>();
    }

    /**
     * A convenience method to add a relationship to other table with the columns into the database
     *
     * @param source the source entity
     * @param attributes the attributes to create the relation
     * @throws Exception if the destination table does not exist
     */
    public final void addRelationship(final String source, final Attributes attributes) throws Exception {

        final ContentValues values = new ContentValues();

        final String destinationEntity = attributes.getValue("", "destinationEntity");

        // The destination must already be a table in sqlite_master, so in the XML each destination
        // entity has to end before any relationship that points to it.
        String[] selectionArgs = {(isTemporary ? "temp_" : "") + destinationEntity};
        final Cursor destinationTablesCrs = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", selectionArgs);
        // A null or empty cursor means the table is missing; the cursor is closed before throwing
        // so it does not leak.
        if (destinationTablesCrs == null || !destinationTablesCrs.moveToFirst()) {
            if (destinationTablesCrs != null) {
                destinationTablesCrs.close();
            }
            throw new Exception("Error building table " + tableName + " with relation to " + destinationEntity + ". " + destinationEntity
                    + " does not exist.");
        }
        destinationTablesCrs.close();
        
        // record the reference from the source table to the destination table
        
        values.put("NAME", (!isTemporary ? "" : "temp_") + attributes.getValue("", "name"));
        // The forward row marks the side that holds the foreign-key column: TOMANY 0, rule
        // Nullify, IS_REFERENCE 1.
        values.put("SOURCE", source);
        values.put("DESTINATION", destinationEntity);

        // manyToOne is read here but used only in the reverse row.
        final String toMany = attributes.getValue("", "manyToOne");
        values.put("TOMANY", 0);
        values.put("DELETIONRULE", "Nullify");
        values.put("IS_REFERENCE", 1);

        database.insert("fit_relations", null, values);

        // add a field reference to the source table
        if (isTemporary) {
            // Temporary tables get a plain INTEGER column with no foreign-key clause.
            createTableSql.append(", ").append(attributes.getValue("", "name")).append(" INTEGER");
        } else {
            // Cascade holds only for a deletionRule equal to "cascade" ignoring case; a missing
            // rule gives false.
            final boolean deleteCascade = attributes.getValue("", "deletionRule") != null && "cascade".equalsIgnoreCase(attributes.getValue("", "deletionRule"));
            // Example: name "owner", destination "Person", rule "Cascade" appends ", owner INTEGER
            // REFERENCES Person ON DELETE CASCADE".
            createTableSql.append(", ").append(attributes.getValue("", "name")).append(" INTEGER REFERENCES ").append(destinationEntity).append(deleteCascade ? " ON DELETE CASCADE" : "");
        }

        // create the reverse relations record
        values.put("SOURCE", destinationEntity);
        // The same ContentValues is reused, so NAME carries over and only the overwritten keys
        // differ from the forward row.
        values.put("DESTINATION", source);
        // Example: manyToOne "yes" gives TOMANY 1; absent or any other value gives 0.
        values.put("TOMANY", ((toMany != null && toMany.equalsIgnoreCase("YES")) ? 1 : 0));
        // Unlike the forward row's fixed Nullify, the reverse row stores the raw deletionRule,
        // which may be null.
        values.put("DELETIONRULE", attributes.getValue("", "deletionRule"));
        values.put("IS_REFERENCE", 0);

        database.insert("fit_relations", null, values);
    }

    /**
     * Memoizes getColumnIndex per column name in the caller's map, so in the table_info loop each
     * name is looked up once per cursor; a missing column is cached as -1.
     */
    public final int getCachedColumnIndex(Cursor c, String cName, HashMap<String, Integer> h) {
        if (!h.containsKey(cName)) {
            h.put(cName, c.getColumnIndex(cName));
        }
        return h.get(cName);
    }

    /**
     * Generates lua code for syncing attributes of the dataElement
     */
    public final void generateScripts() throws UnsupportedEncodingException {
        // generate the lua code to sync the values of a data element.
        final StringBuilder syncValues = new StringBuilder();
        // The generated Lua copies every attribute and relation id when self.columns is nil, and
        // otherwise only the names listed in self.columns.
        syncValues.append(String.format("if self.columns == nil then%n"));
        for (final String attributeName : attributeNames) {
            // Example: attribute "weight" emits values.weight =
            // self.dataElement:getDbValue("weight").
            syncValues.append(String.format("values.%1$s = self.dataElement:getDbValue(\"%1$s\")%n", attributeName));
        }

        // Appending _id to the projection string puts the id in columnsTable whenever explicit
        // columns are given.
        final String _id = "_id";
        for (final Pair<String, String> aRelationship : relationships) {
            // Relations fill the nested _id field of the related value instead of a plain field.
            syncValues.append(String.format("values.%1$s._id = self.dataElement:getDbValue(\"%1$s\")%n", aRelationship.first));
        }
        syncValues.append(String.format("else%n"));
        // create the projection table
        syncValues.append("local projection = string.gmatch(self.columns .. \",\" .. \"");
        syncValues.append(_id);
        syncValues.append(String.format("\" , \"[^,]+\")%n"));
        syncValues.append(String.format("local columnsTable = {}%n"));
        syncValues.append(String.format("for str in projection do%n"));
        // The doubled percent signs are format escapes, so Lua receives "^%s*(.-)%s*$" and "%1",
        // which trims surrounding whitespace from each name.
        syncValues.append(String.format("str = str:gsub(\"^%%s*(.-)%%s*$\", \"%%1\")%n"));
        // A set-like table keyed by column name, tested by the per-attribute checks below.
        syncValues.append(String.format("columnsTable[str]=str%n"));
        syncValues.append(String.format("end%n"));

        for (final String attributeName : attributeNames) {
            // attributeNames includes "_id", so a check is emitted for the id column as well.
            syncValues.append("if columnsTable[\"").append(attributeName).append("\"] == \"").append(attributeName);
            syncValues.append(String.format("\" then%n"));
            syncValues.append(String.format("values.%1$s = self.dataElement:getDbValue(\"%1$s\")%n", attributeName));
            syncValues.append(String.format("end%n"));
        }

        for (final Pair<String, String> aRelationship : relationships) {
            syncValues.append("if columnsTable[\"");
            syncValues.append(aRelationship.first);
            syncValues.append("\"] == \"");
            syncValues.append(aRelationship.first);
            syncValues.append(String.format("\" then%n"));
            syncValues.append(String.format("values.%1$s._id = self.dataElement:getDbValue(\"%1$s\")%n", aRelationship.first));
            syncValues.append(String.format("end%n"));
        }
        syncValues.append(String.format("end%n"));

        // generate the lua code to init the relations of a data element.
        final StringBuilder initRelations = new StringBuilder();
        for (final Pair<String, String> aRelationship : relationships) {
            // Example: table "Workout" with relation ("exercise", "Exercise") emits
            // values.exercise = Workout_exercise_Exercise:_new(), the same name used for the
            // relation script path below.
            initRelations.append(String.format("values.%1$s = %2$s_%1$s_%3$s:_new()%n", aRelationship.first, tableName, aRelationship.second));
        }

        // create the relationship scripts
        String scriptTemplate;
        ContentValues values = new ContentValues();
        for (final Pair<String, String> relationship : relationships) {
            scriptTemplate = relationTemplate.replace("%TABLE_NAME", tableName).replace("%RELATED_TABLE_NAME", relationship.second).replace("%RELATION_NAME", relationship.first);
            // The shared ContentValues is cleared before each insert so no key from the previous
            // row survives.
            values.clear();
            // Example: scripts/db/dataelements/Workout_exercise_Exercise.lua; in temporary mode
            // the prefix goes before the whole path, giving temp_scripts/....
            values.put("PATH", (isTemporary ? "temp_" : "") + String.format("scripts/db/dataelements/%s.lua", tableName + "_" + relationship.first + "_" + relationship.second));
            values.put("BODY", scriptTemplate.getBytes("UTF-8"));
            values.put("TYPE", "dbscript");
            // One files row is inserted per relationship.
            database.insert("files", null, values);
        }

        // insert the column values script in the files table
        scriptTemplate = columnValuesTemplate.replace("%INIT_RELATIONS", initRelations).replace("%TABLE_NAME", tableName);
        values.clear();
        // Example: table "Workout" stores its column values script at
        // scripts/db/dataelements/WorkoutValues.lua.
        values.put("PATH", (isTemporary ? "temp_" : "") + String.format("scripts/db/dataelements/%s.lua", tableName + "Values"));
        values.put("BODY", scriptTemplate.getBytes("UTF-8"));
        values.put("TYPE", "dbscript");
        database.insert("files", null, values);

        // insert/replace the data element template in the files table
        scriptTemplate = dataElementTemplate.replace("%TABLE_NAME", tableName).replace("%SYNC_VALUES", syncValues);
        values.clear();
        // The data element script uses the bare table name, for example
        // scripts/db/dataelements/Workout.lua.
        values.put("PATH", (isTemporary ? "temp_" : "") + String.format("scripts/db/dataelements/%s.lua", tableName));
        values.put("BODY", scriptTemplate.getBytes("UTF-8"));
        values.put("TYPE", "dbscript");
        database.insert("files", null, values);
    }

    /**
     * Maps schema types to SQLite affinities ignoring case; Date and Boolean both become NUMERIC.
     * An unknown type returns null, which startElement turns into a SAXException, and a null type
     * raises an exception that startElement also wraps.
     */
    public final String toSqlType(final String type) {
        if (type.equalsIgnoreCase("Integer")) {
            return "INTEGER";
        }
        if (type.equalsIgnoreCase("Date") || type.equalsIgnoreCase("Boolean")) {
            return "NUMERIC";
        }
        if (type.equalsIgnoreCase("Double") || type.equalsIgnoreCase("Float")) {
            return "REAL";
        }
        if (type.equalsIgnoreCase("String")) {
            return "TEXT";
        }
        if (type.equalsIgnoreCase("Binary")) {
            return "BLOB";
        }
        return null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Only the end of an entity does work. The drop runs before the create so that a table
        // left from an earlier run is replaced, and the closing parenthesis is added here because
        // columns and constraints are appended until this point.
        if (localName.equalsIgnoreCase("entity")) {
            database.execSQL(dropTableSql.toString());
            createTableSql.append(");");
            database.execSQL(createTableSql.toString());

            // This local shadows the field with the prefixed name; this.tableName below stays
            // unprefixed.
            final String tableName = (isTemporary ? "temp_" : "") + this.tableName;

            ContentValues values = new ContentValues();
            values.put("NAME", tableName);
            // Each created table, prefix included, is recorded in tables_name.
            database.insert("tables_name", null, values);

            try {
                // Scripts are generated only after the table exists, using the attribute and
                // relationship lists collected for this entity.
                generateScripts();
                if(isTemporary) {
                    // In temporary mode, data is migrated only when the unprefixed table already
                    // exists.
                    Cursor tableCrs = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{this.tableName});
                    try {
                    if(tableCrs != null && tableCrs.moveToFirst()) {
                    	Cursor tempTableCrs = database.rawQuery("SELECT * FROM " + this.tableName, null);
                        try {
                        // The copy runs only when the old table has at least one row.
                        if (tempTableCrs != null && tempTableCrs.moveToFirst()) {
                            final StringBuilder columnsToCopy = new StringBuilder();
                            // Only columns present in both schemas are copied, tested by
                            // getColumnIndex on the old table; "_id" is included because it heads
                            // attributeNames.
                            for (String attribute : attributeNames) {
                                if (tempTableCrs.getColumnIndex(attribute) != -1) {
                                    columnsToCopy.append(",").append(attribute);
                                }
                            }
                            if(relationships != null) {
                                for (Pair<String, String> relation : relationships) {
                                    if (tempTableCrs.getColumnIndex(relation.first) != -1) {
                                        columnsToCopy.append(",").append(relation.first);
                                    }
                                }
                            }

                            int columnIndex;
                            int notNull;
                            String columnName, dfltValue;
                            // table_info of the new temp_ table: for each NOT NULL column with a
                            // default, NULLs in the old table are set to that default before
                            // copying, so the insert meets the constraint.
                            Cursor cursor = database.rawQuery("pragma table_info(temp_" + this.tableName + ")", null);
                            if(cursor != null && cursor.moveToFirst()) {
                                HashMap<String, Integer> tableInfoColIndex = new HashMap<String, Integer>();
                                do {
                                    columnIndex = getCachedColumnIndex(cursor, "notnull", tableInfoColIndex);
                                    notNull = cursor.getInt(columnIndex);
                                    if(notNull == 1) {
                                        columnIndex = getCachedColumnIndex(cursor, "dflt_value", tableInfoColIndex);
                                        dfltValue = cursor.getString(columnIndex);
                                        if(dfltValue != null) {
                                            columnIndex = getCachedColumnIndex(cursor, "name", tableInfoColIndex);
                                            columnName = cursor.getString(columnIndex);
                                            // dflt_value is the default expression text as SQLite
                                            // stores it, so it is placed into the UPDATE unquoted.
                                            database.execSQL("UPDATE " + this.tableName + " SET " + columnName + " = " + dfltValue + " WHERE " + columnName + " IS NULL");
                                        }
                                    }
                                } while(cursor.moveToNext());
                                tableInfoColIndex.clear();
                            }
                            if(cursor != null) {
                                cursor.close();
                            }

                            columnsToCopy.substring(1);
                            columnsToCopy.substring(1);
                            // Example: columnsToCopy ",_id,weight,owner" becomes INSERT INTO
                            // temp_Workout (_id,weight,owner) SELECT _id,weight,owner FROM
                            // Workout.
                            database.execSQL("INSERT INTO temp_" + this.tableName + " (" + columnsToCopy.substring(1) + ") SELECT " + columnsToCopy.substring(1) + " FROM " + this.tableName);
                        }
                        } finally {
                        if(tempTableCrs != null) {
                            tempTableCrs.close();
                        }
                        }
                    }
                    } finally {
                    if(tableCrs != null) {
                        tableCrs.close();
                    }
                    }
                }

            } catch (IOException e) {
                // The only checked failure here is the UTF-8 encoding exception from
                // generateScripts, rethrown as a SAXException.
                throw new SAXException("Problem while building db table " + this.tableName + ":\n" + e);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Element names are matched ignoring case, and any exception is rethrown as a SAXException
        // naming the current table.
        super.startElement(uri, localName, qName, attributes);
        try {
            if (localName.equalsIgnoreCase("entity")) {
                createTableSql = new StringBuilder();
                dropTableSql = new StringBuilder();
                // Example: entity "Workout" in temporary mode gives "DROP TABLE IF EXISTS
                // temp_Workout".
                dropTableSql.append("DROP TABLE IF EXISTS ").append(isTemporary ? "temp_" : "").append(attributes.getValue("", "name"));
                createTableSql.append("CREATE TABLE ").append(!isTemporary ? "" : "temp_").append(attributes.getValue("", "name")).append(" (");
                // Every table gets an autoincrementing _id primary key as its first column.
                createTableSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
                tableName = attributes.getValue("", "name");
                // Per-entity state is reset here, so lists never carry over from one entity to the
                // next.
                attributeNames.clear();
                attributeNames.add("_id");
                relationships.clear();

            } else if (localName.equalsIgnoreCase("attribute")) {
                final String sqlType = toSqlType(attributes.getValue("", "attributeType"));
                if (sqlType != null) {
                    // Example: name "weight" with type "Double" appends ", weight REAL ".
                    createTableSql.append(", ").append(attributes.getValue("", "name")).append(" ").append(sqlType).append(" ");
                    // A missing optional attribute yields null here, which throws and is rethrown
                    // as a SAXException.
                    if(!attributes.getValue("", "optional").equalsIgnoreCase("yes") && !isTemporary) {
                        createTableSql.append("NOT NULL ");
                    }
                    // getIndex returns -1 when defaultValue is absent; a present value is wrapped
                    // in double quotes.
                    if(attributes.getIndex("", "defaultValue") != -1) {
                        createTableSql.append("DEFAULT ").append("\"").append(attributes.getValue("", "defaultValue")).append("\"");
                    }
                    attributeNames.add(attributes.getValue("", "name"));
                } else {
                    throw new SAXException("Cannot handle data type '" + attributes.getValue("", "attributeType") + "'.");
                }
            } else if (localName.equalsIgnoreCase("relationship")) {
                // addRelationship appends the column and inserts both fit_relations rows before
                // the pair is recorded for script generation.
                addRelationship(tableName, attributes);
                relationships.add(new Pair<String, String>(attributes.getValue("", "name"), attributes.getValue("", "destinationEntity")));
            } else if (localName.equalsIgnoreCase("constraint")) {
                // Only constraints named "unique" produce SQL; the columns attribute is inserted
                // verbatim, for example "a, b" gives ", UNIQUE (a, b)".
                if("unique".equalsIgnoreCase(attributes.getValue("", "name"))) {
                    createTableSql.append(", UNIQUE (").append(attributes.getValue("", "columns")).append(")");
                }
            }
        } catch (Exception e) {
            throw new SAXException("Problem while building db table " + tableName + ":\n" + e);
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so a checked exception propagates without
     * being declared; the RuntimeException return type lets callers write throw sneakyThrow(...),
     * though it never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
