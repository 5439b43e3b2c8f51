/*
 * Takes ad results for a scroll card view, refreshes the shared lists in RecommendCache, and hands
 * both lists to the view. resultType picks the path: 0 means a single item or null, and any other
 * value means a list.
 */
package app.recommend3

import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendScrollCardView
import com.miui.ixnefen.block.core.MethodRecorder
import util.AppLog
import callback.AdConfig
import app.recommend2.RecommendCache

class RecommendResultCallback(
    private val view: AppRecommendScrollCardView,
    private val resultType: Int
) : AdConfig {
    override fun onAdResult(data: Any?) {
        if (resultType == 0) {
            val result = data as MediationAdItem?
            MethodRecorder.i(1928)
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug(
                    "AppRecommendScrollViewModel",
                    "result: $result"
                )
            }
            val list = RecommendCache.dspAds
            // Both lists are cleared even when the result is null, so the view then gets an empty
            // first list.
            list.clear()
            val idList = RecommendCache.adLoadTimes
            idList.clear()
            if (result != null) {
                list.add(result)
                idList.add(result.nativeAd!!.getAdId())
            }
            view.onDataLoaded(Pair(list, RecommendCache.dorbeLix))
            MethodRecorder.o(1928)
            return
        }
        @Suppress("UNCHECKED_CAST") val list = data as List<MediationAdItem>
        MethodRecorder.i(1929)
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(
                "AppRecommendScrollViewModel",
                "dpa result: $list"
            )
        }
        val dpaList = RecommendCache.dorbeLix
        dpaList.clear()
        // The cached list is replaced wholesale by the incoming items, so an empty input leaves it
        // empty.
        list.forEach {
            dpaList.add(it)
        }
        // The single-ad list from the last result is passed unchanged, so the view always gets
        // both lists as one pair.
        view.onDataLoaded(Pair(RecommendCache.dspAds, dpaList))
        MethodRecorder.o(1929)
    }

}
