/*
 * Builds a CacheDaoImpl from the container's SQLiteDatabase plus shared CacheSchema and
 * FeedbackSchedulers instances, usable wherever a (DiContainer) -> CacheDao function is expected.
 */
package app.campaign

import android.database.sqlite.SQLiteDatabase
import app.di.DiContainer
import app.feedback.FeedbackSchedulers
import data.db.cache.CacheDao
import data.db.cache.CacheDaoImpl
import data.db.cache.CacheSchema

object CacheDatabaseFactory : (DiContainer) -> CacheDao {
    override fun invoke(container: DiContainer): CacheDao {
        return CacheDaoImpl(DiContainer.resolve(container, SQLiteDatabase::class.java), CacheSchema.instance, FeedbackSchedulers.instance)
    }
}
