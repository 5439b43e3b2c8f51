/*
 * Carries a native ad request's settings to AdRequest2, adding an online flag and an optional
 * native ad callback.
 */
package com.mi.globalminusscreen.ad

import app.ads.callback.DataCallback
import app.ads.callback.NativeAdCallback

class MediationNativeAdRequest(
    adUnitId: String,
    loadWhen: String,
    maxCount: Int,
    requireFull: Boolean,
    val online: Boolean,
    maxCacheSize: Int,
    val nativeAdListener: NativeAdCallback?,
    callback: DataCallback
) :
    AdRequest2(adUnitId, loadWhen, maxCount, requireFull, maxCacheSize, callback)
