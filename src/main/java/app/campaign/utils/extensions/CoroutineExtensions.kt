package app.campaign.utils.extensions

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A scope running in [context]; CoroutineScopeDefinition passes the main dispatcher plus a
 * supervisor job.
 */
fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

/**
 * A job whose children fail independently, so one failed launch does not cancel the scope.
 */
fun supervisorJob(): CompletableJob = SupervisorJob()
