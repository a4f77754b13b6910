package org.ixnefen.luajava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Set;

/**
 * Proxies for cases when invocation not possible through reflection
 * This class represents a template, which {@link InvocationProxyFactory} looks up for the class of a concrete object
 *
 * @param <T> type of object to invoke
 */
public abstract class InvocationProxy<T> {

    /**
     * Keys are the method names Lua may call through this proxy. Putting an existing name again
     * replaces its body.
     */
    public ArrayMap<String, InvokableFunction<T>> methodsMap = new ArrayMap<>();

    private Class<T> cls;

    public InvocationProxy(Class<T> cls) {
        this.cls = cls;
    }

    public Class<T> getInvokeClass() {
        return cls;
    }

    public Set<String> getMethods() {
        // An empty map gives an empty set, so the factory treats a proxy with no methods as
        // absent.
        return methodsMap.size() > 0 ? methodsMap.keySet() : Collections.emptySet();
    }

    // get method from map to call it
    @Nullable
    public Object invoke(T instance, String methodName, Object... args) throws Exception {
        InvokableFunction<T> method = methodsMap.get(methodName);
        if (method == null) {
            // throwNoMethod always throws, so method is never null below.
            throwNoMethod(methodName);
        }
        return method.invoke(instance, args);
    }

    public void throwNoMethod(@NonNull String methodName) throws JavaInvocationException {
        throw new JavaInvocationException(String.format("No such method %s in proxy %s", methodName, cls.getName()));
    }

    //represents body of the method to call
    public interface InvokableFunction<T> {
        @Nullable
        Object invoke(T instance, Object... args) throws Exception;
    }

}
