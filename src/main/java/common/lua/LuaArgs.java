package common.lua;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Base64;
import android.util.Pair;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.soap.elements.common.EntityRequest;
import com.zalvalix.fit.soap.elements.common.EntityResponse;

import org.ixnefen.luajava.JavaInvocationException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.config.LuaEnvironment;
import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.model.FlagRecord;
import app.model.ItemRecord;
import app.model.NamedFlagRecord;
import app.model.StringPair;
import app.model.TextRecord;
import app.model.TimedRecord;
import app.model.TitledLinkRecord;
import app.soap.Attribute;
import app.soap.Element;
import app.soap.RowSet;
import app.soap.model.ParamsNode;
import app.soap.model.ResponseItem;

/**
 * Reads the arguments a Lua call hands to an invocation proxy (the Lua values after the target
 * object, already converted to Java: String, Boolean, Integer/Long/Double, the Java object of a
 * userdata, null for nil) into the values and records the proxied methods take. A value comes
 * first and the form (LuaForm) last, e.g. {@code field:setText(text, form)}. A wrong count or type
 * throws {@link JavaInvocationException}, which reaches Lua as an error.
 *
 * <p>Several readers are known under more than one name; each group below is one method with its
 * other names delegating to it. Also holds the SOAP helpers of SoapSynchronizationTask and the
 * key/data helpers of LuaEnvironment.
 */
public final class LuaArgs {

    private LuaArgs() {
    }

    // ------------------------------------------------------------------ counts

    public static void checkArgCount(int count, Object[] args) throws JavaInvocationException {
        int actual = args == null ? 0 : args.length;
        if (actual != count) {
            throw new JavaInvocationException("Expected " + count + " argument(s), got " + actual);
        }
    }

    public static void checkArgs(int count, Object[] args) throws JavaInvocationException {
        checkArgCount(count, args);
    }

    public static void checkCount(int count, Object[] args) throws JavaInvocationException {
        checkArgCount(count, args);
    }

    // ------------------------------------------------------------------ single values

    private static String string(Object[] args, int i) throws JavaInvocationException {
        Object value = args[i];
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number) {
            return value.toString();
        }
        throw new JavaInvocationException("Argument " + (i + 1) + " must be a string, got " + value.getClass().getSimpleName());
    }

    private static Boolean flag(Object[] args, int i) throws JavaInvocationException {
        Object value = args[i];
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new JavaInvocationException("Argument " + (i + 1) + " must be a boolean, got " + value.getClass().getSimpleName());
    }

    private static LuaForm form(Object[] args, int i) throws JavaInvocationException {
        Object value = args[i];
        if (value == null || value instanceof LuaForm) {
            return (LuaForm) value;
        }
        throw new JavaInvocationException("Argument " + (i + 1) + " must be a form, got " + value.getClass().getSimpleName());
    }

    /** One string (a number is taken as its text). */
    public static String getString(Object[] args) throws JavaInvocationException {
        checkArgCount(1, args);
        return string(args, 0);
    }

    /** One boolean, possibly nil (null). */
    public static Boolean getBoolean(Object[] args) throws JavaInvocationException {
        checkArgCount(1, args);
        return flag(args, 0);
    }

    /** One boolean; nil is false. */
    public static boolean toBoolean(Object[] args) throws JavaInvocationException {
        return Boolean.TRUE.equals(getBoolean(args));
    }

    /** One form. */
    public static LuaForm getForm(Object[] args) throws JavaInvocationException {
        checkArgCount(1, args);
        return form(args, 0);
    }

    public static LuaForm toForm(Object[] args) throws JavaInvocationException {
        return getForm(args);
    }

    public static LuaForm parseForm(Object[] args) throws JavaInvocationException {
        return getForm(args);
    }

    public static LuaForm readForm(Object[] args) throws JavaInvocationException {
        return getForm(args);
    }

    public static LuaForm unwrap(Object[] args) throws JavaInvocationException {
        return getForm(args);
    }

    // ------------------------------------------------------------------ records

    /** (key, value): two strings. */
    public static StringPair getStringPair(Object[] args) throws JavaInvocationException {
        checkArgCount(2, args);
        StringPair pair = new StringPair();
        pair.key = string(args, 0);
        pair.value = string(args, 1);
        return pair;
    }

    public static StringPair toStringPair(Object[] args) throws JavaInvocationException {
        return getStringPair(args);
    }

    public static StringPair readStringPair(Object[] args) throws JavaInvocationException {
        return getStringPair(args);
    }

    /** (code, label, summary): three strings. */
    public static ItemRecord toItemRecord(Object[] args) throws JavaInvocationException {
        checkArgCount(3, args);
        ItemRecord item = new ItemRecord();
        item.code = string(args, 0);
        item.label = string(args, 1);
        item.summary = string(args, 2);
        return item;
    }

    /** (text, form). */
    public static TextRecord getTextArgs(Object[] args) throws JavaInvocationException {
        checkArgCount(2, args);
        TextRecord record = new TextRecord();
        record.text = string(args, 0);
        record.item = form(args, 1);
        return record;
    }

    public static TextRecord parseTextArgs(Object[] args) throws JavaInvocationException {
        return getTextArgs(args);
    }

    public static TextRecord parseText(Object[] args) throws JavaInvocationException {
        return getTextArgs(args);
    }

    public static TextRecord toTextRecord(Object[] args) throws JavaInvocationException {
        return getTextArgs(args);
    }

    public static TextRecord readTextArgs(Object[] args) throws JavaInvocationException {
        return getTextArgs(args);
    }

    public static TextRecord getTextRecord(Object[] args) throws JavaInvocationException {
        return getTextArgs(args);
    }

    /** (flag, form). */
    public static FlagRecord getFlagArgs(Object[] args) throws JavaInvocationException {
        checkArgCount(2, args);
        FlagRecord record = new FlagRecord();
        record.enabled = flag(args, 0);
        record.item = form(args, 1);
        return record;
    }

    public static FlagRecord toFlagRecord(Object[] args) throws JavaInvocationException {
        return getFlagArgs(args);
    }

    public static FlagRecord getFlagRecord(Object[] args) throws JavaInvocationException {
        return getFlagArgs(args);
    }

    /** (name, flag, form); a nil flag is false. */
    public static NamedFlagRecord getNamedFlagArgs(Object[] args) throws JavaInvocationException {
        checkArgCount(3, args);
        NamedFlagRecord record = new NamedFlagRecord();
        record.name = string(args, 0);
        record.flag = Boolean.TRUE.equals(flag(args, 1));
        record.item = form(args, 2);
        return record;
    }

    public static NamedFlagRecord toNamedFlagRecord(Object[] args) throws JavaInvocationException {
        return getNamedFlagArgs(args);
    }

    public static NamedFlagRecord parseNamedFlag(Object[] args) throws JavaInvocationException {
        return getNamedFlagArgs(args);
    }

    public static NamedFlagRecord getNamedFlagRecord(Object[] args) throws JavaInvocationException {
        return getNamedFlagArgs(args);
    }

    /** (title, link, form). */
    public static TitledLinkRecord readTitledLinkArgs(Object[] args) throws JavaInvocationException {
        checkArgCount(3, args);
        TitledLinkRecord record = new TitledLinkRecord();
        record.title = string(args, 0);
        record.link = string(args, 1);
        record.item = form(args, 2);
        return record;
    }

    public static TitledLinkRecord parseTitledLink(Object[] args) throws JavaInvocationException {
        return readTitledLinkArgs(args);
    }

    /** (timestamp in ms, form); the timestamp may also come as a numeric string. */
    public static TimedRecord readTimedArgs(Object[] args) throws JavaInvocationException {
        checkArgCount(2, args);
        TimedRecord record = new TimedRecord();
        Object time = args[0];
        try {
            record.timestamp = time instanceof Number ? ((Number) time).longValue() : Long.parseLong((String) time);
        } catch (RuntimeException e) {
            throw new JavaInvocationException("Argument 1 must be a time in milliseconds, got " + time);
        }
        record.item = form(args, 1);
        return record;
    }

    public static TimedRecord getTimedRecord(Object[] args) throws JavaInvocationException {
        return readTimedArgs(args);
    }

    // ------------------------------------------------------------------ SOAP helpers

    /** Packages of com.zalvalix.fit.soap.elements that hold the request entities. */
    private static final String[] ENTITY_PACKAGES = {"accountdetails", "authentication", "booking",
            "offices", "quotations", "rateofexchange", "registration", "services", "tracing"};

    /**
     * Creates the request entity whose tag is entityName (class {@code <EntityName>Request} in one
     * of the entity packages), fills the common header fields (language, device id, applied
     * resources version, app version) and, when given, its data from params.
     */
    public static EntityRequest createEntityRequest(Context context, String entityName, ParamsNode params) throws Exception {
        String className = Character.toUpperCase(entityName.charAt(0)) + entityName.substring(1) + "Request";
        EntityRequest request = null;
        for (String pkg : ENTITY_PACKAGES) {
            try {
                Class<?> cls = Class.forName("com.zalvalix.fit.soap.elements." + pkg + "." + className);
                request = (EntityRequest) cls.newInstance();
                break;
            } catch (ClassNotFoundException notHere) {
                // try the next package
            }
        }
        if (request == null || !entityName.equals(request.getTag())) {
            throw new IllegalArgumentException("Unknown SOAP entity: " + entityName);
        }
        request.setLanguage(Locale.getDefault().getLanguage());
        request.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        request.setAppVersion(FitDatabaseHelper.getInstance().getAppliedVersion());
        request.setFrameworkVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        if (params != null) {
            request.setData(params);
        }
        return request;
    }

    /**
     * Writes a response into tables as the mapping says: each mapping item takes the rows found
     * at its path (name) of the response and inserts each into its table (text), one column
     * (attribute value) per response value (attribute key; a dotted key is a path inside the row).
     * A failed answer (return code missing or not positive) has no rows to store.
     */
    public static void fillRowSet(EntityResponse response, RowSet rowSet) throws Exception {
        Integer returnCode = response.getEMsg() == null ? null : response.getEMsg().getReturnCode();
        if (rowSet == null || rowSet.items == null || returnCode == null || returnCode <= 0) {
            return;
        }
        ResponseItem root = response.toResponseItem();
        FitDatabaseHelper helper = FitDatabaseHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Element mapping : rowSet.items) {
            if (mapping == null || mapping.name == null || mapping.text == null || mapping.attributes == null) {
                continue;
            }
            ResponseItem source = root.getNamedComplexContentByPath(mapping.name);
            ArrayList<ResponseItem> rows = source.getComplexValues();
            if (rows == null) {
                rows = new ArrayList<>();
                rows.add(source);
            }
            for (ResponseItem row : rows) {
                ContentValues values = new ContentValues();
                for (Attribute column : mapping.attributes) {
                    values.put(column.value, simpleValue(row, column.key));
                }
                helper.insertAndNotify(db, mapping.text, values);
            }
        }
    }

    private static String simpleValue(ResponseItem row, String path) throws Exception {
        int dot = path.lastIndexOf('.');
        if (dot > 0) {
            row = row.getNamedComplexContentByPath(path.substring(0, dot));
            path = path.substring(dot + 1);
        }
        if (row.getSimpleValues() != null) {
            for (Pair<String, String> value : row.getSimpleValues()) {
                if (path.equals(value.first)) {
                    return value.second;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ LuaEnvironment helpers

    /**
     * The RSA public key bundled as the asset name (X.509 SubjectPublicKeyInfo in Base64, PEM
     * armour allowed).
     */
    public static PublicKey loadPublicKey(String name) throws IOException {
        String text;
        try (InputStream in = FitApplication.appContext.getAssets().open(name)) {
            text = new String(LuaEnvironment.readAllBytes(in), StandardCharsets.UTF_8);
        }
        String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
        } catch (Exception e) {
            throw new IllegalStateException("Invalid public key " + name + ": " + e.getMessage(), e);
        }
    }

    /**
     * Stores data given as JSON {"table": [{"column": value, ...}, ...], ...} into the tables of
     * fit.db, each row through insertAndNotify, all in one transaction.
     */
    public static void mapData(String data) throws Exception {
        JSONObject tables = new JSONObject(data);
        FitDatabaseHelper helper = FitDatabaseHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String table = names.next();
                JSONArray rows = tables.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
                        String column = columns.next();
                        values.put(column, row.isNull(column) ? null : row.get(column).toString());
                    }
                    helper.insertAndNotify(db, table, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
