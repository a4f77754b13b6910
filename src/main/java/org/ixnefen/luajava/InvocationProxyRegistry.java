/*
 * Keeps one shared map from a class to its proxy behind static calls, so registration and lookup
 * reach the same instance, and the concurrent map allows both from different threads.
 */
package org.ixnefen.luajava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class InvocationProxyRegistry {

    private static final InvocationProxyRegistry INSTANCE = new InvocationProxyRegistry();

    private final ConcurrentMap<Class, InvocationProxy> proxies = new ConcurrentHashMap<>();

    public static void registerInvocationProxy(@NonNull InvocationProxy invocationProxy) {
        // Keyed by the proxy's own class, so a later proxy for that class replaces the earlier
        // one.
        INSTANCE.proxies.put(invocationProxy.getInvokeClass(), invocationProxy);
    }

    @Nullable
    public static InvocationProxy getProxyForClass(Class c) {
        return INSTANCE.proxies.get(c);
    }
}
