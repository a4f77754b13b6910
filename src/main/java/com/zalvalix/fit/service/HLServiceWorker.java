/*
 * Runs the configured background Lua service script as a WorkManager worker, but only when the
 * configuration version on disk matches the version last applied to the database. doWork reads the
 * module and function pair from PrefsStore and compares ResourcesLoader's config version with
 * APP_VERSION_FOR_APPLIED from sync_date. On a match it runs the script in a fresh Lua state, with
 * a ServiceContext exposed as _hlservice. cancelBackgroundService stops the unique work named
 * _hlservice and clears the started preference.
 */
package com.zalvalix.fit.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.resources.ResourcesLoader;

import app.config.LuaEnvironment;
import app.config.PrefsStore;
import app.database.FitDatabaseHelper;
import app.service.ServiceContext;
import app.util.LaunchUtils;

import org.ixnefen.luajava.LuaObject;
import org.ixnefen.luajava.LuaState;

public class HLServiceWorker extends Worker
{

    public HLServiceWorker(@NonNull Context context, @NonNull WorkerParameters params)
    {
        super(context, params);
    }

    /**
     * Cancels the unique work _hlservice, then clears the started flag. commit() writes synchronously,
     * so the flag is false when this returns.
     */
    public static void cancelBackgroundService()
    {
        WorkManager.getInstance(FitApplication.appContext).cancelUniqueWork("_hlservice");
        SharedPreferences prefs = FitApplication.appContext.
                getSharedPreferences("Background service preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Is services started", false);
        editor.commit();
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Pair<String, String> servicePair = PrefsStore.getServiceScript(FitApplication.appContext);
        if (servicePair != null)
            try
            {
                String servicesVersion = ResourcesLoader.readConfigVersion();

                SQLiteDatabase db = FitDatabaseHelper.getInstance().getReadableDatabase();

                // Only the first sync_date row is read. The value stays "0" when there is no
                // database or no row, so in that case the script runs only if the config version
                // is also "0".
                String applicationVersion = "0";
                if (db != null)
                {
                    Cursor cursor = db.query("sync_date", null, null, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int columnIndex = cursor.getColumnIndexOrThrow("APP_VERSION_FOR_APPLIED");
                        applicationVersion = cursor.getString(columnIndex);
                    }
                    if (cursor != null)
                        cursor.close();
                }

                // On a mismatch, such as config "12" against applied "11", the script is skipped
                // and the method falls through to retry, so the work repeats until the versions
                // agree.
                if (servicesVersion.equals(applicationVersion))
                {
                    LuaEnvironment environment = new LuaEnvironment();
                    LuaState L3 = environment.createState();
                    ServiceContext context = new ServiceContext(this);
                    LuaObject global = L3.getLuaObject("_hlservice");
                    // The ServiceContext wrapping this worker is bound only if the new state has
                    // no _hlservice global yet.
                    if (global.isNil())
                    {
                        L3.pushJavaObject(context);
                        L3.setGlobal("_hlservice");
                    }
                    try
                    {
                        // For a pair ("svc", "run") this executes "require 'svc' run()".
                        environment.executeWithArgs(L3, "require '"+servicePair.first+"' "+servicePair.second+"()",
                                null);
                    }
                    finally
                    {
                        L3.close();
                    }
                    // Success is reported only after the script returns. A missing script pair, a
                    // version mismatch or any exception all end in retry.
                    return Result.success();
                }
            }
            catch (Exception e)
            {
                // An exception without a message is logged as "NullPointerException" after the
                // fixed prefix.
                String msg = "Lua problem (Background service script):" +
                        ((e.getMessage() == null)? "NullPointerException": e.getMessage());
                LaunchUtils.recordException(new Exception(msg));
            }

        return Result.retry();
    }
}
