package app.di

/**
 * Resolves [clazz] from this container (see [DiContainer.resolve]); a missing container or a
 * missing definition throws.
 */
fun <T> DiContainer?.resolve(clazz: Class<T>): T {
    val container = this ?: error("No container to resolve ${clazz.simpleName} from")
    return DiContainer.resolve(container, clazz)
}
