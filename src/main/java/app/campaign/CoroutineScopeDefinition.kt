package app.campaign

import app.di.DiContainer
import app.campaign.utils.extensions.createScope
import app.campaign.utils.extensions.supervisorJob

object CoroutineScopeDefinition : (DiContainer) -> g.a.b0 {
    override fun invoke(container: DiContainer): g.a.b0 {
        val dispatcher = g.a.i0.a
        // The scope's context combines g.a.a.k_2.b with the job from supervisorJob().
        return createScope(g.a.a.k_2.b.plus(supervisorJob()))
    }
}
