package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.content.pm.ShortcutInfo
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.MultiListener
import androidx.recyclerview.widget.RecyclerView
import androidx.work.MultiCaseRunnable
import app.finder.NativeAppSearcher
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.R
import executor.AppExecutors
import globalsearch.bestmatch.BestMatchResult

/**
 * The best-match card (type 1): a title over a list. MultiCaseRunnable kind 1 fills the list with the matched
 * apps (AppSearchAdapter2, large spacing) or their shortcuts (ShortcutAdapter, small spacing).
 */
class BranchSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTypeProvider {

    @JvmField
    val spacingSmall = itemView.context.resources.getDimensionPixelSize(R.dimen.dp8)
    @JvmField
    val spacingLarge = itemView.context.resources.getDimensionPixelSize(R.dimen.dp16)
    @JvmField
    val spacingSmallEnd = itemView.context.resources.getDimensionPixelSize(R.dimen.dp8)
    @JvmField
    val spacingLargeEnd = itemView.context.resources.getDimensionPixelSize(R.dimen.dp16)

    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)

    @JvmField
    val branchSearchList: RecyclerView = itemView.findViewById(R.id.branch_search_rv)

    init {
        branchSearchList.isNestedScrollingEnabled = false
    }

    /** The result last bound: a shortcut query started for an earlier one is dropped. */
    private var boundResult: BestMatchResult? = null

    /**
     * Shows the best match's apps at once (no shortcut list, so MultiCaseRunnable kind 1 lists them). A single
     * matched app then gets its launcher shortcuts, queried off the main thread; when it has any,
     * MultiListener hands them to MultiCaseRunnable kind 1, which shows the app with them (ShortcutAdapter binds one
     * shortcut list to every row, so only a one-app match takes it).
     */
    fun bind(context: Context, result: BestMatchResult) {
        titleView.setText(R.string.card_title_best_match)
        boundResult = result
        val apps = result.results as? List<*> ?: emptyList<Any>()
        MultiCaseRunnable(emptyList<Any>(), this, context, result, apps, 1).run()
        val app = apps.singleOrNull() as? AppEntity ?: return
        val shortcutQuery = MultiListener(this, apps as Any?, context, result)
        AppExecutors.ioExecutor.execute {
            val shortcuts = ArrayList<ShortcutEntity>()
            // Null without shortcut host permission: the apps stay as shown.
            for (info in NativeAppSearcher.getShortcuts2(context, app.packageName) ?: emptyList<Any>()) {
                info as ShortcutInfo
                if (info.id.isNullOrEmpty() || shortcuts.size == 4) continue
                shortcuts.add(ShortcutEntity(-1, info.`package`, info.shortLabel, info.longLabel, 2, 0,
                    info.id, info.isDynamic, info.rank, info.activity))
            }
            if (shortcuts.isNotEmpty() && boundResult === result) {
                shortcutQuery.a(shortcuts)
            }
        }
    }

    /** The number of rows in the card's list. */
    override fun getViewType(): Int = branchSearchList.adapter?.itemCount ?: 0
}
