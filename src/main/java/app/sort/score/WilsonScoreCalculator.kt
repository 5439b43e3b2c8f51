/*
 * Turns click and exposure counts from the search item and card stores into scores between 0 and 1
 * using the Wilson lower bound. Each count-based method adds 1 to both its click and exposure
 * counts, so a source with no history still scores above zero. Any missing row yields 0.0.
 * getPositionScore instead maps a component's index to a fixed weight, and getCachedFirstScore
 * reads the first-score map that SearchScoreCalculator holds.
 */
package app.sort.score

import android.text.TextUtils
import com.mi.selletec.common.bean.ISort
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import app.index.ComponentIndex
import java.util.LinkedHashMap
import kotlin.math.sqrt

class WilsonScoreCalculator {

    @JvmField
    val scoreCache = LinkedHashMap<String, Pair<Double, Double>>()
    /**
     * Index 0 through 4 map to these weights, and any other index scores 0.0.
     */
    @JvmField
    val positionWeights = doubleArrayOf(1.0, 0.8, 0.5, 0.3, 0.2)

    fun getCardClickScore(source: String): Double {
        val type = SearchItemDbManager.SearchCardDao
        // Both the clicks and the exposures are counted per card type, so this scores how often a
        // shown card of this type is clicked.
        val clickCount = type.getClickCountByType(source)
        val exposureCount = type.getExposureCountByType(source)
        val totalClicks = clickCount?.totalClicks
        if (totalClicks != null) {
            val totalExposures = exposureCount?.totalExposures
            if (totalExposures != null) {
                // With 0 clicks and 0 exposures, the call becomes wilsonLowerBound(1, 1), which is
                // about 0.2065.
                val clicks = totalClicks + 1
                val exposures = totalExposures + 1
                return wilsonLowerBound(clicks, exposures)
            }
        }
        return 0.0
    }

    fun getSortExposureScore(source: String, sort: ISort?): Double {
        if (sort == null) return 0.0
        val uniqueString = sort.uniqueString
        val itemDao = SearchItemDbManager.SearchItemDao
        // The double-bang operator throws if the item has no unique string. Clicks and exposures
        // both come from that one item's row.
        val itemInfo = itemDao.queryItem(uniqueString!!, source)
        if (itemInfo != null) {
            val clicks = itemInfo.clickCount + 1
            val exposures = itemInfo.exposureCount + 1
            return wilsonLowerBound(clicks, exposures)
        }
        return 0.0
    }

    fun getSortQueryScore(source: String, sort: ISort?): Double {
        if (sort == null) return 0.0
        val uniqueString = sort.uniqueString
        val itemDao = SearchItemDbManager.SearchItemDao
        val item = itemDao.queryItem(uniqueString!!, source)
        val queryClickTotalCount = itemDao.getQueryClickTotalCount(source)
        // The item's query clicks are measured against the source's total query clicks, so a
        // larger share of that total gives a higher score.
        if (item != null && queryClickTotalCount != null) {
            val clicks = item.clickQueryCount + 1
            val exposures = queryClickTotalCount.totalQueryClick + 1
            return wilsonLowerBound(clicks, exposures)
        }
        return 0.0
    }

    fun getPositionScore(source: String?): Double {
        // An empty or null source skips the index lookup and scores 0.0. For example, index 1
        // gives 0.8, and index 5 gives 0.0.
        val index = if (TextUtils.isEmpty(source)) -1 else ComponentIndex.indexOfIgnoreCase(source)
        if (index >= 0 && index < positionWeights.size) {
            return positionWeights[index]
        }
        return 0.0
    }

    fun getQueryCardScore(query: String): Double {
        val type = SearchItemDbManager.SearchCardDao
        val clickCount = type.getClickCountByQuery(query)
        val exposureCount = type.getExposureCountByQuery(query)
        val totalClicks = clickCount?.totalClicks
        if (totalClicks != null) {
            // The exposure side uses the largest exposure count recorded for the query, not a sum.
            val maxExposureCount = exposureCount?.maxExposureCount
            if (maxExposureCount != null) {
                val clicks = totalClicks + 1
                val exposures = maxExposureCount + 1
                return wilsonLowerBound(clicks, exposures)
            }
        }
        return 0.0
    }

    fun getSortClickScore(source: String, sort: ISort?): Double {
        if (sort == null) return 0.0
        val itemDao = SearchItemDbManager.SearchItemDao
        val uniqueString: String = sort.uniqueString
        val itemInfo = itemDao.queryItem(uniqueString, source)
        // The item's clicks are measured against the total clicks across all items.
        val allClickTotalCount = itemDao.getAllClickTotalCount()
        if (itemInfo != null && allClickTotalCount != null) {
            val clicks = itemInfo.clickCount + 1
            val exposures = allClickTotalCount.totalClicks + 1
            return wilsonLowerBound(clicks, exposures)
        }
        return 0.0
    }

    fun getCardTypeScore(source: String): Double {
        val cardDao = SearchItemDbManager.SearchCardDao
        val clickCount = cardDao.getClickCountByType(source)
        val allClickCount = cardDao.getAllClickCount()
        if (clickCount != null && allClickCount != null) {
            // After adding 1 to each side, a type with more clicks than the overall total fails
            // the clicks-exceed-exposures guard and scores 0.0.
            val clicks = clickCount.totalClicks + 1
            val exposures = allClickCount.totalClicks + 1
            return wilsonLowerBound(clicks, exposures)
        }
        return 0.0
    }

    companion object {

        @JvmStatic
        fun getCachedFirstScore(source: String): Double {
            // The value is read from a copy of SearchScoreCalculator.scoreCache, and a missing
            // source gives 0.0.
            return (LinkedHashMap(SearchScoreCalculator.scoreCache).get(source) ?: 0.0)
        }

        // Lower bound of the Wilson score interval at 95% confidence.
        fun wilsonLowerBound(clicks: Int, exposures: Int): Double {
            // Negative clicks, zero exposures, or more clicks than exposures return 0.0 instead of
            // a value outside 0 to 1.
            if (clicks < 0 || exposures <= 0 || clicks > exposures) {
                return 0.0
            }

            val n = exposures.toDouble()
            val p = clicks / n

            val z = 1.96
            val zSquared = z * z

            // Worked case with clicks 1 and exposures 1: p is 1, the numerator is 1.9208 + 1 -
            // 0.98 * 1.96 = 1.0, and the denominator is 4.8416, giving about 0.2065.
            val lowerBound = (zSquared / (2 * n) + p - sqrt(zSquared / (4 * n * n) + (1 - p) * p / n) * z) / (zSquared / n + 1)

            // Clamping keeps any small negative result from rounding at 0.
            return maxOf(0.0, lowerBound)
        }
    }
}
