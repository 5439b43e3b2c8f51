package miui.utils

import app.util4.ThemeConfigHelper
import java.util.UUID

/**
 * Tracks icon theme changes: themeUUID is renewed whenever the system reports a new icon theme.
 */
object ThemeChangedHelper {
    /** The last themeChanged counter seen; 0 before any. */
    @JvmField
    var prevThemeChanged = 0

    @JvmField
    var themeUUID: String? = null

    /** A missing flags value counts as no icon change. */
    @JvmStatic
    fun isIconChanged(themeChangedFlags: Long?): Boolean =
        themeChangedFlags != null && ThemeConfigHelper.isIconThemeFlag(themeChangedFlags)

    @JvmStatic
    fun newThemeUUID(): String = UUID.randomUUID().toString()
}
