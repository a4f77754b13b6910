/*
 * Wraps an initializer whose getValue runs it again on every call and caches nothing.
 */
package app.di

import kotlin.reflect.KProperty

class DiLazy<T>(val initializer: () -> T) {
    fun getValue(property: KProperty<*>): T {
        return initializer()
    }
}
