/*
 * A banner request with fixed settings: load time fetch_on_use, at most one ad, no full-cache
 * requirement and cache size 0.
 */
package com.mi.globalminusscreen.ad

import com.mi.globalminusscreen.service.operation.rcmd.RcmdAdLoadCallback
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize

/**Banner广告请求*/
class BannerAdRequest2(
    val owner: io.sentry.hints.MergedHandlers?,
    val mBannerAdSize: BannerAdSize, callback: RcmdAdLoadCallback
) : AdRequest2("1.386.1.15", "fetch_on_use", 1, false, 0,callback) {
    val preloadEnabled: Boolean = true
}
