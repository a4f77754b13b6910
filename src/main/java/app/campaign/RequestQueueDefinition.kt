/*
 * Creates a Volley request queue from the configured context, passing a null BaseHttpStack so
 * Volley picks its default network stack.
 */
package app.campaign

import app.di.DiContainer
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.Volley

class RequestQueueDefinition(private val config: AppModule) : (DiContainer) -> RequestQueue {
    override fun invoke(container: DiContainer): RequestQueue {
        return Volley.newRequestQueue(config.context, null as BaseHttpStack?)
    }
}
