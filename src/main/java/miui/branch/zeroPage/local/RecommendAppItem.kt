/*
 * Groups trace and experiment ids with recommended apps; the quick-link list may be null.
 */
package miui.branch.zeroPage.local

import java.util.ArrayList

import miui.common.annotation.KeepAll

@KeepAll
data class RecommendAppItem(
    val traceId: String,
    val expIds: String,
    val apps: ArrayList<RecAppInfo>,
    val quickLinkApps: ArrayList<RecQuickLinkApp>?,
)
