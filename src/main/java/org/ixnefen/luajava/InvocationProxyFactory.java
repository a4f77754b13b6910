package org.ixnefen.luajava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InvocationProxyFactory {

    @Nullable
    private static InvocationProxy lookForCorrectInvocationProxy(@NonNull Class cls, @NonNull String methodName) {
        // The exact class is checked first, then each superclass in turn. The nearest proxy that
        // lists methodName wins.
        InvocationProxy proxy = checkClassForProxy(cls, methodName);
        if (proxy != null) {
            return proxy;
        }
        while (true) {
            cls = cls.getSuperclass();
            // Object is never checked. getSuperclass is null for interfaces and primitives, which
            // also ends the walk.
            if (cls == Object.class || cls == null) {
                break;
            }
            proxy = checkClassForProxy(cls, methodName);
            if (proxy != null) {
                return proxy;
            }
        }
        return null;
    }

    @Nullable
    private static InvocationProxy checkClassForProxy(@NonNull Class cls, @NonNull String methodName) {
        InvocationProxy invocationProxy = InvocationProxyRegistry.getProxyForClass(cls);
        // A proxy registered for the class but lacking methodName counts as no match, so the
        // search goes on to the superclass.
        if (invocationProxy != null && invocationProxy.getMethods().contains(methodName)) {
            return invocationProxy;
        }
        return null;
    }

    /**
     * if there is proxy for method, returns it if not - returns null
     *
     * @param javaObject class of the object on which the function should be invoked
     * @param methodName name of the method
     * @return registered proxy for the class or one of its superclasses, or null
     */
    public static InvocationProxy getInvocationProxy(Class javaObject, String methodName) {
        // Returns null when no proxy in the chain lists the method.
        return lookForCorrectInvocationProxy(javaObject, methodName);
    }

}
