/*
 * Keeps up to four mediation ads, one for each known card id, and either answers a request from
 * that cache or queues the request's callback. requestAd sets the card's flag and hands back the
 * cached item when there is one. Otherwise it adds a one-entry map from card id to callback to
 * pendingCallbacks. A non-empty card id that matches none of the four cases is always queued.
 * reset empties the flags and isLoaded but leaves the cached ads and queued callbacks in place.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import callback.AdCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The older hand-out version of MinusNativeAdLoader (same log tag); the screen uses MinusNativeAdLoader, whose
 * loads share this AdRequestState.
 */
object MinusNativeAdLoadAndHandOutManager {
    private const val TAG = "MinusNativeAdLoadAndHandOutManager"
    var pendingRequests = ArrayList<Any>()
    var isLoaded = false
    var mediaPromotionAd: MediationAdItem? = null
    var experienceAd: MediationAdItem? = null
    var appRecommendAd: MediationAdItem? = null
    var appRecommendScrollAd: MediationAdItem? = null
    /**
     * Each flag holds its card id once that card has asked for an ad, and reset empties it again.
     */
    var mediaPromotionFlag = ""
    var experienceFlag = ""
    var appRecommendFlag = ""
    var appRecommendScrollFlag = ""
    var requestState = AdRequestState.UNREQUESTED

    /**
     * A copy-on-write list, so a thread walking the queued callbacks sees a stable snapshot while
     * other threads add to it.
     */
    val pendingCallbacks = CopyOnWriteArrayList<HashMap<String, AdCallback>>()

    enum class AdRequestState {
        UNREQUESTED, REQUESTING, REQUESTED
    }

    fun reset() {
        // Only a finished request goes back to UNREQUESTED. A request still in the REQUESTING
        // state keeps that state.
        if (requestState == AdRequestState.REQUESTED) {
            requestState = AdRequestState.UNREQUESTED
        }
        isLoaded = false
        appRecommendFlag = ""
        appRecommendScrollFlag = ""
        mediaPromotionFlag = ""
        experienceFlag = ""
    }

    fun requestAd(cardId: String, adCallBack: AdCallback) {
        // For an empty id the callback gets null at once and nothing is queued.
        if (TextUtils.isEmpty(cardId)) {
            adCallBack.onResult(null)
            return
        }

        when (cardId) {
            "app_recommend_card" -> {
                // 有缓存就走缓存
                appRecommendFlag = "app_recommend_card"
                // On a cache hit the callback runs on the caller's thread and nothing is queued.
                if (appRecommendAd != null) {
                    adCallBack.onResult(appRecommendAd)
                    return
                }
            }

            "app_recommend_scroll_card" -> {
                // 有缓存就走缓存
                appRecommendScrollFlag = "app_recommend_scroll_card"
                if (appRecommendScrollAd != null) {
                    adCallBack.onResult(appRecommendScrollAd)
                    return
                }
            }

            "media_promotion_card" -> {
                // 有缓存就走缓存
                mediaPromotionFlag = "media_promotion_card"
                if (mediaPromotionAd != null) {
                    adCallBack.onResult(mediaPromotionAd)
                    return
                }
            }

            "experience_card" -> {
                // 有缓存就走缓存
                experienceFlag = "experience_card"
                if (experienceAd != null) {
                    adCallBack.onResult(experienceAd)
                    return
                }
            }
        }
        val adCallbackHashMap = HashMap<String, AdCallback>()
        adCallbackHashMap[cardId] = adCallBack
        // addIfAbsent compares maps by their entries. The same id with an equal callback is queued
        // only once, but a different callback for that id adds a second map.
        pendingCallbacks.addIfAbsent(adCallbackHashMap)
    }
}
