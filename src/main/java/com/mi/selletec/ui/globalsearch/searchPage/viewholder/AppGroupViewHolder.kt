/*
 * Binds a group of app search results into a nested list, shows at most visibleItemCount items
 * while collapsed, and logs exposure for whatever it shows. bind creates the adapter once, fills
 * mShowItems with the truncated slice, and reports exposure. updateItems later swaps between the
 * full element list and that slice, without reporting again. Compact holders log exposure through
 * CommonUtils.recordAppUsage. Other holders post a MoreAppResultTracer event once per package
 * name.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import com.mi.selletec.common.bean.FinderContainer
import app.finder.entity.BaseFinderEntity
import app.search.config.MoreAppResultTracer
import app.tracking.TrackingEvent
import app.search2.AppSearchAdapter2
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener

/**
 * Shows up to visibleItemCount apps and reports exposure for what is shown.
 */
class AppGroupViewHolder(
    itemView: View,
    private val mCompact: Boolean
) : BaseExpandableViewHolder(itemView) {
    private var mAdapter: AppSearchAdapter2? = null
    private val mShowItems = ArrayList<FinderEntity>()

    /**
     * The compact flag picks view type 2, otherwise 3.
     */
    override val viewType2: Int get() {
        return if (mCompact) {
            2
        } else {
            3
        }
    }

    /**
     * True shows every element of the bound container; false goes back to the slice saved by the
     * last bind.
     */
    override fun updateItems(statsEnabled: Boolean) {
        if (statsEnabled) {
            (data as FinderContainer?)?.let {
                mAdapter?.setNewData(it.mElements)
            }
        } else {
            mAdapter?.setNewData(mShowItems)
        }
    }

    override fun bind(
        context: Context, `object`: Any?, listener: IViewMoreListener, position: Int, statsEnabled: Boolean
    ) {
        val containerBean = `object` as FinderContainer
        super.bind(context, containerBean, listener, position, statsEnabled)
        // The adapter is built on the first bind and attached to branchRecycler. Later binds keep
        // it and only update reportEnabled and showLocation, so the compact value given to its
        // constructor is never passed again.
        if (mAdapter == null) {
            mAdapter = AppSearchAdapter2(
                context, R.layout.selletec_ui_online_rec_apps_item, false,
                statsEnabled, mCompact, ""
            )
            val recyclerView = this.branchRecycler
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = mAdapter
        } else {
            mAdapter?.reportEnabled = statsEnabled
            mAdapter?.showLocation = mCompact
        }
        val renderTitle = containerBean.mTitle
        titleView.text = renderTitle
        val finderList = (data as FinderContainer?)?.mElements
        finderList?.let { list: List<FinderEntity> ->
            mShowItems.clear()
            // With visibleItemCount 3 and 5 elements, the first 3 go into mShowItems, and
            // view-more shows only when statsEnabled is false. With 3 or fewer, mShowItems stays
            // empty.
            if (list.size > visibleItemCount) {
                updateViewMoreVisibility(!statsEnabled)
                for (i in 0 until visibleItemCount) {
                    val cache = list[i]
                    mShowItems.add(cache)
                }
            } else {
                updateViewMoreVisibility(showViewMore = false)
            }
            // An empty slice means the list fit, so the whole list is shown and reported.
            if (mShowItems.isNotEmpty()) {
                mAdapter?.setNewData(mShowItems)
                reportExposure(mShowItems)
            } else {
                mAdapter?.setNewData(list)
                reportExposure(list)
            }
        }
    }

    /**
     * Compact items go through CommonUtils.recordAppUsage for each AppEntity, with no dedup here.
     */
    private fun reportExposure(data: List<FinderEntity>) {
        // Compact mode records usage for AppEntity items only; other finder types are skipped.
        if (mCompact) {
            for (item in data) {
                if (item is AppEntity) {
                    app.bridge.CommonUtils.recordAppUsage(item, true)
                }
            }
        } else {
            for (item in data) {
                if (item is BaseFinderEntity) {
                    // Each package is posted at most once while it stays in
                    // MoreAppResultTracer.items.
                    if (MoreAppResultTracer.items.contains(item.packageName)) continue
                    // The payload sets type 1 for ads and 2 otherwise, with action 1. The package
                    // is added to the shared set only after the event is handed to
                    // TrackingEvent.w.
                    val report = MoreAppResultTracer()
                    (report.i_2 as HashMap<String, Any>)["type"] = if (item.isAd) 1 else 2
                    (report.i_2 as HashMap<String, Any>)["action"] = 1
                    TrackingEvent.w(report, 3)
                    MoreAppResultTracer.items.add(item.packageName)
                }
            }
        }
    }
}
