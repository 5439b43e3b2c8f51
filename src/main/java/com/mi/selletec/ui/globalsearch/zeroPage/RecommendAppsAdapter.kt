/*
 * RecyclerView adapter for the recommended-app grid that diff-updates its list and can swap slots
 * for pre-install placeholders. updateItems picks store items whose one-based position is a
 * launched key and whose package is not installed, puts placeholder AppEntity objects named by
 * slot in those list slots, then rebuilds the store's installedKeys and isReady from what is
 * shown. Native ad entries bind with impression tracking, every other entry as an AppEntity with a
 * click handler.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import app.tracking.TrackingEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import columbus.NativeAdEntity
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService
import com.mi.selletec.ui.globalsearch.aipredict.StackAiPredictHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ItemClickHandler
import finder.config.SearchConfig
import selletec.core.TypedWrapper
import app.search10.PreDownloadState
import app.filefilter.CompositeMatchPredicate
import app.search10.PreInstallIconManager
import stats.StatEvent

class RecommendAppsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<FinderEntity?>()
    val suggestedApps = StackAiPredictHolder.instance.refreshPredictApps()
    val iconCornerRadius: Int

    init {
        iconCornerRadius = context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_corner)
        context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_size)
    }

    fun updateItems(newItems: List<FinderEntity?>) {
        // Copied before items is cleared so the diff compares old against new contents.
        val oldItems = ArrayList(items)
        val updatedItems = ArrayList(newItems)

        // 获取 icon_item 预安装数据，按槽位替换
        val store = androidx.camera.core.impl.utils.executor.getStoreInstance()

        // 选出需要替换的 icon_item：带 position + 未安装 + spredownload 已启用
        val isEnable = store.isRefreshing &&
                SearchConfig.isSpredownloadScEnabled() &&
                SearchConfig.getSpredownloadAdload().toInt() != 0 &&
                store.launchedKeys.isNotEmpty()

        // Example: with launchedKeys {2}, a store item at position 2 with an empty pkg is picked,
        // since an empty pkg skips the installed check.
        val iconItems = if (isEnable) {
            store.items.filter { item ->
                item.position in store.launchedKeys &&
                        !(item.pkg.isNotEmpty() && PreInstallIconManager.isInstalled(item.pkg))
            }
        } else {
            emptyList()
        }

        // 判断是否允许替换
        val allowSuggested = iconItems.isNotEmpty() && (
                updatedItems.indices.any { idx ->
                    val pkg = updatedItems[idx]?.packageName
                    // Replacing is allowed if some incoming package sits at its own store slot,
                    // e.g. index 0 with store position 1, or if validKeys is empty.
                    pkg != null && store.containsKey(pkg) &&
                            (store.findByKey(pkg)?.position?.minus(1)) == idx
                } || store.validKeys.isEmpty()
                )

        if (allowSuggested) {
            for (item in iconItems) {
                // Positions are one-based; a position below 1 or past the list end is skipped, not
                // appended.
                val idx = item.position - 1
                if (idx in updatedItems.indices) {
                    // The slot number goes into the package name so the scan below can read it
                    // back.
                    val instance = "__preinstall_icon_pos_${item.position}"
                    updatedItems[idx] = AppEntity(-1, instance, item.name, "", 1, 0, null)
                }
            }
        }

        val diffResult =
            DiffUtil.calculateDiff(ListDiffCallback(oldItems, updatedItems, 0), false)

        items.clear()
        items.addAll(updatedItems)

        // Whether the list holds the pre-download app (CompositeMatchPredicate kind 2).
        PreDownloadState.preDownloadState.hasPreInstallApps = items.stream().anyMatch(CompositeMatchPredicate(this, 2))
        // 更新预安装展示状态：读取哪些槽位显示了预装图标
        val s = androidx.camera.core.impl.utils.executor.getStoreInstance()
        val displaySlots = HashSet<Int>()
        var found = false
        for (i in items.indices) {
            val item = items[i] ?: continue
            val pkg = item.packageName
            // Placeholder slots are parsed back from the package name; a suffix that is not an
            // integer is ignored.
            if (pkg != null && pkg.startsWith("__preinstall_icon_pos_")) {
                try {
                    displaySlots.add(pkg.replace("__preinstall_icon_pos_", "").toInt())
                    found = true
                } catch (e: NumberFormatException) {
                }
            } else if (pkg != null && s.containsKey(pkg)) {
                // A real app counts only when the store entry at its one-based slot has the same
                // package, e.g. index 3 checks position 4.
                val p = i + 1
                val entry = s.findByPosition(p)
                if (entry != null && item.packageName == entry.pkg) {
                    displaySlots.add(p)
                    found = true
                }
            }
        }
        // installedKeys is rebuilt each update, and isReady is true only when at least one slot
        // was found.
        s.installedKeys.clear()
        s.installedKeys.addAll(displaySlots)
        s.isReady = found
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an id follows the slot, not the item.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ZeroPageViewHolder2
        // An empty list or a null entry returns without binding.
        val item = if (items.isNotEmpty()) items[position] else null
        if (item == null) return
        if (item.isAd() && item is NativeAdEntity) {
            val nativeAdEntity = item
            vh.bindItem(position)
            // Resetting tracked makes the cached-ad report fire only once for each entry.
            if (nativeAdEntity.fromCache && nativeAdEntity.tracked) {
                com.tiktok.appevents.SingleSlotBase.reportCachedAdShown("icon")
                nativeAdEntity.tracked = false
            }
            nativeAdEntity.trackImpressions(vh.itemView, TypedWrapper(this, position, item, vh))
            // Tag 101 is the same value AdViewBinder sets on the ad button.
            vh.itemView.tag = 101
        } else {
            // Every non-ad entry must be an AppEntity, placeholders included.
            val appEntity = item as AppEntity
            vh.bindItem(position)
            vh.itemView.setOnClickListener(ItemClickHandler(this, position, vh, item, appEntity, 1))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.selletec_ui_all_apps_search_recommend_item, parent, false)
        return ZeroPageViewHolder2(this, itemView)
    }

    companion object {
        @JvmStatic
        fun reportAppClick(position: Int, pkg: String, isPrediction: Boolean) {
            // The type field is 2 for predicted apps and 1 otherwise.
            val miSudAd = if (isPrediction) 2 else 1
            // Example: with five per row, position 7 gives row 2 and click_position 3.
            val row = (position / 5 + 1).toString()
            val click_position = (position % 5 + 1).toString()
            val stat: TrackingEvent = StatEvent("b_app_sug_click")
            (stat.i_2 as HashMap<String, Any?>)["type"] = miSudAd
            stat.y("row", row)
            val miai_output = StackAiEnginService.hasPredictedApps
            (stat.i_2 as HashMap<String, Any?>)["miai_output"] = miai_output
            stat.y("click_position", click_position)
            stat.y("app", pkg)
            stat.w()
        }
    }
}
