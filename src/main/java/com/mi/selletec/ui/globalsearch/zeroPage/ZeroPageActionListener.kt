/*
 * One click listener serves several unrelated actions: kind picks the branch, and the branch
 * decides how the four untyped slots are cast. Kind 0 manages search history: the first click
 * enters delete mode, and later clicks show a clear-history confirmation. Kind 1 either edits the
 * shortcut settings list or runs a shortcut function, and kind 2 opens a shortcut from the results
 * and records it. Any other kind forwards every slot to the fragment helper. Callers must pass
 * objects that match their kind's casts, or onClick throws ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsTaskRunnable
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsSettingItemAdapter
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.widget.GadgetClearView
import app.support3.AppHelper
import app.tracking.util.AbstractTrackingDecoder
import app.util4.TaskExecutor
import io.branch.search.internal.BranchDeepViewFragment
import io.branch.search.internal.r1_2
import kotlin.jvm.internal.Ref
import finder.config.SearchConfig
import app.finder.globalsearch.SearchBarController
import app.kotlin.collections.SearchHelpers

/**
 * 按 kind 分发的点击监听，first..fourth 的含义随 kind 而定。
 * */
class ZeroPageActionListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * When the second argument has static type View, this overload is chosen over the primary one
     * and stores that View as third, so a kind-0 or kind-2 caller can pass the row view in second
     * position.
     */
    constructor(first: Any?, third: View?, second: Any?, fourth: Any?, kind: Int) :
        this(first, second, third, fourth, kind)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Recorded before either branch, so every kind-0 click counts, in delete mode or
                // not.
                SearchHelpers.recordSearchBehavior(3)
                // The flag is a shared Ref.BooleanRef, so changing element here is seen by every
                // holder of the same ref; false means delete mode has not been entered yet.
                val historyCleanFlag = first as Ref.BooleanRef
                if (historyCleanFlag.element) {
                    /* 弹出清空历史确认框 */
                    val adapter = second as SearchZeroPageListAdapter
                    val dialog = SearchUtils.helper
                    // Both dialog buttons get a ConfirmDialogClickListener on the same adapter,
                    // told apart only by 0 and 1.
                    dialog.showDialog(adapter.context, adapter.context.getString(R.string.clear_history_dia_title), adapter.context.getString(R.string.clear_history_dia_content),
                        adapter.context.getString(R.string.clear_history_dia_delete),(ConfirmDialogClickListener(adapter,0)),
                        adapter.context.getString(R.string.clear_history_dia_cancel),(ConfirmDialogClickListener(adapter,1)))

                    // The behavior time and the report are written only in the dialog branch; the
                    // click that enters delete mode skips both.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                    app.kotlin.reflect.reportSearchHistoryClick(1)
                } else {
                    /* 切换到历史记录删除状态 */
                    historyCleanFlag.element = true
                    val finishBtn = third as View
                    finishBtn.visibility = View.VISIBLE
                    // When fourth is null, only the finish button appears.
                    val parent = fourth as LinearLayout?
                    if (parent != null) {
                        val childCount = parent.childCount
                        for (i in 0 until childCount) {
                            val child = parent.getChildAt(i)
                            // Only direct TextView children get the delete icon in the end slot,
                            // which follows layout direction; other and nested children stay
                            // unchanged.
                            if (child is TextView) {
                                child.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selletec_ui_ic_delete_history_item, 0)
                            }
                        }
                    }
                }
            }
            1 -> {
                /* 快捷方式设置页逻辑点击 */
                val shortCutsSettingItemAdapter = first as ShortcutsSettingItemAdapter
                TrackReporter.trackShortcutsEditClick()
                // In edit mode a click adds the function and removes this entry from a copy of the
                // list; outside edit mode it runs the function.
                if (shortCutsSettingItemAdapter.isEditing) {
                    val launch = second as FunctionLaunch?
                    val listener = shortCutsSettingItemAdapter.listener
                    if (listener != null) {
                        val activity = listener as ShortCutsSettingActivity
                        // When launch is null or addFunction returns false, the list stays as it
                        // is.
                        if (launch != null && activity.addFunction(launch)) {
                            // The adapter's list is copied, so edits reach the adapter only
                            // through setNewInstance; the items themselves are shared, so
                            // setItemType below changes objects the adapter already holds.
                            val data: MutableList<ShortcutsSettingItem> = ArrayList(shortCutsSettingItemAdapter.data as List<ShortcutsSettingItem>)

                            val item = third as ShortcutsSettingItem
                            val posAdd = data.indexOf(item)
                            // An entry that is no longer in the list changes nothing.
                            if (posAdd == -1) return
                            data.removeAt(posAdd)
                            // A removed entry that was last leaves posAdd past the end and returns
                            // without republishing: with a size of 3, removing index 2 leaves a
                            // size of 2, and 2 > 1.
                            if (posAdd > (data.size - 1)) {
                                return
                            }
                            // Removing a type-4 entry puts a type-5 placeholder in its slot, so
                            // the list keeps its length.
                            if (item.itemType == 4) {
                                data.add(posAdd, ShortcutsSettingItem(5, ""))
                                shortCutsSettingItemAdapter.setNewInstance(data)
                                return
                            }
                            // Removing a type-2 entry only republishes the shortened list.
                            if (item.itemType == 2) {
                                shortCutsSettingItemAdapter.setNewInstance(data)
                                return
                            }

                            // After a type-1 entry is removed, the entry that moved up into its
                            // slot is retyped from 2 to 1 or from 3 to 4; other types stay the
                            // same.
                            if (item.itemType == 1) {
                                var fixItem = data[posAdd]
                                if (fixItem.itemType ==2 ) {
                                    fixItem.setItemType(1)
                                }else if(fixItem.itemType ==3 ){
                                    fixItem.setItemType(4)
                                }
                                data[posAdd] = fixItem
                                shortCutsSettingItemAdapter.setNewInstance(data)

                                return
                            }

                            // 修正被删除项前一项的类型
                            if (item.itemType == 3) {
                                var fixItem = data[posAdd - 1]

                                if (fixItem.itemType ==2 ) {
                                    fixItem.setItemType(3)
                                }else if(fixItem.itemType ==1 ){
                                    fixItem.setItemType(4)
                                }
                                data[posAdd - 1] = fixItem
                                shortCutsSettingItemAdapter.setNewInstance(data)
                            }
                        }
                    }
                } else {
                    val launch = second as FunctionLaunch?
                    if (GadgetClearView.isCleanupAction(launch!!.actionName)) {
                        // Free memory is sampled before any cleanup starts and then passed on to
                        // the toast or the delayed task.
                        val freeMemory = io.sentry.config.SystemHelpers.getFreeMemoryMb()
                        val context = fourth as Context
                        // The default cleanup runs at once and shows its toast immediately, while
                        // the power cleanup posts a ShortcutsTaskRunnable to the main thread after
                        // 2000 ms; any other cleanup action does nothing.
                        if("miui.intent.action.GARBAGE_DEFAULT_CLEANUP" == launch.actionName){
                            io.sentry.config.SystemHelpers.cleanBackgroundTasks(context)
                            io.sentry.config.SystemHelpers.showCleanupResultToast(freeMemory, context)
                        }else if("miui.intent.action.GARBAGE_POWER_CLEANUP" == launch.actionName){
                            TaskExecutor.postOnMainDelayed(ShortcutsTaskRunnable(context, freeMemory,0),2000L)

                        }
                        // Cleanup actions never reach ShortCutsManager or its click tracking.
                        return
                    }else{
                        // Functions that are not cleanup go through ShortCutsManager using the
                        // adapter's context, not fourth.
                        ShortCutsManager.getInstance(shortCutsSettingItemAdapter.context).clickItem(launch)
                        TrackReporter.trackGetAppsShortcutClick(launch)
                    }
                }
            }
            2 -> {
                // The context comes from the row view in third, not from the view passed to
                // onClick.
                val context = (third as View).context
                (first as ShortcutEntity).open(context)

                // The click is stored under the SHORTCUT key together with the AppEntity held in
                // second.
                SearchItemDbManager.insertSearchItemForClick("SHORTCUT", second as AppEntity)

                // Tracking runs only after open has returned.
                AbstractTrackingDecoder.trackResultPageType("1")

                AppHelper.trackResultPageClick("best_match", SearchBarController.hintSource)
            }
            else -> {
                // For any kind outside 0 to 2, the slots are cast to Bundle, View, r1_2 and
                // Runnable and passed on with the clicked view.
                val bundle = first as Bundle?
                val positionHolder = third as View?
                val r1 = second as r1_2?
                BranchDeepViewFragment.a(bundle, positionHolder, r1, fourth as Runnable?, view)
            }
        }
    }

}
