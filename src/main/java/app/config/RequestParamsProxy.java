/*
 * Lets Lua scripts call RequestParameters through four lua_* method names. The constructor maps
 * each name in methodsMap to an InvokableFunction. Each function unpacks the Lua argument array,
 * calls the matching method on the instance, and returns that method's result or null. Argument
 * counts and key/value conversion go through LuaArgs.
 */
package app.config;

import androidx.annotation.Nullable;

import app.model.StringPair;

import com.zalvalix.fit.util.RequestParameters;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class RequestParamsProxy extends InvocationProxy<RequestParameters> {
    public RequestParamsProxy(Class<RequestParameters> proxiedType) {
        super(proxiedType);
        // Keys are the names Lua uses; each maps to the function that performs the call.
        this.methodsMap.put("lua_addParams", new AddParamsFunction());
        this.methodsMap.put("lua_addParam", new AddParamFunction());
        this.methodsMap.put("lua_addParamFile", new AddParamFileFunction());
        this.methodsMap.put("lua_getParams", new GetParamsFunction());
    }

    public static class AddParamsFunction implements InvokableFunction<RequestParameters> {
        @Nullable
        @Override
        public Object invoke(RequestParameters instance, Object[] parameters) throws JavaInvocationException {
            // The count is checked before the casts; parameters[0] must be a String and
            // parameters[1] a RequestParameters.
            LuaArgs.checkArgCount(2, parameters);
            try {
                instance.lua_addParams((String)parameters[0], (RequestParameters)parameters[1]);
            } catch(NullPointerException | ClassCastException exception) {
                // Nulls and wrong argument types reach Lua as JavaInvocationException carrying the
                // caught exception.
                throw new JavaInvocationException(exception);
            }
            // Returns null, so the Lua call yields no value.
            return null;
        }
    }

    public static class AddParamFunction implements InvokableFunction<RequestParameters> {
        @Nullable
        @Override
        public Object invoke(RequestParameters instance, Object[] parameters) throws JavaInvocationException {
            // LuaArgs.toStringPair turns the argument array into a key and value pair.
            StringPair pair = LuaArgs.toStringPair(parameters);
            instance.lua_addParam(pair.key, pair.value);
            return null;
        }
    }

    public static class AddParamFileFunction implements InvokableFunction<RequestParameters> {
        @Nullable
        @Override
        public Object invoke(RequestParameters instance, Object[] parameters) throws JavaInvocationException {
            // Same argument handling as AddParamFunction, but the pair goes to lua_addParamFile.
            StringPair pair = LuaArgs.toStringPair(parameters);
            instance.lua_addParamFile(pair.key, pair.value);
            return null;
        }
    }

    public static class GetParamsFunction implements InvokableFunction<RequestParameters> {
        @Nullable
        @Override
        public Object invoke(RequestParameters instance, Object[] parameters) {
            // Any arguments are ignored, and the result of lua_getParams is returned to Lua as is.
            return instance.lua_getParams();
        }
    }
}
