package data.db

import android.content.Context

/** Access to the SDK's single database helper. */
object DatabaseHelperAccess {
    fun getHelper(context: Context): DatabaseHelper = DatabaseHelper.getInstance(context)
}
