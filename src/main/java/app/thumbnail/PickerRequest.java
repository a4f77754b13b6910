/*
 * Carries one image pick or camera capture started from a Lua-driven form, together with the
 * script file and function to run on a result or on cancellation. Scripts set the handlers, then
 * call the pick or capture method. That method generates a random .jpg name and hands this request
 * to the form's activity. The activity later calls callHandlerScript, which runs the chosen
 * handler in a fresh Lua state. Handler fields are read at callback time, so they must be set
 * before the result arrives.
 */
package app.thumbnail;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.ServiceError;
import io.images.StoragePaths;
import app.database.LuaForm;

import java.util.ArrayList;
import java.util.List;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.ixnefen.luajava.LuaState;

public class PickerRequest {
    public String pictureName;
    public Uri pictureUri;
    /**
     * callback for the image result
     */
    public String resultHandlerScriptFile;
    public String resultHandlerScriptFunc;
    public String cancelScriptFile;
    public String cancelScriptFunc;
    public LuaForm hlForm;

    static {
        // Runs once when the class is initialised, so the Lua proxy exists before any script can
        // receive an instance.
        InvocationProxyRegistry.registerInvocationProxy(new PickerProxy(PickerRequest.class));
    }

    public PickerRequest(LuaForm hlForm) {
        this.hlForm = hlForm;
    }

    public void callHandlerScript(final ServiceError hlError, final String imageUrl, final boolean cancelCalled) {
        // Nothing runs without a live form. A missing file or function name for the chosen handler
        // also turns the call into a silent no-op.
        if ((hlForm == null) || (hlForm.activity.isFinishing()))
            return;

        final String scriptFile, scriptFunct;
        if (cancelCalled) {
            scriptFile = cancelScriptFile;
            scriptFunct = cancelScriptFunc;
        } else {
            scriptFile = resultHandlerScriptFile;
            scriptFunct = resultHandlerScriptFunc;
        }
        if (TextUtils.isEmpty(scriptFile) || TextUtils.isEmpty(scriptFunct)) {
            return;
        }

        try {
            final MainParsingActivity activity = hlForm.activity;
            LuaEnvironment hlEnv = new LuaEnvironment();
            LuaState luaState = hlEnv.createState();
            LuaEnvironment.bindGlobals(luaState, hlForm, null, false);
            ScriptEventHandler.defineStateConstants(luaState);
            ArrayList<Pair<String, Object>> arguments = null;

            // For file photos and function onPicked, a successful pick runs require 'photos' and
            // then onPicked(nil, _result), with _result bound to imageUrl. An error instead passes
            // Error:new(_hlerror) as the only argument, and cancel calls the function with no
            // arguments.
            String execScript;
            if (cancelCalled) {
                execScript = "require '" + scriptFile + "'\n" + scriptFunct + "()";
            } else {
                if (hlError != null) {
                    arguments = new ArrayList<>(1);
                    arguments.add(new Pair<String, Object>("_hlerror", hlError));
                    execScript = "require '" + scriptFile + "'\n" + scriptFunct + "(Error:new(_hlerror))";
                } else {
                    arguments = new ArrayList<>(1);
                    arguments.add(new Pair<String, Object>("_result", imageUrl));
                    execScript = "require '" + scriptFile + "'\n" + scriptFunct + "(nil, _result)";
                }
            }
            try {
                hlEnv.executeChunk(luaState, execScript, activity, arguments, hlForm);
            } finally {
                // The state is closed even when the chunk throws; that exception then goes to the
                // activity's error display.
                luaState.close();
            }
        } catch (final Exception e) {
            hlForm.activity.showError(e);
        }
    }

    public LuaForm getHlForm() {
        return hlForm;
    }

    public String getPictureName() {
        return pictureName;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    public String getResultHandlerScriptFile() {
        return resultHandlerScriptFile;
    }

    public String getResultHandlerScriptFunc() {
        return resultHandlerScriptFunc;
    }

    public void lua_pickImage() {
        pictureName = StoragePaths.randomFileName("", ".jpg");
        hlForm.activity.pickImage(this);
    }

    public void lua_setOnCancelScript(
            final String scriptFilename,
            final String scriptFunctionName) {
        cancelScriptFile = scriptFilename;
        cancelScriptFunc = scriptFunctionName;
    }

    public void lua_setOnResultScript(
            final String scriptFilename,
            final String scriptFunctionName) {
        resultHandlerScriptFile = scriptFilename;
        resultHandlerScriptFunc = scriptFunctionName;
    }

    public void lua_takePicture() {
        pictureName = StoragePaths.randomFileName("", ".jpg");
        hlForm.activity.captureImage(this);
    }

    public void setPictureUri(final Uri newUri) {
        pictureUri = newUri;
    }
}
