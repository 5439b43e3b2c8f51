/*
 * Lists the toggles the search page can show, each paired with the string key kept in value.
 */
package com.mi.selletec.ui.globalsearch.searchPage.toggles

enum class ToggleType(val value: String) {

    BLUETOOTH("bluetooth"),
    HOTSPOT("hotspot"),
    SILENT_MODE("mute"),
    FLASHLIGHT("torch"),
    DO_NOT_DISTURB("DND"),
    WIFI("wifi"),

    SCREEN_RECORD("screen_recorder"),
    GOOGLE_LENS("lens"),

    QUICK_SHARE("quick_share");

    companion object
}
