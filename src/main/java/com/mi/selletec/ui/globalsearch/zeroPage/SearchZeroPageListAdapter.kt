/*
 * Builds the search zero page as a RecyclerView of cards chosen by item type: 0 NLP guide banner,
 * 1 recommended-apps grid, 2 hot-ad grid, 3 history chips, 4 native-ad carousel, 5 storage and
 * cache monitor, 7 news card. convert binds types 0 to 5. The news card is wired in attachHolder
 * each time its holder attaches to the window. reportVisibleExposure walks the visible rows and
 * sends tracking events, most guarded by shared once-only flags or sets. adjustNewsPagerHeight and
 * setPagerMaxHeight fit the news pager to the list's visible height.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import com.google.firebase.crashlytics.internal.send.SwitchingCallback
import app.util4.Logger2
import app.ui.clicks.MultiActionClickListener
import app.tracking.TrackingEvent
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.os.storage.StorageManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import ui.adapter.BaseViewHolder2
import ui.adapter.SimpleDefaultAdapter
import animation.GradientBorderDrawable
import animation.TouchAnimUtil
import finder.config.ServerConfig
import finder.config.SearchConfig
import defaults.DefaultEventCallback
import events.EventCallback
import app.ads.ClickDispatcher
import app.capability.NLPManager
import app.overlay2.LifecycleOverlayWindow
import app.search10.PreDownloadState
import app.dispatch.RegionUtils
import androidx.core.content.ContextCompat
import selletec.core.SharedState
import stats.AiSearchBannerTracker
import app.search.config.AppStoreResultTracer
import stats.AppSugShowTracker
import app.search.config.LastQueryTimeHolder
import app.search.config.LastSearchTime
import stats.NativeAdCompleteTime
import stats.PreDownloadShowTracker
import stats.PreInstallIconTracker
import app.search.config.SettingsSearchKeys

import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.mi.selletec.ui.globalsearch.view.CircleProgressView
import com.mi.selletec.ui.globalsearch.view.CleanView
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem
import com.mi.selletec.ui.globalsearch.zeroPage.game.StartAlignedHorizontalScrollView
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.SlidingTabLayout
import com.mi.selletec.ui.globalsearch.zeroPage.news.WrapContentViewPager
import com.mi.selletec.ui.globalsearch.zeroPage.viewholder.CleanProgressListener
import com.mi.selletec.ui.globalsearch.zeroPage.viewholder.ZeroPageViewHolder

import java.io.File
import java.io.IOException
import java.util.UUID

import kotlin.jvm.internal.Ref

import miuix.miuixbasewidget.widget.FloatingActionButton

/**
 * Items are BranchMaskListItem rows whose type selects the layout registered in init. Holders are
 * BaseViewHolder2, with ZeroPageViewHolder for type 5.
 */
class SearchZeroPageListAdapter(context: Context) : SimpleDefaultAdapter<BranchMaskListItem<*>, BaseViewHolder2>(context) {

    @JvmField
    val logTag = "SearchZeroPageListAdapter"
    /**
     * Corner radii in pixels, read once from dimens when the adapter is built.
     */
    val iconCornerSmall = context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_corner_small)
    val coverImageCorner = context.resources.getDimensionPixelSize(R.dimen.all_app_item_cover_image_corner)
    /**
     * Fixed at 5. The type-1 grid would use 4 columns only for 8 or 12, so it gets 5.
     */
    private val spanCount = 5

    var eventCallback: EventCallback = DefaultEventCallback(8)

    // The NLP banner tap action while the NLP setting switch is not 0; the container view sets it
    // through SearchZeroPage.setTalraRenClickListener.
    lateinit var talraRenClickListener: () -> Any?

    init {
        val density = context.resources.displayMetrics.density
        // Each row type maps to a layout here. Type 5 is also inflated by the onCreateViewHolder
        // override so that it gets a ZeroPageViewHolder. Type 7 is bound in attachHolder rather
        // than convert.
        addItemType(0, R.layout.selletec_ui_all_apps_search_nlp_guide)
        addItemType(1, R.layout.selletec_ui_all_apps_search_recommend)
        addItemType(5, R.layout.selletec_ui_all_apps_search_monitor_center)
        addItemType(2, R.layout.selletec_ui_all_apps_search_hot_ad)
        addItemType(4, R.layout.selletec_ui_all_apps_search_native_ad_banner)
        addItemType(3, R.layout.selletec_ui_all_apps_search_history)
        addItemType(7, R.layout.selletec_ui_all_apps_search_news)
    }

    /**
     * Created on the first read of value. RecyclerTouchListener reads it as a
     * GestureDetectorCompat, so the detector is built on the first idle touch of the list.
     */
    val storageLazy = lazy(androidx.room.coroutines.MultiFunction0(this, 6))

    /**
     * Holds the page callback from the latest news-card attach, so the next attach can unregister
     * it first.
     */
    var pageChangeCallback: ChannelPageChangeListener? = null

    /**
     * Callback for clearing search history; the adapter keeps one in historyClearListener, which
     * is null by default.
     */
    interface HistoryClearListener {
        fun onHistoryClear()
    }

    @JvmField
    var historyClearListener: HistoryClearListener? = null

    /**
     * addOnScrollListener appends to the list's scroll listeners, while setOnTouchListener
     * replaces any touch listener set before.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView) {
        super.attachToRecyclerView(recyclerView)

        // 滚动监听
        recyclerView.addOnScrollListener(ZeroPageScrollListener(this))

        // 触摸监听
        recyclerView.setOnTouchListener(RecyclerTouchListener(recyclerView, this))
    }

    /**
     * Dispatches on the holder's view type. Types without a branch, including the news card type
     * 7, are left to attachHolder.
     */
    override fun convert(helper: BaseViewHolder2, item: BranchMaskListItem<*>) {
        val viewType = helper.itemViewType
        val itemView = helper.itemView

        when (viewType) {
            0 -> {
                // AI NLP 体验引导
                val lifecycleOwner = context as LifecycleOwner
                itemView.setOnClickListener(BannerClickListener(this, 0))

                // RTL 布局下翻转箭头
                val rtl = androidx.camera.core.impl.utils.executor.isRtlLayout()
                // The arrow is turned 180 degrees in RTL and reset to 0 otherwise, so a recycled
                // view never keeps a stale rotation.
                itemView.findViewById<ImageView>(R.id.iv_nlp_experience).rotation = if (rtl) 180f else 0f

                // 添加观察者以监听 permissionScopeLiveData
                // 每个 itemView 只添加一次观察者
                if (itemView.getTag(R.id.iv_nlp_experience) == null) {
                    NLPManager.INSTANCE.permissionScopeLiveData.observe(lifecycleOwner, Observer(PermissionTipCallback(helper, this)))
                    // The tag is keyed by the arrow's view id and only marks that the observer
                    // exists; it stays with the view across rebinds.
                    itemView.setTag(R.id.iv_nlp_experience, true)
                }

                // The close icon gets clickType 1, which removes the guide row and stores the
                // close count.
                itemView.findViewById<View>(R.id.iv_close_nlp_guide)
                    .setOnClickListener(BannerClickListener(this, 1))
            }

            4 -> {
                itemView.background = ContextCompat.getDrawable(context, R.drawable.selletec_ui_search_item_card_bg)
                // 原生广告（卡片样式）
                val data = item.data
                // Null or empty data gives an empty list, so the carousel always gets a non-null
                // list. Non-empty data is cast unchecked to FinderEntity.
                val ads: List<FinderEntity> = if (!data.isNullOrEmpty()) {
                    item.data as MutableList<FinderEntity>
                } else {
                    emptyList()
                }
                // The mediation component is handed to AdViewBinder, which binds each ad page.
                val finder = SharedState.state.findMediationComponent()

                with(itemView as BannerView) {
                    setOnUserPageChangeListener(SwitchingCallback(23))

                    setOnCarouseShowListener(SwitchingCallback(21))

                    setOnCarouseReadyListener(SwitchingCallback(22))

                    // Auto-scroll comes from s_ads_carouse (default 0). The wait comes from
                    // s_waiting_time in seconds; the default 3 becomes 3000 ms.
                    setAutoScroll((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_ads_carouse", 0))
                    setWaitingTime((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_waiting_time", 3) * 1000L)

                    setData(R.layout.selletec_ui_all_apps_search_native_ad, ads, AdViewBinder(this@SearchZeroPageListAdapter, finder))
                }

                // Native Ad Complete Time reporting
                if (NativeAdCompleteTime.lastTimeMillis != 0L) {
                    val currentTime = SystemClock.elapsedRealtime()
                    if (currentTime >= NativeAdCompleteTime.lastTimeMillis) {
                        val elapsedTime = currentTime - NativeAdCompleteTime.lastTimeMillis
                        val event = NativeAdCompleteTime("native_complete_time")
                        event.y("time", elapsedTime.toString())
                        app.tracking.TrackingEvent.w(event, 3)
                        NativeAdCompleteTime.lastTimeMillis = 0L
                    }
                }
            }

            1 -> {
                // 推荐应用 - RecyclerView
                val ads = item.data as MutableList<FinderEntity>

                val recyclerView = itemView as RecyclerView
                // The radius 24 and the stroke 0.8 are scaled by screen density for the border.
                val cornerRadius = 24f.scaleFloatByDensity()
                val strokeWidth = 0.8f.scaleFloatByDensity()

                // Four translucent white gradient stops, matched one to one by the positions
                // below.
                val gradientColors = intArrayOf(
                    Color.parseColor("#4DFFFFFF"),
                    Color.parseColor("#1AFFFFFF"),
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#4DFFFFFF")
                )
                val gradientPositions = floatArrayOf(0f, 0.34f, 0.67f, 1f)

                recyclerView.background = GradientBorderDrawable(
                    cornerRadius,
                    strokeWidth,
                    Color.parseColor("#2EFFFFFF"),
                    gradientColors,
                    gradientPositions
                )

                // 8 或 12 时每行 4 个，否则 5 个
                val count = when (this@SearchZeroPageListAdapter.spanCount) {
                    8, 12 -> 4
                    else -> 5
                }

                // The inner adapter and layout manager are built only on the first bind of this
                // view. Later binds of a recycled view just refresh items, so the column count set
                // here stays.
                if (recyclerView.adapter == null) {
                    val adapter = RecommendAppsAdapter(context).apply { updateItems(ads) }
                    recyclerView.layoutManager = GridLayoutManager(context, count)
                    recyclerView.adapter = adapter
                } else {
                    val adapter = recyclerView.adapter as RecommendAppsAdapter
                    adapter.updateItems(ads)
                }

                // App rec complete time reporting
                if (LastSearchTime.lastTimeMillis != 0L) {
                    // Same one-shot timing rule as the native ad card, using LastSearchTime and
                    // the complete_time key.
                    val currentTime = SystemClock.elapsedRealtime()
                    if (currentTime >= LastSearchTime.lastTimeMillis) {
                        val elapsedTime = currentTime - LastSearchTime.lastTimeMillis
                        val event = LastSearchTime("app_rec_complete_time")
                        event.y("complete_time", elapsedTime.toString())
                        app.tracking.TrackingEvent.w(event, 3)
                        LastSearchTime.lastTimeMillis = 0L
                    }
                }
            }

            2 -> {
                // 热门广告（卡片样式）- GridLayoutManager with 5 columns
                val ads = item.data as MutableList<FinderEntity>?

                // Set background resource
                itemView.background = ContextCompat.getDrawable(context, R.drawable.selletec_ui_search_item_card_bg)
                val recyclerView = itemView as RecyclerView

                // A new HotAdAdapter and layout manager are set on every bind, which replaces the
                // previous adapter and its item views.
                val hotAdAdapter = HotAdAdapter(context)

                // Null or empty ads turn the skeleton on without setting mData.
                if (!ads.isNullOrEmpty()) {
                    hotAdAdapter.showSkeleton = false  // 有真实数据，不显示骨架
                    hotAdAdapter.mData = ads
                } else {
                    hotAdAdapter.showSkeleton = true  // 没有数据，显示骨架
                }

                // 设置 5 列 GridLayoutManager
                recyclerView.layoutManager = GridLayoutManager(context, 5)
                recyclerView.adapter = hotAdAdapter
            }

            3 -> {
                // 搜索历史
                val history = item.data
                // For null or empty history the card is left as the recycled view had it; none of
                // the views below are touched.
                if (!history.isNullOrEmpty()) {
                    itemView.background = ContextCompat.getDrawable(context, R.drawable.selletec_ui_search_item_card_bg)

                    // 设置标题
                    val headerTitleRes = R.string.home_search_history_title
                    val headerTitleStr = context.resources.getString(headerTitleRes)
                    val headerTitleIV = itemView.findViewById<TextView>(R.id.card_title)
                    headerTitleIV?.apply {
                        text = headerTitleStr
                        setTextColor(resources.getColor(R.color.white))
                    }

                    // The layout must contain confirm_history_btn and history_scroll_view, which
                    // are used without null checks. The clear button and the container may be
                    // absent.
                    val confirmBtn = itemView.findViewById<View>(R.id.confirm_history_btn)
                    val clearBtn = itemView.findViewById<View>(R.id.clear_history_btn)
                    val scrollView = itemView.findViewById<StartAlignedHorizontalScrollView>(R.id.history_scroll_view)

                    scrollView.setHorizontalFadingEdgeEnabled(true)
                    scrollView.setFadingEdgeLength(50)

                    val historyContainer = itemView.findViewById<LinearLayout>(R.id.history_container)

                    // 清空容器
                    historyContainer?.removeAllViews()
                    // One mutable flag per bind, shared by the clear, confirm, chip tap and chip
                    // long-press listeners below, so all of them see the same delete-mode state.
                    val isClearHistoryClicked = Ref.BooleanRef()

                    // 设置初始状态：确定按钮不显示
                    confirmBtn.visibility = View.GONE
                    clearBtn?.setOnClickListener(
                        MultiActionClickListener(isClearHistoryClicked, this, confirmBtn, historyContainer)
                    )

                    // Confirm uses mode 6 and chip long-press uses mode 2 of
                    // HistoryDeleteModeListener. Both work over the same flag, button and
                    // container.
                    confirmBtn.setOnClickListener(
                        HistoryDeleteModeListener(isClearHistoryClicked, 6, confirmBtn, historyContainer)
                    )
                    // 遍历并添加历史记录项到 LinearLayout
                    for (historyItem in history) {
                        // Inflated with a null parent, so the item's own layout_ attributes are
                        // not applied; layout params are set by hand below.
                        val historyItemView = (LayoutInflater.from(context)
                            .inflate(
                                R.layout.selletec_ui_all_apps_search_history_item,
                                null
                            ) as TextView).apply {
                            text = historyItem.title
                            // The talkback text is built from the same title shown on the chip.
                            contentDescription = this@SearchZeroPageListAdapter.context.getString(R.string.talkback_prompt_history_click_to_search_direct, historyItem.title)
                        }

                        // 设置点击事件
                        historyItemView.setOnClickListener(
                            com.mi.ai.search.business.imageSearch.translate.TranslateClickListener(isClearHistoryClicked, this, historyContainer, historyItemView, historyItem)
                        )

                        // 添加长按监听器
                        historyItemView.setOnLongClickListener(
                            HistoryDeleteModeListener(isClearHistoryClicked, 2, confirmBtn, historyContainer)
                        )

                        // 设置 LayoutParams 并添加到容器
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Only the right margin is set, from search_history_item_end_margin;
                            // the other three margins are 0.
                            setMargins(
                                0,
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.search_history_item_end_margin),
                                0
                            )
                        }

                        historyItemView.layoutParams = layoutParams
                        historyContainer?.addView(historyItemView)
                    }
                }
            }

            5 -> {
                // home监控中心
                val holder = helper as ZeroPageViewHolder

                val dotStor: View = holder.itemView.findViewById(R.id.view_dot_storage)

                val tvCacheSizeAndUnit: TextView =
                    holder.itemView.findViewById(R.id.tv_storage_size)

                // 存储
                val ramProgressbar: CircleProgressView =
                    holder.itemView.findViewById(R.id.view_progress_storage)

                val ctx = holder.context

                val storageManager =
                    ctx.getSystemService(Context.STORAGE_SERVICE) as StorageManager?

                val mapInfo: HashMap<String, Any> =
                    try {
                        val volumeInfoList =
                            StorageManager::class.java.getDeclaredMethod("getVolumes")
                                .invoke(storageManager) as List<*>
                        var mUsedSize: Long = 0
                        var mTotalSize: Long = 0
                        // Only volumes whose type field is 1 or 0 are summed, and other types are
                        // skipped. Type 1 may take its total from StorageStatsManager, while type
                        // 0 always uses its file-system totals.
                        for (volume in volumeInfoList) {
                            val obj = volume!!
                            val type = obj.javaClass.getField("type").getInt(obj)
                            if (type == 1) {

                                val uuid = obj.javaClass.getDeclaredMethod("getFsUuid")
                                    .invoke(obj) as String?

                                var primaryStorageTotalSize: Long =
                                    try {
                                        // A null fs UUID means StorageManager.UUID_DEFAULT. A
                                        // malformed UUID makes fromString throw
                                        // IllegalArgumentException, which these catches do not
                                        // take, so the outer fallback runs.
                                        val uuidTemp = if (uuid == null) {
                                            StorageManager.UUID_DEFAULT
                                        } else {
                                            UUID.fromString(uuid)
                                        }
                                        // The errors caught below give -1, which the readable
                                        // branch then replaces with the file-system total.
                                        ctx.getSystemService(StorageStatsManager::class.java)
                                            .getTotalBytes(uuidTemp)
                                    } catch (e: NoSuchFieldError) {
                                        e.printStackTrace()
                                        -1L
                                    } catch (e: NoClassDefFoundError) {
                                        e.printStackTrace()
                                        -1L
                                    } catch (e: NullPointerException) {
                                        e.printStackTrace()
                                        -1L
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        -1L
                                    }

                                val isMountedReadable = obj.javaClass
                                    .getDeclaredMethod("isMountedReadable").invoke(obj) as Boolean
                                // Volumes that are not mounted readable add nothing to either sum.
                                if (isMountedReadable) {
                                    val file = obj.javaClass.getDeclaredMethod("getPath")
                                        .invoke(obj) as File
                                    // A reported total of zero or less is replaced by the file
                                    // system's own total space.
                                    if (primaryStorageTotalSize <= 0L) {
                                        primaryStorageTotalSize = file.totalSpace
                                    }
                                    val primaryStorageTotalSize2 = file.totalSpace

                                    // Used space is the reported total minus free space. For
                                    // example, a total of 128e9 and 40e9 free give 88e9 bytes.
                                    val primaryStorageUsedSize =
                                        primaryStorageTotalSize - file.freeSpace

                                    mUsedSize += primaryStorageUsedSize
                                    mTotalSize += primaryStorageTotalSize
                                }

                            } else if (type == 0) {

                                val isMountedReadable = obj.javaClass
                                    .getDeclaredMethod("isMountedReadable").invoke(obj) as Boolean
                                if (isMountedReadable) {
                                    val file = obj.javaClass.getDeclaredMethod("getPath")
                                        .invoke(obj) as File

                                    val primaryStorageUsedSize = file.totalSpace - file.freeSpace

                                    mUsedSize += primaryStorageUsedSize
                                    mTotalSize += file.totalSpace
                                }
                            }
                        }
                        val info = HashMap<String, Any>()
                        // Both sums are byte counts, formatted by SearchUtils.formatFileSize.
                        info["used_size"] = SearchUtils.formatFileSize(mUsedSize.toFloat())
                        info["total_size"] = SearchUtils.formatFileSize(mTotalSize.toFloat())

                        // With no counted volume the total is 0, so the percent is set to 0
                        // instead of dividing. For example, 96 used of 128 gives 75.
                        if (mTotalSize != 0L) {
                            info["used_percent"] =
                                (mUsedSize.toFloat() / mTotalSize.toFloat() * 100f).toInt()
                        } else {
                            info["used_percent"] = 0
                        }

                        info
                    } catch (e: Exception) {
                        e.printStackTrace()

                        // Fallback: sizes of the data partition in decimal gigabytes, using
                        // integer division. For example, 127,900,000,000 bytes become 127. Used is
                        // total minus available after each has been truncated.
                        val file = Environment.getDataDirectory()
                        val statFs = StatFs(file.path)
                        val availble = statFs.blockSize.toLong() * statFs.availableBlocks.toLong() /
                                1000L / 1000L / 1000L

                        val file2 = Environment.getDataDirectory()
                        val statFs2 = StatFs(file2.path)
                        val total = statFs2.blockSize.toLong() * statFs2.blockCount.toLong() /
                                1000L / 1000L / 1000L

                        val use = total - availble

                        val info = HashMap<String, Any>()
                        // This path formats plain whole numbers with a GB suffix instead of using
                        // SearchUtils.formatFileSize.
                        info["used_size"] = "${use}GB"
                        info["total_size"] = "${total}GB"
                        info["used_percent"] = (use.toFloat() / total.toFloat() * 100f).toInt()
                        info
                    }

                val usedSize = mapInfo["used_size"]
                val totalSize = mapInfo["total_size"]
                val str = "$usedSize / $totalSize"
                // The part before the slash, including the space before it, is drawn 1.5 times
                // larger. For example, "45GB / 128GB" enlarges "45GB ", its first 5 characters.
                tvCacheSizeAndUnit.text = getSpannableStringBuilder(str, str.split("/")[0].length)

                // Both paths store used_percent as an Int, so this cast holds.
                val cacheUsePercent: Int = mapInfo["used_percent"] as Int
                ramProgressbar.setProgress(cacheUsePercent)

                // At 80 percent or more the warning dot shows and the icon takes the warning
                // colour. Below that both are reset, so a recycled view does not keep the warning.
                if (cacheUsePercent >= 80) {
                    dotStor.visibility = View.VISIBLE
                    ramProgressbar.setIconColor(R.color.color_FF6850)
                } else {
                    dotStor.visibility = View.GONE
                    ramProgressbar.setIconColor(R.color.manage_storage_progress_color)
                }

                val clStorage = holder.itemView
                    .findViewById<View>(R.id.cl_storage)
                if (clStorage != null) {
                    TouchAnimUtil.applyTouchAnimation(clStorage)
                    clStorage.setOnClickListener(ClickDispatcher(holder, 5))
                }

                val cleanProcessbar =
                    holder.itemView.findViewById<CleanView>(R.id.view_progress_cache)
                val dotCacha: View = holder.itemView.findViewById(R.id.view_dot_cache)
                val tvCache: TextView = holder.itemView.findViewById(R.id.tv_cache_occupie)
                // The cache view must exist; !! throws NullPointerException otherwise.
                cleanProcessbar!!.setIconColor(R.color.clear_cache_color)
                // The listener receives the text and dot views so that cache progress changes can
                // update them.
                cleanProcessbar.setOnProgressChangedListener(
                    CleanProgressListener(
                        holder,
                        tvCache, dotCacha, cleanProcessbar
                    )
                )

                val clCache = holder.itemView
                    .findViewById<View>(R.id.cl_cache)
                if (clCache != null) {
                    TouchAnimUtil.applyTouchAnimation(clCache)
                    // The cache card's click goes to ClickDispatcher with the cache view and 6.
                    // The storage card's click goes to it with the holder and 5.
                    clCache.setOnClickListener(ClickDispatcher(cleanProcessbar, 6))
                }
            }
        }
    }

    /**
     * Enlarges the first index characters. An index past the string's length makes setSpan throw,
     * which is caught, and the string comes back without the span.
     */
    private fun getSpannableStringBuilder(str: String, index: Int): SpannableString {
        val spannableString = SpannableString(str)
        try {
            spannableString.setSpan(RelativeSizeSpan(1.5f), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    companion object {
        // 上报频道 tab 展示与当前选中 tab 的曝光，每个频道只报一次
        fun reportTabExposure(item: NewsCardItem, index: Int) {
            val channels = item.channels
            if (channels.isNullOrEmpty()) return

            // The key sets live on the tracker classes rather than on the adapter, so they are
            // shared by every adapter instance in the process. A channel with a null or empty id
            // is never reported.
            channels.forEach { channel ->
                val typeId = channel.id
                if (!typeId.isNullOrEmpty() && typeId !in SettingsSearchKeys.keys) {
                    val event = SettingsSearchKeys("tab_show")
                    event.y("channel_type", typeId)
                    app.tracking.TrackingEvent.w(event, 3)
                    SettingsSearchKeys.keys.add(typeId)
                }
            }

            // An index outside the channels falls back to 0. For example, index 5 with 3 channels
            // reports the first tab with channel_rank 1.
            val currentIndex = index.takeIf { it in channels.indices } ?: 0
            val undoneTabId = channels.getOrNull(currentIndex)?.id
            // tab_imp is sent at most once per tab id, because the id is added to the set only
            // after sending.
            if (undoneTabId.isNullOrEmpty() || undoneTabId in AppStoreResultTracer.items) return

            val event = AppStoreResultTracer("tab_imp")
            event.y("channel_type", undoneTabId)
            val params = event.i_2 as HashMap<String, Any?>
            params["channel_rank"] = currentIndex + 1
            params["s_game_tab_switch"] = SearchConfig.getGameTabSwitch()
            params["tiktok_word_style"] = SearchConfig.getTiktokWordStyle()
            params["tiktok_user_config"] = SearchConfig.getTiktokUserConfig()
            event.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            event.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
            app.tracking.TrackingEvent.w(event, 3)
            AppStoreResultTracer.items.add(undoneTabId)
        }
    }

    /**
     * Type 5 needs a ZeroPageViewHolder built with the context, which convert casts to. Every
     * other type uses the base holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 {
        return when (viewType) {
            5 -> {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.selletec_ui_all_apps_search_monitor_center, parent, false)
                ZeroPageViewHolder(context, itemView)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Runs on every attach to the window, not on bind, so a news card scrolled back into view is
     * rewired each time. Repeated registrations are undone where noted below.
     */
    override fun attachHolder(holder: BaseViewHolder2) {
        super.attachHolder(holder)
        val viewType = holder.itemViewType
        if (viewType == 7) {
            // The container must exist in the news layout; !! throws otherwise.
            val customLayout = holder.itemView.findViewById<View>(R.id.rec_common_container)!!
            val appContext = context

            // 背景为 selletec_ui_search_item_card_bg，TikTok 频道叠加顶部横向铺满的背景图
            val defaultCard = ZeroPageConstants.defaultNewsCard
            val channel = defaultCard.channels
                ?.getOrNull(defaultCard.curSelectedPager)
            // The themed background applies only when the default card's selected channel is
            // "tiktok_word" and its sports sub-channel is selected.
            val isTiktok = if (channel?.id != "tiktok_word") false else NewsListFragment.sportsTabSelected
            // If the TikTok bitmap cannot be decoded, the plain card background is used alone.
            if (isTiktok) {
                val baseDrawable = ContextCompat.getDrawable(appContext, R.drawable.selletec_ui_search_item_card_bg)
                val ttBitmap = BitmapFactory.decodeResource(customLayout.resources, R.drawable.selletec_ui_zerosearch_tiktok_worldcup_card_bg)
                if (ttBitmap != null) {
                    val ttDrawable = BitmapDrawable(customLayout.resources, ttBitmap)
                    ttDrawable.gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
                    customLayout.background = LayerDrawable(arrayOf(baseDrawable, ttDrawable))
                } else {
                    customLayout.background = baseDrawable
                }
            } else {
                customLayout.background = ContextCompat.getDrawable(appContext, R.drawable.selletec_ui_search_item_card_bg)
            }
            // The item at this holder's position must be a NewsCardItem, or the cast throws.
            val newsCardItem = getItem(holder.bindingAdapterPosition) as NewsCardItem
            val placeIV = customLayout.findViewById<AppCompatImageView>(R.id.placeIV)
            // Only a first channel with id bigo gets the placeholder image. A missing channel list
            // gives an empty id.
            val channelId = newsCardItem.channels?.firstOrNull()?.id ?: ""
            if (channelId.toString() == "bigo") {
                placeIV.setImageResource(R.drawable.selletec_ui_zerosearch_news_card_bigo_place_img)
            }
            placeIV.visibility = View.GONE

            val tabLayout = customLayout.findViewById<SlidingTabLayout>(R.id.newsTab)
            tabLayout.height
            val pager = customLayout.findViewById<ViewPager2>(R.id.newsPager)
            val fab = customLayout.findViewById<FloatingActionButton>(R.id.floatingBtn)
            fab?.visibility = View.GONE
            // The floating button starts hidden, and ZeroPageTask mode 4 is posted on it to run
            // after layout.
            fab?.post(ZeroPageTask(4, fab, this))

            // A pager that already has a ChannelPagerAdapter is reused. It gets a copy of the new
            // channels, drops cached fragments whose index is past the new size, and is told to
            // refresh. For example, cached keys 0 to 4 with 3 channels leave keys 0 to 2.
            var adapter: ChannelPagerAdapter?
            if (pager.adapter is ChannelPagerAdapter) {
                adapter = pager.adapter as ChannelPagerAdapter
                adapter.channels = newsCardItem.channels?.let { ArrayList(it) }
                val newSize = adapter.channels?.size ?: 0
                adapter.fragments.keys.removeAll { it !in 0 until newSize }
                adapter.notifyDataSetChanged()
            } else {
                // 根据 context 类型获取 FragmentManager 和 Lifecycle（兼容非 FragmentActivity 容器）
                val fm = if (context is FragmentActivity) {
                    context.supportFragmentManager
                } else {
                    (context as LifecycleOverlayWindow).fragmentController.supportFragmentManager
                }
                val lifecycle = if (context is LifecycleOwner) {
                    context.lifecycle
                } else {
                    null
                }
                // lifecycle 为空时不创建适配器
                adapter = lifecycle?.let { lc ->
                    ChannelPagerAdapter(fm, lc, newsCardItem.channels?.let { ArrayList(it) }).also {
                        pager.adapter = it
                    }
                }
            }

            adapter?.searchCallback = com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener(placeIV, 2)
            fab?.setOnClickListener(ZeroPageActionClickListener(this, newsCardItem, pager))

            // The recyclerView must be attached. setOnScrollListener fills RecyclerView's single
            // legacy slot, so each attach replaces the previous FabScrollListener, while the
            // listener added in attachToRecyclerView stays.
            recyclerView!!.setOnScrollListener(FabScrollListener(fab))

            val rv = customLayout.rootView
            // New insets move the list's visible bottom, so the news pager's height is fitted again
            // after layout (PageScrollRunnable type 1); the insets pass on unchanged.
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rv) { _, insets ->
                pager.post(PageScrollRunnable(this, pager, newsCardItem, 1))
                insets
            }

            // Tab taps are handled by ZeroPageTabController with this card and the placeholder
            // image.
            tabLayout.setOnTabSelectListener(
                com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController(this, newsCardItem, placeIV)
            )

            // Unregistering the previous callback before registering the new one keeps repeated
            // attaches of the same pager from stacking callbacks.
            pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }
            val callback = ChannelPageChangeListener(newsCardItem, this, fab, pager)
            pageChangeCallback = callback

            pager.registerOnPageChangeCallback(callback)

            val titles = newsCardItem.titles
            // Tabs are bound to the pager only when the card has titles; otherwise the tab layout
            // is left as it was.
            if (!titles.isNullOrEmpty()) {
                tabLayout.setViewPager(pager, titles.toTypedArray())
            }

            // 布局完成后切换到当前选中页
            val desiredIndex = newsCardItem.curSelectedPager
            pager.post(androidx.activity.MultiDeferredRunnable(pager, desiredIndex, tabLayout, 9))

            // 初始曝光上报（当前选中 tab）
            reportTabExposure(newsCardItem, desiredIndex)

            // 上报当前选中频道
            run {
                val tabId = newsCardItem.channels?.getOrNull(desiredIndex)?.id.orEmpty()
                // An empty id, from a missing channel or an index out of range, skips the call.
                if (tabId.isNotEmpty()) {
                    androidx.camera.core.c_2.J(tabId)
                }
            }

            // A second height fit, with type 0, runs after layout. The insets listener above posts
            // another with type 1 whenever the insets change.
            pager.post(
                PageScrollRunnable(
                    this,
                    pager,
                    newsCardItem,
                    0
                )
            )

            // 按轮廓裁剪圆角
            customLayout.outlineProvider = RoundCornerOutline(this, 0)
            // clipToOutline makes the RoundCornerOutline shape clip the card's children, not just
            // its shadow.
            customLayout.clipToOutline = true

            // Hot News Complete Time reporting
            if (LastQueryTimeHolder.lastTimeMillis != 0L) {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime >= LastQueryTimeHolder.lastTimeMillis) {
                    val elapsedTime = currentTime - LastQueryTimeHolder.lastTimeMillis
                    val event = LastQueryTimeHolder("hot_search_complete_time")
                    event.y("time", elapsedTime.toString())
                    app.tracking.TrackingEvent.w(event, 3)
                    LastQueryTimeHolder.lastTimeMillis = 0L
                }
            }
        }
    }

    /**
     * Routes every attach through attachHolder, which is where the news card is wired.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachHolder(holder as BaseViewHolder2)
    }

    /**
     * Routes recycling to recycleHolder, which only calls the base implementation.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as BaseViewHolder2)
    }

    override fun recycleHolder(holder: BaseViewHolder2): Unit {
        super.recycleHolder(holder)
    }

    // 对当前可见的卡片上报曝光
    fun reportVisibleExposure() {
        // The list must be attached with a LinearLayoutManager or a subclass such as
        // GridLayoutManager; otherwise the cast throws.
        val lm = recyclerView?.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // With no visible rows the positions are -1, and the method returns without reporting.
        if (first < 0 || last < 0 || first > last) return
        for (pos in first..last) {
            val v = lm.findViewByPosition(pos)
            if (v != null && v.height > 0 && v.width > 0) {
                val r = Rect()
                // A sized row with no area on screen is skipped.
                if (!v.getGlobalVisibleRect(r) || r.isEmpty) continue
            }

            // A null item skips the row.
            val item = getItem(pos) as BranchMaskListItem<*>? ?: continue
            // Maps the item type to the id passed to reportSearchPageImpression. News cards report 9,
            // and -1 means skip this row.
            val cardId = when (item.type) {
                5 -> 5
                2 -> 2
                1 -> {
                    // 推荐应用逐个曝光
                    val view1 = lm.findViewByPosition(pos)
                    if (view1 is RecyclerView) {
                        val gridAdapter = view1.adapter as? RecommendAppsAdapter
                        if (gridAdapter != null) {
                            for ((index, entity) in gridAdapter.items.withIndex()) {
                                // Ad entries and empty (null) slots are skipped. Each app is reported once, keyed by its
                                // title rather than its package, for as long as
                                // AppSugShowTracker.reportedApps holds it.
                                if (entity == null || entity.isAd()) continue
                                val app = entity.title.toString()
                                val packageName = entity.packageName
                                val miaiPackages = gridAdapter.suggestedApps
                                // miai_output is true only when suggestedApps is non-empty and
                                // contains the package.
                                val fromMiai = if (!miaiPackages.isNullOrEmpty()) miaiPackages.contains(packageName) else false
                                // show_position counts from 1, so the first grid cell reports 1.
                                val showPosition = index + 1
                                if (!AppSugShowTracker.reportedApps.contains(app)) {
                                    val event = AppSugShowTracker("b_app_sug_show")
                                    event.y("app", app)
                                    event.y("show_position", showPosition.toString())
                                    (event.i_2 as HashMap<String, Any?>)["miai_output"] = fromMiai
                                    TrackingEvent.w(event, 3)
                                    AppSugShowTracker.reportedApps.add(app)
                                }
                            }
                        }
                    }

                    // 预下载应用曝光
                    val preDownload = PreDownloadState.preDownloadState
                    // Both guards are one-shot. PreDownloadShowTracker.reported allows one
                    // Spredownload_show event, and exposureCounted on the state allows one count
                    // increment. For example, a showCount of 2 is stored as 3 under
                    // sp_predownload_show_count.
                    if (preDownload.enabled == true) {
                        val appName = preDownload.appName
                        if (!PreDownloadShowTracker.reported) {
                            PreDownloadShowTracker.reported = true
                            val event = PreDownloadShowTracker("Spredownload_show")
                            event.y("app_name", appName)
                            val region: String = RegionUtils.getRegion()
                            event.y("country", region)
                            app.tracking.TrackingEvent.w(event, 3)
                        }
                        if (!preDownload.exposureCounted) {
                            preDownload.exposureCounted = true
                            val count = preDownload.showCount + 1
                            preDownload.showCount = count
                            val prefs = ServerConfig.serverConfigPrefs
                            prefs.putInt("sp_predownload_show_count", count)
                            Logger2.d(
                                "PreDownloadAppController",
                                "Pre-download app, the number of exposures plus 1, currently :"
                                        + (prefs.delegate as SharedPreferences).getInt("sp_predownload_show_count", 0)
                            )
                        }
                    }

                    // 预装图标曝光
                    if (androidx.camera.core.impl.utils.executor.getStoreInstance().isRefreshing) {
                        val iconManager = androidx.camera.core.impl.utils.executor.getStoreInstance()
                        try {
                            if (iconManager.isRefreshing) {
                                for (icon in iconManager.items) {
                                    if (!icon.isValid() || !iconManager.launchedKeys.contains(icon.position)) continue
                                    val key = icon.getPkgOrName()
                                    var appName = icon.pkg
                                    // The reported app name falls back to icon.name when pkg is
                                    // empty.
                                    if (appName.isEmpty()) {
                                        appName = icon.name
                                    }
                                    // The action 1 event is sent once per app name, as kept in
                                    // PreInstallIconTracker.reportedApps.
                                    if (!PreInstallIconTracker.reportedApps.contains(appName)) {
                                        PreInstallIconTracker.reportedApps.add(appName)
                                        val event = PreInstallIconTracker()
                                        event.y("action", "1")
                                        event.y("app_name", appName)
                                        app.tracking.TrackingEvent.w(event, 3)
                                    }
                                    val exposedKeys = iconManager.shownKeys
                                    // An icon's show count rises once per key in shownKeys. It is
                                    // saved under sp_preinstall_icon_show_count_ followed by the
                                    // key, and not saved for an empty key.
                                    if (!exposedKeys.contains(key)) {
                                        exposedKeys.add(key)
                                        icon.showCount++
                                        val storedKey = icon.getPkgOrName()
                                        if (storedKey.isNotEmpty()) {
                                            ServerConfig.serverConfigPrefs.putInt("sp_preinstall_icon_show_count_$storedKey", icon.showCount)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // 计数失败不影响卡片曝光
                        }
                    }
                    // The recommended-apps row reports card id 1 whether or not any of the inner
                    // reports ran.
                    1
                }
                3 -> 3
                4 -> 4
                7 -> run news@{
                    // 新闻卡片：当前 tab 列表已有内容可见时才算曝光
                    if (item !is NewsCardItem || !item.isSelectedTabContentLoaded()) return@news -1
                    val cardView = lm.findViewByPosition(pos) ?: return@news -1
                    val pager = cardView.findViewById<ViewPager2>(R.id.newsPager) ?: return@news -1
                    val pagesView = pager.getChildAt(0) as? RecyclerView ?: return@news -1
                    // ViewPager2's first child is its internal RecyclerView, whose holder at
                    // currentItem is the page on screen.
                    val pageHolder = pagesView.findViewHolderForAdapterPosition(pager.currentItem) ?: return@news -1
                    val list = pageHolder.itemView.findViewById<RecyclerView>(R.id.rv_list) ?: return@news -1
                    val listLayoutManager = list.layoutManager ?: return@news -1
                    val firstVisible: Int
                    val lastVisible: Int
                    when (listLayoutManager) {
                        is LinearLayoutManager -> {
                            firstVisible = listLayoutManager.findFirstVisibleItemPosition()
                            lastVisible = listLayoutManager.findLastVisibleItemPosition()
                        }
                        is StaggeredGridLayoutManager -> {
                            // For a staggered grid, the lowest first position and highest last
                            // position across spans are used. An empty array gives -1.
                            firstVisible = listLayoutManager.findFirstVisibleItemPositions(null).minOrNull() ?: -1
                            lastVisible = listLayoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
                        }
                        else -> return@news -1
                    }
                    if (firstVisible == -1) return@news -1
                    // Being past the first item means the list has scrolled, which counts as seen.
                    if (firstVisible > 0) {
                        reportTabExposure(item, item.curSelectedPager)
                        return@news 9
                    }
                    val firstItemView = listLayoutManager.findViewByPosition(0) ?: return@news -1
                    val rect = Rect()
                    // At the top, the card counts if the first item is fully visible in height or
                    // a second item is visible. For example, a 300 px first item showing 120 px
                    // gives -1 with lastVisible 0 and 9 with lastVisible 1.
                    if (firstItemView.getGlobalVisibleRect(rect) && rect.height() >= firstItemView.height
                        || lastVisible > 0
                    ) {
                        reportTabExposure(item, item.curSelectedPager)
                        return@news 9
                    }
                    -1
                }
                0 -> {
                    // The banner show event goes once while AiSearchBannerTracker.reported stays
                    // true, yet card id 0 is reported on every pass.
                    if (!AiSearchBannerTracker.reported) {
                        app.tracking.TrackingEvent.w(AiSearchBannerTracker("ai_search_banner_show"), 3)
                        AiSearchBannerTracker.reported = true
                    }
                    0
                }
                else -> -1
            }
            // Card impressions are not deduplicated here, so each call reports every counted
            // visible card again.
            if (cardId != -1) {
                app.core.CommonUtils.reportSearchPageImpression(cardId)
            }
        }
    }

    // ZeroPageRunnable's other modes: the pager is at most the list's visible height (its padding left out).
    fun setPagerMaxHeight(pager: WrapContentViewPager) {
        // Without a list, or before it has a height, the pager is left unchanged. For example, a
        // height of 2000 with padding 100 and 150 gives a max of 1750.
        val rv = recyclerView ?: return
        if (rv.height <= 0) return
        pager.maxHeight = rv.height - rv.paddingTop - rv.paddingBottom
        pager.requestLayout()
    }

    // 调整新闻卡片 ViewPager2 高度：顶部到列表底部（RecyclerView 可视区域底，需要考虑 padding）
    fun adjustNewsPagerHeight(newsPager: ViewPager2, hotNewsListItem: NewsCardItem) {
        // Returns without change until both the list and the pager's grandparent have a height.
        val rv = recyclerView
        if (rv == null || rv.height <= 0) {
            return
        }

        val activityContainer = newsPager.parent?.parent as? View
        if (activityContainer == null || activityContainer.height <= 0) {
            return
        }

        // 计算 ViewPager2 到 activityContainer 的距离
        var current: View? = newsPager
        var distance = 0
        // Sums the top offsets from the pager up to, but not including, its grandparent. For
        // example, a pager top of 120 inside a parent at top 40 gives 160.
        while (current != activityContainer && current != null) {
            distance += current.top
            current = current.parent as? View
        }
        val distanceFromViewPagerTopToListBottom = distance

        // A pager flush with its container's top gives a distance of 0 and is not resized.
        if (distanceFromViewPagerTopToListBottom <= 0) return

        // 获取 RecyclerView 的 padding bottom
        val recyclerViewPaddingBottom = if (rv.clipToPadding) {
            rv.paddingBottom
        } else {
            0
        }

        // ViewPager2 的高度 = RecyclerView.height - RecyclerView.paddingTop - RecyclerView.paddingBottom - 距离
        val calculatedHeight = rv.height - rv.paddingTop - recyclerViewPaddingBottom - distanceFromViewPagerTopToListBottom
        // Continuing the example, a 2000 px list with top padding 100, clipped bottom padding 150
        // and distance 160 gives 1590. A non-positive result is ignored.
        if (calculatedHeight <= 0) return

        // 检查并更新高度
        val layoutParams = newsPager.layoutParams
        // Layout params are reassigned only on a change, because setting them requests a new
        // layout.
        if (layoutParams.height != calculatedHeight) {
            layoutParams.height = calculatedHeight
            newsPager.layoutParams = layoutParams
        }
    }
}
