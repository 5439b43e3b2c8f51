/*
 * Shows one channel of a search zero page as a RecyclerView feed backed by ZeroPageNewsAdapter.
 * onCreateView reads the channel from the arguments, sets up the sub-channel tabs, the adapter,
 * the layout manager and the margins. onViewCreated then starts the first load, or renders cached
 * shopping goods directly. Loads go through startQueryHotNew or startQueryHotNewsByCategory to
 * ZeroPageReporter.queryHotNews, and updateList trims, filters and injects ads before replacing or
 * appending the list. isLoading, hasMore, nextPageUrl, docList and adapter.docs are shared by
 * those steps, while checkExpose reports impressions once per docId and onStop/onResume decide
 * whether a return from the background triggers a fresh load.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils.Companion.dipToPixels
import android.content.SharedPreferences
import app.utils.CommonUtils
import app.util4.Logger2

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.impl.utils.o_2
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.json.CardManager
import com.mi.ai.search.business.answers.database.IndexedCallback
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageNewsAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageConstants
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.game.GameTabAdConfig
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import finder.config.SearchConfig
import decoration.DecorationProvider
import decoration.GameDecorationProvider
import decoration.LiveDecorationProvider
import feed.DefaultDecorationProvider
import app.scroll.PendingRestores
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import listtask.ListUpdateTask
import org.json.JSONObject
import shopping.ShoppingDecorationProvider
import tracking.ContentTimeEvent
import tracking.PageFailureEvent
import tracking.TabImpEvent
import tracking.TabSelectEvent
import tracking.TiktokImpEvent
import viewtask.AdapterTask
import com.mi.globalminusscreen.service.track.TrackReporter

/**
 * One instance serves one channel: mCurChannel, taken from the "channel_id" argument, selects the
 * layout, the query route, the ad handling and the event fields in nearly every method below.
 */
class NewsListFragment : Fragment() {
    /**
     * For purun_live, the selected sub channel is restored from the "sports_cid" saved state,
     * defaults to the first category in updateList and is sent as the query category.
     */
    var subChannelId: String? = null
    var subChannelName: String? = null
    /**
     * Only overwritten with a non-empty name in updateList; checkExpose passes it to the
     * sports-tab report for purun_live.
     */
    var lastCategoryName = ""
    private lateinit var mRootView: View
    lateinit var newsListRV: RecyclerView
    lateinit var gameCategoriesView: SubChannelTabView

    /**
     * Null until showLoadFailure inflates the stub; after that the same view is reused and only
     * its visibility toggles.
     */
    var errorView: View? = null     // loadFailureLayout
    /**
     * Null until showEmpty inflates its stub, then reused like errorView.
     */
    var emptyView: View? = null     // loadEmptyLayout
    lateinit var adapter: ZeroPageNewsAdapter
    /**
     * Sent with every query alongside nextPageUrl; within this class it is only set, to 1, on the
     * cached-shopping path.
     */
    var pageNumber = 1
    /**
     * Reset to true by every fresh load and recomputed from nextPageUrl in updateList;
     * adapter.hasMore is kept in step with it on appends and at the end of the list.
     */
    var hasMore = true
    /**
     * Set to true by both query methods before the request; the two methods use it as opposite
     * duplicate guards (fresh loads here, appends there).
     */
    var isLoading = false
    /** The loading indicator a load's end hides; nothing sets one (this page shows only the footer and the error stub). */
    var loadingController: androidx.core.widget.ContentLoadingProgressBar? = null

    /**
     * docList holds only documents. Ads inserted into adapter.docs are not added to it.
     */
    val docList = ArrayList<Doc>()
    /**
     * Main-looper handler; onDestroyView removes pendingRunnable from it so nothing queued runs
     * against a destroyed view.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreateView; startQueryHotNew returns without loading while it is still null.
     */
    private var appContext: Context? = null

    /**
     * Keeps the "no more content" toast to one showing per run of appends; every fresh load clears
     * it.
     */
    private var noMoreToastShown = false

    /**
     * Cursor for the next page: cleared on fresh loads, copied from result.data.nextPageUrl in
     * updateList and sent with the next query.
     */
    private var nextPageUrl: String? = null

    /**
     * Switches the page to the error state: the stub is inflated once, the message depends on
     * connectivity, the list and empty view are hidden and a failure event carrying the channel is
     * sent. The retry button starts a fresh load. mRootView and mCurChannel must already be set by
     * onCreateView.
     */
    fun showLoadFailure() {
        if (errorView == null) {
            // After inflate a ViewStub leaves the hierarchy, so a second lookup of this id would
            // find nothing; caching the result in errorView is what lets later calls skip this
            // block.
            errorView = mRootView.findViewById<ViewStub>(R.id.loadFailureLayout).inflate()
            errorView?.findViewById<TextView>(R.id.refreshBtn)
                ?.setOnClickListener { startQueryHotNew(null, false) }
        }
        val context = context
        when {
            // no network connection
            context != null && !CommonUtils.isNetworkConnected(context) -> {
                errorView?.findViewById<ImageView>(R.id.errorIcon)
                    ?.setImageResource(R.drawable.selletec_ui_zerosearch_failure_load)
                errorView?.findViewById<TextView>(R.id.errorMessage)
                    ?.setText(R.string.hot_news_load_without_internet)
                errorView?.findViewById<TextView>(R.id.refreshBtn)?.setText(R.string.hot_news_retry)
            }
            else -> {
                errorView?.findViewById<ImageView>(R.id.errorIcon)?.setImageResource(R.drawable.selletec_ui_zerosearch_load_error)
                errorView?.findViewById<TextView>(R.id.errorMessage)
                    ?.setText(R.string.hot_news_load_failure)
                errorView?.findViewById<TextView>(R.id.refreshBtn)
                    ?.setText(R.string.hot_news_retry)
            }
        }
        newsListRV.visibility = View.GONE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE

        val channel = mCurChannel
        PageFailureEvent("s_search_page_failure").apply {
            this.y("channel_type", channel)
            this.w()
        }
    }

    /**
     * Reports impressions for items that are actually on screen. It returns early when there is no
     * layout manager, the fragment is not at least RESUMED or the list is still scrolling, so
     * impressions are only counted at rest.
     */
    fun checkExpose() {
        val layoutManager: RecyclerView.LayoutManager = newsListRV.layoutManager ?: return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        if (newsListRV.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val firstVisibleItemPosition: Int
        val lastVisibleItemPosition: Int
        when (layoutManager) {
            is LinearLayoutManager -> {
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            }

            is StaggeredGridLayoutManager -> {
                // A staggered grid returns one position per span, so the smallest first and the
                // largest last bound the visible range; e.g. firsts [4,5] and lasts [9,8] give
                // 4..9. An empty array yields -1, which equals NO_POSITION and ends the check
                // below.
                val firstPositions = layoutManager.findFirstVisibleItemPositions(null)
                val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                firstVisibleItemPosition = firstPositions.minOrNull() ?: -1
                lastVisibleItemPosition = lastPositions.maxOrNull() ?: -1
            }

            else -> return
        }

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }
        Logger2.d("checkExpose", "First: $firstVisibleItemPosition, Last: $lastVisibleItemPosition")
        // Positions in the range can still be fully clipped by a parent; getGlobalVisibleRect with
        // a non-empty rect filters those out before anything is reported.
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val view = layoutManager.findViewByPosition(i)
            val isVisible = view?.let {
                val rect = Rect()
                it.getGlobalVisibleRect(rect) && !rect.isEmpty
            } ?: false

            if (!isVisible) {
                Logger2.d("checkExpose", "Item $i is not visible")
                continue
            }
            // Positions beyond the adapter's list are skipped.
            val doc = adapter.docs.getOrNull(i) ?: continue

            val channel = mCurChannel
            if (channel.isNotEmpty()) {
                // Tab-level events fire only while this channel is the one TabSelectEvent records
                // as selected and ChannelImpConfig allows it; the reported-channel set lives on
                // TabImpEvent, so the tab impression is sent once per channel across all
                // instances.
                if (TabSelectEvent.currentChannel == channel && ChannelImpConfig.shouldReport(channel)) {
                    // tab impression, reported once per channel
                    if (!TabImpEvent.reportedChannels.contains(channel)) {
                        TabImpEvent("tab_imp_1").apply {
                            this.y("channel_type", channel)
                            (this.i_2 as HashMap<String, Any>).put("channel_rank", channelRank)
                            (this.i_2 as HashMap<String, Any>).put("tiktok_word_style", SearchConfig.getTiktokWordStyle())
                            (this.i_2 as HashMap<String, Any>).put("tiktok_user_config", SearchConfig.getTiktokUserConfig())
                            this.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
                            this.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
                            this.w()
                        }
                        TabImpEvent.reportedChannels.add(channel)
                    }

                    if (channel == "purun_live") {
                        val sportsName = lastCategoryName
                        if (sportsName.isNotEmpty()) {
                            com.bumptech.glide.SharedStatics.reportSportsTabShown(sportsName)
                        }
                    }

                    if (channel == "tiktok_word") {
                        // A null sub-channel type is reported as "trending"; each type is sent at
                        // most once, as tracked in TiktokImpEvent.reportedTypes.
                        val tiktokSubChannel = tiktokChannelType ?: "trending"
                        if (tiktokSubChannel !in TiktokImpEvent.reportedTypes) {
                            val event = TiktokImpEvent()
                            (event.i_2 as HashMap<String, Any>).put("action", 1)
                            event.y("tiktok_type", tiktokSubChannel)
                            (event.i_2 as HashMap<String, Any>).put("tiktok_word_style", SearchConfig.getTiktokWordStyle())
                            event.w()
                            TiktokImpEvent.reportedTypes.add(tiktokSubChannel)
                        }

                    }
                }
            }

            // Documents without a docId are never reported, since the dedupe key below is the id.
            val docId = doc.docId ?: continue
            // exposedDocIds is cleared in onDestroyView, so a recreated view reports its items
            // again; within one view each id is reported once.
            if (docId !in exposedDocIds) {
                val list: List<String> = doc.impTrackUrl ?: emptyList()
                // Impression URLs and the document's VISIBLE beacons are sent together; a null on
                // either side counts as empty.
                ZeroPageReporter.sendTrackUrls(list + (doc.filterBeacons("VISIBLE") ?: emptyList()))

                // The type sent with the impression is 1 by default, 3 for the tiktok_word video
                // sub channel and 4 for tiktok_sports.
                var videoType = 1
                if (mCurChannel == "tiktok_word" && tiktokChannelType == "video") {
                    videoType = 3
                }

                if (mCurChannel == "tiktok_word" && tiktokChannelType == "tiktok_sports") {
                    videoType = 4
                }

                // imp track
                ZeroPageReporter.sendTrackInfos(
                    videoType,
                    doc.impTrack,
                    true
                )
                exposedDocIds.add(docId)
                Logger2.d("checkExpose", "Item $docId is exposed")
            } else {
                Logger2.d("checkExpose", "Item $docId has been exposed")
            }
        }
    }

    /**
     * Places pendingAdDoc into the list once. The slot comes from pref "s_newstab_adposition"
     * (default 5) when it lies in 0..docList.size, otherwise min(5, size), or -1 for an empty
     * list. For example, config 12 with 8 docs gives 5, config 12 with 3 docs gives 3, and config
     * 2 gives 2. While a load runs or no slot exists, the ad stays pending for a later call.
     */
    fun getSafeAdPosition() {
        if (hasInsertedAd) return

        val adDoc = pendingAdDoc ?: return
        val listSize = docList.size

        Logger2.d("NewsListFragment", "getSafeAdPosition: listSize = $listSize")
        val config = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_newstab_adposition", 5)
        val position = if (config in 0..listSize) {
            config
        } else {
            if (listSize > 0) minOf(5, listSize) else -1
        }

        if (position == -1 || isLoading) return

        Logger2.d("NewsListFragment", "insertAdToCurrentList: position = $position")
        insertAdToCurrentList(adDoc, position)
    }

    /**
     * Inserts at position when the adapter already holds more items than that, otherwise appends
     * at the end; e.g. 4 items and position 5 append at index 4. An empty adapter takes nothing
     * and leaves the ad pending. A successful insert sets hasInsertedAd and clears pendingAdDoc,
     * so getSafeAdPosition returns early afterwards.
     */
    private fun insertAdToCurrentList(adDoc: Doc, position: Int) {
        val adapterSize = adapter.docs.size

        if (adapterSize > position) {
            adapter.docs.add(position.coerceIn(0, adapter.docs.size), adDoc)
            adapter.notifyItemInserted(position)
        } else {
            if (adapterSize <= 0) {
                Logger2.d("NewsListFragment", "insertAdToCurrentList: adapter is empty, skip")
                return
            }
            adapter.docs.add(adapterSize.coerceIn(0, adapter.docs.size), adDoc)
            adapter.notifyItemInserted(adapterSize)
        }

        hasInsertedAd = true
        pendingAdDoc = null
    }

    /**
     * Chooses the layout manager from the channel and mode. Game mode 4 outside "recent" gets a
     * 3-column grid. tiktok video gets a 2-span staggered grid with 16dp margins and spacing.
     * tiktok_sports gets a single column with no decorations. Other tiktok types lose their
     * decorations and then, like every remaining channel, get a 2-column grid with
     * NewsSpanSizeLookup.
     */
    fun configureLayout(context: Context?) {
        newsListRV.stopScroll()
        if (gameTabMode == 4 && mCurChannel == "game" && gameCategory != "recent") {
            val gameLayoutManager = GridLayoutManager(context, 3)
            // One span per item; the adapter's ZeroPageSpanSizeLookup widens its special rows on attach.
            gameLayoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
            newsListRV.layoutManager = gameLayoutManager
            return
        }
        if (mCurChannel == "tiktok_word" && tiktokChannelType == "video") {
            // staggered grid layout, 2 spans
            val sgmTypeVideo = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            // set the margins and layout manager
            val params = newsListRV.layoutParams as ConstraintLayout.LayoutParams
            if (context != null) {
                // Margins change only when a context is available; assigning layoutParams back
                // below is what makes the view lay out again with them.
                params.marginStart = dipToPixels(16f, context)
                params.marginEnd = dipToPixels(16f, context)
            }
            newsListRV.layoutParams = params
            newsListRV.layoutManager = sgmTypeVideo

            // Replace the item decoration
            while (newsListRV.itemDecorationCount > 0) {
                newsListRV.removeItemDecorationAt(0)
            }
            // padding: 6dp, 12dp
            val horizontalPadding = 6.scaleIntByDensity()
            val verticalPadding = 12.scaleIntByDensity()
            newsListRV.addItemDecoration(StaggeredGridSpacingDecoration(horizontalPadding, verticalPadding))
            return
        } else if (mCurChannel == "tiktok_word" && tiktokChannelType == "tiktok_sports") {
            // spanCount 1
            while (newsListRV.itemDecorationCount > 0) {
                newsListRV.removeItemDecorationAt(0)
            }
            newsListRV.layoutManager = GridLayoutManager(context, 1)
            return
        } else if (mCurChannel == "tiktok_word") {
            while (newsListRV.itemDecorationCount > 0) {
                newsListRV.removeItemDecorationAt(0)
            }
        }
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = NewsSpanSizeLookup(this, 0)
        newsListRV.layoutManager = layoutManager
    }

    /**
     * Empty-state counterpart of showLoadFailure: inflates its stub once, clears its background,
     * wires the refresh button to a fresh load, and hides the list and the error view.
     */
    private fun showEmpty() {
        if (emptyView == null) {
            emptyView =
                mRootView.findViewById<ViewStub>(R.id.loadEmptyLayout).inflate()
            emptyView?.background = null
            emptyView?.findViewById<ImageView>(R.id.emptyIcon)
                ?.setImageResource(R.drawable.selletec_ui_directed_search_empty_icon)
            emptyView?.findViewById<TextView>(R.id.emptyMessage)
                ?.setText(R.string.hot_news_load_no_content)
            emptyView?.findViewById<TextView>(R.id.emptyRefreshBtn)?.apply {
                setText(R.string.hot_news_refresh)
                setOnClickListener { startQueryHotNew(null, false) }
            }
        }
        newsListRV.visibility = View.GONE
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Entry point for both fresh loads and appends. It returns when no context has been stored
     * yet, and skips a fresh load while another load runs, completing the callback so the caller
     * still gets its completion; an append that arrives while loading is not stopped here.
     * Category channels are routed to startQueryHotNewsByCategory before any pagination state is
     * touched.
     */
    fun startQueryHotNew(callback: OnCompleteListener2?, isLoadMore: Boolean) {
        val channel = mCurChannel
        Logger2.d("NewsListFragment", "start query hot news, channel = $channel")
        if (appContext == null) {
            return
        }

        if (isLoading && !isLoadMore) {
            Logger2.d("NewsListFragment", "skip duplicate load, channel = $channel")
            callback?.onComplete()
            return
        }

        // The game route (page style 2) and the purun_live route always pass isLoadMore false, so
        // those channels restart from the first page on every call; only tiktok_word keeps the
        // caller's append flag.
        if (SearchConfig.getSearchPageStyle() == 2) {
            if (mCurChannel == "game") {
                startQueryHotNewsByCategory(callback, gameCategory, false)
                return
            }
        }

        if (mCurChannel == "purun_live") {
            startQueryHotNewsByCategory(callback, subChannelId, false)
            return
        }

        if (mCurChannel == "tiktok_word" && tiktokChannelType != null) {
            startQueryHotNewsByCategory(callback, tiktokChannelType, isLoadMore)
            return
        }

        // A fresh load drops the page cursor and the end-of-list state so the request starts from
        // the top.
        if (!isLoadMore) {
            nextPageUrl = null
            hasMore = true
            noMoreToastShown = false
        }

        queryStartTime = System.currentTimeMillis()
        isLoading = true
        // The footer is shown only for appends, and only when it is not already visible.
        if (isLoadMore && !adapter.footerVisible) adapter.setFooterVisible(true)

        // The default feed sends no category. NewsLoadCompleteListener clears isLoading and calls
        // onComplete when the answer or the failure comes back, so the request gets no callback.
        viewLifecycleOwner.lifecycleScope.launch {
            ZeroPageReporter.queryHotNews(channel, pageNumber, nextPageUrl, null,
                NewsLoadCompleteListener(this@NewsListFragment, isLoadMore, callback), null, queryStartTime)
        }
    }

    /**
     * Category-based load for game, purun_live and tiktok_word. Its guard is the mirror image of
     * startQueryHotNew's: it drops an append while a load runs but lets a fresh load through. A
     * null category is sent as "". For tiktok_sports it also stamps sportsStartTime, which
     * updateList turns into the first-page timing.
     */
    fun startQueryHotNewsByCategory(callback: OnCompleteListener2?, category: String?, isLoadMore: Boolean) {
        if (isLoading && isLoadMore) {
            Logger2.d("NewsListFragment", "skip duplicate append load, channel = $mCurChannel, category = $category")
            callback?.onComplete()
            return
        }
        val finalCategory = category ?: ""

        if (!isLoadMore) {
            nextPageUrl = null
            hasMore = true
            noMoreToastShown = false
        }

        isLoading = true
        queryStartTime = System.currentTimeMillis()
        if (tiktokChannelType == "tiktok_sports") {
            sportsStartTime = System.currentTimeMillis()
        }
        val resultHandler = NewsLoadCompleteListener(this, isLoadMore, callback)

        // resultHandler clears isLoading and calls onComplete when the answer comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            ZeroPageReporter.queryHotNews(mCurChannel, pageNumber, nextPageUrl, null, resultHandler, finalCategory, queryStartTime)
        }
    }


    /**
     * Applies one page of results. An empty page shows the empty state on a fresh load or ends
     * paging on an append. Otherwise it updates the cursor and hasMore, runs the per-channel
     * trimming, filtering and ad replacement, sends the content timing events, and then either
     * posts a ListUpdateTask that replaces the list or appends directly to adapter.docs.
     */
    fun updateList(result: NewsDataResult, isLoadMore: Boolean) {
        val channel = mCurChannel
        Logger2.d("NewsListFragment", "updateList: channel = $channel, category = $gameCategory")
        var articleList: MutableList<Doc> = if (result.data?.docs?.isNotEmpty() == true){
            result.data?.docs as MutableList<Doc>
        }else{
            ArrayList()
        }

        // An empty first page shows the empty view. An empty append sets hasMore false on the
        // fragment and the adapter, hides the footer and shows the toast once.
        if (articleList.isEmpty() && !isLoadMore) {
            showEmpty()
            return
        }

        if (articleList.isEmpty()) {
            hasMore = false
            adapter.setFooterVisible(false)
            adapter.hasMore = false
            if (!noMoreToastShown) {
                Toast.makeText(context, R.string.toast_no_more_content, Toast.LENGTH_SHORT).show()
                noMoreToastShown = true
            }
            return
        }

        // purun_live needs at least two docs, since getOrNull(1) is null for sizes 0 or 1. Fewer
        // on a first page shows the empty view; fewer on an append stops paging and leaves the
        // list as it is.
        if (mCurChannel == "purun_live" && articleList.getOrNull(1) == null && !isLoadMore) {
            hasMore = false
            adapter.hasMore = false
            showEmpty()
            return
        }

        if (mCurChannel == "purun_live" && articleList.getOrNull(1) == null) {
            hasMore = false
            adapter.hasMore = false
            return
        }
        val seeMoreUrl = result.data?.seeMoreUrl
        // Pagination Logic
        nextPageUrl = result.data?.nextPageUrl
        // Paging continues while the server returns a non-empty nextPageUrl; the squid, opera and
        // nuvista channels keep hasMore true even without one.
        hasMore = !nextPageUrl.isNullOrEmpty() ||
                (mCurChannel == "squid" || mCurChannel == "opera" || mCurChannel == "nuvista")

        newsListRV.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE

        val isWordChannel = channel == "tiktok_word"
        if (isWordChannel) {
            if(tiktokChannelType == "tiktok_sports"){
                // For tiktok_sports, style 619 docs survive only with matchInfo holding at least
                // two teams, and other styles pass unchanged; e.g. 12 docs with one single-team
                // 619 doc leave 11.
                val filtered = articleList.filter {
                    if (it.style != 619) true else {
                        val info = it.matchInfo
                        info != null && info.teams?.size?.let { it >= 2 } == true
                    }
                }
                if (filtered.size != articleList.size) {
                    Logger2.d(
                        "NewsListFragment",
                        "updateList: worldcup drop invalid docs, before=${articleList.size}, after=${filtered.size}"
                    )
                    articleList = filtered.toMutableList()
                }
            }

            // With more than 10 docs, the first 10 non-620 docs are kept and, on tiktok_sports
            // only, the last 620 doc is put back at the end. For example, 14 docs including one
            // 620 become 11 on sports and 10 elsewhere, where any 620 doc is dropped. Lists of 10
            // or fewer are untouched.
            if (articleList.size > 10) {
                var moreCard: Doc? = null
                if (tiktokChannelType == "tiktok_sports"){
                    moreCard = articleList.findLast { it.style == 620 }
                }
                val newsCards = articleList.filter { it.style != 620 } // Remove "More" card temporarily
                articleList = newsCards.take(10).toMutableList()
                if (moreCard != null) {
                    articleList.add(moreCard) // Re-add "More" card at the end
                }
            }

            if(tiktokChannelType == "tiktok_sports"){
                // worldcup "MORE" card
                if (result.data?.moreAction != null && articleList.none { it.style == 620 }) {
                    articleList.add(Doc.create(620, null))
                }
            }
        }else if(mCurChannel == "game"){
            // Game pages are capped at 20 docs before the icon ads overwrite slots.
            if (articleList.size > 20){
                articleList = articleList.subList(0,20)
            }

            // first page of the popular category: icon ads replace doc cards
            if (gameCategory == "popular" && !isLoadMore) {
                val dorbeLix = AdGoodsLoader.goodsSnapshot
                Logger2.d("NewsListFragment", "updateList: docs_size = ${articleList.size}, cachedGameList_size = ${dorbeLix.size}")

                if (articleList.isNotEmpty() && dorbeLix.isNotEmpty()) {
                    // Ads overwrite docs one after another from the pref index (default 1) until
                    // the ads or the list run out, so the list length never changes. For example,
                    // 6 docs, 3 ads and index 1 replace indexes 1–3; 6 docs, 10 ads and index 4
                    // replace only 4 and 5. A start outside the list places no ads.
                    var iconAdPosition = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("rc_tab_game_icon_ads_position", 1)
                    if (iconAdPosition >= 0 && iconAdPosition < articleList.size) {
                        for (gameAd in dorbeLix) {
                            Logger2.d("NewsListFragment", "updateList: position = $iconAdPosition, doc-ad = $gameAd")
                            // the position of next game ads
                            val nextPosition = iconAdPosition + 1
                            articleList[iconAdPosition] = gameAd
                            // if the position exceeds the list size, break
                            if (nextPosition >= articleList.size) {
                                break
                            }
                            iconAdPosition = nextPosition
                        }
                    }
                }
            } else if( gameCategory != "recent" && !isLoadMore){
                // non-popular categories, icon ads replace the doc card
                val dorbeLix = AdGoodsLoader.goodsSnapshot
                // Reads the JSON config "s_game_tab_ads"; an empty string or unparsable JSON falls
                // back to GameTabAdConfig's defaults.
                val modeStr = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("s_game_tab_ads", "")
                val modeConfig = if (!modeStr.isNullOrEmpty()) {
                    try {
                        val json = JSONObject(modeStr)
                        GameTabAdConfig(
                            requestNumber = json.optInt("request_number", 0),
                            showLocation = json.optInt("show_location", 0)
                        )
                    } catch (e: Exception) {
                        Logger2.w("NewsListFragment", "parseGameTabAds error: ${e.message}")
                        GameTabAdConfig()
                    }
                } else {
                    GameTabAdConfig()
                }

                if (articleList.isNotEmpty() && dorbeLix.isNotEmpty()) {
                    val request_number = modeConfig.requestNumber
                    var showLocation = modeConfig.showLocation
                    // At most request_number docs are replaced starting at show_location. count is
                    // incremented before the comparison, so with request_number 2, show_location
                    // 3, 8 docs and 5 ads, indexes 3 and 4 are replaced. The "recent" category and
                    // appends get no ads.
                    if (request_number > 0 && showLocation >= 0 && showLocation < articleList.size) {
                        var count = 0
                        for (gameAd in dorbeLix) {
                            articleList[showLocation] = gameAd
                            // the position of next game ads
                            showLocation++
                            // if the position exceeds the list size break
                            // if the ad count reaches the request_number break
                            if (showLocation >= articleList.size || ++count == request_number) {
                                break
                            }
                        }
                    }
                }
            }
        }

        // world cup tab: record the load timing of the first page
        if (channel == "tiktok_word" && tiktokChannelType == "tiktok_sports" && !isLoadMore){
            // Elapsed time since startQueryHotNewsByCategory stamped sportsStartTime; a wall clock
            // that moved backwards is clamped to 0 rather than stored as a negative value.
            val timer = o_2(0, 0)
            val startTime = sportsStartTime
            val currentTime = System.currentTimeMillis()
            timer.b = SystemClock.elapsedRealtime()
            val elapsed = currentTime - startTime
            timer.c = if (elapsed < 0L) 0L else elapsed
            worldCupTimer = timer
        }

        // live streaming subChannel
        if (mCurChannel == "purun_live" && !isLoadMore) {
            // On a first live page the sub-channel tabs are rebuilt. A known subChannelId keeps
            // its tab selected when it is still listed, otherwise the first tab is shown; with no
            // id yet, the first category becomes the selection and its id and name are stored.
            val categories = result.data?.subChannels
            if (!categories.isNullOrEmpty()) {
                gameCategoriesView.setCategories(categories)
                if (subChannelId != null) {
                    val target = categories.find { it.id == subChannelId } ?: categories.first()
                    gameCategoriesView.applySelection(target)
                } else {
                    val first = categories.first()
                    subChannelId = first.id
                    subChannelName = first.name
                    gameCategoriesView.applySelection(first)
                }
                gameCategoriesView.visibility = View.VISIBLE
            }
            // The stored sub-channel name wins, then the first category's name; an empty result
            // leaves lastCategoryName unchanged.
            val categoryName = subChannelName ?: categories?.firstOrNull()?.name ?: ""
            if (categoryName.isNotEmpty()) lastCategoryName = categoryName
        }

        // content show/return
        ZeroPageReporter.channelTimers[channel]?.let { val processEventTime = it
            if (processEventTime.startTime > 0 && System.currentTimeMillis() > processEventTime.startTime) {
                val showTime = System.currentTimeMillis() - processEventTime.startTime
                ContentTimeEvent().apply {
                    this.y("channel_type", channel)
                    this.y("content_show_time", showTime.toString())
                    this.w()
                }
            }

            if (processEventTime.contentReturnTime > 0) {
                val returnTime = System.currentTimeMillis() - processEventTime.contentReturnTime
                ContentTimeEvent().apply {
                    this.y("channel_type", channel)
                    this.y("content_return_time", returnTime.toString())
                    this.w()
                }
            }
            ZeroPageReporter.channelTimers.remove(channel)
        }

        newsListRV.visibility = View.VISIBLE

        // If not load more, replace the current docs
        if (!isLoadMore) {
            noMoreToastShown = false
            docList.clear()
        }else{
            // Query to update the score for the scoreboard card
            if (mCurChannel == "purun_live") {
                val newScoreComponent = articleList.find { it.style == 615 }

                if (newScoreComponent != null) {
                    val currentList = adapter.docs
                    val index = currentList.indexOfFirst { it.style == 615 }
                    // compare score
                    if (index >= 0 && currentList[index].matches != newScoreComponent.matches) {
                        currentList[index] = newScoreComponent
                        adapter.notifyItemChanged(index)
                    }
                }
                articleList = articleList.filter { it.style != 615 }.toMutableList()
            }
        }
        // docList receives the page after every filter, trim and in-place replacement above; this
        // is the size getSafeAdPosition measures against.
        docList.addAll(articleList)

        if (!isLoadMore) {
            // A first page is handed to ListUpdateTask, posted on the list so it runs on a later
            // main-thread pass, and the channel is marked as loaded in defaultNewsCard.
            newsListRV.post(ListUpdateTask(this, 18, seeMoreUrl, result))
            ZeroPageConstants.defaultNewsCard.markChannelLoaded(channel)
        } else {
            // An append goes at the end of adapter.docs with a range notification, so rows already
            // shown are not rebound; banners are updated only when the page carries some.
            val size = adapter.docs.size
            adapter.docs.addAll(size, articleList)
            adapter.notifyItemRangeInserted(size, articleList.size)
            adapter.hasMore = hasMore
            // insert ads banners
            val bannerList = result.data?.banners
            if(!bannerList.isNullOrEmpty()){
                adapter.updateCustomBanners(ArrayList(bannerList))
            }

            newsListRV.post(NewsListTask(this, 0))
        }

    }

    // NewsListTask's refresh steps: the list's header is the banner row at the top (style 614).
    fun refreshHeader() {
        // Does nothing before onCreateView builds the adapter, and rebinds only position 0, only
        // when that doc has style 614.
        if (::adapter.isInitialized && adapter.docs.firstOrNull()?.style == 614) adapter.notifyItemChanged(0)
    }

    fun refreshContent() {
        // Full rebind of every row; a no-op while the adapter is not yet built.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    // On resume, the card container takes the look of this page's sub channel (NewsListTask kind 4).
    fun loadCategory(categoryId: String?) = updateSubChannelName(categoryId)

    // Sets the card container background for the selected tiktok sub channel
    internal fun updateSubChannelName(channelType: String?) {
        var container: View? = null
        var parent: ViewParent? = view?.parent
        while (parent != null) {
            if (parent is View) {
                val found = parent.findViewById<View>(R.id.rec_common_container)
                if (found != null) {
                    container = found
                    break
                }
            }
            parent = parent.parent
        }
        if (container == null) {
            return
        }
        if (channelType == "tiktok_sports") {
            val cardBackground = ContextCompat.getDrawable(container.context, R.drawable.selletec_ui_search_item_card_bg)
            // The bitmap is decoded again on every sports call; nothing caches it between calls.
            val bitmap = BitmapFactory.decodeResource(
                container.resources,
                R.drawable.selletec_ui_zerosearch_tiktok_worldcup_card_bg
            )
            val worldCupBackground = BitmapDrawable(container.resources, bitmap)
            // Gravity.TOP | Gravity.FILL_HORIZONTAL
            worldCupBackground.gravity = 55
            container.background = LayerDrawable(arrayOf(cardBackground, worldCupBackground))
            return
        }
        container.background = ContextCompat.getDrawable(container.context, R.drawable.selletec_ui_search_item_card_bg)
    }

    /**
     * Set first thing in onCreateView, to "" when the argument is missing; any method reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mCurChannel: String
    /**
     * 1-based tab position sent with the tab impression. Bundle.getInt returns 0 for a missing
     * key, so only missing arguments give -1, while a missing key gives 1.
     */
    var channelRank = -1

    /**
     * Pref value in seconds, read once when the fragment is constructed; the default 60 becomes
     * 60000 ms.
     */
    private val refreshIntervalMs =
        (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
            "tab_refresh_time",
            60
        ) * 1000L
    /**
     * Ad waiting for a slot; getSafeAdPosition consumes it, and both a successful insert and
     * onDestroyView clear it.
     */
    var pendingAdDoc: Doc? = null
    /**
     * Reset in onViewCreated, so each new view can take one ad.
     */
    private var hasInsertedAd = false
    /**
     * Selects the game ad paths ("popular", "recent", others) and the game grid in
     * configureLayout; onCreateView also copies it into adapter.subChannel.
     */
    var gameCategory: String = "popular"

    /**
     * Stays 0 until onCreateView reads "gametab_mode" (default 1). Mode 4 selects the 3-column
     * game grid and its decoration, and mode 2 selects 12dp margins.
     */
    private var gameTabMode = 0

    //  card style
    private var tiktokWordStyle: Int = 0
    /**
     * tiktok_word sub channel, taken from the first NewsBuffer item in onCreateView; null means
     * the default feed route in startQueryHotNew.
     */
    var tiktokChannelType: String? = null

    var worldCupTimer: o_2? = null
    private var sportsStartTime = 0L

    private var newsAdEnabled = false

    private val lazyValue by lazy(NewsListAction(this, 2))
    /**
     * Removed from handler in onDestroyView.
     */
    val pendingRunnable = NewsListTask(this, 3)

    // start time of the last query
    var queryStartTime = 0L

    @JvmField
    var resultCallback: com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener? = null

    // The category listener's flags: NewsCategoryAction sets them and nothing reads them.
    var needsReload = false
    var pendingCategoryId: String? = null
    var showCategoryTab = false
    var scrollToTop = false

    // The reload's page state: NewsListAction kind 0 and NewsClickListener's retries reset it, and nothing reads it.
    var isRefreshing = false
    var lastDocs: List<Doc>? = null
    val pendingDocs = ArrayList<Doc>()
    var isFirstPage = false

    /**
     * The first onResume only clears this flag, so the initial display never triggers a refresh on
     * top of onViewCreated's load.
     */
    private var firstResume = true

    /**
     * Set by onStop and cleared in onResume. A resume without a prior stop counts as a channel
     * switch and never refreshes.
     */
    private var pausedInBackground = false

    private var stopTime = 0L

    // Exposure
    private val exposedDocIds = ArrayList<String>()

    private var decorationProvider: DecorationProvider? = null

    /**
     * The same listener instance is added to this list and to the enclosing RecyclerView, so
     * onDestroyView can remove it from the outer one.
     */
    private val scrollListener = NewsIdleScrollListener(this)

    /**
     * Nearest RecyclerView ancestor found in onViewCreated; it is released in onDestroyView.
     */
    private var outerRecyclerView: RecyclerView? = null


    companion object{
        @JvmField
        var sportsTabSelected = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val channelId = arguments?.getString("channel_id") ?: ""
        mCurChannel = channelId
        val position = arguments?.getInt("channel_position")
        // channel_position is 0-based, so position 2 becomes rank 3.
        channelRank = if (position != null) position + 1 else -1
        Logger2.d(
            "NewsListFragment",
            "onCreateView, channelId = $channelId, channelRank = $channelRank"
        )


        val config = (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
            "s_newstab_ads",
            false
        )
        // Ads are enabled for "all", disabled for "none", or enabled when the comma list names
        // this channel after trimming; e.g. "game, shopping" enables "shopping". The pref defaults
        // to "none".
        if (config) {
            val channelsConfig = (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                "s_newstab_tabtitle",
                "none"
            )
            newsAdEnabled = when (channelsConfig) {
                "all" -> true
                "none" -> false
                else -> channelsConfig?.split(",")?.any {
                    it.trim() == channelId
                } == true
            }
        } else {
            newsAdEnabled = false
        }

        mRootView = inflater.inflate(
            R.layout.selletec_ui_zero_search_news_list_layout,
            group,
            false
        )
        mRootView.findViewById<View>(R.id.spaceView).background = null
        mRootView.background = null
        // Fragment.context is non-null while the view is being created; the cast would throw on a
        // detached fragment.
        val context = context as Context
        appContext = context

        newsListRV = mRootView.findViewById<RecyclerView>(R.id.rv_list)
        gameCategoriesView = mRootView.findViewById(R.id.gameCategoriesLayout)

        // Saved game categories are used only with page style 2; the "recent" tab is dropped while
        // there are no recent games, and the first remaining tab is selected.
        if (channelId == "game" && PendingRestores.pendingRestores.isNotEmpty() && SearchConfig.getSearchPageStyle() == 2) {
            var restored: List<CategoryItem> = PendingRestores.pendingRestores as List<CategoryItem>
            if (TrackReporter.getRecentGames().isEmpty()) {
                restored = restored.filter { it.id != "recent" }
            }

            gameCategoriesView.setCategories(restored)
            gameCategoriesView.applySelection(restored.first())
            gameCategoriesView.visibility = View.VISIBLE

            gameCategoriesView.setOnCategorySelectedListener(NewsCategoryAction(this, 0))
        } else if (channelId == "purun_live") {
            gameCategoriesView.visibility = View.GONE
            // Restores the sub channel written by onSaveInstanceState, so the live tab reopens on
            // the same category.
            val savedCid = savedInstanceState?.getString("sports_cid")
            subChannelId = savedCid
            val savedName = savedInstanceState?.getString("sports_name")
            subChannelName = savedName

            gameCategoriesView.setOnCategorySelectedListener(NewsCategoryAction(this, 1))
        } else if (channelId == "tiktok_word" && NewsBuffer.items
                .size > 1
        ) {
            val unselectCategories: MutableList<CategoryItem> = NewsBuffer.items as MutableList<CategoryItem>
            gameCategoriesView.setCategories(unselectCategories)
            tiktokChannelType = unselectCategories.first().id
            sportsTabSelected = tiktokChannelType == "tiktok_sports"
            gameCategoriesView.applySelection(unselectCategories.first())
            gameCategoriesView.visibility = View.VISIBLE
            gameCategoriesView.setOnCategorySelectedListener { IndexedCallback(6, this, context).invoke(it) }
            updateSubChannelName(tiktokChannelType)

        } else if (channelId == "tiktok_word" && NewsBuffer.items.size == 1) {
            val unselectCategories = NewsBuffer.items as MutableList<CategoryItem>
            gameCategoriesView.visibility = View.GONE
            tiktokChannelType = unselectCategories.first().id
            sportsTabSelected = tiktokChannelType == "tiktok_sports"
            updateSubChannelName(tiktokChannelType)
        } else {
            gameCategoriesView.visibility = View.GONE
        }
        // The adapter is built and given the channel, mode and style settings before
        // configureLayout runs and before it is attached to the list.
        adapter = ZeroPageNewsAdapter(requireContext(), mCurChannel).apply {
            hasMore = true
        }
        if(adapter.subChannel != gameCategory){
            adapter.subChannel = gameCategory
        }
        adapter.subType = tiktokChannelType

        gameTabMode = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("gametab_mode", 1)
        tiktokWordStyle = SearchConfig.getTiktokWordStyle()
        // The adapter picks the game grid rows and the hot-word experiment rows from these two.
        adapter.layoutMode = gameTabMode
        adapter.experimentGroup = tiktokWordStyle

        configureLayout(context)

        newsListRV.adapter = adapter
        newsListRV.isNestedScrollingEnabled = true

        // Game news feedback
        adapter.secondaryAdapter = NewsListAction(this, 0)
        // A finished match card schedules the list's reload.
        adapter.scheduleAdapter = NewsListAction(this, 1)

        newsListRV.addOnScrollListener(NewsScrollListener(this))

        val touchRef = Ref.FloatRef()
        newsListRV.setOnTouchListener(NewsTouchListener(0, touchRef, this))

        newsListRV.addOnItemTouchListener(ScrollSlopInterceptor(this))
        newsListRV.addOnItemTouchListener(EmptyAreaTouchListener())

        // Item decoration
        val params = newsListRV.layoutParams as ConstraintLayout.LayoutParams
        // Only the shopping decoration uses the layout direction.
        val isRtl = androidx.camera.core.impl.utils.executor.isRtlLayout()

        // The view is not attached yet, so editing the params object in place is enough for the
        // margins to apply at the first layout.
        decorationProvider= when (mCurChannel) {
            "game" -> {
                when (gameTabMode) {
                    2 -> {
                        params.marginStart = dipToPixels(12f, context)
                        params.marginEnd = dipToPixels(12f, context)
                    }
                    4 -> {
                        newsListRV.addItemDecoration(GameItemDecoration(requireContext(), 0))
                    }
                    else -> {
                        params.marginStart = dipToPixels(16f, context)
                        params.marginEnd = dipToPixels(16f, context)
                    }
                }
                GameDecorationProvider()
            }
            "purun_live" -> {
                params.marginStart = dipToPixels(0f, context)
                params.marginEnd = dipToPixels(0f, context)
                LiveDecorationProvider()
            }
            "ai_tools" -> {
                newsListRV.addItemDecoration(GameItemDecoration(context,1))
                params.marginStart = dipToPixels(10f, context)
                params.marginEnd = dipToPixels(10f, context)
                DefaultDecorationProvider(14)
            }

            "bigo" -> {
                newsListRV.addItemDecoration(GameItemDecoration(context,0))
                params.marginStart = dipToPixels(12f, context)
                params.marginEnd = dipToPixels(12f, context)
                DefaultDecorationProvider(14)
            }
            "shopping" -> {
                newsListRV.addItemDecoration(AlternatingItemDecoration(context, isRtl))
                params.marginStart = dipToPixels(8f, context)
                params.marginEnd = dipToPixels(8f, context)
                ShoppingDecorationProvider()
            }
            else -> {
                params.marginStart = dipToPixels(16f, context)
                params.marginEnd = dipToPixels(16f, context)
                DefaultDecorationProvider(14)
            }
        }

        // scroll listener for exposure checks
        newsListRV.addOnScrollListener(scrollListener)

        viewLifecycleOwner.lifecycle.addObserver(ChannelLifecycleObserver(this))
        return mRootView
    }

    /**
     * Releases what outlives the view: the queued runnable, the outer scroll listener, the sports
     * timer, the pending ad and the impression record, so a recreated view starts fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(pendingRunnable)
        outerRecyclerView?.removeOnScrollListener(scrollListener)
        outerRecyclerView = null
        worldCupTimer = null
        pendingAdDoc = null
        newsAdEnabled = false
        exposedDocIds.clear()
    }

    /**
     * Banners stop while the page is not resumed; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        if (::adapter.isInitialized) {
            adapter.setBannersPlaying(false)
        }
    }

    /**
     * Returning from the background reloads only when the stop lasted at least refreshIntervalMs;
     * e.g. with 60000 ms, 45 s away skips and 90 s away reloads. The sports flag is recomputed,
     * two NewsListTask steps are posted to run after layout, and banner playback resumes.
     */
    override fun onResume() {
        super.onResume()

        if (!firstResume) {
            if (pausedInBackground) {
                val elapsed = System.currentTimeMillis() - stopTime
                if (elapsed >= refreshIntervalMs) {
                    Logger2.d(
                        "NewsListFragment",
                        "on resume from background, elapsed=${elapsed}ms >= ${refreshIntervalMs}ms, trigger passive refresh"
                    )
                    startQueryHotNew(null, false)
                } else {
                    Logger2.d(
                        "NewsListFragment",
                        "on resume from background, elapsed=${elapsed}ms < ${refreshIntervalMs}ms, skip refresh"
                    )
                }
                pausedInBackground = false
            } else {
                Logger2.d("NewsListFragment", "on resume from channel switch, skip refresh")
            }
        }
        firstResume = false
        sportsTabSelected = mCurChannel == "tiktok_word" && tiktokChannelType == "tiktok_sports"

        view?.post(NewsListTask(this, 4))

        view?.post(NewsListTask(this, 5))

        if (::adapter.isInitialized) {
            adapter.setBannersPlaying(true)
            adapter.recyclerView?.post(AdapterTask(adapter, 16))
        }
    }

    /**
     * Only purun_live keeps its sub channel. The isInitialized check keeps a save that happens
     * before onCreateView from throwing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mCurChannel.isInitialized && mCurChannel == "purun_live") {
            subChannelId?.let { outState.putString("sports_cid", it) }
            subChannelName?.let { outState.putString("sports_name", it) }
        }
    }

    /**
     * The stop timestamp is the base for onResume's elapsed-time check.
     */
    override fun onStop() {
        super.onStop()
        pausedInBackground = true
        stopTime = System.currentTimeMillis()
    }

    /**
     * Starts the first load, except for shopping with goods already cached, which are rendered as
     * a first page without a request. The tag uses the raw 0-based position ("null" without
     * arguments). The scroll listener is then attached to the nearest RecyclerView ancestor, so
     * scrolling the outer list also runs the impression check.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        hasInsertedAd = false
        val channel = mCurChannel
        Logger2.d("NewsListFragment", "onViewCreated, channel = $channel")

        val rank = arguments?.getInt("channel_position")?.toString() ?: "null"
        view.tag = "vp_page_$rank"

        // Shopping
        if (channel == "shopping" && AdGoodsLoader.goods.isNotEmpty()) {
            pageNumber = 1
            val adData = Data(AdGoodsLoader.goods, null, null, null, null)
            val adResult = NewsDataResult(adData, null)
            updateList(adResult, false)
        } else {
            startQueryHotNew(null, false)
        }

        val parent = requireView().parent
        var parentView: ViewGroup? = if (parent is ViewGroup) parent else null
        var recyclerView: RecyclerView? = null
        while (parentView != null) {
            if (parentView is RecyclerView) {
                recyclerView = parentView
                break
            }
            parentView = parentView.parent as ViewGroup?
        }
        recyclerView?.addOnScrollListener(scrollListener)
        outerRecyclerView = recyclerView

    }



}
