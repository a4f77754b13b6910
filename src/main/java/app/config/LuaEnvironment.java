/*
 * Builds Lua interpreter states for the app's script-driven forms and services and runs handler
 * code in them. createState opens the standard libraries, then registerFunctions exposes Java
 * callbacks as Lua globals and appends a module loader to package.loaders, and loadAllScripts runs
 * the bundled class scripts and the database-stored scripts. runHandler and runModuleHandler build
 * a fresh state per call and bind the form and service globals. They then wrap a require-and-call
 * snippet in a Lua function and hand it to executeChunk, which runs it under debug.traceback and
 * turns failures into an error dialog or a thrown exception. Asset bytes of class scripts are
 * shared across states through scriptCache.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.resources.ResourcesLoader;
import com.zalvalix.fit.service.HLServiceWorker;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.HLNavigationDrawer;

import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.service.ServiceContext;
import app.ui.ScreenActivity;
import app.ui.dialogs.BaseDialogFragment;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;
import app.util.UtcDate;
import app.campaign.ServiceContainer;
import app.config.feedback.FeedbackSender;
import app.config.feedback.FeedbackTask;
import ui.navigation.FormLauncher;
import io.images.StoragePaths;
import common.lua.LuaArgs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.ixnefen.luajava.JavaFunction;
import org.ixnefen.luajava.LuaException;
import org.ixnefen.luajava.LuaObject;
import org.ixnefen.luajava.LuaState;
import org.ixnefen.luajava.LuaStateFactory;

public class LuaEnvironment {
    /**
     * Maps an asset path such as "scripts/classes/Form.lua" to its bytes; loadClassScript fills
     * it, so each class file is read from assets at most once per process while it stays cached. A
     * concurrent map lets states built on different threads read and add entries without extra
     * locking.
     */
    public static Map<String, byte[]> scriptCache = new ConcurrentHashMap<>();

    // Loads a required module either from the migration resources or from the stored scripts
    public static void loadScript(LuaEnvironment environment, String scriptName, LuaState L) throws IOException {
        byte[] buff;
        // A prefixed name is read from assets with the prefix stripped, e.g.
        // "migration_script_setup.lua" becomes "scripts/resources/setup.lua"; any other name goes
        // through ResourcesLoader.readScript against the database and assets.
        if (scriptName.startsWith("migration_script_")) {
            buff = ResourcesLoader.readAssetBytes(FitApplication.appContext.getAssets(),
                    "scripts/resources/" + scriptName.replace("migration_script_", ""));
        } else {
            buff = ResourcesLoader.readScript(FitDatabaseHelper.getInstance().getReadableDatabase(),
                    FitApplication.appContext.getAssets(), scriptName);
        }
        // When no bytes are found nothing is pushed and no error is raised here.
        if (buff != null) {
            try (InputStream input = new ByteArrayInputStream(buff)) {
                // readScript also derives the chunk name used below, e.g. "forms/login.lua" gives
                // "_forms_login".
                ScriptSource script = environment.readScript(input, scriptName);
                (new LuaStubGenerator()).addStubTable(script);
                // LloadBuffer only compiles the source and pushes the resulting function without
                // running it; when called from the package loader, that function is the value
                // require receives and then executes.
                L.LloadBuffer(script.source.getBytes(Charset.forName("UTF-8")), script.tableName);
            }
        }
    }

    /**
     * Runs with active-form lookup and passes path through, so the handler receives it when no
     * error is given.
     */
    public static void invokeHandler(String moduleName, String methodName, ServiceError error, LuaForm form, ServiceContext ctx, String path) {
        runHandler(moduleName, methodName, error, form, ctx, path, false);
    }

    /**
     * Binds the given form as-is (direct is true) and passes null for the path, so the handler is
     * called with the error or with no argument.
     */
    public static void invokeHandlerDirect(String moduleName, String methodName, ServiceError error, LuaForm form, ServiceContext ctx, String path) {
        runHandler(moduleName, methodName, error, form, ctx, null, true);
    }

    /**
     * Does nothing when either name is null or empty. An error takes precedence over a path: with
     * both present, only the error is passed. Any exception, including Lua failures rethrown by
     * executeChunk, ends up in the catch below.
     */
    public static void runHandler(String moduleName, String methodName, ServiceError error, LuaForm form, ServiceContext ctx, String path, boolean direct) {

        if (moduleName != null && methodName != null && !"".equals(moduleName) && !"".equals(methodName)) {

            try {

                MainParsingActivity activity = null;

                if (form != null) {
                    activity = form.activity;
                }

                LuaEnvironment environment = new LuaEnvironment();
                // A new independent state per call, so globals set by one handler are not seen by
                // the next.
                LuaState l2 = environment.createState();

                LuaEnvironment.bindGlobals(l2, form, ctx, direct);

                // Constants are defined after the globals are bound and before any handler code
                // runs, so the required module can use them at load time.
                ScriptEventHandler.defineStateConstants(l2);

                ArrayList<Pair<String, Object>> args = null;
                String handlerWrapper;

                if (error != null) {
                    args = new ArrayList<>(1);
                    args.add(new Pair<>("_hlerror", error));
                    // For module "login" and method "onFail" this yields "require
                    // 'login'\nonFail(Error:new(_hlerror))", run inside a wrapper function whose
                    // parameter _hlerror receives the Java error object.
                    handlerWrapper = "require '" + moduleName + "'\n" + methodName + "(Error:new(_hlerror))";
                }
                else if (path != null) {
                    args = new ArrayList<>(1);
                    args.add(new Pair<>("_hlpath", path));
                    // The path is passed as a Lua string, since executeChunk pushes String
                    // arguments with pushString rather than as Java objects.
                    handlerWrapper = "require '" + moduleName + "'\n" + methodName + "(_hlpath)";
                }
                else {
                    handlerWrapper = "require '" + moduleName + "'\n" + methodName + "()";
                }

                try {
                    environment.executeChunk(l2, handlerWrapper, activity, args, form);
                } finally {
                    // Each handler gets its own state, which is closed after the run.
                    l2.close();
                }

            } catch (Exception e) {

                // With a form the failure is shown on its activity; without one it is only
                // recorded.
                if (form != null) {
                    form.activity.showError(e);
                }
                else {
                    LaunchUtils.recordException(e);

                    if (e.getMessage() != null) {
                        String message = e.getMessage();
                    }

                }
            }

        }

    }

    /**
     * Like runHandler without arguments, but always binds with active-form lookup and no service.
     * form must be non-null: both the run and the catch below dereference form.activity. Null
     * names still create, set up and close a state but run nothing.
     */
    public static void runModuleHandler(String moduleName, String methodName, LuaForm form) {
        try {
            LuaEnvironment environment = new LuaEnvironment();
            LuaState l2 = environment.createState();
            try {

                LuaEnvironment.bindGlobals(l2, form, null, false);

                ScriptEventHandler.defineStateConstants(l2);

                if (moduleName != null && methodName != null) {
                    String code = "require '" + moduleName + "'\n" + methodName + "()";
                    environment.executeChunk(l2, code, form.activity, null, form);
                }
            } finally {
                l2.close();
            }
        } catch (Exception e) {
            form.activity.showError(e);
        }
    }

    /**
     * Sets _hlform and _navigationDrawer only when a form is given, and _hlservice only when a
     * service is given. A global that is not set keeps whatever value the state already had.
     */
    public static void bindGlobals(LuaState luaState, LuaForm formToBind, ServiceContext serviceToBind, boolean direct) {

        if (formToBind != null) {

            HLNavigationDrawer navigationDrawer = formToBind.activity.navigationDrawer;

            LuaForm topMostForm;

            // direct skips ViewUtils.findActiveForm, so the form passed in is used even if another
            // form is on top.
            if (direct) {
                topMostForm = formToBind;
            }
            else {
                topMostForm = ViewUtils.findActiveForm(formToBind);
            }

            // The navigation drawer itself is never bound as _hlform; in that case the active form
            // is bound instead, or nil when none is found. Any other form is bound as itself
            // regardless of direct.
            if (formToBind != navigationDrawer) {
                luaState.pushJavaObject(formToBind);
            }
            else {
                if (topMostForm != null) {
                    luaState.pushJavaObject(topMostForm);
                }
                else {
                    luaState.pushNil();
                }
            }

            luaState.setGlobal("_hlform");

            if (navigationDrawer != null) {
                luaState.pushJavaObject(navigationDrawer);
            }
            else {
                luaState.pushNil();
            }

            luaState.setGlobal("_navigationDrawer");
        }

        if (serviceToBind != null) {
            // An already bound _hlservice global is kept
            if (luaState.getLuaObject("_hlservice").isNil()) {
                luaState.pushJavaObject(serviceToBind);
                luaState.setGlobal("_hlservice");
            }
        }

    }

    /**
     * Each call returns a separate state the caller owns and must close. openLibs has to come
     * first: registerFunctions reads package.loaders, which exists only after the standard
     * libraries are opened.
     */
    public LuaState createState() {
        LuaState L = LuaStateFactory.newLocalLuaState();
        L.openLibs();
        registerFunctions(FitApplication.appContext, L);
        loadAllScripts(FitApplication.appContext, L);
        return L;
    }

    /**
     * The factory keeps one shared state. Setup runs only when it did not exist before this call,
     * so reusing it neither re-runs the scripts nor appends a second loader to package.loaders.
     */
    public LuaState createSharedState() {
        boolean existed = LuaStateFactory.hasLuaState();
        LuaState L = LuaStateFactory.newLuaState();
        if (!existed) {
            L.openLibs();
            registerFunctions(FitApplication.appContext, L);
            loadAllScripts(FitApplication.appContext, L);
        }
        return L;
    }

    /**
     * The name maps to "scripts/classes/<name>.lua", e.g. "Form" gives "scripts/classes/Form.lua".
     * An empty cached array counts as a miss. Any failure to open or read the asset becomes an
     * IllegalStateException naming the path, and nothing is cached for it.
     */
    public final void loadClassScript(Context mContext, LuaState L, String name) throws Exception {
        String filePath = "scripts/classes/" + name + ".lua";

        byte[] buff = scriptCache.get(filePath);
        if (buff == null || (buff.length == 0)) {
            AssetManager assetManager = mContext.getAssets();
            InputStream input = null;

            try {

                input = assetManager.open(filePath);
                buff = readAllBytes(input);

            } catch (Exception e) {
                buff = null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (buff == null || buff.length == 0) {
                throw new IllegalStateException(String.format("No script with path %s was found", filePath));
            }
            scriptCache.put(filePath, buff);
        }
        String code = new String(buff, Charset.forName("UTF-8"));
        // LdoString compiles and runs the script in L, so its globals exist afterwards; a non-zero
        // status leaves the error message on top of the stack.
        if (L.LdoString(code) != 0) {
            String error = "Error loading file to LuaState: " + L.toString(-1);
            throw new Exception(error);
        }
    }

    public final void loadAllScripts(Context mContext, LuaState L) {
        try {

            // Scripts run one at a time in this order, each completing before the next, so a later
            // script can rely on globals defined by any earlier one. The first failure aborts the
            // rest.
            loadClassScript(mContext, L, "wrap_functions");
            loadClassScript(mContext, L, "Class");
            loadClassScript(mContext, L, "Form");
            loadClassScript(mContext, L, "NavigationDrawer");
            loadClassScript(mContext, L, "LuaLabelTextHandler");

            // elements
            loadClassScript(mContext, L, "LuaAbstractElement");
            loadClassScript(mContext, L, "LuaAbstractTextField");
            loadClassScript(mContext, L, "LuaComboBox");
            loadClassScript(mContext, L, "LuaSlider");
            loadClassScript(mContext, L, "LuaDateField");
            loadClassScript(mContext, L, "LuaTimeField");
            loadClassScript(mContext, L, "LuaNumericField");
            loadClassScript(mContext, L, "LuaCharacterField");
            loadClassScript(mContext, L, "LuaRadioButtonGroup");
            loadClassScript(mContext, L, "LuaTextField");
            loadClassScript(mContext, L, "LuaTopPanel");
            loadClassScript(mContext, L, "LuaBottomPanel");
            loadClassScript(mContext, L, "LuaListItem");
            loadClassScript(mContext, L, "LuaListFooter");
            loadClassScript(mContext, L, "LuaListHeader");
            loadClassScript(mContext, L, "LuaEmptyListContent");
            loadClassScript(mContext, L, "LuaButton");
            loadClassScript(mContext, L, "LuaLabel");
            loadClassScript(mContext, L, "LuaActionBar");
            loadClassScript(mContext, L, "LuaBasicSearchStripe");
            loadClassScript(mContext, L, "LuaButtonPanel");
            loadClassScript(mContext, L, "LuaHorizontalBox");
            loadClassScript(mContext, L, "LuaVerticalBox");
            loadClassScript(mContext, L, "LuaTabbedPane");
            loadClassScript(mContext, L, "LuaImage");
            loadClassScript(mContext, L, "LuaImageButton");
            loadClassScript(mContext, L, "LuaCheckBox");
            loadClassScript(mContext, L, "LuaProgressBar");
            loadClassScript(mContext, L, "LuaRefreshControl");
            loadClassScript(mContext, L, "LuaWebView");
            loadClassScript(mContext, L, "LuaLocTypeAheadField");

            loadClassScript(mContext, L, "Params");
            loadClassScript(mContext, L, "Request");
            loadClassScript(mContext, L, "Settings");
            loadClassScript(mContext, L, "Locker");
            loadClassScript(mContext, L, "Coordinate");
            loadClassScript(mContext, L, "Dialog");
            loadClassScript(mContext, L, "ActionPopup");
            loadClassScript(mContext, L, "HLHint");
            loadClassScript(mContext, L, "ImagePicker");
            loadClassScript(mContext, L, "Error");
            loadClassScript(mContext, L, "Service");
            loadClassScript(mContext, L, "Utils");
            loadClassScript(mContext, L, "Menu");
            loadClassScript(mContext, L, "URLContentRequest");
            loadClassScript(mContext, L, "FileReader");
            loadClassScript(mContext, L, "RSSLoader");
            loadClassScript(mContext, L, "Uris");
            loadClassScript(mContext, L, "LuaBadge");
            loadClassScript(mContext, L, "Version");
            loadClassScript(mContext, L, "AppConfig");
            loadClassScript(mContext, L, "DbConfig");
            loadClassScript(mContext, L, "BarcodeScanner");
            loadClassScript(mContext, L, "Database");
            loadClassScript(mContext, L, "SecureStore");
            loadClassScript(mContext, L, "TabBarController");
            loadClassScript(mContext, L, "ImageUtils");
            loadClassScript(mContext, L, "FileUtils");

            loadClassScript(mContext, L, "App");



            // After the bundled classes, every stored script of type "dbscript" or "tempdbscript"
            // is run in the same state, in cursor order.
            SQLiteDatabase db = FitDatabaseHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("files",
                    new String[]{"PATH", "BODY"},
                    "TYPE = ? OR TYPE = ?",
                    new String[]{"dbscript", "tempdbscript"},
                    null, null, null
            );

            if (c != null) {
                try {

                if (c.moveToFirst()) {
                    int byteColIndex = c.getColumnIndex("BODY");
                    int pathIndex = c.getColumnIndex("PATH");

                    do {
                        InputStream input = new ByteArrayInputStream(c.getBlob(byteColIndex));

                        String path = c.getString(pathIndex);
                        // A null path or an empty body stops the whole load with an IOException,
                        // so rows after a bad one are not run.
                        if (path == null || input.available() == 0) {
                            throw new IOException("Failed to read script from db");
                        }
                        ScriptSource script = readScript(input, path);

                        (new LuaStubGenerator()).addStubTable(script);

                        // Unlike loadScript, which only compiles for require, these scripts are
                        // executed immediately.
                        if (L.LdoString(script.source) != 0) {
                            String error = "Error loading file to LuaState: " + L.toString(-1);
                            throw new Exception(error);
                        }
                    }
                    while (c.moveToNext());
                }

                } finally {
                    // Closing in finally releases the cursor even when a script fails partway
                    // through the rows.
                    c.close();
                }
            }
        } catch (Throwable th) {
            // Checked exceptions such as IOException propagate unchanged even though the method
            // declares none.
            throw sneakyThrow(th);
        }
    }

	/**
	 * Returns milliseconds, or -1 for null, empty or unparsable input. Spaces are removed first,
	 * so "2 h" gives 7200000. "30s" gives 30000, "5m" gives 300000, and an unknown unit such as
	 * "5d" gives -1.
	 */
	public static  long parseDuration(String time) {
    	if (time == null || "".equals(time)) {
    		return -1;
    	}
    	long unixTimeValue = -1;
    	
    	try {
    		time = time.replace(" ","");
    		// A single character such as "s" leaves an empty string, so the next charAt throws;
    		// the catch then keeps the -1.
    		char timeUnit = time.charAt(time.length() - 1);
    		time = time.substring(0, time.length() - 1);
    		long timeValue;
    		
    		// A trailing "ms" is taken as milliseconds already and returned without scaling, e.g.
    		// "500ms" gives 500.
    		if ('s' == timeUnit && 'm' == time.charAt(time.length() - 1)) {
    			timeValue = Long.parseLong(time.substring(0, time.length() - 1));
    			return  timeValue;
    		}
    		
    		// A non-numeric value makes parseLong throw, and the catch leaves unixTimeValue at -1.
    		timeValue = Long.parseLong(time);
    		
    		switch (timeUnit) {
    		case 's':
    			// don't change for seconds
    			break;
    		case 'm':
    			timeValue = timeValue * 60;
    			break;
    		case 'h':
    			timeValue = timeValue * 60 * 60;
    			break;
    		default:
    			return -1;
    		}
    		//The time is in seconds now convert it into millis
    		unixTimeValue = timeValue * 1000;
    	} catch (Exception e) {
    	}
    	
    	return unixTimeValue;
	}

	/**
	 * Reads until read() reports -1, so the result does not depend on available() being accurate.
	 * The stream is left open for the caller to close.
	 */
	public static byte[] readAllBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream(input.available());
		// at least one byte, so that read() can report the end of the stream
		byte[] buff = new byte[Math.max(input.available(), 1)];
		while (true) {
			int read = input.read(buff);
			if (-1 == read) {
				break;
			}
			output.write(buff, 0, read);
		}
		byte[] result = output.toByteArray();
		output.flush();
		return result;
	}

	@NonNull
	public final ScriptSource readScript(@NonNull InputStream inStream, @NonNull String filePath) throws IOException {
		byte[] buff = new byte[inStream.available()];
	    if (inStream.read(buff) == 0) {
	    	throw new IOException("Failed to read file " + filePath);
	    }
	    ScriptSource result = new ScriptSource();
	    result.source = new String(buff, Charset.forName("UTF-8"));
	    result.path = filePath;
	    // Every ".lua" occurrence is removed, not only the suffix; e.g. "forms/login.lua" gives
	    // "_forms_login".
	    result.tableName =  "_" + filePath.replace("/", "_").replace(".lua", "");
	    return result;
	}

	/**
	 * Each anonymous JavaFunction becomes a Lua global under the name passed to register. Inside
	 * execute, Lua arguments are read from stack index 2 onward, and the returned count is the
	 * number of values handed back to Lua.
	 */
	public final void registerFunctions(final Context context, LuaState L) {

		try {

        new JavaFunction(L) {
            @Override
            public int execute() {

            	String service = L.toString(2);
            	String logText = L.toString(3);

                return 0;
            }
        }.register("logMessage");

        new JavaFunction(L) {
            @Override
		    public int execute() {
                String input = L.toString(2);
                // Looks the key up for the device language in upper case, e.g. language "de" is
                // looked up as "DE".
                L.pushString(Localizer.lookupText(input, Locale.getDefault().getLanguage().toUpperCase(), ""));
		        return 1;
		    }
        }.register("S");

        new JavaFunction(L) {
          @Override
          public int execute() {
          	SharedPreferences pref = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
          	L.pushString(pref.getString("Longitude", null));
            return 1;
          }
        }.register("_getLongitude");

        new JavaFunction(L) {
          @Override
          public int execute() {
          	SharedPreferences pref = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
          	L.pushString(pref.getString("Latitude", null));
            return 1;
          }
        }.register("_getLatitude");

        new JavaFunction(L) {
          @Override
          public int execute() {
          	SharedPreferences pref = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
          	SharedPreferences.Editor edit = pref.edit();

          	// Putting null for a key in a SharedPreferences editor removes that entry, so both
          	// coordinates are cleared; commit writes synchronously.
          	edit.putString("Longitude", null);
          	edit.putString("Latitude", null);
            edit.commit();
            return 0;
          }
        }.register("_clearCoordinate");

        new JavaFunction(L) {
          @Override
          public int execute() {
              Calendar currentDate = Calendar.getInstance();
              Date today = new Date(currentDate.getTimeInMillis());
              // Returned as a decimal string of epoch milliseconds, like the other time functions
              // here.
              L.pushString(String.valueOf(today.getTime()));
              return 1;
          }
        }.register("_getCurrentTime");

        // Argument 2 may be a string of epoch milliseconds or a Long; "" returns nil and any other
        // type returns no values. A non-numeric string makes parseLong throw into Lua. The result
        // uses the default locale's short date-and-time style, in UTC when argument 3 is true and
        // in the device zone otherwise.
        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	Object javaValue = L.toJavaObject(2);
		    	boolean isUTC = L.toBoolean(3);

		    	long timeValue;

		    	if (javaValue instanceof String) {
		    		String timeText = (String)javaValue;
		    		if (timeText.equals("")) {
		    			L.pushJavaObject(null);
		    			return 1;
		    		}
		    		timeValue = Long.parseLong(timeText);
		    	}
		    	else if (javaValue instanceof Long) {
		    		timeValue = (long)javaValue;
		    	}
		    	else {
		    		return 0;
		    	}

		    	String resultDateTime;

		    	if (isUTC) {
                    Date d = new Date(timeValue);
                    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
                    df.setTimeZone(TimeZone.getTimeZone("utc"));
                    resultDateTime = df.format(d);
		    	}
		    	else {
                    Date d = new Date(timeValue);
                    DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                    resultDateTime = f.format(d);
		    	}

		    	L.pushString(resultDateTime);

		        return 1;
		    }
		}.register("_formatAsDateTime");

        // Same input rules as _formatAsDateTime, but only the date in the short style.
        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	Object javaValue = L.toJavaObject(2);
		    	boolean isUTC = L.toBoolean(3);

		    	long timeValue;

		    	if (javaValue instanceof String) {
		    		String timeText = (String)javaValue;
		    		if (timeText.equals("")) {
		    			L.pushJavaObject(null);
		    			return 1;
		    		}
		    		timeValue = Long.parseLong(timeText);
		    	}
		    	else if (javaValue instanceof Long) {
		    		timeValue = (long)javaValue;
		    	}
		    	else {
		    		return 0;
		    	}

		    	String resultDateTime;

		    	if (isUTC) {
                    Date d = new Date(timeValue);
                    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                    df.setTimeZone(TimeZone.getTimeZone("utc"));
                    resultDateTime = df.format(d);
		    	}
		    	else {
                    Date d = new Date(timeValue);
                    DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT);
                    resultDateTime = f.format(d);
		    	}

		    	L.pushString(resultDateTime);

		        return 1;
		    }
		}.register("_formatAsDate");

        // Same input rules again, formatting only the time in the default time style.
        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	Object javaValue = L.toJavaObject(2);
		    	boolean isUTC = L.toBoolean(3);

		    	long timeValue;

		    	if (javaValue instanceof String) {
		    		String timeText = (String)javaValue;
		    		if (timeText.equals("")) {
		    			L.pushJavaObject(null);
		    			return 1;
		    		}
		    		timeValue = Long.parseLong(timeText);
		    	}
		    	else if (javaValue instanceof Long) {
		    		timeValue = (long)javaValue;
		    	}
		    	else {
		    		return 0;
		    	}

		    	String resultTime;

		    	if (isUTC) {
                    Date d = new Date(timeValue);
                    DateFormat df = DateFormat.getTimeInstance();
                    df.setTimeZone(TimeZone.getTimeZone("utc"));
                    resultTime = df.format(d);
		    	}
		    	else {
                    Date d = new Date(timeValue);
                    DateFormat f = DateFormat.getTimeInstance();
                    resultTime = f.format(d);
		    	}

		    	L.pushString(resultTime);

		        return 1;
		    }
		}.register("_formatAsTime");

        // Parses argument 2 with the pattern in argument 3 through UtcDate and returns the
        // millisecond value as a string. A ParseException becomes a LuaException, which raises a
        // Lua error with its message.
        new JavaFunction(L) {
		    @Override
		    public int execute() throws LuaException {
		    	String dateText = L.toString(2);
		    	String template = L.toString(3);

		    	UtcDate date;

		    	try {
					date = UtcDate.parse(dateText, template);
			    	L.pushString(String.valueOf(date.getTimeMillis()));
			        return 1;
				} catch (ParseException e) {
					throw new LuaException(e.getMessage());
				}

		    }
		}.register("_fromDateTemplate");

        // Formats with the caller's SimpleDateFormat pattern under Locale.US, so names of months
        // and days do not follow the device language. UTC is used only when argument 4 is true.
        new JavaFunction(L) {
		    @Override
		    public int execute() {

		    	Object javaValue = L.toJavaObject(2);
		    	String template = L.toString(3);
		    	Boolean withUTC = L.toBoolean(4);

		    	long timeValue;

		    	if (javaValue instanceof String) {
		    		String timeText = (String)javaValue;
		    		if (timeText.equals("")) {
		    			L.pushJavaObject(null);
		    			return 1;
		    		}
		    		timeValue = Long.parseLong(timeText);
		    	}
		    	else if (javaValue instanceof Long) {
		    		timeValue = (long)javaValue;
		    	}
		    	else {
		    		return 0;
		    	}

		    	String resultTime;

                Date d = new Date(timeValue);
                SimpleDateFormat f = new SimpleDateFormat(template, Locale.US);
		    	if (withUTC) {
		    		f.setTimeZone(TimeZone.getTimeZone("utc"));
		    	}
		    	resultTime = f.format(d);
		    	L.pushString(resultTime);

		        return 1;
		    }
		}.register("_formatAsDateForTemplate");

        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	// Html.fromHtml turns markup into plain text; the loop below then removes trailing
		    	// whitespace only, leaving leading whitespace as is.
		    	CharSequence result = Html.fromHtml(L.toString(2));
		    	if (result == null) {
		    		result = "";
		    	}
		    	int len = result.length();
		    	while (--len >= 0 && Character.isWhitespace(result.charAt(len)));
		    	// For "Hi \n", len starts at 4, stops at index 1 ('i'), and subSequence(0, 2)
		    	// yields "Hi".
		    	result = result.subSequence(0, len + 1);
		    	String resultString = result.toString();
		    	L.pushString(resultString);
		        return 1;
		    }
		}.register("_stripHtml");

        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	L.pushString(Locale.getDefault().getLanguage().toLowerCase());
		        return 1;
		    }
		}.register("_getCurrentLocale");

        // Encrypts argument 2 with RSA and PKCS#1 padding using the key from
        // LuaArgs.loadPublicKey, and returns it Base64-encoded without line breaks. Any failure,
        // including a nil argument, yields nil.
        new JavaFunction(L) {
        	@Override
        	public int execute() {

        		String clearData = L.toString(2);
        		LuaState L = this.L;
        		byte[] encryptedData = null;

        		try {
					PublicKey publicKey = LuaArgs.loadPublicKey("public_key");

					try {
						Cipher c = Cipher.getInstance("RSA/None/PKCS1Padding");
						c.init(Cipher.ENCRYPT_MODE, publicKey);
						encryptedData = c.doFinal(clearData.getBytes(Charset.forName("UTF-8")));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
				}


        		if (encryptedData == null) {
        			L.pushNil();
        			return 1;
        		}

        		byte[] finalData = Base64.encode(encryptedData, Base64.NO_WRAP);

        		L.pushString(new String(finalData, Charset.forName("UTF-8")));

        		return 1;

        	}
        }.register("_encryptString");

        // Hashes argument 2 with SHA-512 over 64 random salt bytes followed by the text, then
        // stores the Base64 salt and the hex digest through PrefsStore. It returns nothing to Lua.
        new JavaFunction(L) {
        	@Override
        	public int execute() {

        		String textToHash = L.toString(2);
        		MessageDigest msgDigest;
        		Long beforeTime = Calendar.getInstance().getTimeInMillis();
        		StringBuilder sb = new StringBuilder();

        		try {
        			msgDigest = MessageDigest.getInstance("SHA-512");
        			SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
        			byte[] salt = new byte[64];
        			rand.nextBytes(salt);

        			msgDigest.update(salt);

        			byte[] hashData = msgDigest.digest(textToHash.getBytes(Charset.forName("UTF-8")));

        			for(int i=0; i< hashData.length ;i++) {
        			        // Adding 0x100 forces three hex digits so dropping the first keeps a
        			        // leading zero, e.g. byte 0x0a becomes "10a" and then "0a"; the digest
        			        // is 128 lower-case hex characters.
        			        sb.append(Integer.toString((hashData[i] & 0xff) + 0x100, 16).substring(1));
        			}

        			String hash = sb.toString();

        			PrefsStore.saveTxtFiles(FitApplication.appContext, (new String(Base64.encode(salt, Base64.DEFAULT), Charset.forName("UTF-8"))), hash );

                    Long afterTime = Calendar.getInstance().getTimeInMillis();

                    } catch (NoSuchAlgorithmException e3) {
                }

        		return 0;
        	}
        }.register("_createHash");

        // Recomputes the digest with the stored salt (index 1) and compares it to the stored hex
        // hash (index 0), mirroring _createHash. It returns false when no salt is stored.
        new JavaFunction(L) {
        	@Override
        	public int execute() {

        		String textToHash = L.toString(2);
        		String hashBase64 = null;
        		MessageDigest msgDigest;
        		Long beforeTime = Calendar.getInstance().getTimeInMillis();

				try {

					String localhash = PrefsStore.getTxtFileName(FitApplication.appContext, 1);
					if (localhash == null) {
						L.pushBoolean(false);
						return 1;
					}

					msgDigest = MessageDigest.getInstance("SHA-512");
	        			msgDigest.update(Base64.decode(localhash.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));

	        		byte[] hashData = msgDigest.digest(textToHash.getBytes(Charset.forName("UTF-8")));
	        		StringBuilder sb = new StringBuilder();
        			for(int i=0; i< hashData.length ;i++) {
        			  sb.append(Integer.toString((hashData[i] & 0xff) + 0x100, 16).substring(1));
        			}

        			hashBase64 = sb.toString();

                    Long afterTime = Calendar.getInstance().getTimeInMillis();

				} catch (NoSuchAlgorithmException e2) {
				}

                L.pushBoolean(PrefsStore.getTxtFileName(FitApplication.appContext, 0).equals(hashBase64));

        		return 1;
        	}
        }.register("_validateHash");

        new JavaFunction(L) {
        	@Override
        	public int execute() {

				SharedPreferences pref = FitApplication.appContext.getSharedPreferences("Txt files", Context.MODE_PRIVATE);
				SharedPreferences.Editor cashFile = pref.edit();

				// Removes both stored entries, salt and hash, from the "Txt files" preferences.
				cashFile.remove(PrefsStore.TXT_FILE_KEYS[0]);
				cashFile.remove(PrefsStore.TXT_FILE_KEYS[1]);

				cashFile.commit();

        		return 0;
        	}
        }.register("_clearCash");

        new JavaFunction(L) {
        	@Override
        	public int execute() {

        		// True when no hash is stored at index 0, i.e. before _createHash has run or after
        		// _clearCash.
        		L.pushBoolean(PrefsStore.getTxtFileName(FitApplication.appContext, 0) == null);

        		return 1;
        	}
        }.register("_isEmptyHash");

        new JavaFunction(L) {
		    @Override
		    public int execute() {
		        // Scheduling happens only when a service script is stored and the duration parses,
		        // e.g. "15m" gives a 900000 ms interval; otherwise the call does nothing.
		        if (PrefsStore.getServiceScript(FitApplication.appContext) != null) {
		            String time = L.toString(2);
		            if (parseDuration(time) != -1) {
		                long unixTimeValue = parseDuration(time);

		                SharedPreferences pref = FitApplication.appContext.getSharedPreferences("Background service preferences", Context.MODE_PRIVATE);
		                boolean isStarted = pref.getBoolean("Is services started", false);

		                // A running schedule is cancelled before the new interval and the started
		                // flag are saved.
		                if (isStarted) {
		                    HLServiceWorker.cancelBackgroundService();
		                }

		                pref = FitApplication.appContext.getSharedPreferences("Background service preferences", Context.MODE_PRIVATE);
		                SharedPreferences.Editor edit = pref.edit();

		                if(unixTimeValue != -1) {
		                    edit.putLong("Service alarm", unixTimeValue);
		                }

		                edit.putBoolean("Is services started", true);
		                edit.commit();

					    // WorkManager enforces a minimum period for periodic work and clamps
					    // shorter intervals to it, so values like "30s" do not run every 30
					    // seconds.
					    PeriodicWorkRequest backgroundWorkRequest =
                                new PeriodicWorkRequest.Builder(HLServiceWorker.class, unixTimeValue, TimeUnit.MILLISECONDS).build();

                        WorkManager workManager = WorkManager.getInstance(FitApplication.appContext);

                        // The unique name with REPLACE means a later call replaces the earlier
                        // schedule instead of adding a second one.
                        workManager.enqueueUniquePeriodicWork("_hlservice", ExistingPeriodicWorkPolicy.REPLACE, backgroundWorkRequest);

		            }

		        }
		        return 0;
		    }
		}.register("_startService");

        new JavaFunction(L) {
		    @Override
		    public int execute() {

				HLServiceWorker.cancelBackgroundService();
		        return 0;
		    }
		}.register("_stopService");

        new JavaFunction(L) {
		    @Override
		    public int execute() {

    			// The version recorded by the database helper, distinct from the package
    			// versionName returned by _getFrameworkVersion.
    			final String version = FitDatabaseHelper.getInstance().getAppliedVersion();
    	    	L.pushString(version);

		        return 1;
		    }
		}.register("_getAppVersion");

        new JavaFunction(L) {
		    @Override
		    public int execute() {

		    	SharedPreferences pref = context.getSharedPreferences("Launch url preferences", Context.MODE_PRIVATE);

		    	String flutterLaunchUrl = pref.getString("SHARED_PREF_LAUNCH_URL_FOR_LUA", null);

		    	L.pushString(flutterLaunchUrl);

		        return 1;
		    }
		}.register("_getLaunchURL");

        new JavaFunction(L) {

		    @Override
		    public int execute() {
		    	// Returns true only when this call opened a transaction. inTransaction reports a
		    	// pending transaction on the calling thread, so a second begin on the same thread
		    	// returns false.
		    	SQLiteDatabase db = FitDatabaseHelper.getInstance().getWritableDatabase();

		    	boolean result = false;
		    	if (!db.inTransaction()) {
		    		db.beginTransaction();
		    		result = true;
		    	}
		    	L.pushBoolean(result);

		        return 1;
		    }
		}.register("_beginTransaction");

        new JavaFunction(L) {

		    @Override
		    public int execute() {
		    	SQLiteOpenHelper dbHelper = FitDatabaseHelper.getInstance();

		    	boolean result = false;
		    	ServiceError err = null;

		    	SQLiteDatabase db = dbHelper.getWritableDatabase();
		    	if (db.inTransaction()) {
		    		try {
		    			// Marking success before endTransaction commits the changes. If the
		    			// marking throws, the transaction still ends, without being committed, and
		    			// Lua gets false plus a ServiceError with code -500.
		    			db.setTransactionSuccessful();
		    			result = true;
		    		} catch (Exception e) {
		    			err = new ServiceError(-500);
		    		} finally {
		    			db.endTransaction();
		    		}
		    	}

		    	L.pushBoolean(result);

		    	if (err != null) {
		    		L.pushJavaObject(err);
		    		return 2;
		    	}

		        return 1;
		    }
		}.register("_commitTransaction");

        new JavaFunction(L) {

		    @Override
		    public int execute() {
		    	SQLiteDatabase db = FitDatabaseHelper.getInstance().getWritableDatabase();

		    	boolean result = false;

		    	if (db.inTransaction()) {
		    		// Ending without setTransactionSuccessful rolls the changes back; with no
		    		// transaction open it returns false.
		    		db.endTransaction();
		    		result = true;
		    	}
		    	L.pushBoolean(result);

		        return 1;
		    }
		}.register("_rollbackTransaction");

        new JavaFunction(L) {

		    @Override
		    public int execute() {

		    	SQLiteDatabase db = FitDatabaseHelper.getInstance().getWritableDatabase();
		    	L.pushBoolean(db.inTransaction());

		    	return 1;
		    }
		}.register("_inTransaction");

        new JavaFunction(L) {
		    @Override
		    public int execute() {

		    	SharedPreferences pref = context.getSharedPreferences("Launch url preferences", Context.MODE_PRIVATE);

		    	SharedPreferences.Editor edit = pref.edit();

		    	edit.putString("SHARED_PREF_LAUNCH_URL_FOR_LUA", null);
		        edit.commit();

		        return 0;
		    }
		}.register("_removeLaunchURL");

        new JavaFunction(L) {
		    @Override
		    public int execute() {

		       	String formName = L.toString(2);
		    	@SuppressWarnings("unchecked")
				Map<String, String> params = (Map<String, String>)L.toJavaObject(3);

		    	PrefsStore.saveLastUsedPage(context, formName, params);

		        return 0;
		    }
		}.register("_setLastUsedPage");

        new JavaFunction(L) {
		    @Override
		    public int execute() throws LuaException {
		    	try {
					PackageInfo pInfo = FitApplication.appContext.getPackageManager().getPackageInfo(
					    		FitApplication.appContext.getPackageName(), 0);
					L.pushString(pInfo.versionName);
				} catch (PackageManager.NameNotFoundException e) {
					throw new LuaException(e.getMessage());
				}
		    	return 1;
		    }
		}.register("_getFrameworkVersion");

		new JavaFunction(L) {
		    @Override
		    public int execute() throws LuaException {
		       	String data = L.toString(2);
		    	try {
					LuaArgs.mapData(data);
				} catch (Exception e) {
					throw new LuaException(e);
				}
			   	return 0;
		    }
		}.register("_mapData");

		new JavaFunction(L) {
		    @Override
		    public int execute() throws LuaException {
		    	try {
					String tableName = L.toString(2);
					// Observers of the table's content Uri are notified; e.g. table "orders" gives
					// the prefix followed by "orders$".
					FitApplication.appContext.getContentResolver().notifyChange(Uri.parse(FitDatabaseHelper.contentUriPrefix + tableName + "$"), null);
				} catch (Exception e) {
					throw new LuaException(e);
				}
			   	return 0;
		    }
		}.register("_notifyTableUpdated");

        new JavaFunction(L) {
		    @Override
		    public int execute() {
		    	String deviceModel = android.os.Build.MODEL;
		    	String deviceManufacturer = android.os.Build.MANUFACTURER;

		       	L.pushString(deviceModel);
		       	L.pushString(deviceManufacturer);

			    // Two values in order: model, then manufacturer.
			    return 2;
		    }
		}.register("_getDeviceModelAndManufacturer");

        // Not registered as a global; it is appended to package.loaders at the end of this method,
        // so require reaches it after the standard loaders fail.
        JavaFunction loader = new JavaFunction(L) {
		    @Override
		    public int execute() throws LuaException {

		    	String scriptFilePath = L.toString(-1);

		    	if (!L.getLuaObject(scriptFilePath).isNil()) {
		    		return 1;
		    	}

		    	try {
		    		// On success loadScript leaves the compiled chunk on top of the stack, and
		    		// returning 1 hands that function to require to run.
		    		loadScript(LuaEnvironment.this, scriptFilePath, L);
				} catch (Exception e) {
					throw new LuaException(e);
				}

		        return 1;
		    }
		};

        new JavaFunction(L) {
        	@Override
        	public int execute() {

        		LuaState L = this.L;
        		String path = getParam(2).getString();
        		boolean result;
        		try {
        			result = StoragePaths.requireFile(path.replaceFirst("file://", "")).delete();
				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}

        		L.pushBoolean(result);

        		return 1;
        	}
        }.register("_removeFile");

		new JavaFunction(L) {
			@Override
			public int execute() {

	    		LuaForm luaForm = (LuaForm) L.toJavaObject(2);

	    		// The shared state is cleared before the activity task is finished, so a later
	    		// createSharedState builds and sets up a new one.
	    		LuaStateFactory.clearLuaState();

				luaForm.activity.finishAffinity();

				return 1;
			}
		}.register("_closeApp");

		new JavaFunction(L) {
			@Override
	    	public int execute() {

	    		LuaForm luaForm = (LuaForm) L.toJavaObject(2);

				LuaState state = L;

				ScreenActivity screenActivity = luaForm.activity;

				ArrayList<BaseDialogFragment> dialogs = new ArrayList<>();
				boolean allowed = true;

				// The scan stops at the first dialog it refuses. Since a dialog has one type, an
				// ERROR or UPDATE dialog always sets allowed to false, and in that case no dialog
				// or popup is closed.
				for (Fragment fragment : ScreenActivity.fragmentCache.snapshot().values()) {

					if (!(fragment instanceof BaseDialogFragment)) {
						continue;
					}

					BaseDialogFragment dialog = (BaseDialogFragment) fragment;

					// error and update dialogs may only be closed when they are modal
					if ((dialog.getDialogType() != AppConstants.DialogType.ERROR
							&& dialog.getDialogType() != AppConstants.DialogType.UPDATE)
							|| dialog.getDialogType() == AppConstants.DialogType.MODAL) {
						dialogs.add(dialog);
					}
					else {
						allowed = false;
						break;
					}
				}

				boolean done = false;

				if (allowed) {

					for (BaseDialogFragment dialog : dialogs) {
						Handler handler = screenActivity.handler;
						// Closing is delegated to the activity's handler as message 1 with the
						// dialog, so it runs on the handler's thread after this call returns.
						handler.sendMessage(handler.obtainMessage(1, dialog));
					}

					// Popup menus are keyed by the activity's hash code; removing the entry also
					// drops it from the shared map.
					PopupMenu poppy = ScreenActivity.popupMenus.remove(Integer.toString(screenActivity.hashCode()));

					if (poppy != null) {

						poppy.dismiss();

					}

					screenActivity.clearTransitioning();

					done = true;
				}

				state.pushBoolean(done);
	    		return 1;
	    	}
	    }.register("_closePopupsModalsAlertsIfAllowed");

		new JavaFunction(L) {
			@Override
	    	public int execute() {

	    		LuaForm luaForm = (LuaForm)L.toJavaObject(2);

	    		if (luaForm == null) {
					L.pushNil();
					return 1;
				}

				List<Fragment> fragments = luaForm.activity.getSupportFragmentManager().getFragments();

				// The scan starts at the last fragment and stops at the first Cancellable one or
				// at index 1. E.g. three fragments with none Cancellable inspect indexes 2 and 1,
				// so the second fragment's "prevXmlName" argument is returned.
				int currentFragmentIndex = fragments.size() - 1;

				Fragment prevFragment;
				do {
					prevFragment = fragments.get(currentFragmentIndex);
				} while (--currentFragmentIndex > 0 && !(prevFragment instanceof Cancellable));

				if (currentFragmentIndex >= 0) {
					Bundle args = prevFragment.getArguments();

					if (args != null) {
						L.pushString(args.getString("prevXmlName"));
						return 1;
					}
				}

                L.pushNil();

	    		return 1;
	    	}
	    }.register("_getPenultimateFormInStackXmlName");

		new JavaFunction(L) {
			@Override
			public int execute() {
				LaunchUtils.setAnalyticsEnabled(L.toBoolean(2));
				return 1;
			}
		}.register("_setAnalyticsCollectionEnabled");

		new JavaFunction(L) {
			@Override
			public int execute() {
				// Defaults to false when the preference was never written.
				boolean isAnalyticsEnabled = FitApplication.appContext.getSharedPreferences("Privacy attributes",Context.MODE_PRIVATE).
						getBoolean("PREF_ANALYTICS_ENABLED", false);
				L.pushBoolean(isAnalyticsEnabled);
				return 1;
			}
		}.register("_isAnalyticsCollectionEnabled");

		new JavaFunction(L) {
			@Override
			public int execute() {
				LaunchUtils.setCrashReportingEnabled(L.toBoolean(2));
				return 1;
			}
		}.register("_setCrashReportingEnabled");

		new JavaFunction(L) {
			@Override
			public int execute() {
			    L.pushBoolean(LaunchUtils.isCrashReportingEnabled());
				return 1;
			}
		}.register("_isCrashReportingEnabled");

		new JavaFunction(L) {
			@Override
			public int execute() {
				// Argument 5 is an optional count; a missing or non-numeric value is passed as
				// null.
				String count = L.toString(5);
				Integer numOccurences = null;
				if (count != null) {
					try {
						numOccurences = Integer.valueOf(count);
					} catch (NumberFormatException e) {
					}
				}
				LaunchUtils.logEvent(L.toString(2), L.toString(3),L.toString(4), numOccurences);
				return 1;
			}
		}.register("_logEvent");

        new JavaFunction(L) {
            @Override
            public int execute() {
                LuaForm luaForm = (LuaForm) L.toJavaObject(2);
                String backendID = L.toString(3);
                String delay = L.toString(4);
                String message = L.toString(5);

                FeedbackSender feedbackSender = luaForm.activity.feedbackSender;

                // Delaying needs both a delay and a message; the delay is in seconds and is
                // converted, e.g. "1.5" becomes 1500 ms, and the task then runs on the main
                // thread. Otherwise feedback is sent at once with only the backend ID.
                if (!TextUtils.isEmpty(delay) && !TextUtils.isEmpty(message)) {
                    // the delay is given in seconds
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new FeedbackTask(feedbackSender, luaForm, message, backendID),
                            (long) (Double.parseDouble(delay) * 1000.0));
                }
                else {
                    feedbackSender.sendFeedback(backendID);
                }

                return 1;
            }
        }.register("_sendFeedbackEvent");

        new JavaFunction(L) {
            @Override
            public int execute() {
                LuaForm luaForm = (LuaForm) L.toJavaObject(2);
                ServiceContainer.getInstance().showFeedbackForm(luaForm.activity.getSupportFragmentManager(), L.toString(3));
                return 1;
            }
        }.register("_showFeedbackForm");

		// Insert loader
		L.getGlobal("package");
		// package.loaders is the Lua 5.1 searcher list, which require walks in index order.
		L.getField(-1, "loaders");
		final int numLoaders = L.objLen(-1);
		L.pushJavaFunction(loader);
		// Storing at length + 1 appends the loader after the standard ones.
		L.rawSetI(-2, numLoaders+1);
		} catch (Exception e){
			throw sneakyThrow(e);
		}

	}

    /**
     * Wraps text in a global function _processHandler whose parameters are the argument names. It
     * calls that function under debug.traceback and returns its single result, or null for nil.
     */
    public LuaObject executeChunk(LuaState L, String text, Context context, ArrayList<Pair<String, Object>> args, final LuaForm form) {
        try {
            // Clearing the stack makes the relative indices below start from a known empty base.
            L.setTop(0);

            StringBuilder wrapFunction = new StringBuilder();
            wrapFunction.append("function _processHandler(");

            if (args != null) {

                for (Pair<String, Object> i : args) {
                    wrapFunction.append(i.first).append(",");
                }

                // Drops the trailing comma, e.g. one argument gives "function
                // _processHandler(_hlpath) ... end".
                wrapFunction.deleteCharAt(wrapFunction.length() - 1);

            }

            wrapFunction.append(") ").append(text).append(" end");

            // Running the definition only creates the global function; the handler code itself
            // runs in pcall below.
            if (L.LdoString(wrapFunction.toString()) == 0) {
                L.getGlobal("_processHandler");

                // put traceback function
                L.getGlobal("debug");
                L.getField(-1, "traceback");
                L.remove(-2);
                // After getting traceback and removing the debug table, insert moves traceback
                // below the function, giving [traceback, function] on the stack.
                L.insert(-2);


                int numArgs = 0;
                if (args != null) {
                    numArgs = args.size();

                    for (Pair<String, Object> i : args) {
                        Object val = i.second;
                        if (val instanceof String) {

                            L.pushString((String)val);

                        }
                        else {

                            L.pushJavaObject(val);

                        }
                    }
                }
                // Arguments sit above the function, so the traceback lies at -2 minus their count,
                // e.g. one argument gives -3: argument at -1, function at -2, traceback at -3.
                int errfunc = -2 - numArgs;

                int result_of_running = L.pcall(numArgs, 1, errfunc);
                // With a live activity the error is recorded and a generic technical-problem
                // dialog is shown instead of throwing. The context must then be a ScreenActivity
                // because of the cast.
                if (result_of_running != 0 && context != null &&
                        !((Activity)context).isFinishing()) {
					String tempLuaError = L.toString(-1);
					LaunchUtils.recordException(new Exception(tempLuaError));
					ErrorDialog dialog = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(context, R.string.mobile_error_title_technical_problem), null, null);
					((ScreenActivity)context).showFragment(dialog);

                    Localizer.getResourceText(context, R.string.mobile_error_title_technical_problem);
                }
                else if(result_of_running != 0) {
                    // Without a usable activity, the traceback text becomes the exception message
                    // for the caller.
                    throw new Exception(L.toString(-1));
                }
                else {

                	if (form != null) {

                    	MainParsingActivity activity = form.activity;

                        // The initialized flag is handled only once: after a successful run it
                        // posts code 2, clears the flag, and opens the form configured by
                        // LaunchUtils.getXmlFile if there is one.
                        if (activity.initialized) {

                        	activity.postMessageWithCode(2);
                            activity.initialized = false;

                            if (LaunchUtils.getXmlFile(activity) != null)
                            {
                                FormLauncher.openFormAfterGoHome(activity);
                            }
                        }
                    }

                    // The single result requested from pcall is read and popped, leaving the stack
                    // empty.
                    LuaObject lObject = L.getLuaObject(-1);
                    L.pop(1);

                    if (lObject.isNil()) {
                        return null;
                    }
                    else {
                        return lObject;
                    }
                }
            }
            else {
                // A compile failure of the wrapper, such as a syntax error in text, is always
                // recorded, then shown as a dialog or thrown just like a runtime failure.
                String error = L.toString(-1);
                LaunchUtils.recordException(new Exception(error));
                if (context != null &&
                        !((Activity)context).isFinishing()){
                    ErrorDialog dialog = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(context, R.string.mobile_error_title_technical_problem), null, null);
                    ((ScreenActivity)context).showFragment(dialog);
                    Localizer.getResourceText(context, R.string.mobile_error_title_technical_problem);
                }
                else {
                    throw new Exception(L.toString(-1));
                }

            }

            return null;

        } catch (Throwable th) {
            // Exceptions created above reach callers unchecked, e.g. runHandler's catch.
            throw sneakyThrow(th);
        }
    }

    /**
     * With no context and no form, every failure is thrown rather than shown, and the initialized
     * handling is skipped.
     */
    public LuaObject executeWithArgs(LuaState L, String text, ArrayList<Pair<String, Object>> args) {
        return executeChunk(L, text, null, args, null);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, and T is inferred as RuntimeException at call
        // sites. The return type lets callers write "throw sneakyThrow(th)" so the compiler sees
        // the path end.
        throw (T) thrown;
    }

}
