/*
 * Builds a category word list from VocabulayDbManager and passes it, lowercased, to the inherited
 * matchItems.
 */
package app.recall

import com.mi.selletec.strategy.local.recall.RecallConfig
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import app.search.recall.MatchItem
import java.util.Locale

class VocabularyCategoryRecaller(val enabled3: Boolean) : VocabularyRecaller("vocabulary_category", enabled3) {

    val key = "vocabulary_category"

    override fun query(query: String, apps: List<MatchItem>): List<MatchItem> {
        var queryStr = query
        queryStr = queryStr.lowercase(Locale.getDefault())
        // Database lookups get the original query; only the title comparison uses the lowercased
        // one.
        val locationCategories = VocabulayDbManager.searchCategoryWithKey(query)

        // Value-based categories are appended only when RecallConfig.legacyVariant is 2 and some
        // app's title equals the query ignoring case with a non-empty uniqueString; otherwise the
        // key-based list is used alone.
        val categories = if (RecallConfig.legacyVariant == 2) {
            val newApps = apps.find { it.matchTitle.lowercase(Locale.getDefault()) == queryStr }
            newApps?.uniqueString?.let { if (it.isNotEmpty()) it else null }?.let {
                val categoriesV = VocabulayDbManager.searchCategoryWithValues(query)
                locationCategories + categoriesV
            }
        } else {
            null
        } ?: locationCategories

        val keyWords = categories.map { it.lowercase(Locale.getDefault()) } .toCollection(ArrayList(10))

        return matchItems(query, keyWords, apps)
    }

    override fun getName(): String {
        return key
    }

    override fun isEnabled(): Boolean {
        return enabled3
    }

    override fun getVocabularyType(): String {
        return "category"
    }
}
