/*
 * Keeps a mutable map from class keys to providers, empty at creation.
 */
package app.di

class ProviderRegistry {
    val providers: MutableMap<Class<*>, Provider<*>> = HashMap()
}
