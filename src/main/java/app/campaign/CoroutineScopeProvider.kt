package app.campaign

import app.di.DiComponent
import g.a.b0

class CoroutineScopeProvider(private val container: DiComponent) :
    () -> b0 {
    /**
     * Resolves on each call, not at construction, so registration can happen later.
     */
    override fun invoke(): b0 {
        return container.container.resolve(b0::class.java)
    }

}
