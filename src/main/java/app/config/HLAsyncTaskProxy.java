/*
 * Exposes HLAsyncTask to Lua through an invocation proxy, registering one entry,
 * "lua_isCancelledTask", whose function casts the target to HLAsyncTask and returns the result of
 * that same method.
 */
package app.config;

import androidx.annotation.Nullable;

import com.zalvalix.fit.util.HLAsyncTask;

import org.ixnefen.luajava.InvocationProxy;

/**
 * @see com.zalvalix.fit.util.HLAsyncTask
 *
 */
public class HLAsyncTaskProxy extends InvocationProxy<HLAsyncTask>{
	public HLAsyncTaskProxy(Class<HLAsyncTask> c) {
		super(c);
		this.methodsMap.put("lua_isCancelledTask", new IsCancelledFunction());
	}
	
	public static class IsCancelledFunction implements InvokableFunction {
		@Nullable
		@Override
		public Object invoke(Object target, Object[] args) {
			return ((HLAsyncTask)target).lua_isCancelledTask();
		}
	}
}
