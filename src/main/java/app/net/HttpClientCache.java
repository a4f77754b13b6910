package app.net;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import k.b0;
import k.m0.c;

/**
 * Keeps one b0 per timeout in milliseconds, so callers asking for the same timeout share one
 * instance.
 */
public class HttpClientCache {
    public static volatile HttpClientCache instance;
    public final ConcurrentHashMap<Long, b0> clients =
            new ConcurrentHashMap<>();

    @NonNull
    public synchronized b0 clientFor(long timeout) {
        // For Chinese locales, 240000 ms is added and the adjusted value becomes the key. For
        // example, 60000 is stored under 300000.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.toString())) {
            timeout += 240000; //4min
        }
        Long timeoutObj = timeout;
        b0 httpClient = clients.get(timeoutObj);
        if (httpClient == null) {
            b0.a builder = new b0.a();

            // both builder timeout fields get the same value
            TimeUnit unit = TimeUnit.MILLISECONDS;
            builder.x = c.b("timeout", timeout, unit);
            builder.y = c.b("timeout", timeout, unit);
            builder.h = true;

            httpClient = new b0(builder);
            clients.putIfAbsent(timeoutObj, httpClient);
        }
        return httpClient;
    }

    @NonNull
    public b0 defaultClient() {
        return clientFor(60000L);
    }

    @NonNull
    public static HttpClientCache getInstance() {
        // Double-checked locking; this depends on instance being volatile.
        if (instance == null) {
            synchronized (HttpClientCache.class) {
                if (instance == null) {
                    instance = new HttpClientCache();
                }
            }
        }
        return instance;
    }
}
