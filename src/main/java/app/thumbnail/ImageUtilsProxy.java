/*
 * Exposes the thumbnail-creation method of ImageUtils to Lua scripts through the luajava
 * invocation proxy. The constructor registers one handler under the Lua-visible name. That handler
 * unpacks the positional Lua arguments, casts them to the Java parameter types and forwards the
 * call.
 */
package app.thumbnail;

import androidx.annotation.Nullable;

import app.database.LuaForm;
import com.zalvalix.fit.util.images.ImageUtils;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class ImageUtilsProxy extends InvocationProxy<ImageUtils> {
    public ImageUtilsProxy(final Class<ImageUtils> klass) {
        super(klass);
        methodsMap.put("lua_createThumbnail",    new CreateThumbnailFunction());
    }

    public static class CreateThumbnailFunction implements InvocationProxy.InvokableFunction
    {
        @Override
        public @Nullable Object invoke(final Object obj, Object[] args) throws JavaInvocationException
        {
            final ImageUtils imageUtils = (ImageUtils) obj;
            LuaArgs.checkArgCount(6, args);
            try {
                imageUtils.lua_createThumbnail(
                        (LuaForm) args[0],
                        (String) args[1],
                        (String) args[2],
                        (String) args[3],
                        (String) args[4],
                        (String) args[5]
                );
            } catch (NullPointerException | ClassCastException e) {
                // Bad casts and null dereferences both reach Lua as a JavaInvocationException,
                // including any raised inside the thumbnail call itself.
                throw new JavaInvocationException(e);
            }
            return null;
        }
    }
}
