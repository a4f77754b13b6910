/*
 * Declares an empty interface that SqliteFormDataSource implements.
 */
package app.form.db

interface FormDataSource
