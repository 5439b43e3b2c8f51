/*
 * Enumerates eight constants, each paired with a fixed lowercase string kept in its type property.
 */
package com.mi.globalminusscreen.service.free

enum class ObriZaType(val type: String) {
    HEALTH_2X1("health"),
    NOTE_2X1("note"),
    CLEAR_2X1("clear"),
    BATTERY_2X1("battery"),
    WEATHER_2X1("weather"),
    PICKER_2X1("picker"),
    /**
     * Only this string carries a size suffix, which keeps it distinct from PICKER_2X1's "picker".
     */
    PICKER_2X2("picker_2x2"),
    OPERATION_2X1("operation");
}
