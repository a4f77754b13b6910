/*
 * Lets Lua call two URLContentLoader methods: the constructor registers a function object under
 * each Lua-side name in methodsMap, and each function casts the target and forwards the unwrapped
 * arguments.
 */
package app.net;

import common.lua.LuaArgs;

import com.zalvalix.fit.net.URLContentLoader;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class UrlContentLoaderProxy extends InvocationProxy<URLContentLoader>
{
	public UrlContentLoaderProxy(final Class<URLContentLoader> proxyClass)
	{
		super(proxyClass);
		methodsMap.put("lua_doGetAsync", new AsyncGetFunction());
		methodsMap.put("lua_doGetSync", new SyncGetFunction());
	}

	public static class AsyncGetFunction implements InvokableFunction
	{
		@Override
		public Object invoke(Object object, Object[] params) throws JavaInvocationException
		{
			URLContentLoader loader = (URLContentLoader) object;
			loader.lua_doGetAsync(LuaArgs.unwrap(params));
			// The async variant always gives Lua null.
			return null;
		}
	}

	public static class SyncGetFunction implements InvokableFunction
	{
		@Override
		public Object invoke(Object object, Object[] params) throws JavaInvocationException
		{
			URLContentLoader loader = (URLContentLoader) object;
			// The loader's result goes back to Lua unchanged.
			return loader.lua_doGetSync(LuaArgs.unwrap(params));
		}
	}
}
