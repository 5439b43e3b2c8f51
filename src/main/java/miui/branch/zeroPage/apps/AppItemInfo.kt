/*
 * Holds an app entry with a category id; sorting puts higher score first.
 */
package miui.branch.zeroPage.apps

import miui.common.annotation.KeepAll
import miui.utils.AppInfo

@KeepAll
data class AppItemInfo(var categoryId: Int) :
    AppInfo(), Comparable<AppItemInfo> {

    override fun compareTo(other: AppItemInfo): Int {
        return (other.score - score).toInt()
    }
}
