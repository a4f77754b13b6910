/*
 * Resolves AppInfo from the component's container each time it is invoked.
 */
package app.campaign

import app.di.resolve
import app.di.DiComponent

class AppInfoProvider(private val container: DiComponent) : () -> AppInfo {
    override fun invoke(): AppInfo {
        return container.container.resolve(AppInfo::class.java)
    }
}
