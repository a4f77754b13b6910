package app.di

/**
 * The providers one module contributes, keyed by class. Built from a [ProviderRegistry]'s map;
 * DiContainer merges every module into its own map.
 */
class Module(providers: Map<Class<*>, Provider<*>>) : Map<Class<*>, Provider<*>> by providers
