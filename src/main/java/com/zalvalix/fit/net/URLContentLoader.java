/*
 * Downloads baseUrl plus path into a FileMediaCache entry and then runs Lua handler scripts on the
 * result. doGetAsync and lua_doGetAsync wrap the shared task in a TaskRunner whose callback
 * releases the progress lock and picks a script, while lua_doGetSync runs the download on the
 * calling thread and returns the error directly. The entry methods set screen, context and
 * cacheStore before the download starts, and task and callback read them later. With offline set,
 * the downloaded text is shown as an error dialog instead of running a handler.
 */
package com.zalvalix.fit.net;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.config.Localizer;
import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.ServiceError;
import io.images.Result;
import app.database.LuaForm;
import app.media.cache.FileMediaCache;
import app.media.cache.MediaCache;
import app.net.HttpClientCache;
import app.net.UrlContentLoaderProxy;
import app.service.ServiceContext;
import app.ui.ScreenActivity;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.util.HLAsyncTask;
import com.zalvalix.fit.util.file.HLFileReader;

import common.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.ixnefen.luajava.LuaState;

public class URLContentLoader {

	static {
        //Register the Lua invocation proxy for this class
        InvocationProxyRegistry.registerInvocationProxy(new UrlContentLoaderProxy(URLContentLoader.class));
    }
	
	public String baseUrl;
	public String path;
	public String type;
	public String version;
	public boolean showProgress;
	public boolean checkCache;
	public String handlerScript;
	public String handlerFunction;
	public String errorScript;
	public String errorFunction;
	public boolean showErrorDialog;
	public boolean cancelable;
	public String loadingTitle;
	public String loadingMessage;
	/**
	 * Stays false for the full constructor; only the no-argument constructor switches to the
	 * offline status check.
	 */
	public boolean offline = false;
	public MediaCache cacheStore;
	public String maxAge = "";

	public LuaForm screen;
	public Context context;
	
	/**
	 * Preset to fetch the status file as text with version -1, no cache check and no handler
	 * scripts, with offline set so a successful download is shown to the user.
	 */
	public URLContentLoader(){
		baseUrl = FitApplication.appContext.getString(R.string.status_host_url);
		path = "/mobile/status.txt";
		type = "text";
		version = "-1";
		showProgress = true;
		checkCache = false;
		handlerScript = null;
		handlerFunction = null;
		errorScript = null;
		errorFunction = null;
		showErrorDialog = true;
		cancelable = false;
		loadingTitle = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
		loadingMessage = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_message_loading_text);
		offline = true;
	}
	
	public URLContentLoader(String baseUrl, String path, String type, String version, boolean showProgress, String loadingTitle, String loadingMessage, boolean checkCache, String handlerScript, String handlerFunction, boolean cancelable, boolean showErrorDialog, String errorScript, String errorFunction, String maxAge) {
		this.baseUrl = baseUrl;
		this.path = path;
		this.type = type;
		this.version = version;
		this.showProgress = showProgress;
		this.checkCache = checkCache;
		this.handlerScript = handlerScript;
		this.handlerFunction = handlerFunction;
		this.errorScript = errorScript;
		this.errorFunction = errorFunction;
		this.showErrorDialog = showErrorDialog;
		this.cancelable = cancelable;
		this.loadingTitle = loadingTitle;
		this.loadingMessage = loadingMessage;
		this.maxAge = maxAge;
	}
	
	/**
	 * Each callback releases the lock taken for showProgress, preferring the screen's activity and
	 * falling back to the context cast to ScreenActivity.
	 */
	public HLAsyncTask.Callback callback = new HLAsyncTask.Callback() {
		
		@Override
		public void onSuccess(ServiceError error, Context context) {
			if (showProgress) {
				if (screen != null) {
					screen.activity.releaseLock();
				}
				else if (URLContentLoader.this.context != null) {
					((ScreenActivity)URLContentLoader.this.context).releaseLock();
				}
			}
			// In offline mode the file at path is read back and shown instead of being handed to a
			// script.
			if (offline){
				final String message;
				final Result<String> fileContent = new HLFileReader(path).readAsTextResult();
				final Context messageContext = screen != null ? screen.activity : URLContentLoader.this.context;
				if (fileContent.getErrorMsg() != null){
					message = Localizer.getResourceText(messageContext, R.string.mobile_error_message_server_down_for_maintenance);
				}
				else{
					// A read error or text containing "File not found" both yield the localized
					// maintenance message; any other content is shown verbatim, e.g. a status file
					// saying "Back at noon" becomes the dialog body.
					message = fileContent.getData().contains("File not found") ? Localizer.getResourceText(messageContext, R.string.mobile_error_message_server_down_for_maintenance) : fileContent.getData();
				}
				LaunchUtils.recordException(new Exception(message));
				// The dialog needs context; when the loader was started with only a screen, the
				// message is recorded but not shown.
				if (URLContentLoader.this.context != null){
					ErrorDialog errorDiag = ErrorDialog.newError(Localizer.getResourceText(URLContentLoader.this.context, R.string.mobile_error_title_data_loading_problem), message);
					((ScreenActivity)URLContentLoader.this.context).showFragment(errorDiag);
				}
			}
			else{
				callHandlerScript(handlerScript, handlerFunction, path, type, error, screen, context);
			}
		}

		@Override
		public void onFailure(ServiceError error, Context context) {
			if (showProgress) {
				if (screen != null) {
					screen.activity.releaseLock();
				}
				else if (URLContentLoader.this.context != null) {
					((ScreenActivity)URLContentLoader.this.context).releaseLock();
				}
			}
			// Offline failures with a context show the maintenance dialog and stop; offline
			// without a context reaches callHandlerScript, which does nothing while no handler
			// script is set.
			if (offline && URLContentLoader.this.context != null){
				String message = Localizer.getResourceText(URLContentLoader.this.context, R.string.mobile_error_message_server_down_for_maintenance);
				ErrorDialog errorDiag = ErrorDialog.newError(Localizer.getResourceText(URLContentLoader.this.context, R.string.mobile_error_title_data_loading_problem), message);
				((ScreenActivity)URLContentLoader.this.context).showFragment(errorDiag);
				return;
			}
			callHandlerScript(handlerScript, handlerFunction, path, type, error, screen, context);
		}

		@Override
		public void onCancelled(Context context) {
			if (showProgress) {
				if (screen != null) {
					screen.activity.releaseLock();
				}
				else if (URLContentLoader.this.context != null) {
					((ScreenActivity)URLContentLoader.this.context).releaseLock();
				}
			}
			// A cancel runs the error script with a null error, so the Lua call gets no Error
			// argument.
			callHandlerScript(errorScript, errorFunction, path, type, null, screen, context);
		}
	};
	
	public final String loadContent(String url, String path, String type, String version, boolean checkCache) throws IOException {
		// Without a cache check the entry is evicted and downloaded again unconditionally.
		if (!checkCache) {
			((FileMediaCache) cacheStore).evict(path);
			downloadFile(url, path, type, version);
			return null;
		}
		FileMediaCache fileCache = (FileMediaCache) cacheStore;
		MediaCache.FileStatus fileStatus;
		Cursor cursor = null;
		//Compare the cached timestamp with the requested version
		try {
			// The assignment also leaves a writable database on fileCache.database as a side
			// effect of the query.
			cursor = FileMediaCache.queryByUrlId(fileCache.database = fileCache.databaseHelper.getWritableDatabase(), path);
			if (cursor.getCount() == 0) {
				fileStatus = MediaCache.FileStatus.NO_FILE;
			}
			else {
				cursor.moveToFirst();
				String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
				// Both strings must parse as longs, otherwise NumberFormatException escapes;
				// version "42" against stored "42" gives ACTUAL and skips the network, while "43"
				// gives OUTDATED.
				fileStatus = Long.parseLong(version) == Long.parseLong(timestamp) ? MediaCache.FileStatus.ACTUAL : MediaCache.FileStatus.OUTDATED;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		switch (fileStatus) {
			case ACTUAL: break;
			case NO_FILE: downloadFile(url, path, type, version); break;
			// OUTDATED evicts before downloading so storeFile starts from an empty entry.
			case OUTDATED:
				((FileMediaCache) cacheStore).evict(path);
				downloadFile(url, path, type, version);
			default:
		}
		return null;
	}
	
	public final void downloadFile(String url, String path, String type, String version) throws IOException {
		String destinationUrl = StringUtils.concat(url, path);
		OkHttpClient client;
        // A non-empty maxAge is parsed into seconds and selects a client for that age from
        // HttpClientCache; an empty one uses the default client.
        if (!maxAge.equals("")){
            long maxAgeSeconds = LuaEnvironment.parseDuration(maxAge);
            client = HttpClientCache.getInstance().clientFor(maxAgeSeconds);
        }
        else {
            client = HttpClientCache.getInstance().defaultClient();
        }

        Request.Builder builder = new Request.Builder();
        builder.url(destinationUrl);
		FileOutputStream os = null;
		builder.method("GET", null);
		Response resp = client.newCall(builder.build()).execute();
		// Only 200 and 304 are accepted; any other code closes the response and fails the load
		// with an IOException.
		if (HttpURLConnection.HTTP_OK != resp.code() && HttpURLConnection.HTTP_NOT_MODIFIED != resp.code()){
            resp.close();
            throw new IOException("Server returned: " + resp.toString() + " " + resp.message());
		}
		InputStream stream = resp.body().byteStream();
		try {
			final File file = ((FileMediaCache) cacheStore).storeFile(path, type, version);
			os = new FileOutputStream(file);
			// Copies the body in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			while (true) {
				int read = stream.read(buffer);
				if (read == -1) {
					break;
				}
				os.write(buffer, 0, read);
			}
		} catch (Exception e) {
			//Drop the partially stored file
			((FileMediaCache) cacheStore).evict(path);
			throw e;
		} finally {
			if (stream != null) {
				stream.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}
	
	public static void callHandlerScript(String script, String function, String urlId, String type, ServiceError error, LuaForm screen, Context context) {
		
		// Without both a script and a function there is nothing to call.
		if (TextUtils.isEmpty(script) || TextUtils.isEmpty(function)) {
			return;
		}
		
		try {
			
			MainParsingActivity activity = screen == null ? null : screen.activity;
			
			// A fresh Lua state per call, closed in the finally block even when the chunk throws.
			LuaEnvironment env = new LuaEnvironment();
			LuaState luaState = env.createState();
			try {
			
			// Only a ServiceContext is passed on as service context; any other Context binds null.
			ServiceContext serviceContext = context instanceof ServiceContext ? (ServiceContext)context : null;
			LuaEnvironment.bindGlobals(luaState, screen, serviceContext, false);
			ScriptEventHandler.defineStateConstants(luaState);
			
			String chunk = "";
			
			ArrayList<Pair<String, Object>> luaVars = new ArrayList<Pair<String,Object>>();
	        luaVars.add(new Pair<String, Object>("_urlId", urlId));
	        luaVars.add(new Pair<String, Object>("_type", type));
	        if (error != null) {
	        	luaVars.add(new Pair<String, Object>("_hlerror", error));
	        	// With script "net.handlers" and function "onLoaded" the chunk is "require
	        	// 'net.handlers'" then "onLoaded(_urlId, _type, Error:new(_hlerror))"; the three
	        	// values reach Lua through luaVars.
	        	chunk = "require '" + script + "'\n" + function + "(_urlId, _type, Error:new(_hlerror))";
	        }
	        else {
	        	chunk = "require '" + script + "'\n" + function + "(_urlId, _type)";
	        }
	        env.executeChunk(luaState, chunk, activity, luaVars, screen);
		    
			} finally {
		    luaState.close();
			}
		}
		catch (Exception e) {
			// Script failures go to the screen when there is one, otherwise they are only
			// recorded.
			if (screen != null) {
				screen.activity.showError(e);
			}
			else {
				LaunchUtils.recordException(e);
				if (e.getMessage() != null) {
					e.getMessage();
				}
			}
		}
	}
	
	/**
	 * Reads the loader's fields when it runs on the background thread, not when the runner is
	 * created.
	 */
	public TaskRunner.Task task = new TaskRunner.Task() {
		
		@Override
		public void run() throws IOException {
			loadContent(baseUrl, path, type, version, checkCache);
		}
	};
	
	public void doGetAsync(Context context) {
		
		// screen is cleared so the callbacks route locks and dialogs through context, which must
		// be a ScreenActivity when showProgress is set.
		this.screen = null;
		this.context = context;
		
		if (showProgress && context != null) {
			((ScreenActivity)context).tryAcquireLock();
		}
		
		try {
			// A new cache store per request, assigned before the task can use it.
			cacheStore = new FileMediaCache();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		// loadingTitle and loadingMessage become the dialog title and message, and cancelable
		// decides whether the dialog receives the runner.
		TaskRunner runner = new TaskRunner(context, showProgress, loadingTitle, loadingMessage, cancelable, showErrorDialog);
		runner.callback = callback;
		runner.execute(task);
	}
	
	public void lua_doGetAsync(LuaForm screen) {
		
		// context is left as it was; the runner is driven by screen.activity, so screen must not
		// be null.
		this.screen = screen;
		
		try {
			cacheStore = new FileMediaCache();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		TaskRunner runner = new TaskRunner(screen.activity, showProgress, loadingTitle, loadingMessage, cancelable, showErrorDialog);
		runner.callback = callback;
		runner.execute(task);
	}
	
	public ServiceError lua_doGetSync(LuaForm screen) {

		// The main-thread check throws a RuntimeException with a localized message because the
		// download blocks.
		cacheStore = new FileMediaCache();
		//Method contains blocking calls so it should not be performed in UI thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			throw new RuntimeException((Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_file_load_in_main_thread)));
		}
		
		this.screen = screen;
		
		if (showProgress && screen != null) {
			screen.activity.tryAcquireLock();
		}
		
		try {
			loadContent(baseUrl, path, type, version, checkCache);
			return null;
		} 
	    catch (Exception e) {
	    	// The error is built with showErrorMessage false and returned instead of thrown; no
	    	// handler script runs on this path.
	    	return new ServiceError(e, false);
	    }
	    finally {
	    	if (showProgress && screen != null) {
	    		screen.activity.releaseLock();
	    	}
	    }
	}
}
