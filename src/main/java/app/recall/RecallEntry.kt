/*
 * Keeps the apps whose title contains the query at a word boundary, comparing with a
 * primary-strength Collator. query builds the collator and filters the list, matchesTitle slides
 * the query across each title, and skipsCompare uses Unicode character types to decide which start
 * positions count. A query with any Han character bypasses this and uses a plain substring test.
 */
package app.recall

import app.util4.Logger2
import app.search.recall.MatchItem
import app.search.recall.SearchSource
import java.text.Collator
import java.util.Locale

/**
 * 按应用标题匹配的抽屉召回
 */
class RecallEntry(private val name: String) : SearchSource {

    override fun start() {
    }

    override fun query(queryStr: String, apps: List<MatchItem>): List<MatchItem> {
        // 统一小写
        val progress = queryStr.lowercase()

        // A new collator per call uses the default locale; PRIMARY strength lets letters that
        // differ only in case or accent compare equal.
        val collator: Collator = Collator.getInstance()
        collator.strength = Collator.PRIMARY;
        collator.decomposition = Collator.CANONICAL_DECOMPOSITION;

        val newApps = apps.filter {
            matchesTitle(collator, progress, it.matchTitle)
        }

        Logger2.i("DrawerRecaller", "Apps getTitleMatchAndSortResult: $newApps")
        return newApps
    }

    override fun getName(): String {
        return name
    }

    override fun isEnabled(): Boolean {
        return true
    }

    // boolean 匹配
    private fun matchesTitle(collator: Collator, queryStr: String, targetStr: String): Boolean {
        val queryLength = queryStr.length
        val targetLength = targetStr.length
        // This check also guarantees a non-empty target before codePointAt(0) below.
        if (targetLength < queryLength || queryLength == 0) {
            return false
        }

        var isTraditional = false
        var cp: Int
        var i = 0
        while (i < queryStr.length) {
            cp = queryStr.codePointAt(i)
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                isTraditional = true
                break
            }
            i += Character.charCount(cp)
        }

        // 含汉字时直接按包含匹配
        if (isTraditional) {
            return targetStr.lowercase(Locale.getDefault()).contains(queryStr)
        }

        var preType = 0
        var curType = Character.getType(targetStr.codePointAt(0))
        var nextType: Int
        val max = targetLength - queryLength
        var i2 = 0
        // Types are read per char index and shifted along with i2, so preType is 0 at the first
        // position; for "Google Maps" and "map", position 7 follows a space and is compared, while
        // position 1 follows an uppercase letter and is skipped.
        while (i2 <= max) {
            nextType = if (i2 < targetLength - 1) {
                Character.getType(targetStr.codePointAt(i2+ 1))
            } else {
                0
            }
            if (!skipsCompare(preType, curType, nextType)) {
                val ret = collator.compare(queryStr, targetStr.substring(i2, i2 + queryLength))
                if (ret != -1) {
                    if (ret == 0) {
                        return true
                    }
                } else {
                    // 排序位于 queryStr 与 queryStr + '\uffff' 之间时也算匹配
                    val ret1 = collator.compare(queryStr + Char(65535), targetStr.substring(i2, i2 + queryLength))
                    if (ret1 > -1) {
                        return true
                    }
                }
            }
            i2++
            preType = curType
            curType = nextType
        }
        return false
    }

    // 根据前一个、当前、后一个字符类型判断该位置是否不是词边界，不是则跳过比较
    private fun skipsCompare(p: Int, tpre: Int, tnext: Int): Boolean {
        if (p == 0) {
            return false
        }

        if (p == 12 || p == 13 || p == 14) {
            return false
        }

        if (tpre == 1) {
            if (tnext == 1) {
                return false
            }
        } else if (tpre == 2) {
            return p <= 5 && p > 0
        } else if (tpre == 3) {
            if (p == 1) {
                return true
            }
        } else if (tpre == 20) {
            return false
        } else if (tpre == 9 || tpre == 10 || tpre == 11) {
            return p == 9 || p == 10 || p == 11
        } else if (tpre >= 24 && tpre <= 26) {
            return false
        } else {
            return true
        }
        return p == 1
    }
}
