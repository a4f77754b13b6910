package app.campaign

import android.content.Context

/**
 * Hands the SDK's context to definitions that need one, such as DatabaseProvider.
 */
class ContextHolder(val context: Context)
