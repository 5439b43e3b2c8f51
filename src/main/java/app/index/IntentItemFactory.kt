/*
 * Builds an IntentItemBean for a query, copying source, uniqueId, query and gid, storing the
 * enum's value for from, and zeroing the click count, update time, intent type and gil.
 */
package app.index

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentFrom
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean

object IntentItemFactory {
    fun createUserIntent(
        source: String,
        uniqueId: String,
        query: String,
        from: IntentFrom = IntentFrom.User,
        gid: Double = 0.0
    ): IntentItemBean {
        val item = IntentItemBean()
        item.query = query
        item.uniqueId = uniqueId
        item.source = source
        item.lastUpdateTime = 0
        item.clickCount = 0
        item.from = from.value
        item.intentType = 0
        item.gid = gid
        item.gil = 0.0
        return item
    }
}
