package app.campaign

import app.di.DiContainer
import d.b.b.k_2

class RequestQueueDefinition(private val config: AppModule) : (DiContainer) -> k_2 {
    override fun invoke(container: DiContainer): k_2 {
        // Only the module's context is used; the container argument is ignored.
        return d.b.b.p.e.J0(config.context, null)
    }
}
