/*
 * Holds one shared ad list and request state, and hands the list to registered callbacks. Callers
 * add a ResultCallback to callbacks and then call loadCustomAd. That call returns early unless
 * consent and ad blocking allow it and isInEvroVan() is true. Otherwise it marks the state
 * REQUESTED and notifies. resetRequestState lets a later load pass again.
 */
package com.mi.globalminusscreen.service.top.apprecommend

import callback.ResultCallback
import com.mi.globalminusscreen.ad.NativeAd
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.utils.AdConfigUtils
import logging.Logger
import state.MinusScreenState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 负责请求广告数据
 */
object AppRecommendScrollViewModel {
    private val TAG = "AppRecommendScrollViewModel"

    enum class AdRequestState {
        UNREQUESTED, REQUESTING, REQUESTED
    }

    /**
     * CopyOnWriteArrayList lets notifyCallbacks remove entries while it is iterating.
     */
    @JvmField
    val callbacks = CopyOnWriteArrayList<ResultCallback<List<NativeAd>>>()
    @JvmField
    var requestState = AdRequestState.UNREQUESTED
    @JvmField
    var nativeAds = ArrayList<NativeAd>()

    /**
     * 请求自定义广告
     */
    @JvmStatic
    fun loadCustomAd() {
        // Returns without notifying, so any registered callbacks stay pending.
        if (PrivacyConsent.needsPrivacyFlow() || AdConfigUtils.isAdBlocked()) {
            return
        }

        if (!MinusScreenState.Holder.INSTANCE.isInEvroVan()) {
            if (Logger.isDebug()) Logger.log(TAG, "Not in minus, return")
            return
        }

        // Once ads exist or a request has been made, waiting callers get the current list at once.
        if (nativeAds.isNotEmpty() || requestState == AdRequestState.REQUESTED) {
            if (Logger.isDebug()) Logger.log(TAG, "NativeAdList is exist or ad requested, return")
            notifyCallbacks()
            return
        }

        if (Logger.isDebug()) Logger.log(TAG, "loadCustomAd: on_entry")

        if (requestState == AdRequestState.REQUESTING) {
            Logger.log(TAG, "ad requesting")
            return
        } else {
            // 第一次请求广告
            requestState = AdRequestState.REQUESTED
            notifyCallbacks()
        }
    }

    @JvmStatic
    fun notifyCallbacks() {
        for (callback in callbacks) {
            callbacks.remove(callback)
            callback.onResult(nativeAds)
        }
        // Callbacks fire once and are then dropped. Iteration runs over a snapshot, so one added
        // during the loop stays registered for the next notification.
    }

    @JvmStatic
    fun resetRequestState() {
        // Only REQUESTED goes back to UNREQUESTED; REQUESTING is left unchanged.
        if (requestState === AdRequestState.REQUESTED) {
            requestState = AdRequestState.UNREQUESTED
        }
    }
}
