/*
 * Resolves dependencies by class key and caches one instance per Provider. The container builds
 * its lookup map from modules and falls back through parent containers. get returns null when
 * nothing is registered, and resolve throws instead.
 */
package app.di

class DiContainer(modules: List<Module>, val parent: DiContainer?) {
    /**
     * Merged with putAll, so a class registered in a later module replaces one from an earlier
     * module.
     */
    val providers: Map<Class<*>, Provider<*>> =
        HashMap<Class<*>, Provider<*>>().also { map ->
            modules.forEach { module ->
                map.putAll(module)
            }
        }

    // The parent container is consulted before this container's own providers
    fun <T> findProvider(clazz: Class<T>): Provider<T>? {
        @Suppress("UNCHECKED_CAST")
        return parent?.findProvider(clazz) ?: providers[clazz] as? Provider<T>
    }

    fun <T> get(clazz: Class<T>): T? {
        val provider = findProvider(clazz) ?: return null
        // The provider may belong to the parent, but it is built with this child as receiver. A
        // null result is never cached, so create runs again on the next call.
        return provider.instance ?: provider.create(this).also { provider.instance = it }
    }

    companion object {
        @JvmStatic
        fun <T> resolve(component: DiContainer, clazz: Class<T>): T {

            val provider = component.findProvider(clazz) ?: error("No definition found for ${clazz.simpleName}")
            return provider.instance ?: provider.create(component).also { provider.instance = it }
        }
    }

}
