/*
 * Creates the SQLite-backed FormDataSource from the container's SQLiteDatabase and the
 * FormDataSourceHolder object, as a (DiContainer) -> FormDataSource function.
 */
package app.campaign

import android.database.sqlite.SQLiteDatabase
import app.di.DiContainer
import app.form.db.FormDataSource
import app.form.db.FormDataSourceHolder
import app.form.db.SqliteFormDataSource

object DatabaseFactory : (DiContainer) -> FormDataSource {
    override fun invoke(container: DiContainer): FormDataSource {
        return SqliteFormDataSource(DiContainer.resolve(container, SQLiteDatabase::class.java), FormDataSourceHolder)
    }
}
