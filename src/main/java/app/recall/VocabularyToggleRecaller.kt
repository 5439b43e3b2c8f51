/*
 * Recalls items through toggle vocabulary: query loads the toggle words stored for the query,
 * lowercases them, and passes them to matchItems, which keeps each item whose lowercased title or
 * unique string equals one of those words. Both steps log their elapsed milliseconds.
 */
package app.recall

import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import app.search.recall.MatchItem
import app.util4.Logger2
import java.util.Locale

/**
 * 同义词召回：从词库取出 query 对应的 toggle 词汇，再与条目做等值匹配
 */
class VocabularyToggleRecaller : VocabularyRecaller(
    "vocabulary_toggle",
    true
) {
    private val _name = "vocabulary_toggle"
    private val _enabled = true

    override fun query(query: String, items: List<MatchItem>): List<MatchItem> {
        var t = System.currentTimeMillis()
        // The lookup runs on every call; this class keeps no cache of the words, so the logged db
        // cost is paid per query.
        val synonyms = ArrayList(VocabulayDbManager.getToggleRw(query).map {
            it.lowercase(Locale.getDefault())
        })
        t = System.currentTimeMillis() - t
        Logger2.d("ToggleVocabularyRecaller", "$_name db cost: $t")
        val result = matchItems(query, synonyms, items)
        return result
    }

    override fun getName(): String {
        return _name
    }

    override fun isEnabled(): Boolean {
        return _enabled
    }

    override fun getVocabularyType(): String {
        return "toggle"
    }

    /**
     * 标题或唯一串与词汇直接使用等值匹配。
     */
    override fun matchItems(query: String, synonyms: ArrayList<String>, items: List<MatchItem>):  ArrayList<MatchItem> {
        val matchItems = ArrayList<MatchItem>()
        var t = System.currentTimeMillis()
        val queryLowerCase = query.lowercase(Locale.getDefault())

        for (item in items) {
            val itemMatchTitle = item.matchTitle.lowercase(Locale.getDefault())
            val itemString = item.uniqueString.lowercase(Locale.getDefault())

            // Whole-string equality, not substring: title "wifi" matches word "wifi" but not "wifi
            // settings"; kept items stay in the input order.
            if (synonyms.contains(itemMatchTitle) || synonyms.contains(itemString)) {
                matchItems.add(item)
            }
        }
        t = System.currentTimeMillis() - t
        Logger2.d("ToggleVocabularyRecaller", "$_name match cost: $t")
        return matchItems
    }
}
