/*
 * Ranks MatchItem titles against a typed query in one of two modes chosen by algorithmName,
 * "algorithm_app_origin" or "algorithm_shortcut_origin"; any other name yields an empty list. Both
 * modes try initials matching first and then word-prefix matching, and only the app mode falls
 * back to per-word fuzzy scoring. Each query caches the items that scored above zero, so the next
 * query that adds one character rescans only those items instead of the full list. start() clears
 * both caches, so it belongs before a new run of incremental queries.
 */
package app.recall

import app.util4.Logger2
import app.search.recall.MatchItem
import app.search.recall.SearchSource
import java.util.Locale

class OriginRecaller(
    val algorithmName: String,
    val enabled: Boolean
) : SearchSource {

    /**
     * Position weights shared by initialsScore and prefixScore: a match at position 0 weighs 1.0,
     * at position 3 weighs 0.2, and from position 4 on weighs 0.
     */
    private val score_first_word = arrayOf(1.0f, 0.8f, 0.4f, 0.2f, 0.0f)
    //模糊匹配得分时使用的 Locale
    private val fuzzyLocale: Locale = Locale.getDefault()
    private val cacheForApp = HashMap<String, ArrayList<MatchItem>>()//键是query，值是得分大于 0 的所有MatchItem
    /**
     * Plays the same role for shortcut mode, kept apart so the two modes never reuse each other's
     * candidates.
     */
    private val cacheForShortcut = HashMap<String, ArrayList<MatchItem>>()
    override fun start() {
        cacheForApp.clear()
        cacheForShortcut.clear()
    }

    override fun query(
        query: String,
        items: List<MatchItem>
    ): List<MatchItem> {
        if ("algorithm_app_origin" == algorithmName) {
            // Candidate set is the cached result for this exact query, else the cached result for
            // the query minus its last character, else all of items; after scoring "ma", typing
            // "map" only rescans items that scored above zero for "ma".
            var applications = cacheForApp[query] ?: ArrayList()
            if (applications.isEmpty()) {
                cacheForApp[query.substring(0, query.length - 1)]?.let { applications.addAll(it) }
            }
            if (applications.isEmpty()) {
                // Also reached when the shorter query matched nothing, since an empty cached list
                // counts as empty here.
                applications.addAll(items)
            }
            val filterResult = ArrayList<MatchItem>()
            val validResult = ArrayList<MatchItem>()

            //query是否存在空格
            val cnt1 = query.contains(" ")
            //query按照空格切分获得的单词列表
            val queries = query.split("\\s+".toRegex())

            for (app in applications) {
                var score = 0f
                val appName = app.matchTitle
                val words = splitWords(appName, false)

                // Multi-word queries skip initials and prefix scoring and go straight to the fuzzy
                // per-word pass.
                if (!cnt1) {
                    //第一步，首字母得分、前缀得分
                    var tmp = initialsScore(query, words)
                    score += tmp
                    Logger2.d("OriginalRecaller", "appName:" + appName + " 首字母得分 score=" +tmp)

                    // Prefix scoring runs only when initials found nothing, so one item never gets
                    // both; initials scores (up to 100) outrank prefix scores (up to 10).
                    if (score == 0f) {
                        tmp = prefixScore(query, words)
                        score += tmp
                        Logger2.d("OriginalRecaller", "appName:" + appName + " 前缀得分 score=" + tmp)
                    }
                }
                //第二步，就计算相关度匹配的得分
                if (score == 0f) {
                    //以app名称构建一个包含全部单词的列表
                    val singleWords = splitWords(appName.lowercase(Locale.ROOT), true)
                    // Each whitespace-separated query token adds its best match against any title
                    // word, so a two-token query can score up to about 2.
                    for (single in queries) {
                        var one = 0f //表示query中的item与名称单词的匹配得分
                        val singleQuery = single.lowercase(Locale.getDefault())
                        for (word in singleWords) {
                            val singleWord = word.lowercase(Locale.getDefault())
                            //模糊匹配得分，连续命中的字符额外加分
                            val result = fuzzyScore(singleWord, singleQuery)
                            // Normalises so an exact word match gives 1: for word "maps" and token
                            // "maps" the fuzzy score is 1+3+3+3=10 and the divisor (4+4)*1.5-2=10;
                            // "settings" against "set" gives 7/14.5, about 0.48.
                            val prec = result / ((word.length + singleQuery.length) * 3f / 2f - 2f)
                            //取query中，每个item与名称单词匹配得分的最大值，并且依次累加
                            one = maxOf(one, prec)
                        }
                        //query中每个item都需要与名称单词参与比较，并且得分累计
                        score += one
                    }
                }
                // matchScore is written onto every scanned item, including ones dropped below, and
                // is the key of the descending sort.
                app.matchScore = score.toDouble()
                // Only items above 0.2 are returned, but every positive item goes into validResult
                // for the cache, so a weak match now can still rise as the query grows.
                if (score > .2) {//如果关联性得分小于某个值，就直接丢弃掉了
                    filterResult.add(app)
                }
                if (score > 0) {
                    validResult.add(app)
                }
                Logger2.d("OriginalRecaller", "appName:" + appName + ", Total Score:" + score)
            }
            //按得分从高到低排序
            filterResult.sortWith { first, second -> second.matchScore.compareTo(first.matchScore) }
            // Stored under the full query; this is the entry the prefix lookup above reads on the
            // next keystroke.
            cacheForApp[query] = validResult
            return filterResult

        } else if ("algorithm_shortcut_origin" == algorithmName) {
            // Shortcut mode uses the same candidate fallback as app mode, backed by its own cache.
            var contacts = cacheForShortcut[query] ?: ArrayList()
            if (contacts.isEmpty()) {
                cacheForShortcut[query.substring(0, query.length - 1)]?.let {contacts.addAll(it)}
            }
            if (contacts.isEmpty()) {
                contacts.addAll(items)
            }
            val filterResult = ArrayList<MatchItem>()
            val validResult = ArrayList<MatchItem>()

            val cnt1 = query.contains(" ")
            for (contact in contacts) {
                val appName = contact.matchTitle
                val words = splitWords(appName, false)
                var total_score = 0f

                // A query with a space scores its length when the lowercased title contains it
                // whole, e.g. "new tab" in "Open New Tab" scores 7; otherwise 0, with no fuzzy
                // fallback.
                if (cnt1) {//当存在空白字符
                    total_score =
                        if (appName.lowercase(Locale.ROOT).contains(query.lowercase())) query.length.toFloat() else 0f
                } else {
                    //第一步，首字母得分、前缀得分
                    var tmp = initialsScore(query, words)
                    total_score += tmp
                    Logger2.d("OriginalRecaller", "shortcutName:" + appName + " 首字母得分 score=" +tmp)

                    if (total_score == 0f) {
                        tmp = prefixScore(query, words)
                        total_score += tmp
                        Logger2.d("OriginalRecaller", "shortcutName:" + appName + " 前缀得分 score=" + tmp)
                    }

                }
                contact.matchScore = total_score.toDouble()
                if (total_score > .2) {
                    filterResult.add(contact)
                }
                if (total_score > 0) {
                    validResult.add(contact)
                }
                Logger2.d("OriginalRecaller", "appName:" + appName + ", Total Score: " + total_score)
            }

            filterResult.sortWith { first, second -> second.matchScore.compareTo(first.matchScore) }
            cacheForShortcut[query] = validResult
            return filterResult
        }
        return emptyList()
    }

    override fun getName(): String {
        return algorithmName
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 首字母得分。
     *
     * 把每个单词的首字母串联成字符串，在其中（忽略大小写）查找 query，
     * 按匹配的位置取对应权重，最终乘以 100。
     */
    private fun initialsScore(query: String, words: ArrayList<String>): Float {
        // The initials string holds at most one letter per word, so a longer query can never
        // match; three words cannot match "abcd".
        if (query.length > words.size) return 0f

        //匹配query在‘每个单词的首字母串联’构成的字符串上的位置
        //按照匹配的位置上，分配得分
        var joinedStr = ""
        for (word in words) {
            if (word.isNotEmpty()) {
                joinedStr += word.substring(0, 1)
            }
        }

        // Example: words ["Google","Play","Store"] join to "GPS"; query "ps" is found at index 1,
        // giving 0.8 * 100 = 80.
        val index = joinedStr.indexOf(query, 0, ignoreCase = true)
        val score = if (index != -1) {
            // Indices past the table take its last weight, which is 0.
            if (index >= score_first_word.size) {
                score_first_word[score_first_word.size - 1]
            } else {
                score_first_word[index]
            }
        } else {
            0f
        }
        return score * 100f
    }

    /**
     * 前缀得分。
     *
     * 逐词检查候选词是否以 query 开头（忽略大小写）。如果匹配，得分 = 该词的位置权重；
     * 最终取所有匹配词的最大得分，再乘以 10。
     */
    private fun prefixScore(query: String, words: ArrayList<String>): Float {
        var score = 0f
        for ((index, word) in words.withIndex()) {
            // Example: query "pl" on ["Google","Play","Store"] matches index 1, so the result is
            // 0.8 * 10 = 8; a match at index 4 or later adds nothing.
            if (word.startsWith(query, ignoreCase = true)) {
                score = maxOf(score, if (index >= score_first_word.size) 0f else score_first_word[index])
            }
        }
        return score*10f
    }

    //按顺序在term中查找query的每个字符，命中得1分，与上一次命中位置相邻再加2分
    private fun fuzzyScore(term: String, query: String): Int {
        val termLowerCase = term.lowercase(fuzzyLocale)
        val queryLowerCase = query.lowercase(fuzzyLocale)
        var score = 0
        var termIndex = 0
        // Starting at Int.MIN_VALUE keeps the first hit from counting as adjacent, since MIN_VALUE
        // + 1 never equals a valid index.
        var previousMatchIndex = Int.MIN_VALUE
        for (queryChar in queryLowerCase) {
            var matchFound = false
            // termIndex never rewinds, so query characters must appear in order; once the term is
            // used up the remaining query characters add nothing.
            while (termIndex < termLowerCase.length && !matchFound) {
                if (queryChar == termLowerCase[termIndex]) {
                    score += if (previousMatchIndex + 1 == termIndex) 3 else 1
                    previousMatchIndex = termIndex
                    matchFound = true
                }
                termIndex++
            }
        }
        return score
    }

    companion object {
        /**
         * Splits a title first on runs of whitespace, then, unless split4English is true, on
         * camel-case boundaries.
         */
        fun splitWords(sentence: String, split4English: Boolean): ArrayList<String> {
            //以空格切分成若干部分
            val tokens = java.util.ArrayList<String>()
            // A title with no space stays one token, so the whitespace regex is skipped.
            if (sentence.contains(" ")) {
                tokens.addAll(sentence.split("\\s+".toRegex()))
            } else {
                tokens.add(sentence)
            }
            //为 true 时不再按大小写边界拆分
            if (split4English) return tokens

            //生成结果，是一个分词结果的单词数组
            val words = ArrayList<String>()
            //逐一处理token，按大小写边界拆分后写入到结果数组
            for (token in tokens) {
                // Splits before an uppercase letter not preceded by the start or another
                // uppercase, and before an uppercase letter followed by lowercase, so "WeChatApp"
                // gives We, Chat, App and "HTMLViewer" gives HTML, Viewer.
                words.addAll(token.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])".toRegex()))
            }
            return words
        }
    }
}
