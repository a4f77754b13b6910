/*
 * Holds the script and function names to call when a barcode scan finishes or is cancelled, for
 * one LuaForm. scan() stores this handler on the form's activity and starts an external scanner
 * intent. callHandlerScript runs the matching Lua function in a new Lua state built for that call
 * and closed afterwards.
 */
package app.config;

import android.content.Intent;
import android.util.Pair;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LuaForm;

import java.util.ArrayList;

import org.ixnefen.luajava.LuaState;

// Keeps track and matches up result/cancel scripts
public class ScriptHandler {
    public String resultScript;
    public String resultFunction;
    public String cancelScript;
    public String cancelFunction;
    public LuaForm host;

    public ScriptHandler(LuaForm host) {
        this.host = host;
    }


    // Calls registered lua scripts to handle barcode scanner result or cancelation
    public void callHandlerScript(ServiceError err, String barcode, boolean isCancel) {
        // Nothing runs without a host or while its activity is finishing, so results arriving
        // during teardown are dropped.
        if (host != null && !host.activity.isFinishing()) {
            String script = (isCancel) ? cancelScript : resultScript;
            String function = (isCancel) ? cancelFunction : resultFunction;

            // Both names must be set for the chosen outcome; registering only one side leaves the
            // other a silent no-op.
            if (script == null || function == null || "".equals(script) || "".equals(function)) {
                return;
            }
            LuaState state = null;
            try {
                MainParsingActivity activity = host.activity;
                LuaEnvironment env = new LuaEnvironment();
                // Each call gets its own state with globals and constants bound for this host, and
                // the finally block closes it even when the script fails.
                state = env.createSharedState();
                LuaEnvironment.bindGlobals(state, host, null, false);
                ScriptEventHandler.defineStateConstants(state);
                String requireScriptStatement = "";
                ArrayList<Pair<String, Object>> params = null;

                if (isCancel) {
                    requireScriptStatement = "require '" + script + "'\n";
                    requireScriptStatement += function + "()";
                } else {
                    // if error == null, use barcode as second (result) parameter, or else pass in error
                    if (err == null) {
                        params = new ArrayList<Pair<String, Object>>(1);
                        // With script "scan", function "onScan" and barcode "4006", the chunk is
                        // require 'scan' then onScan(nil, _result), with _result passed to
                        // executeChunk as a named parameter holding "4006".
                        params.add(new Pair("_result", barcode));
                        requireScriptStatement = "require '" + script + "'\n";
                        requireScriptStatement += function + "(nil, _result)";
                    } else {
                        params = new ArrayList<Pair<String, Object>>(1);
                        // On error the first argument is an Error built from the ServiceError
                        // passed as _hlerror, and no barcode is sent.
                        params.add(new Pair("_hlerror", err));
                        requireScriptStatement = "require '" + script + "'\n";
                        requireScriptStatement += function + "(Error:new(_hlerror))";
                    }
                }

                env.executeChunk(state, requireScriptStatement, activity, params, host);
            } catch (Exception ex) {
                // Script failures are shown on the host activity instead of propagating to the
                // caller.
                host.activity.showError(ex);
            } finally {
                if (state != null) {
                    state.close();
                }
            }
        }
    }

    public void scan() {
        MainParsingActivity activity = host.activity;
        // register this handler with the activity before starting the scan
        activity.scriptHandler = this;

        // The handler is stored on the activity before the scanner starts; the request code is 3.
        activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 3);
    }

    public void setOnCancelScript(String scriptName, String functionName) {
        this.cancelScript = scriptName;
        this.cancelFunction = functionName;
    }

    public void setOnResultScript(String scriptName, String functionName) {
        this.resultScript = scriptName;
        this.resultFunction = functionName;
    }

}
