package app.form.page

/** The form data kept by a form page for its fields. */
interface FormDataSource : app.feedback.ui.form.data.FormDataSource
