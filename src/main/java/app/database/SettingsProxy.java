/*
 * Exposes four HLSettings operations by name: the constructor registers getValue, setValue, save
 * and remove, and each handler casts the target to HLSettings and makes one matching call.
 * getValue reads one key string and returns its result, setValue takes a string pair, while save
 * and remove read no arguments and return null.
 */
package app.database;

import androidx.annotation.Nullable;

import com.zalvalix.fit.db.HLSettings;

import common.lua.LuaArgs;
import app.model.StringPair;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class SettingsProxy extends InvocationProxy<HLSettings>
{

    public SettingsProxy(Class<HLSettings> iface) {
        super(iface);

        // Unlike the form handlers, these keys carry no lua_ prefix and equal the HLSettings
        // method names.
        methodsMap.put("getValue", new GetValueFunction());
        methodsMap.put("setValue", new SetValueFunction());
        methodsMap.put("save", new SaveFunction());
        methodsMap.put("remove", new RemoveFunction());
    }

    private static class GetValueFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            HLSettings settings = (HLSettings) obj;

            return settings.getValue(LuaArgs.getString(args));
        }
    }

    private static class SetValueFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            HLSettings settings = (HLSettings) obj;

            StringPair p =
                    LuaArgs.getStringPair(args);

            // The pair's key and value go to setValue in that order.
            settings.setValue(p.key, p.value);


            return null;
        }
    }

    private static class SaveFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            HLSettings settings = (HLSettings) obj;


            settings.save();


            return null;
        }
    }

    private static class RemoveFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            HLSettings settings = (HLSettings) obj;


            // Called with no key, so any arguments given are ignored.
            settings.remove();


            return null;
        }
    }
}
