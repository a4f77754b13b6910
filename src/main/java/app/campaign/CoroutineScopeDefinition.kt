package app.campaign

import app.di.DiContainer
import app.campaign.utils.extensions.createScope
import app.campaign.utils.extensions.supervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object CoroutineScopeDefinition : (DiContainer) -> CoroutineScope {
    override fun invoke(container: DiContainer): CoroutineScope {
        // The scope's context combines Dispatchers.Main with the job from supervisorJob().
        return createScope(Dispatchers.Main.plus(supervisorJob()))
    }
}
