/*
 * Two-argument function that compares AppInfo entries by score, with the higher score first.
 */
package miui.utils

import kotlin.jvm.internal.Lambda

// Orders results by descending score.
internal object NativeAppsSearchControllerFilterRecResultComparator : Lambda<Int>(2), Function2<AppInfo, AppInfo, Int> {
    override fun invoke(c1: AppInfo, c2: AppInfo): Int {
        if (c1.score > c2.score) return -1
        if (c1.score < c2.score) return 1
        // Equal scores, e.g. 3 and 3, give 0, so a stable sort keeps their input order.
        return 0
    }
}
