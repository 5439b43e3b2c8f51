/*
 * Matches a search query against app titles and scores the apps it keeps. query splits the query,
 * stores its first token in firstToken and runs matchAndScore over each item. matchAndScore gets a
 * match flag, a Jaro-Winkler similarity and an LCS length from computeSimilarity, and only matched
 * pairs are scored through computeScore. computeScore reads firstToken, so its bands follow the
 * latest query call. Subclasses can widen matching through matchesExtra and replace scoring
 * through computeScore.
 */
package app.recall

import app.util4.Logger2
import android.util.ArrayMap
import com.mi.selletec.common.component.recall.MatchType
import com.mi.selletec.strategy.local.recall.RecallConfig
import org.apache.commons.lang3.StringUtils
import app.search.recall.MatchItem
import app.search.recall.SearchSource
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

open class BaseRecaller(private val title: String, val enabled: Boolean) : SearchSource {

    companion object {
        const val TAG = "AlgorithmRecaller"

        fun String.removeSpaces(): String {
            val sb = StringBuilder()
            for (char in toCharArray()) {
                if (char != ' ') {
                    sb.append(char)
                }
            }
            return sb.toString()
        }
    }

    protected val splitRegex = "\\s+".toRegex()
    private val cache = LinkedHashMap<String, ArrayMap<Any, Any>>()
    override fun start() {
        cache[getName()]?.clear()
    }

    /**
     * Written by query and read by computeScore; it keeps its value between calls.
     */
    private var firstToken: String = ""

    override fun query(query: String, apps: List<MatchItem>): List<MatchItem> {
        val result: MutableList<MatchItem> = ArrayList()
        val time = System.currentTimeMillis()

        // 分词，提取用户输入的第一个有意义词语用于匹配
        val tokens = query.trim().split(splitRegex)
        firstToken = tokens[0]

        for (app in apps) {
            // Matched items are updated in place and returned as the same objects, so the caller's
            // list also carries the new score and match type.
            val matchResult = matchAndScore(query, app.matchTitle)
            if (matchResult.first) {
                app.matchScore  = matchResult.second
                app.setMatchType(MatchType.Algorithm)
                result.add(app)
            }
        }
        val duration = System.currentTimeMillis() - time
        Logger2.d("AlgorithmRecallerDuration", "${getName()}: $duration")
        return result
    }

    override fun getName(): String {
        return title
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * With identical inputs the base computeScore returns at its exact-equality branch, before
     * firstToken is read.
     */
    init {
        matchAndScore("test", "test")
    }

    /**
     * 额外的匹配条件，默认不匹配
     */
    open fun matchesExtra(query: String, target: String): Boolean {
        return false
    }

    /**
     * 计算匹配得分：完全相等最高；其次按首个词或驼峰首字母的前缀、后缀、包含打分；否则按相似度和 LCS 长度打分
     */
    open fun computeScore(target: String, query: String, unMatchedRatio: Double, subMatchedRatio: Double): Double {
        // 完全相等
        if (query.equals(target, true)) {
            // Case-insensitive equality implies equal lengths here, so the score is 0.5 + 3.0 +
            // 0.3 = 3.8, above the 2.99 cap that the prefix, suffix and contain bands get.
            return min(0.5, query.length / target.length * 0.5) + 3.0 + 0.3
        }

        val unMatchedRatio = unMatchedRatio
        val matchedRatio = query.length / target.length
        val simpleTarget = target
        val queryLengthWeight = 0.0

        // 拼接目标的驼峰分词
        val splitWords = ArrayList<String>()
        // Splits before an uppercase letter that follows a non-uppercase one, and before an
        // uppercase letter followed by lowercase; "GoogleMaps" gives hump "GM" and "HTMLParser"
        // gives "HP".
        val pattern = "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])".toRegex()
        splitWords.addAll(pattern.split(target))
        var hump = ""
        splitWords.forEach {
            if (it.isNotEmpty()) {
                hump += it.substring(0, 1)
            }
        }

        var priorityScore = 0.0
        var flag = ""

        // Bands are tried in the order prefix, suffix, contain, so a target that starts and ends
        // with the token scores as prefix; the target is tested with the first query token only,
        // the hump initials with the whole query.
        if (simpleTarget.startsWith(firstToken, true) || hump.startsWith(query, true)) {
            val score = 2.5 + matchedRatio * 0.4
            priorityScore = score
            flag = "prefix"
        } else if (simpleTarget.endsWith(firstToken, true) || hump.endsWith(query, true)) {
            val score = 2.3 + matchedRatio * 0.3
            priorityScore = score
            flag = "suffix"
        } else if (simpleTarget.contains(firstToken, true) || hump.contains(query, true)) {
            val score = 2.1 + matchedRatio * 0.2
            priorityScore = score
            flag = "contain"
        }

        if (priorityScore > 0) {
            var queryLengthWeight = queryLengthWeight
            queryLengthWeight = query.length.toDouble() / target.length
            // For a prefix hit with query length 4 and target length 10, lengthScore is 0.4 and
            // adds 0.4 * 0.3 = 0.12; contain hits get no length bonus.
            val lengthScore = queryLengthWeight.coerceAtMost(1.0)

            val finalScore =  priorityScore + lengthScore * when (flag) {
                        "prefix" -> 0.3
                        "suffix" -> 0.2
                        else -> 0.0
            }

            return min(finalScore, 2.99)
        } else {
            // Reached when no band hits; matchAndScore passes the similarity as unMatchedRatio and
            // the LCS length as subMatchedRatio, so the result is similarity + 1.0 plus a weighted
            // length term.
            val targetLen = target.length
            val queryLen = query.length
            val maxLen = if (targetLen > queryLen) targetLen else queryLen
            val minLen = if (targetLen < queryLen) targetLen else queryLen
            val scoreOnLine = if (maxLen > 0) minLen / maxLen else 0
            val scoreOnSubMatched = if (maxLen > 0) subMatchedRatio.toInt() / maxLen else 0

            return (scoreOnLine * 0.2 + scoreOnSubMatched * 0.4) * 0.99 + (unMatchedRatio + 1.0)
        }
    }

    /**
     * Similarity is computed for every pair, but computeScore runs only when computeSimilarity or
     * matchesExtra reports a match; other pairs get 0.0.
     */
    fun matchAndScore(query: String, target: String): Pair<Boolean, Double> {
        val result = computeSimilarity(query, target)
        val matched = result.first || matchesExtra(query, target)
        val score = if (matched) computeScore(target, query, result.second, result.third) else 0.0
        Logger2.d(TAG, "target: $target, similar: ${result.second}, score: $score")
        return Pair(matched, score)
    }

    /**
     * 获取当前(查询词, 目标词)的匹配结果
     */
    fun computeSimilarity(query: String, target: String): Triple<Boolean, Double, Double> {
         // Lowercasing and dropping spaces make "Google Maps" and "googlemaps" equal, which later
         // yields similarity 1.0.
         fun String.normalized(): String = lowercase(Locale.getDefault()).removeSpaces()
        // 标准化字符串
        val normalizedQuery = query.normalized()
        val normalizedTarget = target.normalized()

        // 确保较短的字符串在前（Lcs的时间复杂度是函数 o(m*n）)
        val (orderedQuery, orderedTarget) = if (normalizedTarget.length > normalizedQuery.length) {
            normalizedQuery to normalizedTarget
        } else {
            normalizedTarget to normalizedQuery
        }

        // 计算 LCS（最长公共子序列）动态规划表
        val m = orderedQuery.length
        val n = orderedTarget.length
        // Two rows sized by the shorter string hold the LCS table; current is copied into previous
        // after each character, and current[0] stays 0 as the empty-prefix column, giving 6 for
        // "clcltr" against "calculator".
        val previous = IntArray(m + 1)
        val current = IntArray(m + 1)

        for (i in 1..n) {
            for (j in 1..m) {
                current[j] = if (orderedTarget[i-1] == orderedQuery[j-1]) {
                    previous[j-1] + 1
                } else {
                    max(previous[j], current[j-1])
                }
            }
            System.arraycopy(current, 0, previous, 0, m + 1)
        }

        val lcsLength = current[m]

        val similarity = when {
           StringUtils.equals(normalizedTarget, normalizedQuery) -> 1.0
            else -> {
                // Jaro-Winkler 相似度计算
                val s1 = if (orderedQuery.length > orderedTarget.length) orderedTarget else orderedQuery
                val s2 = if (orderedQuery.length > orderedTarget.length) orderedQuery else orderedTarget

                // Characters match only within half the longer length minus one of the same
                // position; each s2 slot can be claimed once, and s1_matches keeps -1 for
                // unmatched characters.
                val match_distance = max(max(s2.length / 2 - 1, 0), 0)
                val s1_matches = IntArray(s1.length)
                s1_matches.fill(-1)
                val s2_matches = BooleanArray(s2.length)

                var num_common = 0
                var i = 0
                while (i < s1.length) {
                    val c1 = s1[i]

                    var j = max(i - match_distance, 0)
                    val j_end = min(i + match_distance + 1, s2.length)
                    while (j < j_end) {
                        if (!s2_matches[j] && c1 == s2[j]) {
                            s1_matches[i] = j
                            s2_matches[j] = true
                            num_common++
                            break
                        }
                        j++
                    }
                    i++
                }

                // 预计算匹配字符
                val s1_common = CharArray(num_common)
                val s2_common = CharArray(num_common)
                var k = 0
                for (idx in s1.indices) {
                    if (s1_matches[idx] == -1) continue
                    s1_common[k++] = s1[idx]
                }

                k = 0
                for (idx in s2.indices) {
                    if (!s2_matches[idx]) continue
                    s2_common[k++] = s2[idx]
                }

                // 统计换位数
                var transpositions = 0
                // Matched characters taken in order from each side are compared pairwise, each
                // mismatch counted once and halved in the formula; "martha" and "marhta" share 6
                // characters with 2 mismatches, so jaro is (1 + 1 + 5/6) / 3 ≈ 0.944.
                for (idx in 0 until num_common) {
                    if (s1_common[idx] != s2_common[idx]) {
                        transpositions++
                    }
                }


                // 计算公共前缀长度（最大4个字符）
                val prefix_length = 4.coerceAtMost(s1.length)
                // The prefix is read from the unordered strings, bounded by the shorter length so
                // the indices stay in range.
                var common_prefix = 0
                for (idx in 0 until prefix_length) {
                    if (normalizedTarget[idx] == normalizedQuery[idx]) {
                        common_prefix++
                    } else {
                        break
                    }
                }

                // Jaro-Winkler距离计算
                val jaroSimilarity = if (num_common == 0) 0.0 else {
                    (num_common / s1.length.toDouble() +
                            num_common / s2.length.toDouble() +
                            (num_common - transpositions / 2.0) / num_common) / 3.0
                }

                // 应用前缀权重到相似度（不是距离）
                if (jaroSimilarity < 0.7) {
                    jaroSimilarity
                } else {
                    // Each shared prefix character closes 10% of the remaining gap; the example
                    // above with prefix 3 rises to about 0.961.
                    jaroSimilarity + common_prefix * 0.1 * (1.0 - jaroSimilarity)
                }

            }
        }

        // 返回匹配结果
        val isMatched = similarity >= RecallConfig.matchThreshold
                || normalizedTarget.contains(normalizedQuery)
                || normalizedTarget.isNotEmpty()
                && lcsLength.toDouble() / max(normalizedTarget.length, normalizedQuery.length) > 0.4

        // && binds tighter than ||, so the LCS test needs a non-empty target, which keeps the
        // divisor above zero; "calc" matches "calculator" by containment, "clcltr" by an LCS ratio
        // of 6 / 10 = 0.6.
        return Triple(isMatched, similarity, lcsLength.toDouble())
    }
}
