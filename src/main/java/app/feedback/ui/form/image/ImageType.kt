package app.feedback.ui.form.image

/** How an image source string is to be read: inline base64 data, a URL or a local file. */
enum class ImageType {
    BASE64,
    URL,
    FILE
}
