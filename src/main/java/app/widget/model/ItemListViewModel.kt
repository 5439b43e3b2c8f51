/*
 * ViewModel fields for item list state. pendingItems starts as an empty list; items, cache and
 * cardCount start as null.
 */
package app.widget.model

import android.app.Application
import com.mi.globalminusscreen.base.BaseViewModel

class ItemListViewModel(application: Application) : BaseViewModel(application) {
    var items: MutableList<*>? = null
    var pendingItems: ArrayList<Any?> = ArrayList()
    var cache: HashMap<*, *>? = null
    var cardCount: Int? = null
}
