/*
 * Drives a RecyclerView whose page 0 is always a recommend card and whose later pages show
 * mediation ads or one grid of DPA ads. setAdData copies new lists into adList and dpaList and
 * calls notifyDataSetChanged. getItemCount and getItemViewType then decide the pages from those
 * list sizes and from cardType. onCreateViewHolder inflates a layout picked by view type and the
 * remote native style, and stores that style in currentAdStyle. The bind methods read
 * currentAdStyle to decide whether to load extra images in the background, then attach close
 * buttons and report a show event.
 */
package app.recommend.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ListenerAdapter
import app.config2.RemoteConfigManager
import logging.LogHelper
import app.util4.Logger2
import app.util4.TaskExecutor
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView as GoogleMediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd as GoogleNativeAd
import com.miui.maml.util.TaskRunnable
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendScrollCardView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd

/**
 * Adapter of the app recommend scroll card: shows the recommend card, native small ads and DPA ads.
 */
class AppRecommendScrollAdapter(
    @JvmField val app: PAApplication,
    val cardView: AppRecommendScrollCardView,
    val secondCardView: AppRecommendScrollCardView,
    val cardType: Int
) : RecyclerView.Adapter<AppViewHolder>() {

    /**
     * setAdData resets this to 0 each time it replaces the data.
     */
    var scrollPosition = 0

    /** Rows removed by their close button so far. */
    @JvmField
    var removedCount = 0

    /**
     * Page p (p ≥ 1) shows adList[p - 1], because page 0 is the recommend card. setAdData fills
     * this list by copying item references from the caller's list.
     */
    val adList: ArrayList<MediationAdItem> = ArrayList()
    /**
     * Once it holds at least four items, its ads share a single page. The nested grid adapter gets
     * this same list instance, not a copy.
     */
    val dpaList: ArrayList<MediationAdItem> = ArrayList()
    /**
     * createViewByViewType writes this at inflation time, and both ad bind methods read it. It
     * holds the style of the most recently inflated ad view, not a value stored per holder.
     */
    var currentAdStyle = AD_STYLE_1

    /**
     * Page count is the header plus one page per ad, except for the special card types. For
     * example, a default card with three ads gives 4 pages.
     */
    override fun getItemCount(): Int {
        debugLog("getItemCount : " + adList.size)
        return when (cardType) {
            CARD_TYPE_ICONS -> 1
            // For a DPA card with four or more DPA items, there are exactly two pages: the header
            // and one DPA grid. With fewer DPA items it falls back to one page per ad.
            CARD_TYPE_DPA -> if (dpaList.size >= 4) {
                2
            } else {
                adList.size + 1
            }
            else -> {
                adList.size + 1
            }
        }
    }

    /**
     * Picks the layout kind for a page; onBindViewHolder calls it again to choose the bind path.
     */
    override fun getItemViewType(position: Int): Int {
        debugLog("getItemViewType")
        return when {
            // `&&` binds tighter than `||`. So any page is a header when there are no ads and
            // fewer than four DPA items, or when the card shows icons.
            adList.isEmpty() && dpaList.size < 4 || cardType == CARD_TYPE_ICONS -> VIEW_TYPE_HEADER
            position != 0 -> {
                // position is non-zero in this branch, so pos is simply position - 1. For example,
                // page 2 reads adList[1].
                val pos = if (position - 1 < 0) 0 else position - 1
                if (adList.size > 0 || dpaList.size >= 4) {
                    // The DPA check comes before the ad-type check. With four or more DPA items,
                    // every non-zero page is a DPA page, even if adList is not empty.
                    if (dpaList.size >= 4) {
                        VIEW_TYPE_DPA
                    } else {
                        // The prefix of the ad type name decides the SDK: "mi" and "ab" get their
                        // own layouts. Any other prefix falls back to the header layout.
                        val adType = adList[pos].getAdTypeName()
                        when {
                            adType.startsWith("mi") -> VIEW_TYPE_MI
                            adType.startsWith("ab") -> VIEW_TYPE_ADMOB
                            else -> VIEW_TYPE_HEADER
                        }
                    }
                } else {
                    VIEW_TYPE_HEADER
                }
            }
            else -> VIEW_TYPE_HEADER
        }
    }

    /**
     * A null argument leaves that list as it was, while an empty list clears it. Either way, the
     * scroll position resets and the whole adapter is redrawn.
     */
    fun setAdData(adList: List<MediationAdItem>?, dpaList: List<MediationAdItem>?) {
        adList?.also {
            this.adList.clear()
            adList.forEach {
                this.adList.add(it)
            }
        }
        dpaList?.also {
            this.dpaList.clear()
            dpaList.forEach {
                this.dpaList.add(it)
            }
        }
        scrollPosition = 0
        // A full refresh is needed because the page count and every view type can change with the
        // list sizes.
        notifyDataSetChanged()
    }

    /**
     * Inflates the page view without attaching it to parent; onCreateViewHolder wraps the result
     * in a holder.
     */
    private fun createViewByViewType(context: Context, parent: ViewGroup, viewType: Int): View {
        debugLog("onCreateViewHolder..." + viewType)
        return when (viewType) {
            VIEW_TYPE_MI -> {
                // The native style is read from remote config at every inflation. A config change
                // therefore affects only views created after it.
                when (RemoteConfigManager.getInstance().getNativeStyle()) {
                    AD_STYLE_2 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 2")
                        currentAdStyle = AD_STYLE_2
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_card_ad_style_2, parent, false)
                    }
                    AD_STYLE_3 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 3")
                        currentAdStyle = AD_STYLE_3
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_card_ad_style_3, parent, false)
                    }
                    AD_STYLE_4 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 4")
                        currentAdStyle = AD_STYLE_4
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_card_ad_style_4, parent, false)
                    }
                    AD_STYLE_5 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 5")
                        currentAdStyle = AD_STYLE_5
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_card_ad_style_5, parent, false)
                    }
                    AD_STYLE_6 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 6")
                        currentAdStyle = AD_STYLE_6
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_card_ad_style_6, parent, false)
                    }
                    else -> {
                        // Any style value not matched above, including 1, uses the style-1 Mi
                        // layout.
                        debugLog("createViewByViewType mCurrentAdStyle = 1")
                        currentAdStyle = AD_STYLE_1
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_native_ad_ad_style_1, parent, false)
                    }
                }
            }
            VIEW_TYPE_ADMOB -> {
                when (RemoteConfigManager.getInstance().getNativeStyle()) {
                    AD_STYLE_2 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 2")
                        currentAdStyle = AD_STYLE_2
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_2, parent, false)
                    }
                    AD_STYLE_3 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 3")
                        currentAdStyle = AD_STYLE_3
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_3, parent, false)
                    }
                    AD_STYLE_4 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 4")
                        currentAdStyle = AD_STYLE_4
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_4, parent, false)
                    }
                    AD_STYLE_5 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 5")
                        currentAdStyle = AD_STYLE_5
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_5, parent, false)
                    }
                    AD_STYLE_6 -> {
                        debugLog("createViewByViewType mCurrentAdStyle = 6")
                        currentAdStyle = AD_STYLE_6
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_6, parent, false)
                    }
                    else -> {
                        // As with Mi ads, any unmatched style value uses the style-1 AdMob layout.
                        debugLog("createViewByViewType mCurrentAdStyle = 1")
                        currentAdStyle = AD_STYLE_1
                        LayoutInflater.from(context)
                            .inflate(R.layout.app_recommend_admob_ad_style_1, parent, false)
                    }
                }
            }
            // There is one DPA layout for every style, and currentAdStyle is left unchanged here.
            VIEW_TYPE_DPA -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.app_recommend_small_card_dpa, parent, false)
            }
            else -> {
                // The header layout depends on cardType. Values other than 0 and 2, including the
                // DPA card type, use the generic small card layout.
                LayoutInflater.from(context).inflate(
                    when (cardType) {
                        CARD_TYPE_APP_INFO -> R.layout.app_recommend_info_small_card_view
                        CARD_TYPE_ICONS -> R.layout.app_recommend_icon_small_card_view
                        else -> R.layout.app_recommend_small_card_view
                    }, parent, false
                )
            }
        }.let {
            // This replaces the layout params from the inflated XML so that each page fills the
            // RecyclerView.
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it
        }
    }

    /**
     * No view type check is done here; createViewByViewType handles each type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(
            createViewByViewType(parent.context, parent, viewType)
        )
    }

    /**
     * Dispatches on the view type. getItemViewType is evaluated again for each branch and gives
     * the same answer, since the lists do not change during a bind.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        when {
            getItemViewType(position) == VIEW_TYPE_HEADER -> {
                debugLog("onBindViewHolder is AppRecommendCardView")
                when (cardType) {
                    // The root of the app-info layout must be an AppRecommendCardView. It is
                    // handed secondCardView.
                    CARD_TYPE_APP_INFO -> {
                        (holder.itemView as AppRecommendCardView).setScrollCardView(secondCardView)
                    }
                    // The icon card needs no data here; this branch only casts the view.
                    CARD_TYPE_ICONS -> {
                        (holder.itemView as AppRecommendIconNativeScrollCardView)
                    }
                    else -> {
                        (holder.itemView as AppRecommendNativeCardView).setScrollCardView(
                            secondCardView
                        )
                    }
                }
            }
            // Mi ads are bound from adList at index position - 1.
            getItemViewType(position) == VIEW_TYPE_MI -> {
                debugLog("onBindViewHolder is mi")
                loadMiAdItem(holder, position, adList)
            }
            getItemViewType(position) == VIEW_TYPE_ADMOB -> {
                debugLog("onBindViewHolder is admob")
                bindAdmobAd(holder, position, adList)
            }
            // A DPA page ignores the position and shows the whole dpaList.
            getItemViewType(position) == VIEW_TYPE_DPA -> {
                debugLog("onBindViewHolder is dpa")
                bindDpaAd(holder)
            }
        }
    }

    /**
     * Binds a Google native ad into the NativeAdView in the inflated AdMob layout, then wires the
     * close button and the show tracking.
     */
    private fun bindAdmobAd(
        holder: AppViewHolder, position: Int, adList: java.util.ArrayList<MediationAdItem>
    ) {
        val pos = if (position - 1 < 0) {
            0
        } else {
            position - 1
        }
        val adItem = adList[pos]
        val adType = adItem.getAdTypeName()
        // If the item at this index is not an "ab" ad, nothing is bound and the view keeps its
        // previous content.
        if (adType.startsWith("ab")) {
            // An item whose ad object is missing or not a Google NativeAd is also left unbound.
            if (adItem.getAdObject() == null || adItem.getAdObject() !is GoogleNativeAd) {
                return
            }
            adItem.setAdEventListener(ListenerAdapter(adItem, 15))
            val ad = adItem.getAdObject() as GoogleNativeAd
            val adView = holder.itemView
                .findViewById<View>(R.id.native_ad_admob) as NativeAdView
            val headline = adView.findViewById<View>(R.id.ad_icon_title) as TextView
            val callToAction: TextView = adView
                .findViewById<View>(R.id.ad_download_btn) as Button
            val body = adView.findViewById<View>(R.id.ad_description) as TextView
            val mediaView = adView.findViewById<View>(R.id.ad_image) as GoogleMediaView
            mediaView.contentDescription = adItem.getTitle()
            // The asset views are assigned before registerNativeAd, so the SDK links the headline,
            // body and button to this ad.
            adView.bodyView = body
            adView.headlineView = headline
            adView.callToActionView = callToAction
            body.text = ad.body
            headline.text = ad.headline
            callToAction.text = ad.callToAction
            // Without media content, no extra image is loaded. mediaView is still registered
            // below.
            ad.mediaContent?.also { mediaContent ->
                kotlin.runCatching {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.d(
                            TAG, "onBindAdmobAdView mCurrentAdStyle = $currentAdStyle"
                        )
                    }
                    // Only the style 2, 4 and 6 layouts have the extra recommend_ad_item_img view.
                    // The style stored at inflation decides whether it is filled.
                    if (currentAdStyle == AD_STYLE_2 || currentAdStyle == AD_STYLE_4 || currentAdStyle == AD_STYLE_6) {
                        holder.itemView.findViewById<ImageView>(R.id.recommend_ad_item_img)
                            ?.let {
                                // The media is rendered into the image view by a task run on
                                // TaskExecutor, with this adapter passed along.
                                TaskExecutor.execute(TaskRunnable(mediaContent, 20, this, it))
                            }
                    }
                }.onFailure { e ->
                    if (Logger2.isDebugEnabled()) {
                        // Exceptions from the block above are caught and swallowed. They are
                        // logged only when debug logging is on.
                        LogHelper.log("error: ", e.message, TAG)
                    }
                }
            }

            adView.registerNativeAd(ad, mediaView)
            val adCloseView = holder.itemView
                .findViewById<View>(R.id.ad_item_close) as ImageView
            // The close icon matches the system night mode at bind time.
            if (AppUtils.isNightMode()) {
                adCloseView.setBackgroundResource(R.drawable.app_recommend_card_delete_icon_dark)
            } else {
                adCloseView.setBackgroundResource(R.drawable.app_recommend_card_delete_icon)
            }
            // The listener captures the bind-time position, this adapter and the item. The last
            // argument is 0 for AdMob and 1 for Mi.
            adCloseView.setOnClickListener(
                RemoveItemClickListener(this, position, adItem, 0)
            )
            adItem.registerViewForInteraction(adView)
            // A show event is reported on every bind, so rebinding the same page reports it again.
            TrackReporter.trackElementShow("ad_" + adItem.getTitle())
        }
    }

    /**
     * Shows the whole dpaList as a grid on one page.
     */
    private fun bindDpaAd(holder: AppViewHolder) {
        Logger2.d(TAG, "onBindDpaAdView")
        holder.itemView.findViewById<RecyclerView>(R.id.dpa_list_view)?.also { rv ->
            rv.isNestedScrollingEnabled = false
            // Four columns, matching the minimum of four DPA items needed to get this page.
            rv.layoutManager = GridLayoutManager(holder.itemView.context, 4)
            // A new adapter is created on each bind. It shares dpaList and gets the banner card
            // view from the same item.
            rv.adapter = AppRecommendDpaAdapter(
                app, dpaList,
                holder.itemView.findViewById<View>(R.id.banner_main_item_card_view_dpa)
            )
            rv.adapter?.also {
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Binds a Mi (Columbus) native ad: it sets the media view, text and cover images, then
     * registers the clickable views.
     */
    private fun loadMiAdItem(
        holder: AppViewHolder,
        position: Int,
        adList: java.util.ArrayList<MediationAdItem>
    ) {
        val miPosition = if (position - 1 < 0) 0 else position - 1
        val adItem = adList[miPosition]
        val adType = adItem.getAdTypeName()
        // Items whose type is not "mi" leave the holder unbound.
        if (adType.startsWith("mi")) {
            adItem.setAdEventListener(ListenerAdapter(adItem, 15))
            val miAdView = holder.itemView
                .findViewById<View>(R.id.native_ad_mi) as MediaView
            miAdView.setNativeAd(adItem.getAdObject() as NativeAd)
            miAdView.contentDescription = adItem.getTitle()
            val adTitle = holder.itemView
                .findViewById<View>(R.id.ad_icon_title) as TextView
            val adCallToAction = holder.itemView
                .findViewById<View>(R.id.ad_download_btn) as Button
            val shortText = holder.itemView
                .findViewById<View>(R.id.ad_description) as TextView

            adTitle.text = adItem.getTitle()
            adCallToAction.text = adItem.getCallToAction()
            adCallToAction.tag = 101

            // Body text comes from whichever native ad the item wraps
            var adBody: String? = ""
            // The wrapper's nativeAd takes precedence over columbusAd. With no wrapper, or neither
            // ad, the description stays an empty string.
            val nativeAdWrapper = adItem.nativeAdWrapper
            if (nativeAdWrapper != null) {
                val miNativeAd = nativeAdWrapper.nativeAd
                if (miNativeAd != null) {
                    adBody = miNativeAd.getAdBody()
                } else {
                    val columbusNativeAd = nativeAdWrapper.columbusAd
                    if (columbusNativeAd != null) {
                        adBody = columbusNativeAd.getAdBody()
                    }
                }
            }
            shortText.text = adBody

            val adCoverImgUrl = adItem.getCoverImageUrl()

            kotlin.runCatching {
                if (Logger2.isDebugEnabled()) {
                    Logger2.d(
                        TAG, "onBindMiAdView mCurrentAdStyle = $currentAdStyle"
                    )
                }
                // For styles 2, 4 and 6, the cover image URL is loaded into recommend_ad_item_img
                // by a background CardBackgroundLoader with last argument 0.
                if (currentAdStyle == AD_STYLE_2 || currentAdStyle == AD_STYLE_4 || currentAdStyle == AD_STYLE_6) {
                    holder.itemView.findViewById<ImageView>(R.id.recommend_ad_item_img)?.also {
                        TaskExecutor.execute(
                            CardBackgroundLoader(
                                this, adCoverImgUrl, it, 0
                            )
                        )
                    }
                }
                // Style 2 also loads the same cover URL into the video cover view, with last
                // argument 1. The view may be null and is passed as it is.
                if (currentAdStyle == AD_STYLE_2) {
                    val videoCover = holder.itemView
                        .findViewById<View>(R.id.mi_video_corver) as ImageView?
                    TaskExecutor.execute(
                        CardBackgroundLoader(
                            this, adCoverImgUrl, videoCover, 1
                        )
                    )
                }
            }.onFailure { e ->
                if (Logger2.isDebugEnabled()) {
                    // Failures while scheduling the loaders are swallowed and only logged in debug
                    // mode.
                    LogHelper.log("error: ", e.message, TAG)
                }
            }

            val adCloseView = holder.itemView
                .findViewById<View>(R.id.ad_item_close) as ImageView
            if (AppUtils.isNightMode()) {
                adCloseView.setBackgroundResource(R.drawable.app_recommend_card_delete_icon_dark)
            } else {
                adCloseView.setBackgroundResource(R.drawable.app_recommend_card_delete_icon)
            }
            // Same close-button wiring as for AdMob, but with 1 as the last argument.
            adCloseView.setOnClickListener(
                RemoveItemClickListener(this, position, adItem, 1)
            )
            // The title, button, media view and description are registered as clickable areas,
            // with itemView as the container.
            val clickViews: java.util.ArrayList<View?> = java.util.ArrayList()
            clickViews.add(adTitle)
            clickViews.add(adCallToAction)
            clickViews.add(miAdView)
            clickViews.add(shortText)
            adItem.registerViewWithClickables(holder.itemView, clickViews)
            // As for AdMob, each bind reports a show event for this ad title.
            TrackReporter.trackElementShow("ad_" + adItem.getTitle())
        }
    }

    /**
     * View type, card type and style constants shared by the counting, inflation and bind logic.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_MI = 2
        private const val VIEW_TYPE_ADMOB = 3
        /**
         * The value 6 only needs to differ from the other view types; RecyclerView keeps separate
         * view pools per type.
         */
        private const val VIEW_TYPE_DPA = 6
        private const val TAG = "AppRecommendScrollAdapter"
        /**
         * These are the cardType values the constructor is compared against. Any other value gets
         * the default layout and page count.
         */
        private const val CARD_TYPE_APP_INFO = 0
        private const val CARD_TYPE_ICONS = 2
        private const val CARD_TYPE_DPA = 3
        /**
         * These values are compared against RemoteConfigManager's native style to pick a layout
         * variant.
         */
        private const val AD_STYLE_1 = 1
        private const val AD_STYLE_2 = 2
        private const val AD_STYLE_3 = 3
        private const val AD_STYLE_4 = 4
        private const val AD_STYLE_5 = 5
        private const val AD_STYLE_6 = 6

        /**
         * Samples the last pixel of each bitmap edge and returns the first one that is
         * neither white nor black, or -1 if there is none.
         */
        @JvmStatic
        fun getEdgeColor(bitmap: Bitmap): Int {
            // The loops overwrite their slot on each pass, so only the last sampled pixel of each
            // edge survives.
            val width = bitmap.width
            val height = bitmap.height
            val edgeColors = IntArray(4)
            for (y in 0 until height) {
                // After this loop, edgeColors[0] is pixel (0, height - 1).
                edgeColors[0] = bitmap.getPixel(0, y)
            }
            for (y in 0 until height) {
                // After this loop, edgeColors[1] is pixel (width - 1, height - 1).
                edgeColors[1] = bitmap.getPixel(width - 1, y)
            }
            for (x in 0 until width) {
                // After this loop, edgeColors[2] is pixel (width - 1, 0).
                edgeColors[2] = bitmap.getPixel(x, 0)
            }
            for (x in 0 until width) {
                // After this loop, edgeColors[3] is pixel (width - 1, height - 1) again, the same
                // pixel as slot 1.
                edgeColors[3] = bitmap.getPixel(x, height - 1)
            }
            for (color in edgeColors) {
                // As ARGB ints, -1 is opaque white 0xFFFFFFFF and -16777216 is opaque black
                // 0xFF000000. Fully transparent 0 and any other color pass the test.
                if (color != -1 && color != -16777216) {
                    return color
                }
            }
            // The fallback -1 is the same value as opaque white, so a caller cannot tell "no color
            // found" from white.
            return -1
        }

        /**
         * Logs to Logger2 only when debug logging is on. The message string is still built by the
         * caller.
         */
        @JvmStatic
        fun debugLog(msg: String) {
            if (Logger2.isDebugEnabled()) {
                Logger2.d(TAG, msg)
            }
        }
    }
}
