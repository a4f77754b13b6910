/*
 * Internal singleton with no members, passed to SqliteFormDataSource's constructor.
 */
package app.form.db

internal object FormDataSourceHolder
