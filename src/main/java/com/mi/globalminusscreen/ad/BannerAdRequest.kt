/*
 * Banner ad request with a fixed id, the "fetch_on_use" trigger, position 1, no retry and a
 * timeout of 0. Its results are passed to the given callback's onData.
 */
package com.mi.globalminusscreen.ad

import callback.AdCallback
import com.mi.globalminusscreen.service.operation.rcmd.RcmdAdLoadCallback
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize
import io.sentry.hints.MergedHandlers

class BannerAdRequest(
    val listener: MergedHandlers?,
    val mBannerAdSize: BannerAdSize,
    callback: RcmdAdLoadCallback
) : AdRequest(
    "1.386.1.15",
    "fetch_on_use",
    1,
    false,
    0,
    AdCallback(callback::onData)
) {
    val supportsFetch = true
}
