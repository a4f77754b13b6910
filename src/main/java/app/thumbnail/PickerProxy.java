/*
 * Binds the four Lua-callable methods of PickerRequest to handler objects, so scripts can start a
 * gallery pick or camera capture and register the scripts to run when it finishes or is cancelled.
 * Each handler casts the target object to PickerRequest and forwards the call. The script setters
 * first read a string pair from the Lua arguments.
 */
package app.thumbnail;

import androidx.annotation.Nullable;

import app.model.StringPair;
import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class PickerProxy extends InvocationProxy<PickerRequest> {
    public PickerProxy(final Class<PickerRequest> klass) {
        super(klass);
        methodsMap.put("lua_pickImage",             new PickImageFunction());
        methodsMap.put("lua_setOnResultScript",     new SetResultScriptFunction());
        methodsMap.put("lua_setOnCancelScript",     new SetCancelScriptFunction());
        methodsMap.put("lua_takePicture",           new TakePictureFunction());
    }

    public static class PickImageFunction implements InvocationProxy.InvokableFunction
    {
        @Override
        public @Nullable Object invoke(Object obj, Object[] args)
        {
            // Any Lua arguments are ignored here; the picker result comes back later through the
            // callback scripts, not through this return value.
            PickerRequest pickerRequest = (PickerRequest) obj;
            //Call Java object
            pickerRequest.lua_pickImage();
            return null;
        }
    }

    public static class SetCancelScriptFunction implements InvocationProxy.InvokableFunction
    {
        @Override
        public @Nullable Object invoke(Object obj, Object[] args) throws JavaInvocationException
        {
            PickerRequest pickerRequest = (PickerRequest) obj;
            // The pair's key becomes the script file and its value becomes the function name,
            // matching the order of the setter's parameters.
            StringPair scriptFuncAndFile = LuaArgs.readStringPair(args);
            pickerRequest.lua_setOnCancelScript(scriptFuncAndFile.key, scriptFuncAndFile.value);
            return null;
        }
    }

    public static class SetResultScriptFunction implements InvocationProxy.InvokableFunction
    {
        @Override
        public @Nullable Object invoke(Object obj, Object[] args) throws JavaInvocationException
        {
            PickerRequest pickerRequest = (PickerRequest) obj;
            StringPair scriptFuncAndFile = LuaArgs.readStringPair(args);
            pickerRequest.lua_setOnResultScript(scriptFuncAndFile.key, scriptFuncAndFile.value);
            return null;
        }
    }

    public static class TakePictureFunction implements InvocationProxy.InvokableFunction
    {
        @Override
        public @Nullable Object invoke(Object obj, Object[] args)
        {
            // Like image picking, this ignores the arguments and returns nothing to Lua.
            PickerRequest pickerRequest = (PickerRequest) obj;
            //Call Java object
            pickerRequest.lua_takePicture();
            return null;
        }
    }
}
