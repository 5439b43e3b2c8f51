/*
 * Shows one news channel's documents in a two-column RecyclerView, choosing margins, item
 * decoration and content loader from the channel id in the fragment arguments. onViewCreated
 * either fills the list from the local shopping cache or calls loadNews, which passes the request
 * to the content loader along with a completion object that is given this fragment. updateList
 * displays a result by rebuilding the adapter, and showLoadFailure swaps in an error view when no
 * documents arrive. The sports channel also re-requests on later resumes, throttled by
 * lastRequestTime, and registers a refresh callback for the lifetime of its view.
 */
package miui.branch.zeroPage.news

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsSpanSizeLookup
import completion.NewsLoadCompletion
import config.ConfigManager
import exposure.ReferenceExposureListener
import loader.ContentLoader
import miui.branch.zeroPage.ExtraAdapter
import miui.branch.zeroPage.NewsAdapter
import miui.branch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import miui.branch.zeroPage.bean.NewsDataResult
import miui.branch.zeroPage.local.LocalCache
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import privacy.PrivacyPreferences
import registry.CleanViewRegistry
import task.CallbackRunnable
import java.util.ArrayList
import java.util.LinkedHashMap

class NewsListFragment : Fragment() {

  lateinit var rootView: View
  lateinit var newsListRecyclerView: RecyclerView
  /**
   * Inflated from a ViewStub on the first failure and null until then.
   */
  var loadFailureView: View? = null

  lateinit var curChannel: String
  lateinit var adapter: NewsAdapter
  var extraAdapter: ExtraAdapter? = null
  /**
   * Taken from the latest result in updateList and passed to the next loadContent call.
   */
  var nextPageUrl: String? = null
  var page = 1

  private var context: Context? = null
  lateinit var contentLoader: ContentLoader // loadNews()内部使用

  var firstResume = true//onResume调用，不希望第一次进fragment的时刻刷新
  val newsList = ArrayList<Doc>()//总列表

  /**
   * Config value scaled to milliseconds for the resume throttle, so a value of 30 gives 30000 ms.
   */
  val sportsRefreshInterval = ConfigManager.getConfig(5, "sports_refresh_interval") * 1000L
  val refreshCallback: RefreshCallback = RefreshCallback(this)

  /**
   * Time of the last real request in milliseconds; 0 means none yet, so the first throttle check
   * always passes.
   */
  var lastRequestTime: Long = 0

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Missing arguments give an empty channel, which falls into the default branches below.
    curChannel = arguments?.getString("channel_id").orEmpty()
    rootView = inflater.inflate(R.layout.selletec_ui_zero_search_news_list_layout, container, false)
    val spaceView = rootView.findViewById<View>(R.id.spaceView)
    if (curChannel == "squid_olympic") {
      rootView.setBackgroundColor(
        resources.getColor(
          R.color.news_sports_card_gradient_end_color,
          null
        )
      )
      spaceView.setBackgroundResource(R.drawable.branch_item_sport_card_top_bg)
    } else {
      spaceView.background = null
      rootView.background = null
    }
    context = super.getContext() as Context
    context?.let { context ->
      newsListRecyclerView = rootView.findViewById(R.id.rv_list)
      newsListRecyclerView.layoutManager = GridLayoutManager(context, 2)
      adapter = NewsAdapter(context)
      // Stays true until updateList installs a fresh adapter with isLoading set to false.
      adapter.isLoading = true
      (newsListRecyclerView.layoutManager as GridLayoutManager).setSpanSizeLookup(
        NewsSpanSizeLookup(this, 1)
      )
      newsListRecyclerView.adapter = adapter
      val lp = newsListRecyclerView.layoutParams as ConstraintLayout.LayoutParams
      val isDarkMode: Boolean = DarkModeUtils.isDarkMode()
      // Shopping gets 8dp side margins and its own decoration, sports gets 0dp, and every other
      // channel gets 16dp; each branch also picks its own content loader.
      if (curChannel == "shopping") {
        newsListRecyclerView.addItemDecoration(NewsItemDecoration(context, isDarkMode))
        lp.setMarginStart(
          DarkModeUtils.dpToPx(8f, context)
        )
        lp.setMarginEnd(
          DarkModeUtils.dpToPx(8f, context)
        )
        contentLoader = io.sentry.hints.h()
      } else if (curChannel == "shengbo_sport") {
        newsListRecyclerView.addItemDecoration(SportsItemDecoration(context))
        lp.setMarginStart(DarkModeUtils.dpToPx(0f, context))
        lp.setMarginEnd(DarkModeUtils.dpToPx(0f, context))
        contentLoader = ReferenceExposureListener(0) // 体育tab
      } else {
        lp.setMarginStart(
          DarkModeUtils.dpToPx(16f, context)
        )
        lp.setMarginEnd(
          DarkModeUtils.dpToPx(16f, context)
        )
        contentLoader = ReferenceExposureListener(0) // 其他tab
      }
      if (curChannel == "shengbo_sport") {
        // Registered only for the sports channel and removed again in onDestroyView, so the
        // registry does not keep the callback after the view is gone.
        CleanViewRegistry.callbacks.add(refreshCallback)
      }
    }
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    val list = CleanViewRegistry.callbacks
    if (list.contains(refreshCallback)) {
      list.remove(refreshCallback)
    }
  }

  override fun onResume() {
    super.onResume()
    if (curChannel == "shengbo_sport") {
      // The first resume is skipped because onViewCreated has already started a load; later
      // resumes request again unless the last request was within sportsRefreshInterval.
      if (!firstResume) {
        loadNews(null, sportsRefreshInterval)
      }
      firstResume = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A non-empty shopping cache is shown directly without any request, with page reset to 1.
    if ("shopping" == curChannel && !LocalCache.shoppingDocs.isEmpty()) {
      page = 1
      val data = Data(LocalCache.shoppingDocs, null, null, null)
      updateList(NewsDataResult(data, null))
    } else {
      loadNews(null, 0L)
    }
  }

  /**
   * 展示数据加载失败
   */
  fun showLoadFailure() {
    // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
    // failures.
    if (loadFailureView == null) {
      loadFailureView = (rootView.findViewById<View>(R.id.loadFailureLayout) as ViewStub).inflate()
      if (loadFailureView != null) {
        val refreshBtnView: TextView? = loadFailureView?.findViewById<TextView>(R.id.refreshBtn)
        if (refreshBtnView != null) {
          refreshBtnView.setOnClickListener(androidx.media3.ui.MultiClickListener(this, 23))
        }
      }
    }
    newsListRecyclerView.visibility = View.GONE
    loadFailureView?.visibility = View.VISIBLE

    val params = LinkedHashMap<String, String>()
    params["channel_type"] = curChannel
    // The failure event is sent on every call, not only the first.
    Analytics.trackEvent("s_search_page_failure", params)
  }

  /**
   * 加载频道数据，距上次请求不足 regInterval 时不请求，延迟 500ms 交给回调处理
   */
  fun loadNews(privacyPreferences: PrivacyPreferences?, regInterval: Long) {
    val ctx = context ?: return

    // Example: with regInterval 5000 and the last request 2000 ms ago, no request is made; a
    // regInterval of 0 never throttles. abs makes a negative gap, from a clock set backwards,
    // compare by its size.
    if (Math.abs(System.currentTimeMillis() - lastRequestTime) < regInterval) {
      DarkModeUtils.mainHandler.postDelayed(CallbackRunnable(privacyPreferences, 23), 500L)
      return
    }

    // Set before loading, so a second call made while this request is pending is throttled too.
    lastRequestTime = System.currentTimeMillis()
    contentLoader.loadContent(
      curChannel,
      page,
      nextPageUrl,
      privacyPreferences,
      NewsLoadCompletion(this, privacyPreferences, ctx, 10, false)
    )
  }

  /**
   * 更新列表数据
   */
  fun updateList(result: NewsDataResult) {
    // Null data, null docs and an empty list all end in the failure view.
    val docs =
      if (result.data?.docs.isNullOrEmpty()) {
        arrayListOf()
      } else {
        result.data?.docs
      }
    var list = docs as MutableList<Doc>
    if (list.isEmpty()) {
      showLoadFailure()
      return
    }
    val seeMoreUrl = result.data?.seeMoreUrl
    nextPageUrl = result.data?.nextPageUrl
    when (curChannel) {
      "squid_olympic", "shengbo_sport" -> {
        val docs = list
        // Sports channels get one extra trailing item with stype -600 that carries the see-more
        // URL.
        docs.add(
          Doc(
            seeMoreUrl = seeMoreUrl,
            stype = -600
          )
        )
      }

      "tiktok_word" -> {
        // At most 22 items are shown, so 30 docs keep only the first 22.
        if (list.size > 22) {
          val docs = list as MutableList<*>
          list = docs.subList(0, 22) as MutableList<Doc>
        }
      }
    }
    Log.i("NewsUtils", "updateList: " + list.size)

    val channelType = curChannel
    // Each timing entry is reported once and then set to null, so later updates for the same
    // channel send nothing.
    val timing: ChannelTiming? = ChannelStats.channelTimings[channelType]
    if (timing != null) {
      val params2 = mutableMapOf<String, String>()
      params2["channel_type"] = channelType
      // Show time counts only if its start is already in the past; when both times are set, the
      // second event also carries content_show_time because params2 is shared.
      if (timing.showStartTime > 0 && System.currentTimeMillis() > timing.showStartTime) {
        params2["content_show_time"] =
          (System.currentTimeMillis() - timing.showStartTime).toString()
        Analytics.trackEvent(
          "s_search_page_request",
          params2
        )
      }
      if (timing.requestStartTime > 0) {
        params2["content_return_time"] =
          (System.currentTimeMillis() - timing.requestStartTime).toString()
        Analytics.trackEvent(
          "s_search_page_request",
          params2
        )
      }
      ChannelStats.channelTimings[channelType] = null
    }


    newsListRecyclerView.visibility = View.VISIBLE
    loadFailureView?.visibility = View.GONE
    // newsList mirrors what the adapter displays.
    newsList.clear()
    newsList.addAll(list)

    newsListRecyclerView.removeAllViews()
    // Each update replaces the adapter, which drops the earlier adapter's loading state.
    adapter = NewsAdapter(context!!)
    newsListRecyclerView.adapter = adapter
    adapter.isLoading = false
    adapter.seeMoreUrl = seeMoreUrl
    adapter.channel = curChannel
    val items = adapter.dataList
    items.clear()
    adapter.notifyDataSetChanged()
    items.addAll(newsList)
    adapter.notifyDataSetChanged()
  }

}
