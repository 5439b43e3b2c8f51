package com.mi.globalminusscreen.ad

/**
 * The app-recommend DPA ad loader, as its holders (AppRecommendAdManager, AppRecommendDpaAds,
 * AppRecommendDpaAdHolder, DpaAdCache) name it in their logs; they keep its request state.
 */
object AppRecommendDpaLoadManager {
    enum class AdRequestState {
        UNREQUESTED, REQUESTING, REQUESTED
    }
}
