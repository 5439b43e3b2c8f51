/*
 * Orders lists by a mode fixed at construction. The kind value picks which type both items are
 * cast to and which field decides the order: booking end times, app entries, shortcut ranks, alias
 * source priority, or search results by score and usage. An item of the wrong type for the chosen
 * kind makes the cast throw ClassCastException, so each sorted list must hold only the type its
 * kind expects.
 */
package app.booking

import android.content.pm.ShortcutInfo
import com.mi.globalminusscreen.picker.bean.AppInfo
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.miui.ixnefen.block.core.MethodRecorder
import app.search11.SearchMoreJoinedResult
import io.branch.search.sesame_lite.internal.CachedAlias
import java.util.Comparator

@Suppress("UNCHECKED_CAST")
class ItemComparator(val kind: Int) :
    Comparator<Any> {


    /**
     * Any kind not matched below, including 2, treats both items as SearchMoreJoinedResult.
     */
    override fun compare(item1: Any, item2: Any): Int {

        when (kind) {
            0 -> {
                MethodRecorder.i(4812)
                val item1Time = (item1 as BookingItem).endTimeInMillis
                val item2Time = (item2 as BookingItem).endTimeInMillis

                // Ascending, so the booking that ends first sorts first: end times 1000 and 2000
                // give -1.
                val compare = compareValues(item1Time, item2Time)

                MethodRecorder.o(4812)
                return compare
            }

            1 -> {
                item1 as AppInfo
                item2 as AppInfo

                MethodRecorder.i(3141)
                // The same instance compares equal at once, before any pv values are read.
                if (item1 === item2) {
                    MethodRecorder.o(3141)
                    return 0
                }

                // The pv value of both items is always 0.0, so ties compare as equal
                MethodRecorder.i(11162)
                MethodRecorder.o(11162)
                val pv1 = 0.0
                MethodRecorder.i(11162)
                MethodRecorder.o(11162)
                val pv2 = 0.0

                if (pv1 > pv2) {
                    MethodRecorder.o(3141)
                    return 1
                }

                if (pv1 < pv2) {
                    MethodRecorder.o(3141)
                    return -1
                }

                // Returns 0, so two distinct apps with equal pv keep their relative order.
                val compared = 0
                MethodRecorder.o(3141)
                return compared
            }

            3 -> {

                val shortcut1 = item1 as ShortcutInfo
                val shortcut2 = item2 as ShortcutInfo

                // Shortcuts sort by ascending rank, so rank 0 precedes rank 3; kind 5 applies this
                // same ordering.
                return compareValues(
                    shortcut1.rank,
                    shortcut2.rank
                )
            }

            4 -> {
                // Ascending by sourcePriority.
                return compareValues(
                    (item1 as CachedAlias).sourcePriority,
                    (item2 as CachedAlias).sourcePriority
                )
            }

            5 -> {

                val shortcut1 = item1 as ShortcutInfo
                val shortcut2 = item2 as ShortcutInfo

                return compareValues(
                    shortcut1.rank,
                    shortcut2.rank
                )
            }

            else -> {
                val a = item1 as SearchMoreJoinedResult
                val b = item2 as SearchMoreJoinedResult

                val ra = a.searchTimesScore
                val rb = b.searchTimesScore
                val ua = a.usage
                val ub = b.usage

                // On equal scores, items with usage come before those without, and a higher
                // usage.maxSearchTime comes first. Two nulls compare equal.
                if (ra == rb) {

                    // With equal scores, an item without usage against one whose maxSearchTime is
                    // 5 returns 1, so the one with usage sorts first. maxSearchTime 9 against 5
                    // gives -1, putting 9 ahead.
                    return if (ua != null && ub == null) {
                        -1
                    } else if (ua == null && ub != null) {
                        1
                    } else if (ua != null && ub != null) {
                        if (ua.maxSearchTime == ub.maxSearchTime) {
                            0
                        } else {
                            -1 * ua.maxSearchTime.compareTo(ub.maxSearchTime)
                        }
                    } else {
                        0
                    }
                } else {
                    // Negating the comparison sorts by descending score: 0.8 against 0.3 gives -1,
                    // so 0.8 comes first.
                    return -1 * java.lang.Double.compare(ra, rb) /* Higher is better */
                }
            }
        }
    }
}
