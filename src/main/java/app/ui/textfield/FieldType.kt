package app.ui.textfield

/** Kind of a form field, matched against the "type" key of its JSON. */
enum class FieldType(@JvmField val key: String) {
    HEADER("header"),
    PARAGRAPH("paragraph"),
    TEXT("text"),
    TEXT_AREA("textArea"),
    EMAIL("email"),
    CHOICE("choice"),
    RADIO("radio"),
    CHECKBOX("checkbox"),
    RATING("rating"),
    MOOD("mood"),
    STAR("star"),
    SCREENSHOT("screenshot"),
    NPS("nps"),
    DIVIDER("divider"),
    CONTINUE("continue")
}
