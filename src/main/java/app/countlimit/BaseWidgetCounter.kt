/*
 * Holds one surface's three counts and an optional shared package set; addPackage skips null or
 * empty names and does nothing until widgetPackages is assigned.
 */
package app.countlimit

import android.content.Context
import android.text.TextUtils
import java.util.concurrent.CopyOnWriteArraySet

abstract class BaseWidgetCounter(context: Context) {
    val context: Context? = context

    var ipCount: Int = 0
    var nipCount: Int = 0
    var mamlCount: Int = 0

    // 统计到的挂件所在App的包名 (不重复)
    var widgetPackages: CopyOnWriteArraySet<String>? = null

    open val totalCount: Int
        get() = ipCount + nipCount + mamlCount

    fun addPackage(pkg: String?) {
        if (!TextUtils.isEmpty(pkg)) {
            widgetPackages?.add(pkg!!)
        }
    }
}
