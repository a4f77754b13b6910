/*
 * Holds default font and image settings built with their no-argument constructors.
 */
package app.ui.theme

internal class Defaults {
    val fonts = ThemeFonts()
    val images = ThemeImages()
}
