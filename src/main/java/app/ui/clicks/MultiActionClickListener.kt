/*
 * Routes taps on several search and shortcut views through one click listener, with the behaviour
 * picked by an integer mode fixed at construction. Mode 1 switches the search history into delete
 * state or asks to clear it, mode 2 opens a news link, and mode 4 edits or runs shortcut entries.
 * Mode 5 opens an image result in a viewer, and any other mode asks the home screen to locate an
 * app. Each branch casts the four untyped constructor values in its own way, so callers must pass
 * them in the order that branch expects. Every branch reports tracking events alongside its
 * action, and it changes state only through the objects passed in.
 */
package app.ui.clicks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.camera.core.impl.utils.CommonUtils.Companion.reportTabClick

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ConfirmDialogClickListener
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.bean.LinkInfo
import com.mi.selletec.ui.globalsearch.zeroPage.bean.MoreAction
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import com.mi.selletec.ui.globalsearch.zeroPage.news.MoreActionViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsSettingItemAdapter
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsTaskRunnable
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.widget.GadgetClearView
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

import app.finder.globalsearch.SearchBarController

import app.search2.AppSearchAdapter2
import app.search2.ScrollTracker
import app.search2.SearchableItemProvider

import ui.adapter.BaseViewHolder2

import app.search3.SearchableItemBean


import app.talraren.AppInfo2

import app.util4.TaskExecutor

import app.kotlin.collections.SearchHelpers
import kotlin.jvm.internal.Ref

import app.support3.AppHelper

import app.search.ui2.SearchContainerHolder

import app.search.ai.AiSearchManager

import app.tracking.util.AbstractTrackingDecoder

import finder.config.SearchConfig
import app.kotlin.reflect.reportSearchHistoryClick
import app.common3.CommonUtils

/**
 * One listener serves five click targets, chosen by mode. What param1 to param4 hold depends on the
 * mode, and each branch casts them on click, so a mismatched type throws ClassCastException only
 * when the view is tapped.
 */
class MultiActionClickListener(
    private val param1: Any?,
    private val param2: Any?,
    private val param3: Any?,
    private val param4: Any?,
    private val mode: Int
) : View.OnClickListener {

    // 模式 1：清除搜索历史
    constructor(registerBack: Ref.BooleanRef, mAdapter: SearchZeroPageListAdapter, clearAllIcon: View, searchEngineLayout: LinearLayout) :
            this(registerBack, clearAllIcon, mAdapter, searchEngineLayout, 1)

    /**
     * The mode is a val, so a listener keeps one behaviour for its whole life, and each tap
     * repeats the casts for that mode.
     */
    override fun onClick(v: View) {
        when (mode) {
            // 【模式 1：清除搜索历史切换】
            1 -> {
                SearchHelpers.recordSearchBehavior(3)
                // The BooleanRef is shared by reference, so setting it here is seen by every other
                // holder of the same Ref. False means the history is still in normal state.
                val isShowDelete = param1 as Ref.BooleanRef
                // A tap while delete state is on asks for confirmation instead of clearing at
                // once. The ConfirmDialogClickListener built with 0 serves the delete button and
                // the one built with 1 serves cancel, so the outcome is left to them.
                if (isShowDelete.element) {
                    val adapter = param3 as SearchZeroPageListAdapter
                    val context = adapter.context
                    SearchUtils.helper.showDialog(
                        context, context.getString(R.string.clear_history_dia_title),
                        context.getString(R.string.clear_history_dia_content),
                        context.getString(R.string.clear_history_dia_delete),
                        ConfirmDialogClickListener(adapter, 0),
                        context.getString(R.string.clear_history_dia_cancel),
                        ConfirmDialogClickListener(adapter, 1)
                    )
                    // The behaviour time and the history report are recorded when the dialog is
                    // shown, before the user confirms or cancels.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                    reportSearchHistoryClick(1)
                } else {
                    // The first tap only switches into delete state and shows the clear-all icon.
                    // Nothing is removed yet.
                    isShowDelete.element = true
                    val clearAllIcon = param2 as View
                    clearAllIcon.visibility = View.VISIBLE
                    // When the layout is null, only the clear-all icon changes.
                    val searchEngineLayout = param4 as LinearLayout?
                    if (searchEngineLayout != null) {
                        val childCount = searchEngineLayout.childCount
                        for (i in 0 until childCount) {
                            val childAt = searchEngineLayout.getChildAt(i)
                            // Children that are not TextViews are skipped. Each TextView gets the
                            // delete drawable at its end side, and the passed 0 values clear its
                            // start, top and bottom drawables.
                            val textView = childAt as? TextView
                            textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.selletec_ui_ic_delete_history_item,
                                0
                            )
                        }
                    }
                }
            }

            // 【模式 2：新闻列表跳转】
            2 -> {
                SearchHelpers.recordSearchBehavior(9)
                val newsData = param1 as NewsViewHolderInfo
                val channelId = newsData.channelId.toString()
                val channelRank = newsData.channelRank
                // A missing channel rank is reported as -1.
                reportTabClick(
                    channelRank ?: -1,
                    channelId
                )
                app.util.AppUtils.trackEvent("tiktok_sports")

                // A null MoreAction sends a null click track. A null LinkInfo passes null for all
                // three links, so openNewsTarget receives no target at all.
                val moreAction = param2 as MoreAction?
                ZeroPageReporter.sendTrackInfos(4, moreAction?.clickTrack, false)
                val holder = param3 as MoreActionViewHolder
                val link = param4 as LinkInfo?
                ZeroPageReporter.openNewsTarget(
                    holder.itemView.context,
                    link?.deepLink,
                    link?.oneLink,
                    link?.storeLink,
                    "tiktok_word",
                    4
                )
            }

            // 【模式 4：快捷方式设置与清理】
            4 -> {
                val itemAdapter = param1 as ShortcutsSettingItemAdapter
                TrackReporter.trackShortcutsEditClick()
                val launch = param2 as FunctionLaunch?
                if (itemAdapter.isEditing) {
                    // With no listener, the tap does nothing beyond tracking. A listener that is
                    // not a ShortCutsSettingActivity throws ClassCastException.
                    val navigator = itemAdapter.listener
                    if (navigator != null) {
                        val activity = navigator as ShortCutsSettingActivity
                        var isdelete = false
                        // Every i call is matched by an o call with the same number on each exit
                        // path, so each branch below closes its own pair.
                        MethodRecorder.i(14728)
                        if (launch == null) {
                            MethodRecorder.o(14728)
                        } else {
                            // The row leaves this list only when addFunction takes the launch
                            // into the selection.
                            isdelete = activity.addFunction(launch)
                            MethodRecorder.o(14728)
                        }
                        if (isdelete) {
                            MethodRecorder.i(14707)
                            // The edit works on a copy, so the adapter's list stays untouched
                            // until setNewInstance hands over the edited one.
                            val mItemList = ArrayList(itemAdapter.data as List<ShortcutsSettingItem>)
                            val selectItem = param3 as ShortcutsSettingItem
                            val indexOf: Int = mItemList.indexOf(selectItem)
                            // If the row is no longer in the list, nothing changes.
                            if (indexOf == -1) {
                                MethodRecorder.o(14707)
                            } else {
                                mItemList.removeAt(indexOf)
                                // When the removed row was the last one, the adapter is not given
                                // the new list. For example, in a list of 3 with the row at index
                                // 2, the size becomes 2 and 2 > 1.
                                if (indexOf > mItemList.size - 1) {
                                    MethodRecorder.o(14707)
                                } else if (selectItem.itemType == 4) {
                                    mItemList.add(indexOf, ShortcutsSettingItem(5, ""))
                                    itemAdapter.setNewInstance(mItemList)
                                    MethodRecorder.o(14707)
                                } else if (selectItem.itemType == 2) {
                                    itemAdapter.setNewInstance(mItemList)
                                    MethodRecorder.o(14707)
                                } else if (selectItem.itemType == 1) {
                                    // After the removal, the row that followed now sits at
                                    // indexOf. A next row of type 2 becomes 1, one of type 3
                                    // becomes 4, and any other keeps its type.
                                    val nextItem = mItemList[indexOf]
                                    if (nextItem.itemType == 2) {
                                        nextItem.setItemType(1)
                                    } else if (nextItem.itemType == 3) {
                                        nextItem.setItemType(4)
                                    }
                                    mItemList[indexOf] = nextItem
                                    itemAdapter.setNewInstance(mItemList)
                                    MethodRecorder.o(14707)
                                } else {
                                    // For type 3, the row before it is changed: 2 becomes 3 and 1
                                    // becomes 4. Rows of any other removed type fall through with
                                    // no adapter update.
                                    if (selectItem.itemType == 3) {
                                        val preIndex = indexOf - 1
                                        val preItem = mItemList[preIndex]
                                        if (preItem.itemType == 2) {
                                            preItem.setItemType(3)
                                        } else if (preItem.itemType == 1) {
                                            preItem.setItemType(4)
                                        }
                                        mItemList[preIndex] = preItem
                                        itemAdapter.setNewInstance(mItemList)
                                    }
                                    MethodRecorder.o(14707)
                                }
                            }
                        }
                    }
                } else if (GadgetClearView.isCleanupAction(launch!!.getActionName())) {
                    // Free memory is read before any cleanup starts, and that reading is handed to
                    // the toast or the runnable.
                    val handle = io.sentry.config.SystemHelpers.getFreeMemoryMb()
                    val context = param4 as Context
                    // Action names accepted by isCleanupAction but equal to neither string below
                    // do nothing.
                    if ("miui.intent.action.GARBAGE_DEFAULT_CLEANUP" == launch.getActionName()) {
                        io.sentry.config.SystemHelpers.cleanBackgroundTasks(context)
                        io.sentry.config.SystemHelpers.showCleanupResultToast(handle, context)
                    } else if ("miui.intent.action.GARBAGE_POWER_CLEANUP" == launch.getActionName()) {
                        // The power cleanup runs through ShortcutsTaskRunnable after a 2000 ms
                        // delay instead of at once.
                        val runnable = ShortcutsTaskRunnable(context, handle, 0)
                        TaskExecutor.runDelayed(runnable, 2000L)
                    }
                } else {
                    // Any launch that is not a cleanup action goes to ShortCutsManager, which is
                    // built from the adapter's context.
                    ShortCutsManager.getInstance(itemAdapter.context)
                        .clickItem(launch)
                    TrackReporter.trackGetAppsShortcutClick(launch)
                }
            }
            // 【模式 5：图片结果预览点击】
            5 -> {
                ScrollTracker.updatePage(v)
                val source = param1 as SearchableItemProvider
                AppHelper.trackResultPageClick(source.getSourceName(), SearchBarController.hintSource)
                // File and gallery results are reported only when the provider's flag is set. FILE
                // gives result type 4 and GALLERY gives 5.
                if (source.flag && (SearchableSource.FILE == source.source || SearchableSource.GALLERY == source.source)) {
                    val resultType =
                        if (SearchableSource.FILE == source.source) 4 else 5
                    PushAndAttestationHelpers.reportSearchResult(2, resultType)
                }

                // param2 must be a URI string. It is opened with a view action and an image MIME
                // type.
                val intent = Intent("android.intent.action.VIEW")
                intent.setDataAndType(Uri.parse(param2 as String), "image/*")
                intent.putExtra("ai_search_preview", true)
                val searchableItem = param3 as AppInfo2
                // A null or empty package name leaves the intent open to any matching viewer.
                if (!searchableItem.packageName.isNullOrEmpty()) {
                    intent.setPackage(searchableItem.packageName)
                }
                // NEW_TASK is required when the starting context is not an Activity, and
                // source.context is not guaranteed to be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CommonUtils.startActivitySafely(source.context, intent)

                // Positions are 1-based. An item missing from source.data gives indexOf -1, so
                // itemIndex is 0. The third item gives 3.
                val sourcePosition = ScrollTracker.indexOfCard(source.source.name) + 1
                val itemIndex = source.data.indexOf(param4 as SearchableItemBean) + 1
                // The reported item position comes from ScrollTracker for this card and is not
                // itemIndex itself. The source position stays 1-based.
                val itemPosition = ScrollTracker.offsetOfCard(itemIndex, source.source.name)
                AiSearchManager.reportResultContentClickWithDefaults(
                    source.getSourceName(), searchableItem.text1, null, null, itemPosition, sourcePosition, 28
                )
                val searchController = SearchContainerHolder.getSearchBarController()
                // With no search bar controller or a null query, the empty string is used as the
                // key for both the stored card and the report.
                val searchKey = searchController?.query ?: ""
                SearchItemDbManager.insertSearchCardForClick(source.getSourceName(), searchKey)
                app.helper.AppHelper.reportResultClick(
                    source.getSourceName(), searchableItem.text1, "", null, searchKey,
                    sourcePosition.toString(), itemIndex.toString()
                )
            }
            // 【默认分支：在桌面上定位应用】
            else -> {
                // A null holder gives rank -1. Otherwise the holder's adapter position at click
                // time is reported.
                val holder = param3 as BaseViewHolder2?
                val rankValue = holder?.bindingAdapterPosition ?: -1
                val searchAdapter = param1 as AppSearchAdapter2
                val item = param2 as FinderEntity
                searchAdapter.reportClick(false, true, false, item, rankValue)

                // This builds a home-screen intent: a MAIN action with the HOME category, bound to
                // the launcher package looked up from the icon's context.
                val openIntent = Intent("android.intent.action.MAIN")
                openIntent.addCategory("android.intent.category.HOME")
                openIntent.setPackage(CommonUtils.getLauncherPackage((param4 as ImageView).context))
                // The locate_app extra is the package and class joined by a slash, for example
                // com.example.app/com.example.app.MainActivity.
                openIntent.putExtra("locate_app", "${item.packageName}/${item.componentName?.className}")
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CommonUtils.startActivitySafely(searchAdapter.context, openIntent)
                // The result page type is tracked only when the adapter marks a best match, and
                // only after the launch attempt.
                if (searchAdapter.bestMatch) {
                    AbstractTrackingDecoder.trackResultPageType("1")
                }
            }
        }
    }
}
