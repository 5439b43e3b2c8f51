/*
 * Groups a nullable list of ShortcutInfo2 entries under a title.
 */
package miui.branch.searchpage.bean

import miui.common.annotation.KeepAll
import app.logging2.ShortcutInfo2

@KeepAll
data class ShortcutsGroupBean(
    val title: String,
    val infoList: List<ShortcutInfo2>?
)
