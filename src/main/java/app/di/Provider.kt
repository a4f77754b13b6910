/*
 * Pairs a factory run with a DiContainer receiver and a slot where DiContainer caches the built
 * instance.
 */
package app.di

data class Provider<T>(val create: DiContainer.() -> T) {
    var instance: T? = null
}
