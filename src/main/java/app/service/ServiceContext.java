package app.service;

import android.content.ContextWrapper;

import com.zalvalix.fit.service.HLServiceWorker;

/**
 * The Class ServiceContext.
 */
public class ServiceContext extends ContextWrapper {

    /** The Constant DEFAULT_FLAGS. */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Instantiates a new service context on the application context of the service.
     *
     * @param service the service
     */
    public ServiceContext(final HLServiceWorker service) {
        // Wraps the application context of the service rather than the service itself.
        super(service.getApplicationContext());
    }
}
