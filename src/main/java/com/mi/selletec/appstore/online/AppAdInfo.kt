/*
 * Describes one app ad: its text, icon, package, landing page and deeplink, lists of view and
 * click monitor addresses, and the AdControl that carries its jump settings.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

import java.util.ArrayList

/**
 * The two monitor lists and jumpControl have no defaults, so every constructor call must supply
 * them; copy() shares those same objects.
 */
@KeepAll
data class AppAdInfo (
        var id: String = "",
        var title: String = "",
        var summary: String = "",
        var tagId: String = "",                 //广告位id
        var landingPageUrl: String = "",
        var iconUrl: String = "",
        var packageName: String = "",
        var appRatingScore: String = "",        //app评分

        var viewMonitorUrls: ArrayList<String>, //曝光上报地址

        var clickMonitorUrls: ArrayList<String>, //点击地址的数组
        var deeplink: String = "",
        var categoryName: String = "",
        var jumpControl: AdControl) {
}
