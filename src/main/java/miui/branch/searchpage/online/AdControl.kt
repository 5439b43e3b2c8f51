/*
 * Holds an ad's control settings as mutable fields, defaulting to empty strings and -1.
 */
package miui.branch.searchpage.online

import miui.common.annotation.KeepAll

@KeepAll
data class AdControl(
    var callee: String = "",
    var clickTrackUrl: String = "",
    var targetType: Int = -1,
    var sendLog: Int = -1,
    var mode: Int = -1,
    var jumpMode: Int = -1,
)
