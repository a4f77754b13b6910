package app.analytics.events

/**
 * Where a campaign banner is placed on screen; [value] is the name the server sends and that
 * LoadFormHandler passes on in the fragment arguments ("banner position").
 */
enum class BannerPosition(val value: String) {
    TOP("top"),
    BOTTOM("bottom");

    companion object {
        /**
         * Unknown or missing names fall back to BOTTOM.
         */
        fun fromValue(value: String?): BannerPosition = values().firstOrNull { it.value == value } ?: BOTTOM
    }
}
