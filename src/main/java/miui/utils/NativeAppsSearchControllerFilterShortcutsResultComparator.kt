/*
 * Two-argument function that compares ShortcutInfo2 entries by score, with the higher score first.
 */
package miui.utils

import kotlin.jvm.internal.Lambda

// Orders shortcuts by descending score.
internal object NativeAppsSearchControllerFilterShortcutsResultComparator : Lambda<Int>(2), Function2<ShortcutInfo2, ShortcutInfo2, Int> {
    override fun invoke(c1: ShortcutInfo2, c2: ShortcutInfo2): Int {
        if (c1.score > c2.score) return -1
        if (c1.score < c2.score) return 1
        // Equal scores, e.g. 3 and 3, give 0, so a stable sort keeps their input order.
        return 0
    }
}
