package app.ui.paint

/** Toolbar buttons offered while a tool is active. */
enum class ToolMode {
    DONE,
    DONE_AND_UNDO
}
