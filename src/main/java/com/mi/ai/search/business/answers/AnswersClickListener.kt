/*
 * Routes a click on a list row to one action, choosing the handler from type and casting owner,
 * payload and position to match. Answer rows scroll the result list, ask the adapter's view model
 * for a new answer and restart AppLogger's read timing. News rows may update a recent-games
 * history kept in preferences, then open the doc's link and send click tracking. Category rows
 * launch the widget category screen and queue a track task on a worker thread, and the remaining
 * rows report and open a finder entity. The listener keeps no state beyond its four constructor
 * values.
 */
package com.mi.ai.search.business.answers

import android.content.Intent
import android.view.View
import app.json.CardManager
import app.core.CommonUtils
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.selletec.common.bean.FinderEntity
import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageNewsAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterCategoryActivity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.request.core.RequestHelper
import com.miui.ixnefen.block.core.MethodRecorder
import app.tracking.ExposureTracer
import app.scroll.PendingRestores
import com.mi.globalminusscreen.service.track.TrackReporter
import finder.config.SearchConfig
import readtrack.AppLogger
import app.picker2.CategoryTemplateAdapter
import app.picker2.CategoryViewHolder
import widget.WidgetTrackTask
import app.util4.TaskExecutor

/**
 * type selects the handler: 0 is an answer item, 1 a news doc and 3 a category template. Any other
 * value, including 4 from the secondary constructor, is a finder entity.
 */
class AnswersClickListener(
    val owner: Any,
    val position: Int,
    val payload: Any,
    val type: Int
) : View.OnClickListener {

    /**
     * The entity goes into owner and the host view into payload, so the else branch casts them
     * back in that order.
     */
    constructor(position: Int, host: View, finderEntity: FinderEntity) : this(finderEntity, position, host, 4)

    /**
     * The holder goes into payload; type 3 reads the template at position from the adapter's
     * items.
     */
    constructor(adapter: CategoryTemplateAdapter, holder: CategoryViewHolder, position: Int) : this(adapter, position, holder, 3)


    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adapter = owner as AnswersAdapter
                val listener = adapter.listener
                if (listener != null) {
                    // The cast assumes the listener's scroller is an AnswersResultScroller; the
                    // scroll is skipped when there is no listener or its list is not yet set.
                    val scroller = listener.scroller as AnswersResultScroller
                    val recycler = scroller.resultRecycler
                    if (recycler != null) {
                        scroller.scrollToPositionWithOffset(recycler, position)
                    }
                }
                val item = payload as AlteFenBean
                // A new answer is requested for the tapped question before the read timers are
                // reset below.
                adapter.viewModel.generateAnswers(source = 1, question = item.question)

                // The read-time state is cleared before it is restarted, so a previous answer's
                // duration or reported flag does not carry over.
                AppLogger.readStartTime = 0L
                AppLogger.readReported = false
                AppLogger.readDuration = 0L

                // The same timestamp is kept on the item and in AppLogger, so both measure reading
                // from this click.
                item.startReadTime = System.currentTimeMillis()
                AppLogger.readStartTime = item.startReadTime
                adapter.reportAnswerClick(5, AnswersAdapter.extractMixOutData(item))

            }
            1->{
                // Rapid repeat taps end here, before any tracking or navigation.
                if (CommonUtils.isDebounced()) return
                val controller = owner as ZeroPageNewsAdapter
                // Exposure is tracked before any link check, so it is recorded even when the
                // branch returns early for a non-HTTP link.
                controller.trackExposure(position)
                val doc = payload as Doc
                val link: String? = doc.url
                //游戏卡片特殊处理
                if (controller.channel == "game" && (position == 611 || position == 613) && !doc.isColumbusAd) {
                    //过滤columbus
                    val isColumbusAd = doc.isColumbusAd
                    if (!isColumbusAd) {
                        // The history is rebuilt with this doc first: entries with the same title
                        // are dropped, then the list is cut to 20. For example, 20 saved games
                        // plus a new title make 21, and the oldest is removed.
                        val tmpList: MutableList<Doc> =
                            TrackReporter.getRecentGames().toMutableList()
                        // 移除列表中已有的同一游戏
                        tmpList.removeAll { it.title == doc.title }
                        //插入
                        tmpList.add(0, doc)
                        //最多20条历史
                        if (tmpList.size > 20) {
                            tmpList.subList(20, tmpList.size).clear()
                        }
                        // The list is written as a JSON array of Doc under the recent_game_list
                        // key.
                        val json: String = Gson().toJson(tmpList)
                        // Saved where TrackReporter.getRecentGames reads it back.
                        SearchConfig.getPrefs().putString(
                            "recent_game_list", json
                        )
                    }
                    //检测更新游戏列表导航栏
                    // The fragment's reload action, which holds the news fragment.
                    val newsAdapter = controller.secondaryAdapter
                    // The game tab bar is refreshed only when the adapter has a secondary adapter.
                    if (newsAdapter != null) {
                        // The game tabs that ZeroPageCallback builds from the game channel.
                        @Suppress("UNCHECKED_CAST")
                        var allItems: List<CategoryItem> = PendingRestores.pendingRestores as List<CategoryItem>
                        // This read comes after the save above, so the first saved game keeps the
                        // recent tab; the tab is removed only while the history is empty.
                        if (TrackReporter.getRecentGames().isEmpty()) {
                            allItems = allItems.filter { "recent" != it.id }
                        }

                        val fragment = newsAdapter.fragment as NewsListFragment
                        val categoriesView: SubChannelTabView = fragment.gameCategoriesView
                        categoriesView.setCategories(allItems)
                        // When the recent tab is the selected category, its list is queried again
                        // so the new entry appears.
                        if (fragment.gameCategory == "recent") {
                            fragment.startQueryHotNewsByCategory(
                                null,
                                fragment.gameCategory,
                                false
                            )
                        }
                    }
                }


                //本地直接能解析或与url无效
                if (!link.isNullOrEmpty()) {
                    // Non-HTTP links end the handler here, so no tab click or tracking is reported
                    // for them.
                    if (ZeroPageReporter.isHttpUrl(link)) {
                        // A deep link handler is tried first; the in-app web page opens only when
                        // that fails.
                        if (!SystemUiUtils.openDeepLink(
                                controller.context,
                                link
                            )
                        ) {
                            //不能直接解析使用本地web详情页
                            val intent: Intent = Intent(
                                v.getContext(),
                                CommercialWebViewActivity::class.java
                            )
                            intent.putExtra("extra_title", doc.title)
                            intent.putExtra(
                                "extra_url", link
                            )
                            //反选UI模式
                            intent.putExtra(
                                "extra_ui_mode",
                                !SystemUiUtils.isDarkMode(v.getContext())
                            )
                            (v.getContext() as ActivityHost).startActivityForResult(intent, 200)
                        }
                    } else {
                        return
                    }
                } else {
                    // With no url, the deep, one and store links go to openNewsTarget; each is
                    // null when linkInfo is null.
                    val linkInfo = doc.linkInfo
                    val deepLink = linkInfo?.deepLink
                    val oneLink = linkInfo?.oneLink
                    val googlePlay = linkInfo?.storeLink
                    //解析uri跳转
                    ZeroPageReporter.openNewsTarget(
                        controller.context,
                        deepLink,
                        oneLink,
                        googlePlay,
                        controller.channel,
                        controller.spanCount
                    )
                }

                // Position -600 skips the tab report and click tracking; every other position,
                // including the game positions above, reports them.
                if (position != -600) {
                    // A null page number is reported as -1.
                    androidx.camera.core.impl.utils.CommonUtils.reportTabClick(
                        controller.pageNumber ?: -1,
                        controller.subChannel.toString()
                    )
                    // Trending words are tracked only for the tiktok_word channel, with a null sub
                    // type sent as trending.
                    if ("tiktok_word" == controller.channel) {
                        RequestHelper.trackTrendingWord(
                            controller.subType ?: "trending"
                        )
                    }
                    // 点击上报
                    val urls: MutableList<String> = ArrayList()
                    // Click track URLs and CLICK beacons are merged into one list, with null lists
                    // treated as empty.
                    urls.addAll(doc.clickTrackUrl ?: emptyList())
                    urls.addAll(doc.filterBeacons("CLICK") ?: emptyList())
                    //如有第三方上报执行
                    ZeroPageReporter.sendTrackUrls(urls)
                    //发送自定义trackinfo
                    ZeroPageReporter.sendTrackInfos(
                        controller.spanCount, doc.clickTrack, false
                    )
                }
            }
            3->{
                // Each MethodRecorder.i call in this branch is closed by a matching o call, in
                // reverse order, at the end.
                MethodRecorder.i(8397)
                val itemView = (payload as CategoryViewHolder).itemView
                val info =
                    (owner as CategoryTemplateAdapter).items.get(position) as PickerStreamTemplate.CategoryTemplateInfo
                MethodRecorder.i(8396)
                // A null title or null tags become empty strings; tags are joined with commas, so
                // [a, b] gives a,b.
                val categoryName = info.title ?: ""
                val intent: Intent = Intent(itemView.context, MainWidgetCenterCategoryActivity::class.java)
                intent.putExtra("titleName", categoryName)
                intent.putExtra("position", position)
                val tags = info.tags?.joinToString(",") ?: ""
                intent.putExtra("tags", tags)
                intent.putExtra("caller", 0)
                intent.putExtra("openSource", 22)
                // NEW_TASK allows the start from the item view's context even when that context is
                // not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                itemView.context.startActivity(intent)
                MethodRecorder.i(14109)
                // The track task takes a 1-based position, so the first card reports 1.
                TaskExecutor.runOnWorker(WidgetTrackTask(position + 1, categoryName, 2))
                MethodRecorder.o(14109)
                MethodRecorder.o(8396)
                MethodRecorder.o(8397)
            }
            else->{
                val entity = owner as FinderEntity
                // The entity is reported before it is opened with the host view's context.
                ExposureTracer.reportEntity(position, entity, 2)
                entity.open((payload as View).context)
            }
        }
    }
}
