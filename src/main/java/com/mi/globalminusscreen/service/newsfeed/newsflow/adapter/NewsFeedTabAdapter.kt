/*
 * Binds a feed list of news articles and native ads to views, choosing a layout per item type code
 * and filling it in convert. News rows get their title, source, a preview image whose URL
 * getImageUrl builds from the item's focal region and caches on the bean, a source icon, and an
 * exposure record sent on a worker thread. Ad rows take an ad from the shared SolraNiaHolder
 * manager once and keep it on the item. showNativeAd then moves one shared content view into the
 * frame, wrapping it for the Google ads SDK when needed. Each ad bind also starts another ad load.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.adapter

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import newsfeed.ads.SolraNiaHolder
import com.bumptech.glide.setCornerRadiusOutline
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedMultiItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.xiaomi.miglobaladsdk.report.AdReportHelper
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import app.util.ImageUtil
import org.json.JSONObject
import session.recorder.SessionActionsRecorder
import app.newsfeed.ui.NewsLoadMoreView
import app.util4.TaskExecutor
import logging.WidgetLog
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayList

/**
 * The data list and load-more behaviour come from the BaseQuickAdapter library base classes.
 * tabLayout is used only to track the first showing of an ad row.
 */
open class NewsFeedTabAdapter(
    val mContext: Context,
    data: ArrayList<NewsFeedMultiItem>?,
    val tabLayout: AssistNewsTabLayout
) : BaseMultiItemQuickAdapter<NewsFeedMultiItem, BaseViewHolder>(data), LoadMoreModule {

    /**
     * Pixel value from resources, set by initDimensions and used both for image loading and for
     * the image view's outline.
     */
    var cornerRadius = 0

    /**
     * Pixel sizes used only as the default w and h query values in getImageUrl. Type 1 rows use
     * the large pair and every other type uses the small pair.
     */
    var largeWidth = 0
    var smallWidth = 0
    var largeHeight = 0
    var smallHeight = 0

    /**
     * initItemTypes and initDimensions are open and run from this block, so a subclass override
     * runs before the subclass's own fields are initialised.
     */
    init {
        initItemTypes()
        initDimensions()
        // The adapter's context is handed to the load-more footer so it can build its view.
        loadMoreModule.loadMoreView = NewsLoadMoreView().apply {
            context = mContext
        }
        // Clicks on these two child views are sent to the adapter's child click listener rather
        // than consumed by the row.
        addChildClickViewIds(R.id.ad_frame)
        addChildClickViewIds(R.id.newsfeed_ad_content_view)
    }

    /**
     * Maps each item type code to its layout. convert switches on the same codes, so a code added
     * here also needs a branch there, or its rows stay unbound.
     */
    open fun initItemTypes() {
        MethodRecorder.i(12068)
        addItemType(12, R.layout.item_newsfeed_sml)
        addItemType(1, R.layout.item_newsfeed_lrg)
        addItemType(99, R.layout.native_ads_normal_container)
        addItemType(4, R.layout.item_newsfeed_mru)
        addItemType(100, R.layout.item_newsfeed_nothing)
        addItemType(35, R.layout.item_newsfeed_no_network)
        MethodRecorder.o(12068)
    }

    /**
     * Types 1, 4 and 12 share bindNewsItem. Types 35 and 99 bind title, source and image inline.
     * Type 100 is the ad row. Any other type code is left unbound.
     */
    public override fun convert(holder: BaseViewHolder, item: NewsFeedMultiItem) {
        MethodRecorder.i(12070)
        val bean = item.getContent()
        when (holder.itemViewType) {
            1, 4, 12 -> {
                bindNewsItem(holder, item, bean)
            }

            // A null bean leaves the row showing whatever the layout or a recycled holder already
            // contained.
            35 -> {
                if (bean != null) {
                    holder.setText(R.id.tv_title, bean.title)
                        .setText(R.id.tv_content, bean.source)

                    // show image
                    val imgUrl: String = getImageUrl(bean, holder.itemViewType)
                    WidgetLog.d(TAG, "convert: image_MRu:$imgUrl")
                    val placeholderRes: Int = getPlaceholderRes(holder)
                    val imagePreview = holder.getView<ImageView>(R.id.image)
                    ImageUtil.loadWithRadius(
                        imgUrl, imagePreview, cornerRadius, placeholderRes, placeholderRes)
                    imagePreview.setCornerRadiusOutline(cornerRadius)
                }
            }

            99 -> {
                if (bean != null) {
                    holder.setText(R.id.tv_title, bean.title)
                        .setText(R.id.tv_content, bean.source)

                    // show image
                    val imgUrl: String = getImageUrl(bean, holder.itemViewType)
                    WidgetLog.d(TAG, "convert: image:$imgUrl")
                    val placeholderRes: Int = getPlaceholderRes(holder)
                    val imagePreview = holder.getView<ImageView>(R.id.image)
                    ImageUtil.loadWithRadius(
                        imgUrl, imagePreview, cornerRadius, placeholderRes, placeholderRes)
                    imagePreview.setCornerRadiusOutline(cornerRadius)
                }
            }

            100 -> {
                // The ad is cached on the item after the first successful take. Rebinding the same
                // item, for example after scrolling back, shows the same ad instead of taking
                // another one from the manager.
                var nativeAd: INativeAd? = item.getNativeAd()
                if (nativeAd == null) {
                    MethodRecorder.i(12241)
                    val adManager = SolraNiaHolder.sharedManager
                    MethodRecorder.o(12241)
                    val tagId = item.tagId
                    MethodRecorder.i(12246)
                    WidgetLog.d("SolraNiaManager", "getNativeAd: $tagId")
                    // The tag id picks the list. One fixed id selects bottomAdList, and every
                    // other id, including null, selects topAdList.
                    nativeAd = if (TextUtils.equals("1.337.1.3", tagId)) {
                        adManager.takeAd(adManager.topAdList)
                    } else if (TextUtils.equals("1.337.1.4", tagId)) {
                        adManager.takeAd(adManager.bottomAdList)
                    } else {
                        adManager.takeAd(adManager.topAdList)
                    }
                    MethodRecorder.o(12246)
                    // When both lists are empty, nothing is stored, so the next bind of this item
                    // tries the manager again.
                    if (nativeAd != null) {
                        item.setNativeAd(nativeAd)
                    }
                }
                val adTypeName = nativeAd?.adTypeName
                // An ad with a null or empty type name counts as absent.
                val hasAd = nativeAd != null && adTypeName?.isNotEmpty() == true
                // With no ad, the row is shrunk to zero size instead of being removed from the
                // data. The ad frame is hidden as well.
                setNativeAdItemVisible(holder, hasAd)
                holder.setVisible(R.id.ad_frame, hasAd)
                if (hasAd) {
                    try {
                        showNativeAd(holder, item, nativeAd!!)
                    } catch (e: Exception) {
                        WidgetLog.e(TAG, "showNativeAd", e)
                    }
                    // The hasExposed flag limits the page-view report and the tab show-tracking to
                    // once per item, however often the row is rebound. The flag is set even when
                    // showNativeAd threw.
                    if (!item.isHasExposed()) {
                        val tagId = item.tagId
                        MethodRecorder.i(12193)
                        AdReportHelper.reportPV(tagId)
                        tabLayout.trackNewsShow(nativeAd!!.adId.toString(), "ad_mi")
                        MethodRecorder.o(12193)
                        item.setHasExposed(true)
                    }
                }
                // Each bind of an ad row asks the manager to load more ads, whether or not this
                // row found one.
                MethodRecorder.i(12241)
                val adManager = SolraNiaHolder.sharedManager
                MethodRecorder.o(12241)
                MethodRecorder.i(12242)
                // keep ad loading off the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    TaskExecutor.runOffMainThread { adManager.loadAd(mContext) }
                } else {
                    adManager.loadAd(mContext)
                }
                MethodRecorder.o(12242)
            }
        }
        MethodRecorder.o(12070)
    }

    fun getImageUrl(bean: NewsFeedItemBean, type: Int): String {
        MethodRecorder.i(12074)
        val requestImage = bean.requestImage
        // A cached URL is returned whatever the type, so a bean bound later under another type
        // keeps the sizes of its first build.
        if (!TextUtils.isEmpty(requestImage)) {
            WidgetLog.d(TAG, "getImageUrl: return requestImage from cache")
            MethodRecorder.o(12074)
            return requestImage!!
        }
        // A null or empty list, or a null first entry, gives an empty URL, and the method returns
        // "" with nothing cached.
        val imageUrl: String = if (bean.imgs != null && bean.imgs!!.isNotEmpty()) {
            bean.imgs?.get(0) ?: ""
        } else {
            ""
        }
        WidgetLog.d(TAG, "getImageUrl: requestImage = $imageUrl")
        if (TextUtils.isEmpty(imageUrl)) {
            MethodRecorder.o(12074)
            return ""
        }
        if (bean.focalRegions != null && !bean.focalRegions!!.isEmpty()) {
            var resultUrl = ""
            try {
                val queryBuild = StringBuilder()
                if (bean.focalRegions != null && !bean.focalRegions!!.isEmpty()) {
                    val firstFocalRegionsBean = bean.focalRegions!![0]
                    val x = firstFocalRegionsBean.x
                    val y = firstFocalRegionsBean.y
                    val width = firstFocalRegionsBean.width
                    val height = firstFocalRegionsBean.height
                    // x, y, width and height are asserted non-null here. A null one throws, the
                    // outer catch logs it, and the plain image URL is returned uncached.
                    appendQueryParam(queryBuild, x!!.isReplaceable, "x", x.value, "0")
                    appendQueryParam(queryBuild, y!!.isReplaceable, "y", y.value, "0")
                    MethodRecorder.i(12075)
                    // Only type 1 counts as large. Types 4 and 12 fall to the small defaults.
                    val isLargeImage = 1 == type
                    MethodRecorder.o(12075)
                    appendQueryParam(
                        queryBuild,
                        width!!.isReplaceable,
                        "w",
                        width.value,
                        (if (isLargeImage) largeWidth else smallWidth).toString()
                    )
                    appendQueryParam(
                        queryBuild,
                        height!!.isReplaceable,
                        "h",
                        height.value,
                        (if (isLargeImage) largeHeight else smallHeight).toString()
                    )

                    // append the region's extra params if present
                    val imgFocus = firstFocalRegionsBean.extra
                    // extra is appended as given after "&", so it must already be in query-string
                    // form.
                    if (!TextUtils.isEmpty(imgFocus)) {
                        queryBuild.append("&")
                        queryBuild.append(imgFocus)
                    }
                }

                // Every appended parameter starts with "&". With no existing query the first "&"
                // is dropped. With an existing query such as "a=1", the "&" joins the two, giving
                // "a=1&x=10...".
                val oldUri = Uri.parse(imageUrl)
                var uri: URI? = null
                var query = oldUri.query
                // If there is no existing query and nothing was built, query stays null and the
                // URI is rebuilt without one.
                if (query == null) {
                    if (!TextUtils.isEmpty(queryBuild)) {
                        query = queryBuild.deleteCharAt(0).toString()
                    }
                } else {
                    query = query.plus(queryBuild.toString())
                }
                try {
                    uri = URI(
                        oldUri.scheme, oldUri.authority, oldUri.path, query, oldUri
                            .fragment
                    )
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
                // When the URI constructor failed, resultUrl stays "" and that value is what gets
                // cached and returned.
                if (uri != null) {
                    resultUrl = uri.toString()
                }
            } catch (e: Exception) {
                WidgetLog.e(TAG, "getImageUrl: ", e)
                MethodRecorder.o(12074)
                return imageUrl
            }
            try {
                bean.requestImage = resultUrl
                WidgetLog.d(TAG, "getImageUrl: requestImage:$resultUrl")
            } catch (e: Exception) {
                WidgetLog.e(TAG, "getImageUrl: ", e)
            }
            MethodRecorder.o(12074)
            return resultUrl
        }
        val sb = StringBuilder(imageUrl)
        // add w param for default
        sb.append(if (imageUrl.contains("?")) "&w=304" else "?w=304")
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.d(
                TAG, "getImageUrl: requestImage is empty" + '\n'
                        + sb.toString()
            )
        }
        val result = sb.toString()
        MethodRecorder.o(12074)
        return result
    }

    /**
     * Open so a subclass can replace the placeholder used for both the loading and error states of
     * source icons and ad icons.
     */
    open fun getIconPlaceholderRes(): Int {
        MethodRecorder.i(12072)
        val iconPlaceholderId =
            R.drawable.bg_place_icon
        MethodRecorder.o(12072)
        return iconPlaceholderId
    }

    /**
     * Reads pixel offsets, so the values differ by screen density. It runs once from init, and
     * later configuration changes are not picked up.
     */
    open fun initDimensions() {
        MethodRecorder.i(12069)
        val context = mContext
        cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.cube_dimen_8)

        largeWidth = context.resources.getDimensionPixelOffset(R.dimen.cube_dimen_304)
        smallWidth = context.resources.getDimensionPixelOffset(R.dimen.cube_dimen_125_7)
        largeHeight = context.resources.getDimensionPixelOffset(R.dimen.cube_dimen_192)
        smallHeight = context.resources.getDimensionPixelOffset(R.dimen.cube_dimen_79)
        MethodRecorder.o(12069)
    }

    /**
     * Skips the row entirely when bean is null, so a recycled holder keeps its previous content.
     * Otherwise it fills text, preview image, icon and outline, records exposure, and for type 12
     * decides the ad label.
     */
    fun bindNewsItem(
        holder: BaseViewHolder,
        item: NewsFeedMultiItem,
        bean: NewsFeedItemBean?
    ) {
        MethodRecorder.i(12071)
        if (bean == null) {
            MethodRecorder.o(12071)
            return
        }

        holder.setText(R.id.tv_title, bean.title)
            .setText(R.id.tv_content, bean.source)

        // show image
        val imgUrl: String = getImageUrl(bean, holder.itemViewType)
        WidgetLog.d(TAG, "convert: image:$imgUrl")
        val placeholderRes: Int = getPlaceholderRes(holder)
        val imagePreview = holder.getView<ImageView>(R.id.image)
        ImageUtil.loadWithRadius(
            imgUrl, imagePreview, cornerRadius, placeholderRes, placeholderRes)

        // type 4 shows a fixed logo
        if (holder.itemViewType == 4) {
            // Type 4 layouts hold an extra image that always gets the same drawable, with no
            // corner radius.
            val imgIco = holder.getView<ImageView>(R.id.bug_report_hot)
            if (imgIco != null) {
                ImageUtil.loadWithRadius(R.drawable.bg_small_pic, imgIco, 0)
            }
        }

        // show icon
        holder.getView<View>(R.id.image_ico).visibility = View.VISIBLE
        val iconUrl = bean.sourceIcon
        val iconPreview = holder.getView<ImageView>(R.id.image_ico)
        // The icon view is forced visible on every bind, and it gets the same placeholder for
        // loading and for errors.
        val iconPlaceholder = getIconPlaceholderRes()
        val iconError = getIconPlaceholderRes()
        MethodRecorder.i(5102)
        ImageUtil.loadWithRadius(iconUrl, iconPreview, 0, iconPlaceholder, iconError)
        MethodRecorder.o(5102)

        // The outline clips the view itself, on top of the radius applied while loading the image.
        imagePreview.setCornerRadiusOutline(cornerRadius)

        // report exposure
        val recorder = SessionActionsRecorder.getInstance()
        val traceId = item.traceId
        val docid = bean.docid
        val position = holder.layoutPosition
        val type = bean.type
        MethodRecorder.i(12525)
        MethodRecorder.i(12526)
        // Values are read on the calling thread and only the recording runs on a worker thread.
        // When the recorder ignores the session, nothing is recorded.
        if (!recorder.ignoreSession) {
            TaskExecutor.runOnWorkerThread {
                recorder.recordExposure(traceId, docid, position, type)
            }
        }
        MethodRecorder.o(12526)
        MethodRecorder.o(12525)

        if (holder.itemViewType == 12) {
            // The label is hidden before parsing. With an empty report id or unparseable JSON it
            // stays hidden, so a recycled holder does not keep an earlier row's label.
            holder.setVisible(R.id.ad_label, false)
            try {
                if (!TextUtils.isEmpty(bean.commonReportId)) {
                    val commId = bean.commonReportId
                    val jsonObj = JSONObject(commId!!)
                    val mailRuType = jsonObj.optString("mail_ru_type", "")
                    // The label is shown only when the JSON field "mail_ru_type" equals
                    // "promo_articles".
                    if (!TextUtils.isEmpty(mailRuType) && mailRuType.equals("promo_articles")) {
                        holder.setVisible(R.id.ad_label, true)
                        holder.setText(R.id.ad_label, R.string.ad_label_text_des)
                    } else {
                        holder.setVisible(R.id.ad_label, false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(12071)
    }

    /**
     * Hides or shows an ad row by resizing its item view to 0x0 or to wrap-content height and full
     * width. The cast assumes the item view's parent is a RecyclerView.
     */
    private fun setNativeAdItemVisible(holder: BaseViewHolder, visible: Boolean) {
        MethodRecorder.i(12082)
        holder.itemView.setLayoutParams(
            (holder.itemView.layoutParams as RecyclerView.LayoutParams)
                .apply {
                    height = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                    width = if (visible) ViewGroup.LayoutParams.MATCH_PARENT else 0
                })
        MethodRecorder.o(12082)
    }

    /**
     * Detaches the view so it can be added to another parent, since a view already attached to a
     * parent cannot be added elsewhere.
     */
    private fun View.removeFromParent() {
        MethodRecorder.i(12080)
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        MethodRecorder.o(12080)
    }

    /**
     * Points the Google NativeAdView at the holder's headline, body, icon and call-to-action
     * views, then registers the ad with the holder's media view so the SDK can handle those views.
     */
    private fun bindToAdmob(
        nativeAdView: NativeAdView,
        admobNativeAd: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd,
        holder: BaseViewHolder
    ) {
        MethodRecorder.i(12081)
        WidgetLog.d(TAG, "bindToAdmob: ")
        nativeAdView.headlineView = holder.getView<View>(R.id.ad_headline)
        nativeAdView.bodyView = holder.getView<View>(R.id.ad_body)
        nativeAdView.iconView = holder.getView<View>(R.id.ad_app_icon)
        nativeAdView.callToActionView = holder.getView<View>(R.id.ad_call_to_action)
        nativeAdView.registerNativeAd(
            admobNativeAd,
            holder.getView<com.google.android.libraries.ads.mobile.sdk.nativead.MediaView>(R.id.ad_admob_media)
        )
        MethodRecorder.o(12081)
    }

    /**
     * show ad
     */
    fun showNativeAd(holder: BaseViewHolder, item: NewsFeedMultiItem, nativeAd: INativeAd) {
        // Returns early on an empty type name. A name containing "mi" takes the first branch, even
        // if it also contains "ab". Otherwise "ab" takes the Google ads branch, but only when the
        // ad object is that SDK's NativeAd. Any other type binds nothing.
        MethodRecorder.i(12077)
        val adType = nativeAd.getAdTypeName()
        WidgetLog.d(TAG, "showNativeAd adType: $adType")
        if (TextUtils.isEmpty(adType)) {
            MethodRecorder.o(12077)
            return
        }
        // In debug builds the headline gets the tag id appended and the body gets the type name
        // and hash code appended, to tell ads apart on screen.
        val isMiAd = adType.contains("mi")
        if (isMiAd) {
            MethodRecorder.i(12078)
            holder.setText(
                R.id.ad_headline,
                nativeAd.getAdTitle() + if (WidgetLog.isDebugEnabled()) item.tagId else ""
            )
                .setText(
                    R.id.ad_body,
                    nativeAd.getAdBody() + if (WidgetLog.isDebugEnabled()) nativeAd.adTypeName + " Ad:" + nativeAd.hashCode() else ""
                )
                .setText(R.id.ad_call_to_action, nativeAd.getAdCallToAction())
                .setVisible(R.id.ad_media, true)
                .setVisible(R.id.ad_image, false)
                .setVisible(R.id.ad_admob_media, false)

            // The media view only gets the ad when the wrapped object is the imported mobileads
            // NativeAd. Otherwise it stays visible but is not given an ad.
            if (nativeAd.adObject != null && nativeAd.adObject is NativeAd) {
                val mediaView = holder.getView<MediaView>(R.id.ad_media)
                mediaView.setNativeAd(nativeAd.adObject as NativeAd)
            }
            if (TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
                holder.setGone(R.id.ad_app_icon, true)
            } else {
                holder.setGone(R.id.ad_app_icon, false)
                ImageUtil.loadWithRadius(
                    nativeAd.getAdIconUrl(),
                    holder.getView<ImageView>(R.id.ad_app_icon), mContext.getResources().getDimensionPixelOffset(R.dimen.cube_dimen_7_5),
                    getIconPlaceholderRes(),
                    getIconPlaceholderRes())
            }
            // ad_content_view is the one content view that both branches move around. A recycled
            // holder may still have it inside a NativeAdView wrapper from an earlier Google ad, so
            // it is unwrapped first.
            val nativeAdContainer = holder.getView<FrameLayout>(R.id.ad_frame)
            val nativeAdView = holder.getView<RelativeLayout>(R.id.ad_content_view)
            // detach from a previously used AdMob wrapper
            if (nativeAdView.parent is NativeAdView) {
                nativeAdView.removeFromParent()
            }
            // Clearing the frame removes whatever it held before, either the old wrapper or the
            // content view itself. That lets the content view be added back as a direct child.
            nativeAdContainer.removeAllViews()
            nativeAdContainer.addView(nativeAdView)
            nativeAd.registerViewForInteraction(nativeAdContainer)
            MethodRecorder.o(12078)
        } else {
            val isAdmobAd = adType.contains("ab")
            if (isAdmobAd) {
                MethodRecorder.i(12079)
                // When the ad object is not the Google NativeAd type, nothing is bound, and the
                // row keeps the visibility already set in convert.
                if (nativeAd.getAdObject() is com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) {
                    holder.setText(
                        R.id.ad_headline,
                        nativeAd.getAdTitle() + if (WidgetLog.isDebugEnabled()) item.tagId else ""
                    )
                        .setText(
                            R.id.ad_body,
                            nativeAd.getAdBody() + if (WidgetLog.isDebugEnabled()) nativeAd.adTypeName + " Ad:" + nativeAd.hashCode() else ""
                        )
                        .setText(R.id.ad_call_to_action, nativeAd.getAdCallToAction())
                        .setVisible(R.id.ad_media, false)
                        .setVisible(R.id.ad_image, false)
                        .setVisible(R.id.ad_admob_media, true)
                    if (TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
                        holder.setGone(R.id.ad_app_icon, true)
                    } else {
                        holder.setGone(R.id.ad_app_icon, false)
                        ImageUtil.loadWithRadius(
                            nativeAd.getAdIconUrl(),
                            holder.getView<ImageView>(R.id.ad_app_icon), mContext.getResources().getDimensionPixelOffset(R.dimen.cube_dimen_7_5),
                            getIconPlaceholderRes(),
                            getIconPlaceholderRes())
                    }
                    val nativeAdContainer = holder.getView<FrameLayout>(R.id.ad_frame)
                    val nativeAdView = holder.getView<RelativeLayout>(R.id.ad_content_view)
                    // An existing wrapper from an earlier bind is reused. Otherwise a new
                    // NativeAdView is created and the content view is moved into it at full size.
                    val nativeAdContainerParent = if (nativeAdView.parent is NativeAdView) {
                        (nativeAdView.parent as NativeAdView)
                    } else {
                        val native = NativeAdView(mContext)
                        nativeAdView.removeFromParent()
                        native.addView(
                            nativeAdView,
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        native
                    }
                    val admobNativeAd =
                        nativeAd.getAdObject() as com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
                    // Binding to the SDK and registering for interaction both happen before the
                    // wrapper is placed in the frame.
                    bindToAdmob(nativeAdContainerParent, admobNativeAd, holder)
                    nativeAd.registerViewForInteraction(nativeAdContainerParent)
                    // Removes the previous frame child, which could be the content view from an
                    // earlier non-Google ad, before the wrapper is added.
                    nativeAdContainer.removeAllViews()
                    nativeAdContainer.addView(nativeAdContainerParent)
                    MethodRecorder.o(12079)
                } else {
                    MethodRecorder.o(12079)
                }
            }
        }
        MethodRecorder.o(12077)
    }

    companion object {
        private const val TAG = "Widget-NewsFeedTabAdapter"

        /**
         * Appends "&name=value", using defaultValue when isReplaceable is true and value
         * otherwise. It appends nothing for a null or empty name. Example: "w", replaceable,
         * default "304" appends "&w=304".
         */
        @JvmStatic
        fun appendQueryParam(
            queryBuild: StringBuilder,
            isReplaceable: Boolean, queryName: String?, value: Int,
            defaultValue: String
        ) {
            MethodRecorder.i(12076)
            if (!TextUtils.isEmpty(queryName)) {
                if (isReplaceable) {
                    // put the default value when the value is replaceable
                    queryBuild.append("&").append(queryName).append("=").append(defaultValue)
                } else {
                    queryBuild.append("&").append(queryName).append("=").append(value)
                }
            }
            MethodRecorder.o(12076)
        }

        /**
         * Type 12 gets the big placeholder, type 4 gets the "three" placeholder, and every other
         * type, including 1, gets the small one.
         */
        @JvmStatic
        fun getPlaceholderRes(holder: BaseViewHolder): Int {
            MethodRecorder.i(12073)
            val placeholderRes: Int = if (12 == holder.itemViewType) {
                R.drawable.bg_place_big
            } else if (4 == holder.itemViewType) {
                R.drawable.bg_place_three
            } else {
                R.drawable.bg_place_small
            }
            MethodRecorder.o(12073)
            return placeholderRes
        }
    }
}
