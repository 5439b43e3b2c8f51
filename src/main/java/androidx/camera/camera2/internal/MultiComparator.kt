/*
 * Supplies many unrelated orderings through one Comparator<Any>, picking the branch by the integer
 * [kind] fixed at construction, so one class can serve sorts of sizes, numbers, cards, map
 * entries, usage stats, files, byte arrays, app names, contacts and aliases. Each branch casts
 * both arguments to its expected type, so an element of the wrong type for the chosen kind throws
 * ClassCastException partway through a sort. Any kind without its own branch, such as 1, 3, 4, 9
 * or anything above 18, falls through to the alias ordering.
 */
package androidx.camera.camera2.internal

import android.app.usage.UsageStats
import android.util.Size
import com.mi.selletec.ui.globalsearch.searchable.SearchableSourceManager
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import app.search11.EmailAddress
import app.search11.PhoneNumber
import io.branch.search.sesame_lite.internal.SearchAlias
import app.sort.score.SearchScoreCalculator
import app.search2.SearchRequest
import java.io.File
import java.text.Collator
import java.util.Locale

// Compares two objects with the comparison selected by [kind].
class MultiComparator(@JvmField val kind: Int) :
    Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
            0 -> {
                val size1 = o1 as Size
                val size2 = o2 as Size
                // Areas are computed in Long so a product such as 4000 × 3000 = 12,000,000 cannot
                // overflow Int, and signum then collapses the difference to -1, 0 or 1; for
                // example, 640×480 against 1920×1080 gives 307200 − 2073600 < 0, so -1, which
                // gives ascending order by area.
                java.lang.Long.signum(
                    size1.width.toLong() * size1.height - size2.width.toLong() * size2.height,
                )
            }

            2 -> {
                (o1 as Double).compareTo((o2 as Double))
            }

            5 -> {
                val lcardInfo = o1 as CardInfo
                val rcardInfo = o2 as CardInfo
                // Subtracting left from right orders cards by descending showPriority: with
                // priorities 3 and 7 the result is 7 − 3 = 4, so the priority-7 card sorts first.
                rcardInfo.showPriority - lcardInfo.showPriority
            }

            6 -> {
                // The arguments are swapped in the comparison below, so entries sort by descending
                // Int value, and any value that is null or not an Int throws.
                val me1 = o1 as Map.Entry<*, *>
                val me2 = o2 as Map.Entry<*, *>
                (me2.value as Int).compareTo(me1.value as Int)
            }

            7 -> {
                val stats1 = o1 as UsageStats
                val stats2 = o2 as UsageStats
                // The difference is checked only for its sign, which gives descending order by
                // lastTimeUsed, so the most recently used stats come first.
                if (stats2.lastTimeUsed - stats1.lastTimeUsed > 0) {
                    1
                } else if (stats2.lastTimeUsed - stats1.lastTimeUsed == 0L) {
                    0
                } else {
                    -1
                }
            }

            8 -> {
                val group1 = o1 as ShortcutGroup
                val group2 = o2 as ShortcutGroup
                // Delegates to ShortcutGroup's own natural ordering.
                group1.compareTo(group2)
            }

            10 -> {
                val a = o1 as SlowMotionData.Segment
                val b = o2 as SlowMotionData.Segment
                // Uses the segment class's own comparator, which orders by start, then by end,
                // then by divisor.
                SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare(a, b)
            }

            11 -> {
                val type1 = o1 as Pair<*, *>
                val type2 = o2 as Pair<*, *>
                // Sorts ascending by each Pair's Int second component; for (a, 2) and (b, 5) the
                // result is 2 − 5 = −3, so (a, 2) sorts first.
                type1.second as Int - type2.second as Int
            }

            12 -> {
                val request1 = o1 as SearchRequest
                val request2 = o2 as SearchRequest
                // Scores are looked up for request2 first, so requests whose keyword has the
                // higher preset score sort earlier.
                SearchScoreCalculator.getPresetScore(request2.keyword)
                    .compareTo(SearchScoreCalculator.getPresetScore(request1.keyword))
            }

            13 -> {
                val file1 = o1 as File
                val file2 = o2 as File
                // Sorts ascending by modification time, oldest first; File.lastModified returns 0
                // for a missing file, so such files sort ahead of existing ones.
                file1.lastModified().compareTo(file2.lastModified())
            }

            14 -> {
                val stats1 = o1 as UsageStats
                val stats2 = o2 as UsageStats
                // Uses the same descending lastTimeUsed ordering as kind 7.
                if (stats2.lastTimeUsed - stats1.lastTimeUsed > 0) {
                    1
                } else if (stats2.lastTimeUsed - stats1.lastTimeUsed == 0L) {
                    0
                } else {
                    -1
                }
            }

            15 -> {
                val b1 = o1 as ByteArray
                val b2 = o2 as ByteArray
                // A shorter array always orders first regardless of its content, and only arrays
                // of equal length are compared element by element.
                if (b1.size == b2.size) {
                    for (i in b1.indices) {
                        val d = b1[i]
                        val d1 = b2[i]
                        if (d != d1) {
                            // Bytes are compared as signed values, so -128 sorts before 1; the
                            // early return stops at the first pair that differs.
                            return d - d1
                        }
                    }
                    0
                } else {
                    b1.size - b2.size
                }
            }

            16 -> {
                // A Collator for the current default locale is fetched on each comparison, so app
                // names follow locale-aware ordering rather than raw character codes.
                Collator.getInstance(Locale.getDefault()).compare(
                    (o1 as SearchableSourceManager.AppConfig).appName,
                    (o2 as SearchableSourceManager.AppConfig).appName,
                )
            }

            17 -> {
                val emal1 = o1 as PhoneNumber
                val emal2 = o2 as PhoneNumber
                // Default phone numbers sort before non-default ones, and two numbers with the
                // same flag compare equal, so a stable sort keeps their existing order.
                if (emal1.isDefault && !emal2.isDefault) {
                    -1
                } else if (!emal1.isDefault && emal2.isDefault) {
                    1
                } else {
                    0
                }
            }

            18 -> {
                val emal1 = o1 as EmailAddress
                val emal2 = o2 as EmailAddress
                // Applies the same default-first rule as kind 17, here to email addresses.
                if (emal1.isDefault && !emal2.isDefault) {
                    -1
                } else if (!emal1.isDefault && emal2.isDefault) {
                    1
                } else {
                    0
                }
            }

            else -> {
                // This branch handles every kind not matched above, and both arguments must be
                // SearchAlias.
                val l = o1 as SearchAlias
                val r = o2 as SearchAlias
                if (l.source != r.source) {
                    // Descending by source. Ties fall back to ascending displayText.
                    l.source.compareTo(r.source) * -1
                } else {
                    l.displayText.compareTo(r.displayText)
                }
            }
        }
    }
}
