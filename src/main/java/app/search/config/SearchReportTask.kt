/*
 * A function object that, when invoked, records one search-result click. It fills an
 * AlgorithmResultClickTracer with the session and query ids, the query, the card location, content
 * and package, scores read from the WilsonScoreCalculator for this location, item and query, and
 * the display order. It then calls w() on the tracer. Nothing is recorded when content is null or
 * empty.
 */
package app.search.config

import android.text.TextUtils
import app.sort.score.WilsonScoreCalculator
import com.mi.selletec.common.bean.ISort

class SearchReportTask(
    private val content: String?,
    private val query: String,
    private val location: String,
    private val pkgName: String,
    private val scoreCalculator: WilsonScoreCalculator,
    private val item: ISort?,
    private val itemOrder: String?,
    private val cardOrder: String?,
    private val bestMatchType: String
) : () -> Unit {
    /**
     * Every y call must come before w(), so that each field is set on the tracer before w() runs.
     */
    override fun invoke() {
        if (!TextUtils.isEmpty(content)) {
            val algorithmResultClickTracer = AlgorithmResultClickTracer()
            algorithmResultClickTracer.y("search_session_id", SearchIntentHolder.searchIntentId)
            algorithmResultClickTracer.y("query_id", InstallationIdUtil.getCachedHashedId(false))
            algorithmResultClickTracer.y("query", query)
            algorithmResultClickTracer.y("location_card", location)
            algorithmResultClickTracer.y("content", content)
            algorithmResultClickTracer.y("recently_used_points", scoreCalculator.getPositionScore(pkgName).toString())
            algorithmResultClickTracer.y("clicks_total_score_normal", scoreCalculator.getSortClickScore(location, item).toString())
            algorithmResultClickTracer.y("clicks_total_query_score_normal", scoreCalculator.getSortQueryScore(location, item).toString())
            algorithmResultClickTracer.y("local_item_ctr", scoreCalculator.getSortExposureScore(location, item).toString())
            algorithmResultClickTracer.y("local_query_ctr", scoreCalculator.getQueryCardScore(query).toString())
            // User intention is looked up only for an item in the "APP" location. Any other
            // location, a null item or a cache miss gives (0.0, 0.0); for example, location "CARD"
            // reports "0.0" for both fields.
            val userScorePair = if ((item == null || !TextUtils.equals(location, "APP"))) {
                Pair(0.0, 0.0)
            } else {
                scoreCalculator.scoreCache.get(item.uniqueString) ?: Pair(0.0, 0.0)
            }
            algorithmResultClickTracer.y("user_intention", userScorePair.first.toString())
            algorithmResultClickTracer.y("user_intention_full_link", userScorePair.second.toString())
            algorithmResultClickTracer.y("card_clicks_total_score_normal", scoreCalculator.getCardClickScore(location).toString())
            algorithmResultClickTracer.y("item_ctr", scoreCalculator.getCardTypeScore(location).toString())
            algorithmResultClickTracer.y("first_score", WilsonScoreCalculator.getCachedFirstScore(location).toString())
            algorithmResultClickTracer.y("show_item_order", itemOrder)
            algorithmResultClickTracer.y("show_card_order", cardOrder)
            // For example, cardOrder "2" and itemOrder "5" give "2-5". A null order is rendered as
            // the text "null" by the string template.
            algorithmResultClickTracer.y("show_card_item_order", "$cardOrder-$itemOrder")
            algorithmResultClickTracer.y("package_name", pkgName)
            // best_match_type is left out entirely, not sent empty, when no type is given.
            if (bestMatchType.isNotEmpty()) algorithmResultClickTracer.y("best_match_type", bestMatchType)
            algorithmResultClickTracer.w()
        }
    }
}
