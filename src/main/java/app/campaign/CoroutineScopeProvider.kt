/*
 * Resolves the CoroutineScope from the component's container each time it is invoked.
 */
package app.campaign

import app.di.DiComponent
import app.di.resolve
import kotlinx.coroutines.CoroutineScope

class CoroutineScopeProvider(private val container: DiComponent) :
    () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return container.container.resolve(CoroutineScope::class.java)
    }

}
