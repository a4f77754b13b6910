/*
 * Hands out OkHttpClient instances keyed by effective timeout, so equal timeouts share one client,
 * through a lazily built singleton.
 */
package app.net;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Keeps one OkHttpClient per timeout in milliseconds, so callers asking for the same timeout share one
 * instance.
 */
public class HttpClientCache {
    /**
     * volatile so the double-checked getInstance never sees a partly built object.
     */
    public static volatile HttpClientCache instance;
    public final ConcurrentHashMap<Long, OkHttpClient> clients =
            new ConcurrentHashMap<>();

    @NonNull
    public synchronized OkHttpClient clientFor(long timeout) {
        // Under a Chinese default language the raised value becomes the key, e.g. 60000 is stored
        // and looked up as 300000.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.toString())) {
            timeout += 240000; //4min
        }
        Long timeoutObj = timeout;
        OkHttpClient httpClient = clients.get(timeoutObj);
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // both builder timeout fields get the same value
            TimeUnit unit = TimeUnit.MILLISECONDS;
            builder.callTimeout(timeout, unit);
            builder.connectTimeout(timeout, unit);
            // Read and write timeouts keep the builder defaults.
            builder.followRedirects(true);

            httpClient = builder.build();
            // The method is synchronized, so no other client can be stored between the get and
            // this put.
            clients.putIfAbsent(timeoutObj, httpClient);
        }
        return httpClient;
    }

    @NonNull
    public OkHttpClient defaultClient() {
        // Resolves to 300000 ms under a Chinese default language.
        return clientFor(60000L);
    }

    @NonNull
    public static HttpClientCache getInstance() {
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
