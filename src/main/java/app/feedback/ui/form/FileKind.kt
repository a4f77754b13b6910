/*
 * Singleton case of the sealed ImageSourceKind, distinct from UrlKind.
 */
package app.feedback.ui.form

object FileKind : ImageSourceKind()
