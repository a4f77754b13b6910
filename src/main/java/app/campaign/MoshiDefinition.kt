package app.campaign

import app.di.DiContainer
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Builds the Moshi instance shared by the SDK (telemetry logs, settings); the Kotlin adapter
 * factory lets it read and write Kotlin classes.
 */
object MoshiDefinition : (DiContainer) -> Moshi {
    override fun invoke(container: DiContainer): Moshi {
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
