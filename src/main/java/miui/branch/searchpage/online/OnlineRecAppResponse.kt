/*
 * Pairs an experiment id with its list of recommended app records.
 */
package miui.branch.searchpage.online

import java.util.ArrayList

import miui.common.annotation.KeepAll

@KeepAll
data class OnlineRecAppResponse(
    val expId: String,
    val list: ArrayList<OnlineRecAppInfo>,
)
