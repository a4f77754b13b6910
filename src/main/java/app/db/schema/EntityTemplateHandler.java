/*
 * Reads an entity model as a SAX stream and stores generated Lua scripts for each entity in the
 * "files" table. When an entity starts, startElement resets the per-entity state. Each attribute
 * adds a column name, and each relationship adds a name and destination pair. When the entity
 * ends, endElement calls generateScripts. That method fills three templates loaded once from
 * assets in the constructor and inserts one row per script. The fields are reused from one entity
 * to the next, so elements must arrive in document order.
 */
package app.db.schema;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.zalvalix.fit.FitApplication;

import common.text.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EntityTemplateHandler extends DefaultHandler {
    /**
     * Target of every insert made by generateScripts.
     */
    public SQLiteDatabase database;
    /**
     * Name of the entity being parsed, taken from its "name" attribute.
     */
    public String entityName;
    /**
     * The three templates below stay null if loading the assets throws.
     */
    public String dataElementTemplate;
    public String columnValuesTemplate;
    public String relationTemplate;
    /**
     * Column names of the current entity, always starting with "_id".
     */
    public ArrayList<String>attributeNames;
    /**
     * first is the relationship name and second is the destination entity name.
     */
    public ArrayList<Pair<String, String>>relationships;

    public EntityTemplateHandler(SQLiteDatabase database) {
        super();
        this.database = null;
        this.entityName = null;
        this.dataElementTemplate = null;
        this.columnValuesTemplate = null;
        this.relationTemplate = null;
        this.attributeNames = null;
        this.relationships = null;

        this.database = database;

        try {
            AssetManager assets = FitApplication.appContext.getAssets();

            //Load data element template
            InputStream templateStream  = assets.open("scripts/templates/DataElementTemplate.lua");
            // The buffer is sized by available() and filled by a single read call.
            byte[]      templateBytes   = new byte[templateStream.available()];
            templateStream.read(templateBytes);
            this.dataElementTemplate = new String(templateBytes, "UTF-8");
            templateStream.close();

            //Load column values template
            templateStream  = assets.open("scripts/templates/ColumnValuesTemplate.lua");
            templateBytes   = new byte[templateStream.available()];
            templateStream.read(templateBytes);
            this.columnValuesTemplate = new String(templateBytes, "UTF-8");
            templateStream.close();

            //Load relation template
            templateStream  = assets.open("scripts/templates/RelationTemplate.lua");
            templateBytes   = new byte[templateStream.available()];
            templateStream.read(templateBytes);
            this.relationTemplate = new String(templateBytes, "UTF-8");
            templateStream.close();
        }
        catch (IOException ex) {
            // The error is only printed, so construction still finishes and the lists below are
            // still created.
            ex.printStackTrace();
        }

        this.attributeNames = new ArrayList<String>();
        this.relationships = new ArrayList<Pair<String, String>>();
    }

    /**
     * Builds the sync snippet, then inserts the scripts in a fixed order: one row per
     * relationship, then the Values script, then the data element script. Each row has a PATH, a
     * UTF-8 BODY and the TYPE "dbscript".
     */
    public final void generateScripts() throws UnsupportedEncodingException {
        ContentValues values;
        StringBuilder syncValues;

        //generate script to sync values
        syncValues = new StringBuilder();
        // With no projection, every attribute and relationship id is copied from the data element.
        syncValues.append(String.format("if self.columns == nil then%n")); //We can use a default projection
        {
            for (String name : this.attributeNames)
                syncValues.append(String.format("values.%1$s = self.dataElement:getDbValue(\"%1$s\")%n", name));

            // A relationship value is written to the _id field of its related object rather than
            // to the field itself.
            for (Pair<String, String> relationship : this.relationships)
                syncValues.append(String.format("values.%1$s._id = self.dataElement:getDbValue(\"%1$s\")%n", relationship.first));
        }
        syncValues.append(String.format("else%n")); //User supplied projection overrides default
        {
            // "_id" is appended to the user's column list so the id is always projected. For
            // example, "name, age" becomes the tokens "name", " age" and "_id".
            syncValues.append("local projection = string.gmatch(self.columns .. \",\" .. \"");
            syncValues.append("_id");
            syncValues.append(String.format("\" , \"[^,]+\")%n"));
            syncValues.append(String.format("local columnsTable = {}%n"));
            syncValues.append(String.format("for str in projection do%n"));
            // Doubled percent signs survive String.format as the Lua pattern ^%s*(.-)%s*$, which
            // trims surrounding whitespace, so " age" becomes "age".
            syncValues.append(String.format("str = str:gsub(\"^%%s*(.-)%%s*$\", \"%%1\")%n"));
            // The table acts as a set used for the lookups below.
            syncValues.append(String.format("columnsTable[str]=str%n"));
            syncValues.append(String.format("end%n")); //for loop end
            // Inside the projection branch, an attribute is copied only when its name appears in
            // columnsTable.
            for (String name : this.attributeNames) {
                StringUtils.buildString(
                        syncValues, "if columnsTable[\"", name, "\"] == \"", name);
                syncValues.append(String.format("\" then%n"));
                syncValues.append(String.format("values.%1$s = self.dataElement:getDbValue(\"%1$s\")%n", name));
                syncValues.append(String.format("end%n"));
            }
            for (Pair<String, String> relationship : this.relationships) {
                syncValues.append("if columnsTable[\"");
                syncValues.append(relationship.first);
                syncValues.append("\"] == \"");
                syncValues.append(relationship.first);
                syncValues.append(String.format("\" then%n"));
                syncValues.append(String.format("values.%1$s._id = self.dataElement:getDbValue(\"%1$s\")%n", relationship.first));
                syncValues.append(String.format("end%n"));
            }
        }
        syncValues.append(String.format("end%n")); //projection clause end

        //generate scripts to initialize relationship objects
        StringBuilder initRelations = new StringBuilder();
        // For entity Workout and relationship ("exercises", "Exercise"), this emits
        // "values.exercises = Workout_exercises_Exercise:_new()". That name matches the relation
        // script stored below.
        for (Pair<String, String> relationship : this.relationships)
            initRelations.append(String.format("values.%1$s = %2$s_%1$s_%3$s:_new()%n", relationship.first, this.entityName, relationship.second));

        // One ContentValues object is reused, and it is cleared before each insert.
        values = new ContentValues();

        //Insert scripts for relations
        for (Pair<String, String> relationship : this.relationships) {
            // Fills the three placeholders of the relation template for this relationship.
            String luaScript = this.relationTemplate.replace("%TABLE_NAME", this.entityName)
                    .replace("%RELATED_TABLE_NAME", relationship.second)
                    .replace("%RELATION_NAME", relationship.first);

            values.clear();
            // For example, this yields scripts/db/dataelements/Workout_exercises_Exercise.lua.
            values.put("PATH", String.format("scripts/db/dataelements/%s.lua", this.entityName + "_" + relationship.first + "_" + relationship.second));
            values.put("BODY", luaScript.getBytes("UTF-8"));
            values.put("TYPE", "dbscript");

            database.insert("files", null, values);
        }

        //Insert scripts for column values
        String luaScript = this.columnValuesTemplate.replace("%INIT_RELATIONS", initRelations)
                .replace("%TABLE_NAME", this.entityName);

        values.clear();
        // For entity Workout, this yields scripts/db/dataelements/WorkoutValues.lua.
        values.put("PATH", String.format("scripts/db/dataelements/%s.lua", this.entityName + "Values"));
        values.put("BODY", luaScript.getBytes("UTF-8"));
        values.put("TYPE", "dbscript");

        database.insert("files", null, values);

        //Insert scripts for data element
        luaScript = this.dataElementTemplate.replace("%TABLE_NAME", this.entityName)
                .replace("%SYNC_VALUES", syncValues);

        values.clear();
        // The data element script is stored under the bare entity name and carries the sync
        // snippet.
        values.put("PATH", String.format("scripts/db/dataelements/%s.lua", this.entityName));
        values.put("BODY", luaScript.getBytes("UTF-8"));
        values.put("TYPE", "dbscript");

        database.insert("files", null, values);
    }

    /**
     * Maps a model type name to an SQLite column type, ignoring case. For example, "float" gives
     * REAL, and Date and Boolean both give NUMERIC. It returns null for unknown names, and
     * startElement treats that as an error.
     */
    public final String toSqlType(String attrType) {
        if(attrType.equalsIgnoreCase("Integer"))
            return "INTEGER";
        else if(attrType.equalsIgnoreCase("Date") || attrType.equalsIgnoreCase("Boolean"))
            return "NUMERIC";
        else if(attrType.equalsIgnoreCase("Double") || attrType.equalsIgnoreCase("Float"))
            return "REAL";
        else if(attrType.equalsIgnoreCase("String"))
            return "TEXT";
        else if(attrType.equalsIgnoreCase("Binary"))
            return "BLOB";

        return null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // The end of an entity is the point at which all of its attributes and relationships have
        // been collected.
        if (localName.equalsIgnoreCase("entity")) {
            try {
                this.generateScripts();
            }
            catch (IOException ex) {
                // An encoding failure from getBytes is rethrown as a SAXException so the parser
                // stops.
                throw new SAXException(ex);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        try {
            if (localName.equalsIgnoreCase("entity")) {
                this.entityName = attributes.getValue("", "name");
                // Per-entity state is reset here, and "_id" is added first so every generated
                // script handles the id.
                this.attributeNames.clear();
                this.attributeNames.add("_id");
                this.relationships.clear();
            }
            else if (localName.equalsIgnoreCase("attribute")) {
                // The SQL type is only checked here; just the attribute name is kept.
                String sqlType = this.toSqlType(attributes.getValue("", "attributeType"));

                if (sqlType == null)
                    throw new SAXException("Cannot handle data type '" + attributes.getValue("", "attributeType") + "'.");

                this.attributeNames.add(attributes.getValue("", "name"));
            }
            else if (localName.equalsIgnoreCase("relationship")) {
                this.relationships.add(new Pair<String, String>(attributes.getValue("", "name"), attributes.getValue("", "destinationEntity")));
            }
        }
        catch (Exception ex) {
            // Any failure, including the SAXException above, reaches the parser wrapped in a
            // SAXException.
            throw new SAXException(ex);
        }
    }
}
