package app.form.db

import android.database.sqlite.SQLiteDatabase

/**
 * Implementation of FormDataSource that is created with a SQLite database.
 */
internal class SqliteFormDataSource(
    db: SQLiteDatabase,
    formDataSource: FormDataSourceHolder
    ) : FormDataSource
