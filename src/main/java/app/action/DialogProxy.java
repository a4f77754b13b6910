/*
 * Routes Lua method calls on a DialogBuilder to its Java methods. The constructor maps four
 * Lua-visible names to InvokableFunction classes in methodsMap; each function casts the receiver,
 * converts the Lua arguments with LuaArgs and calls the matching builder method. Every function
 * returns null, so scripts get no value back.
 */
package app.action;

import androidx.annotation.Nullable;

import app.model.ItemRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class DialogProxy extends InvocationProxy<DialogBuilder> {

    public DialogProxy(Class<DialogBuilder> proxiedClass) {
        super(proxiedClass);
        methodsMap.put("setPositiveButton", new SetPositiveButtonFunction());
        methodsMap.put("setNegativeButton", new SetNegativeButtonFunction());
        methodsMap.put("setCancelable", new SetCancelableFunction());
        methodsMap.put("show", new ShowFunction());
    }

    public static class SetPositiveButtonFunction implements InvokableFunction {
        @Override
        @Nullable
        @SuppressWarnings("all")
        public Object invoke(Object jThis, Object[] args) throws JavaInvocationException {
            DialogBuilder owner = ((DialogBuilder) jThis);
            // One ItemRecord argument supplies the button's code, label and summary, passed on as
            // id, label and summary.
            ItemRecord item = LuaArgs.toItemRecord(args);
            owner.setPositiveButton(item.code, item.label, item.summary);
            return null;
        }
    }

    public static class SetNegativeButtonFunction implements InvokableFunction {
        @Override
        @Nullable
        @SuppressWarnings("all")
        public Object invoke(Object jThis, Object[] args) throws JavaInvocationException {
            DialogBuilder owner = ((DialogBuilder) jThis);
            ItemRecord item = LuaArgs.toItemRecord(args);
            owner.setNegativeButton(item.code, item.label, item.summary);
            return null;
        }
    }

    public static class SetCancelableFunction implements InvokableFunction {
        @Override
        @Nullable
        @SuppressWarnings("all")
        public Object invoke(Object jThis, Object[] args) throws JavaInvocationException {
            DialogBuilder owner = ((DialogBuilder) jThis);
            // The whole argument list is converted to a single boolean.
            boolean cancelable = LuaArgs.toBoolean(args);
            owner.setCancelable(cancelable);
            return null;
        }
    }

    public static class ShowFunction implements InvokableFunction {
        @Override
        @Nullable
        @SuppressWarnings("all")
        public Object invoke(Object jThis, Object[] args) throws JavaInvocationException {
            DialogBuilder owner = ((DialogBuilder) jThis);
            // show takes no arguments; the count is checked before the dialog is shown.
            LuaArgs.checkArgCount(0, args);
            owner.show();
            return null;
        }
    }
}
