/*
 * Lets Lua call RSSLoader.lua_startLoading. The constructor registers the function under that
 * name, and the function checks the argument count against two, casts the arguments to LuaForm and
 * ServiceContext, and returns the loader's result.
 */
package app.rss;

import app.database.LuaForm;
import common.lua.LuaArgs;
import app.service.ServiceContext;

import com.zalvalix.fit.rss.RSSLoader;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class RssLoaderProxy extends InvocationProxy<RSSLoader> {

	public RssLoaderProxy(final Class<RSSLoader> proxyClass) {
		super(proxyClass);
		methodsMap.put("lua_startLoading", new StartLoadingFunction());
	}

	public static class StartLoadingFunction implements InvokableFunction
	{
		@Override
		public Object invoke(final Object object, final Object[] params) throws JavaInvocationException {
			RSSLoader rssLoader = (RSSLoader) object;
			LuaArgs.checkArgs(2, params);
			try{
				// A null or mistyped argument, or a null pointer raised inside the loader,
				// surfaces as JavaInvocationException.
				return rssLoader.lua_startLoading((LuaForm)params[0], (ServiceContext)params[1]);
			}catch (NullPointerException|ClassCastException e){
				// The rethrown exception wraps the caught exception itself.
				throw new JavaInvocationException(e);
			}
		}
	}

}
