package app.recommend2

import app.ads.callback.DataCallback
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendScrollCardView
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.utils.LogUtils
import kotlin.Pair

/**
 * kind 0 delivers one nullable MediationAdItem. Any other kind delivers a list of ads.
 */
class RecommendResultHandler(@JvmField val view: AppRecommendScrollCardView, @JvmField val kind: Int): DataCallback {
    override fun onData(data: Any?) {
        when(kind) {
            0 -> {
                val result = data as MediationAdItem?
                onRecommendResult(result)
            }
            else -> {
                val result = data as List<MediationAdItem>
                onDspAdsResult(result)
            }
        }
    }

    /**
     * Replaces dspAds and adLoadTimes. A null result leaves both empty, and dorbeLix is kept.
     */
    private fun onRecommendResult(result: MediationAdItem?) {
        MethodRecorder.i(4499)
        if (LogUtils.isLoggable()) {
            LogUtils.debug("AppRecommendScrollViewModel", "result: $result")
        }
        RecommendCache.dspAds.clear()
        RecommendCache.adLoadTimes.clear()
        if(result != null) {
            RecommendCache.dspAds.add(result)
            RecommendCache.adLoadTimes.add(result.nativeAd?.adId)
        }
        view.onData(Pair(RecommendCache.dspAds as List<MediationAdItem>, RecommendCache.dorbeLix as List<MediationAdItem>))
        MethodRecorder.o(4499)
    }

    /**
     * Replaces only dorbeLix. Null entries are copied as they are. The view always receives both
     * lists.
     */
    private fun onDspAdsResult(result: List<MediationAdItem?>?) {
        MethodRecorder.i(4500)
        if (LogUtils.isLoggable()) {
            LogUtils.debug("AppRecommendScrollViewModel", "dpa result: $result")
        }
        RecommendCache.dorbeLix.clear()
        for (last4Ad in result!!) {
            RecommendCache.dorbeLix.add(last4Ad)
        }
        view.onData(Pair(RecommendCache.dspAds as List<MediationAdItem>, RecommendCache.dorbeLix as List<MediationAdItem>))
        MethodRecorder.o(4500)
    }
}
