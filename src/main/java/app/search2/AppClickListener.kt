/*
 * Handles clicks on app search results, with the route fixed when the listener is built by
 * clickType. Values 0 and 1 come from AppSearchAdapter2 rows and pass to its onItemClick, with
 * fromButton set from the type. Any other value is treated as a grid item from AppGridAdapter: it
 * opens local apps itself, records the click, and sends the best-match reports when that grid is
 * shown with a background.
 */
package app.search2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.finder.globalsearch.SearchBarController
import app.search.ai.AiSearchManager
import app.search.config.AlgorithmResultClickTracer
import app.search.ui2.SearchContainerHolder
import app.support3.AppHelper
import app.tracking.util.AbstractTrackingDecoder
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

// 应用结果的点击监听：安装按钮、整项点击以及网格项点击
class AppClickListener(
    val adapter: BaseAdapter2<*, *>,
    val fromLocal: Boolean,
    val entity: FinderEntity,
    val holder: BaseViewHolder2?,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Read once up front but used only by the grid branch; a null holder gives NO_POSITION
        // (-1), so globalPos becomes 0.
        val adapterPos = holder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
        when (clickType) {
            // The install or open button passes fromButton = true. The cast means type 0 is valid
            // only with an AppSearchAdapter2, or it throws ClassCastException.
            TYPE_INSTALL_BUTTON -> {
                ScrollTracker.updatePage(view)
                val pos = holder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
                (adapter as AppSearchAdapter2).onItemClick(fromLocal, true, entity, pos)
            }

            TYPE_ITEM_CLICK -> {
                ScrollTracker.updatePage(view)
                val pos = holder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
                val appAdapter = adapter as AppSearchAdapter2
                appAdapter.onItemClick(fromLocal, false, entity, pos)
                // The best-match page type is tracked after onItemClick has done its own launching
                // and reporting.
                if (appAdapter.bestMatch) {
                    AbstractTrackingDecoder.trackResultPageType("1")
                }
            }

            else -> {
                ScrollTracker.updatePage(view)
                // Every clickType other than 0 and 1 lands here, so the adapter must be an
                // AppGridAdapter and the entity an AppEntity, or the casts throw.
                val gridAdapter = adapter as AppGridAdapter
                val appEntity = entity as AppEntity
                // Only local entries are opened from here; online grid entries are only recorded
                // and reported.
                if (fromLocal) {
                    appEntity.open(gridAdapter.context)
                }
                SearchItemDbManager.insertSearchItemForClick("APP", appEntity)
                if (gridAdapter.showBackground) {
                    AppHelper.trackResultPageClick(
                        "best_match",
                        SearchBarController.hintSource
                    )
                    AbstractTrackingDecoder.trackResultPageType("1")

                    // Both positions are 1-based. For example, adapterPos 2 gives globalPos 3, and
                    // a card index of 0 gives cardPos 1.
                    val cardPos = ScrollTracker.indexOfCard("BEST_MATCH") + 1
                    val globalPos = adapterPos + 1
                    val cardName = ScrollTracker.offsetOfCard(globalPos, "BEST_MATCH")
                    AiSearchManager.reportResultContentClickWithDefaults(
                        "best_match", appEntity.title.toString(),
                        appEntity.packageName, null, cardName, cardPos, 0
                    )
                    val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
                    SearchItemDbManager.insertSearchCardForClick(
                        "BEST_MATCH", query
                    )
                    app.helper.AppHelper.reportResultClick(
                        "BEST_MATCH", appEntity.title.toString(),
                        appEntity.packageName, appEntity, query,
                        cardPos.toString(), globalPos.toString(), "1"
                    )
                }
                // This stat is sent for every grid click, whether or not the best-match block
                // above ran.
                app.bridge.CommonUtils.reportStat(1, 2)
            }
        }
    }

    companion object {
        const val TYPE_INSTALL_BUTTON = 0
        const val TYPE_ITEM_CLICK = 1
    }
}
