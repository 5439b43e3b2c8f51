package miui.branch.zeroPage.local

import miui.utils.AppInfo

/**
 * A quick link among the recommended apps: an app entry whose intent opens a link, with its own
 * label and icon URL. QuickLinkAppInfoAdapter stores it.
 */
class QuickLinkAppInfo : AppInfo() {
    @JvmField
    var label: String? = null

    @JvmField
    var iconUrl: String? = null
}
