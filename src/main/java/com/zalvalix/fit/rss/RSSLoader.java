/*
 * Starts a background feed synchronization for a Lua caller, or reports a refusal back to Lua when
 * another sync is already active. The constructor copies the call options and flattens the Lua
 * argument table into a string list. lua_startLoading then claims the shared
 * FeedSyncTask.ActiveFlag and builds a FeedSyncTask with a RssLoadListener callback. It runs that
 * task with the arguments and the target script and function. callHandlerScript runs a named Lua
 * handler in its own short-lived Lua state, optionally passing it a ServiceError.
 */
package com.zalvalix.fit.rss;

import android.util.Pair;
import android.widget.Toast;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.LuaEnvironment;
import app.config.Localizer;
import app.config.ScriptEventHandler;
import app.config.ServiceError;
import app.database.LuaForm;
import app.rss.FeedSyncTask;
import app.rss.RssLoadListener;
import app.rss.RssLoaderProxy;
import app.service.ServiceContext;
import app.util.LaunchUtils;

import java.util.ArrayList;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.ixnefen.luajava.LuaException;
import org.ixnefen.luajava.LuaObject;
import org.ixnefen.luajava.LuaState;

public class RSSLoader {

    public	boolean	blocking;
    public	boolean	forceReload;
    public	boolean	showErrors;
    public	String	scriptName;
    public    String  functionName;
    public    String  handlerName;
    public    String  handlerArgs;
    public	String	callbackScript;	//Lua script and function called in the error case
    public	String	callbackFunction;
    public	ArrayList<String>	arguments;
    public	String	serverUrl;
    public	String	serverKey;

    /**
     * Runs once during class initialization, so the proxy is registered before the first instance
     * is constructed.
     */
    static
    {
        InvocationProxyRegistry.registerInvocationProxy(new RssLoaderProxy(RSSLoader.class));
    }

    public RSSLoader(LuaObject args, String script, String function, String errorScript
            , String errorFunction, boolean blocking, String url, String pkey
            , boolean showErrors, boolean forceReload, String handler, String handlerArgs)
    {
        this.blocking = blocking;
        this.scriptName = script;
        this.functionName = function;
        this.handlerName = handler;
        this.handlerArgs = handlerArgs;
        this.callbackScript = errorScript;
        this.callbackFunction = errorFunction;
        this.forceReload = forceReload;
        this.showErrors = showErrors;
        this.serverUrl = url;
        this.serverKey = pkey;

        this.arguments = new ArrayList<>();
        if (args != null && args.isTable()){
            // Reads fields named "1", "2", "3" and so on in turn, stopping at the first nil field
            // or on a LuaException. For example, fields named "1", "2" and "4" yield only the
            // first two values.
            for (int i=1; i>0; i++)
                try {
                    LuaObject object = args.getField(String.valueOf(i));
                    if (object != null && !object.isNil())
                        arguments.add(object.getString());
                    else
                        break;
                }
                catch (LuaException e) {
                    e.printStackTrace();
                    break;
                }
        }
    }

    public boolean lua_startLoading(LuaForm form, ServiceContext context)
    {
        boolean canLoading;
        // Test-and-set on the shared flag under the class lock, so of two concurrent callers only
        // one sees active as false and starts a task. The flag is created lazily on first use, and
        // it is set here but never cleared by this method.
        synchronized(FeedSyncTask.ActiveFlag.class)
        {
            if (FeedSyncTask.ActiveFlag.current == null)
                FeedSyncTask.ActiveFlag.current = new FeedSyncTask.ActiveFlag();

            if (FeedSyncTask.ActiveFlag.current.active)
                canLoading = false;
            else
                canLoading = FeedSyncTask.ActiveFlag.current.active = true;
        }

        if(canLoading)
        {
            // A blocking load with a form locks its activity before the task starts. Without a
            // form there is nothing to lock, and the task runs on the application context instead.
            if (blocking && form != null)
                form.activity.tryAcquireLock();

            FeedSyncTask task = new FeedSyncTask((form == null)? FitApplication.appContext: form.activity, blocking
                    , serverUrl, serverKey, forceReload, showErrors);

            task.callback = new RssLoadListener(this, form, task, context);

            if (blocking && form != null) {
                form.asyncTask = task;
            }
            task.execute(this.arguments, this.scriptName, this.functionName);

            return true;
        }

        // On refusal with a form, the user always gets a toast, plus a dialog only when the call
        // is both blocking and showing errors. The Lua error callback then receives a ServiceError
        // with code 111. Without a form, the refusal shows only as the false return.
        if (form != null)
        {
            Toast.makeText(form.activity, Localizer.getResourceText(
                    form.activity, R.string.mobile_label_service_locks_the_soap),
                    Toast.LENGTH_LONG).show();
            if (blocking && showErrors)
                HLAsyncTask.showMessage(form.activity, null, Localizer.
                        getResourceText(form.activity, R.string.
                                mobile_error_message_sync_with_server_in_progress));

            LuaEnvironment.invokeHandler(this.callbackScript, this.callbackFunction, new ServiceError(null,
                    111, -1, Localizer
                    .getResourceText(form.activity, R.string.mobile_error_message_sync_with_server_in_progress)
                    , showErrors), form, context, null);
        }

        return false;
    }

    public static void callHandlerScript(final String handlerFile, final String handlerName,
           final ServiceError error, final LuaForm form, ServiceContext context)
    {
        if(handlerFile != null && handlerName != null && !"".equals(handlerFile) && !"".equals(handlerName))
            try
            {
                MainParsingActivity activity = (form == null) ? null : form.activity;
                LuaEnvironment environment = new LuaEnvironment();
                // Each call gets a fresh Lua state that the finally block closes, so no globals
                // carry over between handler runs.
                LuaState L = environment.createState();
                try {
                LuaEnvironment.bindGlobals(L, form, context, true);
                ScriptEventHandler.defineStateConstants(L);

                String chunk;
                ArrayList<Pair<String,Object>> valuesMap = null;
                // The error is handed to the chunk under the name _hlerror and wrapped by
                // Error:new. For handlerFile "sync" and handlerName "onDone", the chunk is
                // "require 'sync'" followed by "onDone(Error:new(_hlerror))", or by "onDone()"
                // when error is null.
                if (error != null) {
                    valuesMap = new ArrayList<>(1);
                    valuesMap.add(new Pair("_hlerror", error));
                    chunk = "require '" + handlerFile + "'\n" + handlerName + "(Error:new(_hlerror))";
                }
                else
                    chunk = "require '" + handlerFile + "'\n" + handlerName + "()";

                environment.executeChunk(L, chunk, activity, valuesMap, form);
                }
                finally {
                    L.close();
                }
            }
            catch(Exception e)
            {
                // A failure to load or run the handler is shown on the form's activity when there
                // is one; otherwise it is only recorded.
                if (form != null)
                    form.activity.showError(e);
                else
                {
                    LaunchUtils.recordException(e);
                    String	eMessage = e.getMessage();
                    if (eMessage != null)
                        eMessage.toString();
                }
            }
    }

}
