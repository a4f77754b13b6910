/*
 * Lists image origins, each paired with a fixed lowercase string value.
 */
package ixrarex.core.source

enum class ImageSource(val value: String) {
    CAMERA("camera"),
    GALLERY("library"),
    DEFAULT("default")
}
