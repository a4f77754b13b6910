package app.feedback.ui.form.data

/** The form data as seen by the field editors. */
interface FormDataSource : app.data.source.FormDataSource
