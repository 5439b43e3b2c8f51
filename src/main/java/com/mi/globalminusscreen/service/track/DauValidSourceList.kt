/*
 * Builds a mutable list that holds twelve source strings, added in order when it is constructed,
 * so every new instance starts with the same entries.
 */
package com.mi.globalminusscreen.service.track

/**
 * [DauValidSourceList] is a list of valid sources with DAU
 */
class DauValidSourceList : ArrayList<String>() {
    init {
        add("from_b1")
        add("from_search")
        add("from_selletec")
        // ArrayList.contains compares with equals, so this asterisk is matched as a literal
        // character, not as a wildcard.
        add("from_desktop_2*1")
        add("from_desktop_widget")
        add("from_desktop_picker")
        add("from_other_picker")
        add("from_mibrowser")
        add("from_push")
        add("from_notification")
        add("from_weather_push")
        add("from_icon")
    }
}
