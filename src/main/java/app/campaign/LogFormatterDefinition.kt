/*
 * Supplies a new LogFormatter each time the container invokes this definition.
 */
package app.campaign

import app.di.DiContainer
import app.telemetry.LogFormatter
import app.telemetry.TextFormatter

object LogFormatterDefinition : (DiContainer) -> LogFormatter {
    override fun invoke(container: DiContainer): LogFormatter {
        return LogFormatter()
    }
}
