/*
 * Holds one app ad's text, URLs, icon, package name and rating, plus view and click monitor URL
 * lists and an AdControl.
 */
package miui.branch.searchpage.online

import java.util.ArrayList

import miui.common.annotation.KeepAll

/**
 * Only the two monitor URL lists and jumpControl lack defaults, so every construction must pass
 * them.
 */
@KeepAll
data class AppAdInfo(
    var id: String = "",
    var title: String = "",
    var summary: String = "",
    var tagId: String = "",
    var landingPageUrl: String = "",
    var downloadButtonUrl: String = "",
    var iconUrl: String = "",
    var packageName: String = "",
    var appRatingScore: String = "",
    var viewMonitorUrls: ArrayList<String>,
    var clickMonitorUrls: ArrayList<String>,
    var deeplink: String = "",
    var categoryName: String = "",
    var jumpControl: AdControl
)
