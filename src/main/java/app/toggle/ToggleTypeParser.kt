/*
 * Returns the first ToggleType whose value equals the string, or null if none does.
 */
package app.toggle

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType

object ToggleTypeParser {
    @JvmStatic
    public fun fromValue(value: String): ToggleType? {
        return ToggleType.entries.firstOrNull { it.value == value }
    }
}
