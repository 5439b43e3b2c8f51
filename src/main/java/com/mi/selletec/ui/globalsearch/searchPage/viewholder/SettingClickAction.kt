/*
 * Implements a two-argument function whose behavior depends on type. Type 0 handles a click on a
 * toggle row: it reports the click for the best-match card, opens a settings screen chosen by the
 * toggle type's ordinal from the Context held in dataList, records the card and the current query
 * in SearchItemDbManager, and sends a result-click report. Any other type casts its fields to a
 * CoroutineContext array and an IntRef and forwards them, with its arguments, to
 * CombinedContext.f.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2
import app.search.ai.AiSearchManager
import analytics.SearchClickKeys
import app.search.config.ResultClickTracer
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import app.search.ui2.SearchContainerHolder
import app.support3.AppHelper
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import app.search.config.AlgorithmResultClickTracer
import app.toggle.ToggleItem
import app.search2.ScrollTracker

class SettingClickAction(
    val type: Int,
    val context: Any,  // BranchSearchViewHolder 实例
    val dataList: Any  // Context 实例
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (type) {
            0 -> {
                // p1 must be the clicked ToggleItem and p2 its position within the card.
                val item = p1 as ToggleItem
                val position = p2 as Int
                // ========== 埋点上报：记录搜索结果页面点击 ==========
                // r_index: 卡片 index（从1开始）
                val finalIndex = ScrollTracker.indexOfCard("BEST_MATCH") + 1
                // 卡片内位置（从1开始，原始值+1）
                val originalIndex = position + 1
                // Example: position 0 becomes originalIndex 1, which offsetOfCard adjusts for the
                // BEST_MATCH card; finalIndex is the card's own index plus one.
                val finalSubIndex = ScrollTracker.offsetOfCard(originalIndex, "BEST_MATCH")
                val rankTag = ResultClickTracer.INIT_MARKER
                val cardType = "best_match"
                AiSearchManager.reportResultContentClickWithDefaults(
                    cardType, item.title, "", null,
                    finalSubIndex, finalIndex, 24
                )
                val clickType = SearchClickKeys.CLICK_TYPE
                // Stays empty unless the search bar controller below supplies a non-null query.
                var currentQuery = ""
                AppHelper.trackResultPageClick(cardType, "")
                // ====================================================================

                // ========== 标签点击处理逻辑 ==========
                context as BranchSearchViewHolder
                // Starts as an empty Intent so that the ordinal-6 branch can fill it in place;
                // every other branch replaces it or sets it to null.
                var intent: Intent?
                intent = Intent()
                val tag = dataList as Context
                // 按 ToggleType 的序号选择对应的设置页
                when (item.toggleType.ordinal) {
                    // The screen is chosen by ordinal, so reordering the ToggleType enum changes
                    // which screen each toggle opens; ordinals 2 and 4 both open sound settings.
                    5 -> {
                        intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    }

                    0 -> {
                        intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    }

                    2 -> {
                        intent = Intent(Settings.ACTION_SOUND_SETTINGS)
                    }

                    // Ordinal 3 leaves the intent null, so no activity starts, but the tracking
                    // and database steps below still run.
                    3 -> {
                        intent = null
                    }

                    4 -> {
                        intent = Intent(Settings.ACTION_SOUND_SETTINGS)
                    }

                    // Targets the settings app's tethering activity by explicit component rather
                    // than by an action.
                    1 -> {
                        intent = Intent(Intent.ACTION_MAIN)
                            .setComponent(
                                ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.Settings\$TetherSettingsActivity"
                                )
                            )
                    }

                    // The only branch that reuses the initial Intent, setting an action, the
                    // new-task flag and an explicit class name on it.
                    6 -> {
                        intent.setAction("android.service.quicksettings.action.QS_TILE_PREFERENCES")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.setClassName(
                            "com.miui.screenrecorder",
                            "com.miui.screenrecorder.activity.ScreenRecorderSettingActivity2"
                        )
                    }

                    // Opens the app details page for one fixed package.
                    7 -> {
                        intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.parse("package:com.google.ar.lens"))
                    }

                    // The helper may return null, in which case nothing is started.
                    8 -> {
                        intent = com.bumptech.glide.PrefHelpers.quickShareIntent(tag)
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                // A failure to start the activity is logged and not rethrown, so the reporting
                // below still runs.
                if (intent != null) {
                    try {
                        tag.startActivity(intent)
                    } catch (e: Exception) {
                        Logger2.w(
                            "BestMatchViewHolder",
                            "handleSettingHolder Error: ${e.message}"
                        )
                    }
                }
                // Reads the live query from the search bar controller; a missing controller or a
                // null query keeps the empty string.
                val searchController = SearchContainerHolder.getSearchBarController()
                if (searchController != null) {
                    val query = searchController.query
                    if (query != null) {
                        currentQuery = query
                    }
                }
                SearchItemDbManager.insertSearchCardForClick(
                    "BEST_MATCH",
                    currentQuery
                )
                //打点上报
                val helper = AlgorithmResultClickTracer.scoreCalculator
                app.helper.AppHelper.reportResultClick(
                    "BEST_MATCH",
                    item.title,
                    "",
                    null,
                    currentQuery,
                    finalIndex.toString(),
                    originalIndex.toString(),
                    "9"
                )
                // Unit is returned as the function result for every click of this type.
                return Unit
            }

            else -> {
                // This path requires context to be an array of CoroutineContext and dataList to be
                // an IntRef; any other types throw ClassCastException.
                val unit = p1 as Unit?
                val element = p2 as CoroutineContext.Element
                return CombinedContext.f(
                    this.context as Array<CoroutineContext>,
                    this.dataList as Ref.IntRef,
                    unit,
                    element
                )
            }
        }
    }
}
