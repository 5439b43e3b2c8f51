/*
 * Backs a zero-state search feed in a RecyclerView. The adapter keeps a list of Doc items plus
 * flags for loading, paging and a trailing footer row, maps each position to a numeric view type,
 * and builds and binds the matching holder for that type. While loading is true it reports a
 * configured number of skeleton rows and binds nothing. Once data arrives, view types come from
 * channel, subChannel, subType, layoutMode and each Doc's style. The setters for loading, hasMore
 * and footerVisible decide whether the trailing row exists before and after a change and send an
 * insert, remove or change notice to match. The attach, detach and recycle callbacks start and
 * stop banner auto-scroll, match ticks and refresh timers, so only holders that are attached to
 * the window run them.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerAdapter
import com.mi.ai.search.business.answers.AnswersClickListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BannerData
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.MoreAction
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import com.mi.selletec.ui.globalsearch.zeroPage.news.BannerViewBinder
import com.mi.selletec.ui.globalsearch.zeroPage.news.BannerViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.BigImgNewsViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.FolmeTouchListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.GameCardViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.GameListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.news.GameNewsViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.GameRankViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsImageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.MatchCardViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.MedalNewsViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.MedalsAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.news.MoreActionViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsBannerViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsCardSpacingDecoration
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsImageLoadViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsItemViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsItemViewHolder2
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsItemViewHolder3
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListAction
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsTextViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsUrlTrackTask
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.news.PlaceholderViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.news.TiktokNewsViewHolder
import finder.config.SearchConfig
import app.finder.match.SportsLiveSectionViewHolder

class ZeroPageNewsAdapter(
    val context: Context,
    @JvmField val channel: String,
) : RecyclerView.Adapter<ZeroPageViewHolder>() {
    /**
     * Collects the view types that onCreateViewHolder builds as the custom banner, live section,
     * match card, more-action, no-more and loading rows.
     */
    companion object {
        @JvmField
        val specialViewTypes: Set<Int> = setOf(614, 701, 700, 615, 619, 620)
    }

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. When it is null,
     * updateCustomBanners does not scroll and setBannersPlaying has no children to walk.
     */
    var recyclerView: RecyclerView? = null

    var newsAdapter: BannerViewBinder? = null

    var secondaryAdapter: NewsListAction? = null

    var infoSource: String? = null
    var bannerTitle: String? = null
    var subChannel: String? = null
    /**
     * Copied into SportsLiveSectionViewHolder.trackingTag and BannerViewHolder.currentTitle on
     * bind, and passed to trackSportClick in trackExposure.
     */
    var sectionTag: String? = null
    /**
     * In the game channel, when subChannel is not recent, a value of 4 gives the leading rows type
     * 613 and swaps the first two games on bind.
     */
    var layoutMode: Int = 0
    var subType: String? = null

    /**
     * When this list is non-empty, position 0 always reports type 614, whatever doc sits there. It
     * also moves the game top-card count from 3 to 4 and the first game index from 0 to 1.
     */
    var customBannerList: ArrayList<BannerData>? = null

    /**
     * Remembered so that a banner attached later starts or stops auto-scroll to match, even if it
     * was off screen when setBannersPlaying ran.
     */
    var bannerPlaying = false
    /**
     * Handed to each MatchCardViewHolder on a full bind, and again on its own through the
     * payload_elapsed_time partial bind.
     */
    var elapsedTimeTicker: androidx.camera.core.impl.utils.o_2? = null

    /**
     * Given to MatchCardViewHolder.onFinished after each bind, and set back to null when the
     * holder is recycled.
     */
    var scheduleAdapter: NewsListAction? = null

    var moreAction: MoreAction? = null

    /**
     * Can only be changed through setFooterVisible, so every change to it goes through
     * notifyFooterChanged.
     */
    var footerVisible = false
        private set

    /**
     * Each position below docs.size binds docs at the same index, except for the game top-two
     * swap. Callers that change this list directly must send their own notify calls.
     */
    val docs = ArrayList<Doc>()

    /**
     * A change in either direction swaps the whole list between skeleton rows and real rows, with
     * a different count and different types. So only a full notifyDataSetChanged fits.
     */
    var loading = true
        set(loading) {
            if (field != loading) {
                field = loading
                notifyDataSetChanged()
            }
        }

    /**
     * Not read here. It is only passed through to each holder in NewsViewHolderInfo.
     */
    var pageNumber: Int? = 0

    /**
     * Above 1, it turns style 604 docs in the tiktok_word channel into type 617. It is also passed
     * to the TiktokNewsViewHolder built for that type.
     */
    var experimentGroup = 1

    // 是否还有下一页
    var hasMore: Boolean = true
        set(value) {
            if (field != value) {
                val oldFooterVisibility = footerVisible || !field
                field = value
                val newFooterVisibility = footerVisible || !field
                notifyFooterChanged(oldFooterVisibility, newFooterVisibility)
            }
        }

    /**
     * An empty list is ignored, which leaves any earlier banners in place. Otherwise the row built
     * for style 614 is found. If none exists, a placeholder doc is inserted so that positions
     * still line up with docs, because getItemViewType gives position 0 to the banner.
     */
    fun updateCustomBanners(banners: ArrayList<BannerData>) {
        if (banners.isEmpty()) {
            return
        }
        customBannerList = banners
        val index = docs.indexOfFirst { it.style == 614 }
        if (index == -1) {
            // the banner needs its own doc at the top of the list
            docs.add(0, Doc.create(614, ""))
            notifyItemInserted(0)
            // After an insert at 0, RecyclerView tends to keep the old first item anchored in
            // view. This scroll makes the new banner row the one shown.
            recyclerView?.scrollToPosition(0)
            return
        }
        // The existing doc is kept as it is. The holder gets the new list through the
        // customBannerList field of NewsViewHolderInfo when it rebinds.
        notifyItemChanged(index)
    }

    /**
     * The banners are dropped along with the docs so that position 0 stops reporting type 614 once
     * the list is empty.
     */
    fun clearDocs() {
        docs.clear()
        customBannerList = null
        notifyDataSetChanged()
    }

    /**
     * Gives 3 for the tiktok_word video subType, 4 for its tiktok_sports subType, and 1 for every
     * other channel.
     */
    val spanCount: Int
        get() = if (channel == "tiktok_word" && subType == "video") 3 else {
            if (channel == "tiktok_word" && subType == "tiktok_sports") 4 else 1
        }

    /**
     * Uses the same before-and-after rule as the hasMore setter. If hasMore is already false, the
     * row exists either way, so only a change notice is sent.
     */
    fun setFooterVisible(visible: Boolean) {
        if (footerVisible != visible) {
            val oldFooterVisibility = footerVisible || !hasMore
            footerVisible = visible
            val newFooterVisibility = footerVisible || !hasMore
            notifyFooterChanged(oldFooterVisibility, newFooterVisibility)
        }
    }

    /**
     * Only children that are attached now are walked. Banners attached later read bannerPlaying in
     * onViewAttachedToWindow.
     */
    fun setBannersPlaying(playing: Boolean) {
        if (bannerPlaying != playing) {
            bannerPlaying = playing
            recyclerView?.apply {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val childViewHolder = getChildViewHolder(child)
                    if (childViewHolder is BannerViewHolder) {
                        if (playing) {
                            childViewHolder.bannerView.startAutoScroll()
                        } else {
                            childViewHolder.bannerView.stopAutoScroll()
                        }
                    }
                }
            }
        }
    }

    /**
     * The footer row always sits at index docs.size. Both false means there was no row and still
     * is none, so no notice is sent. For example, true and false with 12 docs removes item 12.
     */
    fun notifyFooterChanged(
        oldIsInserted: Boolean,
        newIsInserted: Boolean,
    ) {
        val n = docs.size
        if (channel == "game" && subChannel == "recent") {
            // This row is always counted here, so only its content changes.
            notifyItemChanged(n)
            return
        }
        when {
            !oldIsInserted && newIsInserted -> notifyItemInserted(n)
            oldIsInserted && !newIsInserted -> notifyItemRemoved(n)
            oldIsInserted && newIsInserted -> notifyItemChanged(n)
        }
    }

    /**
     * While loading, the count is read from preferences and falls back to 9, whatever the size of
     * docs. After that, one extra row is added for game/recent, for a visible footer, or for no
     * more pages. For example, 10 docs with hasMore false gives 11.
     */
    override fun getItemCount(): Int {
        return if (loading) {
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("pref_feed_first_loading_number", 9)
        } else if (channel == "game" && subChannel == "recent") {
            docs.size + 1
        } else if (footerVisible) {
            // init + footer
            docs.size + 1
        } else if (!hasMore) {
            // init + footer no_more
            docs.size + 1
        } else {
            // init
            docs.size
        }
    }

    /**
     * Checks run in order: positions past the footer, then the banner at 0, then the loading
     * cases, then the footer row, then each channel's mapping. The first match wins.
     */
    override fun getItemViewType(position: Int): Int {
        // This is reached while loading, when the count from preferences goes beyond docs.size +
        // 1.
        if (position >= docs.size + 1) {
            return 600
        }
        // This is checked before loading, so a banner row at 0 reports 614 even while skeletons
        // are shown for the rest of the list.
        if (position == 0 && customBannerList?.isNotEmpty() == true) {
            return 614
        }
        // With this bannerTitle, only position 0 gets -2 while loading. Every other position falls
        // through to -1 at the end.
        if (bannerTitle == "shengbo_sport" && loading) {
            if (position == 0) {
                return -2
            }
        } else if (channel != "purun_live" || !loading) {
            // Only reached when not loading. With 8 docs, position 8 is 701 if footerVisible is
            // true, and 700 otherwise.
            if (position == docs.size && !loading) {
                return if (footerVisible) {
                    701
                } else if (!hasMore) {
                    700
                } else if (loading) {
                    -1
                } else {
                    700
                }
            }
            return when {
                channel == "bigo" -> 610
                channel == "ai_tools" -> 612

                channel == "game" -> {
                    if (loading || subChannel != "recent" || position != docs.size) {
                        // The first card index moves by one when a banner takes row 0. With a
                        // banner and layoutMode 4, positions 1 to 3 become 613. Without one,
                        // positions 0 to 2 do.
                        val topCount = if (customBannerList?.isNotEmpty() == true) 4 else 3
                        if (layoutMode == 4 && !loading && subChannel != "recent" && position < topCount) 613 else 611
                    } else {
                        700
                    }
                }

                else -> {
                    // When the doc lookup misses, 600 is used as the type.
                    val style = if (loading) -1 else docs.getOrNull(position)?.style ?: 600
                    when {
                        // The video subType gives every row type 618, whatever its style. Style
                        // 604 only becomes 617 when experimentGroup is above 1.
                        channel == "tiktok_word" && subType == "video" && !loading -> 618
                        channel == "tiktok_word" && experimentGroup > 1 && !loading && style == 604 -> 617
                        else -> style
                    }
                }
            }
        } else if (position == 0) {
            return -3
        }
        return -1
    }

    /**
     * A 701 loading row is built even while loading. While loading, every other skeleton is chosen
     * by channel and subType, and viewType only matters for the -3 live skeleton.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZeroPageViewHolder {
        if (viewType == 701) {
            val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_news_loading_item, parent, false)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and wraps
            // its content height.
            view.layoutParams = ViewGroup.LayoutParams(-1, -2)
            return BasicZeroPageViewHolder(view)
        }
        // 空状态骨架
        if (loading) {
            return when {
                channel == "bigo" || channel == "shopping" -> ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_bigo_skeleton_item, parent, false)) // bigo
                channel == "game" -> ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_search_zerostate_news_games_skeleton, parent, false)) // 游戏zero页面骨架
                channel == "ai_tools" -> ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_ai_tools_skeleton_item, parent, false)) // ai_tools
                channel == "purun_live" -> {
                    if (viewType == -3) ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_sports_live_skeleton, parent, false))
                    else ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_sports_news_skeleton_item, parent, false))
                }
                channel == "tiktok_word" -> {
                    if (subType == "video") ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_tiktok_video_skeleton, parent, false))
                    else if (subType == "tiktok_sports") ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_worldcup_skeleton_item, parent, false))
                    else ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_tiktok_skeleton_item, parent, false))
                }
                else -> ZeroPageViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_skeleton_item, parent, false)) // 默认兜底骨架
            }
        }
        // 正常样式
        return when (viewType) {
            // sports view more
            -600 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_zerosearch_news_card_sports_viewmore_layout, parent, false)
                PlaceholderViewHolder(view).apply {
                    this.context = view.context
                    view.setOnTouchListener(FolmeTouchListener(view, 11))
                }
            }

            699 -> {
                NewsItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_shoppings_goods_item, parent, false),
                    1
                )
            }

            // 无更多内容
            700 -> {
                RefreshIconViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_no_more_content, parent, false)).apply {
                    // The click goes to ZeroPageActionClickListener with this adapter and this
                    // holder.
                    itemView.setOnClickListener(ZeroPageActionClickListener(1, this@ZeroPageNewsAdapter, this))
                }
            }

            601, 609 -> {
                NewsItemViewHolder2(LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_item, parent, false))
            }

            602 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_zerosearch_hot_news_match_info_layout, parent, false)
                // The nested vertical list gets its own GameListAdapter. That adapter is also kept
                // on the holder, so binding the holder can fill the list.
                GameNewsViewHolder(view).apply {
                    val rvGame: RecyclerView = view.findViewById(R.id.matchInfoRV)
                    val ctx = view.context
                    this.context = ctx
                    val listAdapter = GameListAdapter(ctx)
                    this.adapter = listAdapter
                    rvGame.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                    rvGame.adapter = listAdapter
                    rvGame.addItemDecoration(NewsCardSpacingDecoration(this, 0))
                }
            }

            603 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_medals_item, parent, false)
                MedalNewsViewHolder(view).apply {
                    val rv: RecyclerView = view.findViewById(R.id.medalsList)
                    val ctx = view.context
                    this.context = ctx
                    val adapter = MedalsAdapter(ctx)
                    this.adapter = adapter
                    rv.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                    rv.adapter = adapter
                    rv.addItemDecoration(NewsCardSpacingDecoration(this, 1))
                }
            }

            604 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_hot_search_item, parent, false)
                NewsImageViewHolder(view).apply {
                    iconView = view.findViewById(R.id.hot_type)
                    titleView = view.findViewById(R.id.news_title)
                    view.setOnTouchListener(FolmeTouchListener(view, 5))
                }
            }

            // bottom ad 广告
            605 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_news_ad_item, parent, false)
                NewsItemViewHolder3(view).apply {
                    coverImage = view.findViewById(R.id.item_icon)
                    titleView = view.findViewById(R.id.news_title)
                    sourceView = view.findViewById(R.id.pulisher)
                    val ctx = view.context
                    this.context = ctx
                    loadStyle = ctx.resources.getDimensionPixelSize(R.dimen.hot_news_item_icon_corner)
                    view.setOnTouchListener(FolmeTouchListener(view, 8))
                }
            }

            // banner
            608 -> {
                val banner = LayoutInflater.from(context).inflate(R.layout.selletec_ui_zerosearch_match_banner_list_layout, parent, false)
                // The BannerAdapter is stored in mAdapter and also set on the ViewPager2. Page
                // changes go to MultiPageChangeCallback with this holder.
                NewsBannerViewHolder(banner).apply {
                    val ctx = banner.context
                    this.context = ctx
                    val pager: ViewPager2 = banner.findViewById(R.id.banner_info_viewpager)
                    indicatorContainer = banner.findViewById(R.id.indicator_layout)
                    dotPadding = ctx.resources.getDimensionPixelSize(R.dimen.news_banner_page_indicator_padding)
                    val pagerAdapter = BannerAdapter(ctx)
                    mAdapter = pagerAdapter
                    pager.adapter = pagerAdapter
                    pager.registerOnPageChangeCallback(androidx.viewpager2.adapter.MultiPageChangeCallback(this, 2))
                }
            }

            // bigo
            610 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_bigo_item, parent, false)
                NewsItemViewHolder(view, 0).apply {
                    iconView = view.findViewById(R.id.bigo_image)
                    discountPriceView = view.findViewById(R.id.bigo_online)
                    titleView = view.findViewById(R.id.bigo_title)
                    priceView = view.findViewById(R.id.bigo_number)
                    rankView = view.context
                    view.setOnTouchListener(FolmeTouchListener(view, 1))
                }
            }

            // layoutMode and subChannel are passed in when the holder is built. Later changes only
            // reach holders created after them.
            611 -> GameRankViewHolder(context, LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_search_zerostate_news_games, parent, false), layoutMode, subChannel)

            // ai_tools
            612 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_ai_tools_item, parent, false)
                NewsImageLoadViewHolder(view).apply {
                    iconView = view.findViewById(R.id.ai_tools_icon)
                    titleView = view.findViewById(R.id.ai_tools_name)
                    placeholderRes = 12.scaleIntByDensity()
                    view.setOnTouchListener(FolmeTouchListener(view, 0))
                }
            }

            613 -> GameCardViewHolder(context, LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_search_zerostate_news_games_top_three, parent, false))

            614 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_zerosearch_item_custom_banner, parent, false)
                if (channel == "purun_live") {
                    // 16 dp is turned into pixels by hand. For example, a density of 2.75 gives 44
                    // px on each side. The same margin is applied for 616 rows and text rows.
                    val margin = (16 * context.resources.displayMetrics.density).toInt()
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        marginStart = margin
                        marginEnd = margin
                    }
                }
                // A null bannerTitle is passed as an empty string.
                BannerViewHolder(view, bannerTitle ?: "")
            }

            615 -> SportsLiveSectionViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_sports_live_section, parent, false))

            616 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_item, parent, false)
                if (channel == "purun_live") {
                    val margin = (16 * context.resources.displayMetrics.density).toInt()
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        marginStart = margin
                        marginEnd = margin
                    }
                }
                NewsItemViewHolder2(view)
            }

            617 -> {
                TiktokNewsViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_tiktok_word_experiment, parent, false), experimentGroup
                )
            }

            618 -> {
                TiktokNewsViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_tiktok_video, parent, false))
            }

            619 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_worldcup_schedule, parent, false)
                MatchCardViewHolder(view)
            }

            620 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_item_worldcup_footer, parent, false)
                MoreActionViewHolder(view)
            }

            621, 622 -> {
                BigImgNewsViewHolder(LayoutInflater.from(context).inflate(R.layout.selletec_ui_squid_big_img_item, parent, false))
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_all_apps_search_hot_news_noimg_item, parent, false)
                if (channel == "purun_live") {
                    val margin = (16 * context.resources.displayMetrics.density).toInt()
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        marginStart = margin
                        marginEnd = margin
                    }
                }
                NewsTextViewHolder(view).apply {
                    titleView = view.findViewById(R.id.news_title)
                    sourceView = view.findViewById(R.id.pulisher)
                    timeView = view.findViewById(R.id.create_time)
                    this.context = view.context
                    view.setOnTouchListener(FolmeTouchListener(view, 9))
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val lm = recyclerView.layoutManager
        if (lm is GridLayoutManager) {
            val current = lm.spanSizeLookup
            // unwrap a lookup set on an earlier attach so wrappers do not nest
            val original = if (current is ZeroPageSpanSizeLookup) current.fallbackLookup else current
            // The new lookup gets this adapter, the grid's span count and the lookup that was
            // there before.
            lm.spanSizeLookup = ZeroPageSpanSizeLookup(this, lm.spanCount, original)
        }
    }

    /**
     * Nothing is bound while loading, or for the footer rows, the game/recent extra row, or the
     * ai_tools row at docs.size, because those rows have no doc at their index.
     */
    override fun onBindViewHolder(holder: ZeroPageViewHolder, position: Int) {
        if (loading) {
            return
        }

        val viewType = getItemViewType(position)
        if (viewType == 700 || viewType == 701) {
            return
        }

        if (channel == "game" && subChannel == "recent" && position == docs.size) {
            return
        }

        if (channel == "ai_tools" && position == docs.size) {
            return
        }

        // For example, with no banner, firstGame is 0, so position 0 binds docs[1] and position 1
        // binds docs[0]. With a banner, positions 1 and 2 are swapped instead. This needs at least
        // firstGame + 2 docs.
        val firstGame = if (customBannerList?.isNotEmpty() == true) 1 else 0
        val doc = if (layoutMode == 4 && channel == "game" && subChannel != "recent" && docs.size >= firstGame + 2) {
            when (position) {
                // 和第一个换一下位置
                firstGame -> docs[firstGame + 1]
                firstGame + 1 -> docs[firstGame]
                else -> docs[position]
            }
        } else {
            docs[position]
        }

        (holder as? MoreActionViewHolder)?.apply {
            this.moreAction = this@ZeroPageNewsAdapter.moreAction
            // Resetting expanded here means the next onViewAttachedToWindow sends the impression
            // track again, once per bind.
            this.expanded = false
        }

        holder.bind(NewsViewHolderInfo(doc, position, infoSource, bannerTitle, pageNumber, subChannel, customBannerList))

        (holder as? MatchCardViewHolder)?.apply {
            // These fields are set after bind runs, so bind itself sees the values from the
            // holder's previous use.
            this.onFinished = scheduleAdapter
            this.progressCalculator = elapsedTimeTicker
        }

        when (viewType) {
            615 -> {
                (holder as? SportsLiveSectionViewHolder)?.trackingTag = sectionTag
            }

            602, 603, 700 -> {}
            614 -> {
                (holder as? BannerViewHolder)?.currentTitle = sectionTag
            }

            620 -> {}

            else -> {
                // Docs without isColumbusAd always get the click handlers. An ad doc gets them
                // only when its desc is not AD or its publishTime is not 0, and its type is not
                // 699, 611 or 613. All other ad docs hand the view to originAd.
                if (!doc.isColumbusAd || (doc.desc != "AD" || doc.publishTime != 0L) && viewType != 699 && viewType != 611 && viewType != 613) {
                    holder.itemView.setOnTouchListener(ClickSlopTouchListener(this))
                    holder.itemView.setOnClickListener(AnswersClickListener(this, viewType, doc, 1))
                } else {
                    doc.originAd?.registerViewForInteraction(holder.itemView)
                    doc.originAd?.bindAd(androidx.constraintlayout.widget.MultiAdCallback(this, viewType, 2))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ZeroPageViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. An elapsed-time payload on a match card just replaces
        // the ticker. Anything else goes to super, which runs the full bind.
        if (payloads.isNotEmpty() && payloads[0] == "payload_elapsed_time" && holder is MatchCardViewHolder) {
            holder.progressCalculator = elapsedTimeTicker
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun trackExposure(viewType: Int) {
        // Game rank and top-card rows (611, 613) take a separate path keyed by subChannel.
        // purun_live article rows also pass sectionTag. Every path ends by recording the current
        // time through SearchConfig.setLastSearchBehaviorTime.
        if (viewType != 611 && viewType != 613) {
            if (channel == "purun_live" && (viewType == 601 || viewType == 600 || viewType == 616)) {
                com.bumptech.glide.trackSportClick(sectionTag ?: "")
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(9)
            } else {
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(9)
            }
        } else {
            androidx.camera.core.impl.utils.executor.trackGameTabClick(subChannel ?: "")
            app.kotlin.collections.SearchHelpers.recordSearchBehavior(9)
        }
        SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference stops setBannersPlaying and updateCustomBanners from touching a
        // list this adapter is no longer attached to.
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: ZeroPageViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.layoutParams?.let {
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                if (holder is RefreshIconViewHolder || holder is BasicZeroPageViewHolder || holder is BannerViewHolder) {
                    // In a staggered grid, the footer, loading and banner rows span every column.
                    it.isFullSpan = true
                }
            }
        }
        (holder as? BannerViewHolder)?.apply {
            // Removing the listeners first means a repeated attach does not register the scroll
            // and focus listeners twice.
            unregisterListeners()
            itemView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            itemView.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
            // The track task is posted so it runs after this attach pass.
            itemView.post(NewsUrlTrackTask(this, 0))
            if (bannerPlaying) {
                bannerView.startAutoScroll()
            } else {
                bannerView.stopAutoScroll()
            }
        }

        (holder as? SportsLiveSectionViewHolder)?.apply {
            // Removing the tick before posting leaves only one pending run of tickRunnable, due
            // 1000 ms later.
            matchAdapter.mainHandler.removeCallbacks(matchAdapter.tickRunnable)
            matchAdapter.mainHandler.postDelayed(matchAdapter.tickRunnable, 1000L)
        }

        (holder as? MatchCardViewHolder)?.apply {
            // Only status 1 starts the refresh. onViewDetachedFromWindow cancels it.
            if (doc?.matchInfo?.status == 1) {
                scheduleRefresh()
            }
        }

        (holder as? MoreActionViewHolder)?.apply {
            // The expanded flag limits the impression to one report between binds.
            if (!this.expanded) {
                this.expanded = true
                ZeroPageReporter.sendTrackInfos(4, this.moreAction?.impTrack, true)
            }
        }

        (holder as? RefreshIconViewHolder)?.apply {
            // ZeroPageTask is posted to run after this attach pass, with the holder and this
            // adapter.
            holder.itemView.post(ZeroPageTask(1, holder, this@ZeroPageNewsAdapter))
        }
    }

    override fun onViewDetachedFromWindow(holder: ZeroPageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? BannerViewHolder)?.apply {
            // Listeners are removed and auto-scroll stops on detach, so an off-screen banner does
            // not keep scrolling.
            unregisterListeners()
            bannerView.stopAutoScroll()
        }
        (holder as? SportsLiveSectionViewHolder)?.apply {
            matchAdapter.mainHandler.removeCallbacks(matchAdapter.tickRunnable)
        }
        (holder as? MatchCardViewHolder)?.apply {
            cancelRefresh()
        }
    }

    override fun onViewRecycled(holder: ZeroPageViewHolder) {
        super.onViewRecycled(holder)
        (holder as? SportsLiveSectionViewHolder)?.apply {
            // removeCallbacks has no effect when nothing is pending, so repeating it after a
            // detach changes nothing.
            matchAdapter.mainHandler.removeCallbacks(matchAdapter.tickRunnable)
        }
        (holder as? MatchCardViewHolder)?.apply {
            // Dropping onFinished and doc keeps the recycled holder from holding the old match
            // data.
            this.cancelRefresh()
            this.onFinished = null
            this.doc = null
        }
    }
}
