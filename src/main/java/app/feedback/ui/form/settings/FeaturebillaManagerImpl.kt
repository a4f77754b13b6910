/*
 * Resolves a setting value for a key. On a cache miss it fetches every setting, checks each
 * setting's rules against userId and params, and caches the setting's value or null for each key.
 * A "percentage" rule hashes the key plus userId into a bucket; any other rule must equal the
 * matching entry in params. The cached string is returned as is when the default is a String, and
 * otherwise as an Int when it parses.
 */
package app.feedback.ui.form.settings

import app.feedback.ui.flow.CoroutineUtils
import app.ui.theme.TelemetryLevel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlin.math.abs

internal class FeaturebillaManagerImpl(
    private val store: SettingsStore,
    private val userId: String
) : SettingVariableProvider {

    private val settingsCache: MutableMap<TelemetryLevel, String?> =
        mutableMapOf()
    private val ruleKeyPercentage: String = "percentage"
    private val bucketCount: Double = 99.0

    override suspend fun <T> getSettingVariable(
        key: TelemetryLevel,
        defaultValue: T,
        params: Map<String, String>
    ): T? {
        var value = settingsCache[key]

        // A key cached as null also matches here, so keys whose rules failed are fetched again on
        // every call.
        if (value == null) {

            CoroutineUtils.collectSafely(store.fetchSettings()
                .map { settingsModel ->

                    settingsModel.settings
                        .forEach { setting ->
                            val isCriteriaValid = setting.rules
                                .all { criterion ->
                                    if (criterion.rule == ruleKeyPercentage) {
                                        val keyString = setting.key.toString()
                                        val percentage = criterion.value.toDouble()

                                        // Zero and 100 decide the result without hashing.
                                        if (percentage == 0.0) {
                                            false
                                        } else if (percentage == 100.0) {
                                            true
                                        } else {
                                            val combinedValue = keyString + userId
                                            val hashCode = combinedValue.hashCode()
                                            // Bucket runs from 0.01 to 0.99; e.g. a hash of 250
                                            // gives 250 % 99 = 52, plus 1 is 53, so 0.53, and a 60
                                            // percent rule passes since 0.60 >= 0.53.
                                            val bucket =
                                                (abs(hashCode) % bucketCount + 1) / 100.0

                                            percentage / 100.0 >= bucket
                                        }
                                    } else {
                                        // A rule name missing from params reads null here.
                                        criterion.value == params[criterion.rule]
                                    }
                                }

                            // all() is true on an empty rule list, so a setting without rules
                            // always yields its value.
                            val settingValue = if (isCriteriaValid) setting.value else null

                            // Duplicate setting keys overwrite each other; the last one wins.
                            settingsCache[setting.key] = settingValue
                        }
                }.catch { error ->
                    logError("Error getting FeatureModel. Caused by: ${error.message}")
                })

            // After a failed fetch this stays null and the default is returned.
            value = settingsCache[key]
        }

        value?.let { value ->
            return try {
                // Numeric strings come back as Int unless the default is a String, and all
                // others as String. The cast is
                // unchecked, so a mismatched T fails at the caller.
                if (defaultValue is String) value as T else value.toInt() as T
            } catch (ex: NumberFormatException) {
                // A non-numeric string is returned unconverted even when T is not String.
                value as T
            }

        }

        return defaultValue
    }

    private fun logError(errorMessage: String) {
        // Intentionally empty: messages are not logged.
    }

}
