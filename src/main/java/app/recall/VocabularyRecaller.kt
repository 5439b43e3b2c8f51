/*
 * Recalls apps through a vocabulary list fetched from VocabulayDbManager for the current type and
 * query. An app is kept only when its lowercased title or uniqueString exactly equals one of the
 * lowercased words. Every kept app gets a score from the fixed computeScore and a match type
 * picked by getVocabularyType, which subclasses override to change both the lookup and the type.
 */
package app.recall

import app.util4.Logger2
import com.mi.selletec.common.component.recall.MatchType
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import app.search.recall.MatchItem
import java.util.Locale
import kotlin.math.min

open class VocabularyRecaller(private val name: String, val enabled2: Boolean) : BaseRecaller(name, enabled2) {

    companion object {
        private const val TAG = "CommonVocabularyRecaller"

        val COMMA_REGEX = "\\s*,\\s*".toRegex()
    }

    override fun query(query: String, apps: List<MatchItem>): List<MatchItem> {
        val time = System.currentTimeMillis()
        val vocabulary = VocabulayDbManager.getVocabularyRw(getVocabularyType(), query)
        // 词库全部转为小写
        val keyWords = vocabulary.map { it.lowercase(Locale.getDefault()) } .toCollection(ArrayList(10))
        Logger2.d(TAG, "${getName()} db cost: ${System.currentTimeMillis() - time}")

        return matchItems(query, keyWords, apps)
    }

    final override fun start() {
    }

    override fun getName(): String {
        return name
    }

    override fun isEnabled(): Boolean {
        return enabled2
    }

    final override fun computeScore(target: String, query: String, unMatchedRatio: Double, subMatchedRatio: Double): Double {
        // Similarity is ignored. The length ratio adds up to 0.5 to a base of 3.2, and an
        // empty title is treated as length one.
        val lengthDiff = query.length.toDouble() / target.length.coerceAtLeast(1) * 0.5
        val queryWeight = min(0.5, lengthDiff)
        // For query "map" and title "Maps" this gives 3 / 4 * 0.5 + 3.2 = 3.575; a query at least
        // as long as the title reaches the 3.7 ceiling.
        return queryWeight + 3.0 + 0.2
    }

    open fun matchItems(
        query: String,
        keyWords: ArrayList<String>,
        items: List<MatchItem>
    ): ArrayList<MatchItem> {
        val rst = ArrayList<MatchItem>()
        val time = System.currentTimeMillis()
        val results = ArrayList<MatchItem>()

        for (app in items) {
            // Matching is exact list membership, so a title that merely contains a vocabulary word
            // is skipped.
            if (!keyWords.contains(app.matchTitle.lowercase(Locale.getDefault()))
                && !keyWords.contains(app.uniqueString.lowercase(Locale.getDefault()))) {
                continue
            }

            results.add(app)
        }

        for (app in results) {
            val (_, score, lcsLength) = computeSimilarity(query, app.matchTitle)
            app.matchScore = computeScore(app.matchTitle, query, score, lcsLength)
            // Only the type string "category", which VocabularyCategoryRecaller returns, selects
            // CategoryVocabulary.
            app.setMatchType(if (getVocabularyType() == "category") MatchType.CategoryVocabulary else MatchType.CommonVocabulary)
        }
        rst.addAll(results)

        Logger2.d(TAG, "${getName()} match cost: ${System.currentTimeMillis() - time}")
        return rst
    }

    open fun getVocabularyType(): String {
        return "common"
    }
}
