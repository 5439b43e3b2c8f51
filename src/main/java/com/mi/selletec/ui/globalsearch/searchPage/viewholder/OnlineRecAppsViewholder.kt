/*
 * Shows a group of recommended apps with a view-more toggle and records exposure for the apps it
 * shows. bind reuses one AppSearchAdapter2 across rebinds. When the group is larger than
 * visibleItemCount it fills limitedItems with the first visibleItemCount items, and it then shows
 * either that list or the whole group. updateItems switches between the full group read back from
 * data and limitedItems. compact2 picks both the view type and the exposure path that
 * trackExposure takes.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import app.tracking.TrackingEvent
import android.view.View
import app.bridge.CommonUtils
import app.finder.entity.BaseFinderEntity
import app.search.config.InstalledAppResultTracer
import app.search.config.MoreAppResultTracer
import app.search2.AppSearchAdapter2
import app.search3.FinderGroup
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener

class OnlineRecAppsViewholder(itemView: View, private val compact2: Boolean) :
    BaseExpandableViewHolder(itemView) {

    override val viewType2: Int get() = if (compact2) 2 else 3


    private var adapter: AppSearchAdapter2? = null
    /**
     * Shared by bind and updateItems, and cleared at the start of each bind before it is refilled.
     */
    private val limitedItems = ArrayList<FinderEntity>()

    override fun updateItems(expand: Boolean) {
        if (expand) {
            (data as? FinderGroup)?.let { group ->
                adapter?.setNewData(group.items)
            }
        } else {
            adapter?.setNewData(limitedItems)
        }
    }


    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        reportEnabled: Boolean
    ) {
        val group = data as FinderGroup
        super.bind(context, group, listener, position, reportEnabled)

        // The adapter is created on the first bind only. A recycled holder keeps the same adapter,
        // and only its reportEnabled and showLocation flags are refreshed.
        if (adapter == null) {
            adapter = AppSearchAdapter2(
                context,
                R.layout.selletec_ui_online_rec_apps_item,
                false, reportEnabled,
                compact2, ""
            )
            branchRecycler.isNestedScrollingEnabled = false
            branchRecycler.adapter = adapter
        } else {
            adapter?.let {
                it.reportEnabled = reportEnabled
                it.showLocation = compact2
            }
        }

        titleView.text = group.name

        (this.data as? FinderGroup)?.let { group ->
            group.items?.let { groupItems ->
                limitedItems.clear()

                // View more appears only when reporting is off. For example, with visibleItemCount
                // 4 and 6 apps, apps 0 to 3 go into limitedItems.
                if (groupItems.size > visibleItemCount) {
                    updateViewMoreVisibility(!reportEnabled)
                    // 显示前N项
                    for (i in 0 until visibleItemCount) {
                        limitedItems.add(groupItems[i] as FinderEntity)
                    }
                } else {
                    updateViewMoreVisibility(false)
                }

                // limitedItems is empty here only when the group fits within visibleItemCount,
                // because it was cleared above. In that case the whole group is shown and tracked.
                if (limitedItems.isNotEmpty()) {
                    adapter?.setNewData(limitedItems)
                    trackExposure(limitedItems)
                } else {
                    adapter?.setNewData(groupItems)
                    trackExposure(groupItems as List<FinderEntity>)
                }
            }
        }

    }

    /**
     * 上报当前展示的app埋点
     */
    private fun trackExposure(items: List<FinderEntity>) {
        // In compact mode, usage is recorded for each AppEntity. Otherwise, each BaseFinderEntity
        // sends an exposure event for its package.
        if (compact2) {
            for (item in items) {
                if (item !is AppEntity) continue
                InstalledAppResultTracer.items.apply {
                    CommonUtils.recordAppUsage(item, true)
                }
            }
        } else {
            for (item in items) {
                if (item !is BaseFinderEntity) continue
                MoreAppResultTracer.items.apply {
                    // Package names already in the collection are skipped, so an app is reported
                    // at most once while its name stays there.
                    if (!contains(item.packageName)) {
                        // The event records type 1 for an ad and 2 otherwise, with action 1, and
                        // is passed to TrackingEvent.w with 3 before the package is added.
                        MoreAppResultTracer().apply {
                            (i_2 as HashMap<String, Any>)["type"] = if (item.isAd) 1 else 2
                            (i_2 as HashMap<String, Any>)["action"] = 1
                            TrackingEvent.w(this, 3)
                        }
                        add(item.packageName)
                    }
                }
            }
        }
    }
}
