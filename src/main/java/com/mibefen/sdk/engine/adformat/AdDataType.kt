package com.mibefen.sdk.engine.adformat

/**
 * Identifies the specific adFormat of the adMarkup.
 */
enum class AdDataType(val id: Int) {
    /**
     * -1 keeps UNKNOWN apart from the positive ids of real formats.
     */
    UNKNOWN(id = -1),
    JSON(id = 1),
    VAST(id = 2),
    MRAID(id = 3);
}
