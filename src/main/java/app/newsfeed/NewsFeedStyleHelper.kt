/*
 * Maps a widget provider's class name to a news layout style chosen by remote config, and derives
 * from that style the layout, the refresh icon, the image size dimensions and a size suffix.
 * getImageUrl builds a cropped image URL from an item's first focal region, using the style's
 * image dimensions as pixel defaults, and caches the result in the item. getIconTagRes picks a tag
 * badge from the item's tags. loadNewsFeed fetches items from the network when allowed and
 * otherwise falls back to a per-region JSON cache, and setSourceText formats the source line.
 * Every style lookup calls getProviderStyle, so the config is read again on each call.
 */
package app.newsfeed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.RemoteViews
import app.config2.RemoteConfigManager
import logging.Logger
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.newsfeed.model.FocalRegionsBean
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.net.URI
import java.net.URISyntaxException
import newsfeed.request.WidgetHolder

/**
 * NewsFeed 样式 & 图片辅助：
 * - 风格映射（2x2 / 4x2 → news_3_1 / news_3_2 / news_2_2 / news_1_2 等）
 * - layout id / 刷新按钮图标 / 图片高宽映射
 * - 对图片 URL 进行裁剪参数重写
 * - 标签 icon（breaking / trending / recommend）映射
 * - 从缓存或网络加载新闻列表
 */
object NewsFeedStyleHelper {

    // 根据 widget provider 从远程配置获取样式：4x2 默认 news_2_2，2x2 默认 news_3_1，其他 provider 为 news_2_1
    @JvmStatic
    fun getProviderStyle(providerName: String): String {
        MethodRecorder.i(3333)
        var style: String
        // Both the fully qualified class name and the short provider name select a size. Any other
        // name gets news_2_1 without reading the config.
        when {
            TextUtils.equals(providerName, "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2") ||
                    TextUtils.equals(providerName, "NewsFeedWidgetProvider4x2") -> {
                val recorder = app.util3.AppUtils.obtainRecorder(12729)
                // A remote value wins over a local one, and a local one wins over the built-in
                // default. Each branch ends with the MethodRecorder.o(12729) call.
                val configured: String? = if (recorder.hasRemoteValue("news_feed_ui_style_42")) {
                    val value = recorder.remoteConfig.getString("news_feed_ui_style_42")
                    MethodRecorder.o(12729)
                    value
                } else if (RemoteConfigManager.hasLocalValue("news_feed_ui_style_42")) {
                    val value = RemoteConfigManager.getLocalString("news_feed_ui_style_42")
                    MethodRecorder.o(12729)
                    value
                } else {
                    MethodRecorder.o(12729)
                    "news_2_2"
                }
                // A configured value outside the four 4x2 styles is replaced by news_2_2. For
                // example, a 2x2 style such as news_3_1 set under this key yields news_2_2.
                style = when (configured) {
                    "news_2_2",
                    "news_2_1",
                    "news_1_1",
                    "news_1_2" -> configured ?: "news_2_2"

                    else -> "news_2_2"
                }
            }

            TextUtils.equals(providerName, "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2") ||
                    TextUtils.equals(providerName, "NewsFeedWidgetProvider2x2") -> {
                val recorder = app.util3.AppUtils.obtainRecorder(12730)
                val configured: String? = if (recorder.hasRemoteValue("news_feed_ui_style_22")) {
                    val value = recorder.remoteConfig.getString("news_feed_ui_style_22")
                    MethodRecorder.o(12730)
                    value
                } else if (RemoteConfigManager.hasLocalValue("news_feed_ui_style_22")) {
                    val value = RemoteConfigManager.getLocalString("news_feed_ui_style_22")
                    MethodRecorder.o(12730)
                    value
                } else {
                    MethodRecorder.o(12730)
                    "news_3_1"
                }
                // The same rule applies to 2x2: anything but news_3_1 or news_3_2, including
                // news_2_2, becomes news_3_1.
                style = when (configured) {
                    "news_3_1",
                    "news_3_2" -> configured ?: "news_3_1"

                    else -> "news_3_1"
                }
            }

            else -> style = "news_2_1"
        }
        MethodRecorder.o(3333)
        return style
    }

    @JvmStatic
    fun getLayoutId(classname: String): Int {
        MethodRecorder.i(3335)
        // getProviderStyle yields only the six listed styles, so every call maps to one of these
        // layouts, and unknown names land on news_2_1.
        var layoutId = R.layout.news_style_2_1
        when (getProviderStyle(classname)) {
            "news_2_1" -> layoutId = R.layout.news_style_2_1
            "news_2_2" -> layoutId = R.layout.news_style_2_2
            "news_3_1" -> layoutId = R.layout.news_style_3_1_layout
            "news_3_2" -> layoutId = R.layout.news_style_3_2
            "news_1_1" -> layoutId = R.layout.news_style_1_1
            "news_1_2" -> layoutId = R.layout.news_style_1_2
        }
        MethodRecorder.o(3335)
        return layoutId
    }

    /** 刷新按钮图标 */
    @JvmStatic
    fun getPlaceholderImageRes(classname: String): Int {
        MethodRecorder.i(3336)
        var resId = R.drawable.news_placeholder
        when (getProviderStyle(classname)) {
            "news_2_1" -> resId = R.drawable.news_placeholder
            "news_2_2" -> resId = R.drawable.news_placeholder2
            "news_3_1" -> resId = R.drawable.news_placeholder3
            "news_3_2" -> resId = R.drawable.news_placeholder5
            "news_1_1" -> resId = R.drawable.news_placeholder6
            "news_1_2" -> resId = R.drawable.news_placeholder7
        }
        MethodRecorder.o(3336)
        return resId
    }

    @JvmStatic
    fun getStyleSuffix(providerName: String): String {
        MethodRecorder.i(3339)
        // The suffix groups the styles by size: news_3_x and news_2_x give 2_2, while news_1_x and
        // anything else give 4_2. For example, the 4x2 provider with its default news_2_2 gets
        // 2_2.
        val suffix = when (getProviderStyle(providerName)) {
            "news_3_1" -> "2_2"
            "news_3_2" -> "2_2"
            "news_2_2" -> "2_2"
            "news_2_1" -> "2_2"
            "news_1_1" -> "4_2"
            "news_1_2" -> "4_2"
            else -> "4_2"
        }
        MethodRecorder.o(3339)
        return suffix
    }

    /** 图片高度 */
    @JvmStatic
    fun getImageHeightRes(classname: String): Int {
        MethodRecorder.i(3346)
        // The chosen dimension becomes the default h parameter in getImageUrl when the focal
        // region's height is replaceable. getImageWidthRes plays the same role for w.
        var res = R.dimen.px_212
        when (getProviderStyle(classname)) {
            "news_3_1" -> res = R.dimen.px_208
            "news_3_2" -> res = R.dimen.px_207
            "news_2_2" -> res = R.dimen.px_211
            "news_2_1" -> res = R.dimen.px_213

            "news_1_1",
            "news_1_2" -> res = R.dimen.px_212

            else -> res = R.dimen.px_210
        }
        MethodRecorder.o(3346)
        return res
    }

    /** 图片宽度 */
    @JvmStatic
    fun getImageWidthRes(classname: String): Int {
        MethodRecorder.i(3345)
        var res = R.dimen.px_214
        when (getProviderStyle(classname)) {
            "news_3_1" -> res = R.dimen.px_209
            "news_3_2" -> res = R.dimen.px_209
            "news_2_2" -> res = R.dimen.px_214
            "news_2_1" -> res = R.dimen.px_214

            "news_1_1",
            "news_1_2" -> res = R.dimen.px_210

            else -> res = R.dimen.px_210
        }
        MethodRecorder.o(3345)
        return res
    }

    /**
     * 对图片 URL 追加裁剪参数。
     */
    @JvmStatic
    fun getImageUrl(context: Context, itemBean: NewsFeedItemBean, classname: String): String {
        MethodRecorder.i(3343)
        // requestImage holds the URL that a previous call stored in the bean, so each bean is
        // rewritten once and later calls return that URL unchanged.
        if (!TextUtils.isEmpty(itemBean.requestImage)) {
            val imageUrl = itemBean.requestImage
            MethodRecorder.o(3343)
            return imageUrl
        }

        // Only the first image is used. With no images, the empty string is parsed below.
        val imgUrl: String = if (!itemBean.imgs.isNullOrEmpty()) {
            itemBean.imgs[0]
        } else {
            ""
        }

        var resultUrl = ""

        try {
            val queryBuilder = StringBuilder()
            // Only the first focal region adds crop parameters, and each appended parameter starts
            // with an ampersand.
            itemBean.focalRegions?.takeIf { it.isNotEmpty() }?.let { regions ->
                val focalRegionsBean: FocalRegionsBean = regions[0]
                val x = focalRegionsBean.x
                val y = focalRegionsBean.y
                val width = focalRegionsBean.width
                val height = focalRegionsBean.height
                // When a coordinate is replaceable, 0 is sent instead of the region's value.
                appendQueryParam(queryBuilder, x.isReplaceable, "x", x.value, "0")
                appendQueryParam(queryBuilder, y.isReplaceable, "y", y.value, "0")
                // A replaceable width or height is sent as the pixel size of the style's image
                // dimension, read with getDimensionPixelOffset.
                appendQueryParam(
                    queryBuilder,
                    width.isReplaceable,
                    "w",
                    width.value,
                    context.resources.getDimensionPixelOffset(getImageWidthRes(classname)).toString()
                )
                appendQueryParam(
                    queryBuilder,
                    height.isReplaceable,
                    "h",
                    height.value,
                    context.resources.getDimensionPixelOffset(getImageHeightRes(classname)).toString()
                )
                // The extra string is appended as it is, after an ampersand, with no encoding.
                val extra = focalRegionsBean.extra
                if (!TextUtils.isEmpty(extra)) {
                    queryBuilder.append("&")
                    queryBuilder.append(extra)
                }
            }

            val uri = Uri.parse(imgUrl)
            // With an existing query, the builder is appended as it is, since it already starts
            // with an ampersand. Without one, the leading ampersand is dropped, and no parameters
            // at all give a null query. For example, x replaceable and y value 5 on a URL without
            // a query give a query beginning x=0&y=5.
            var baseQuery = uri.query?.plus(queryBuilder) ?: if (!TextUtils.isEmpty(queryBuilder)) {
                queryBuilder.deleteCharAt(0).toString()
            } else {
                null
            }

            // The multi-argument URI constructor assembles the parts. On URISyntaxException the
            // result is the empty string, not the original URL.
            val uriTo = try {
                URI(uri.scheme, uri.authority, uri.path, baseQuery, uri.fragment)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                null
            }

            resultUrl = uriTo?.toString() ?: ""

            // The built URL is stored in the bean even when it is empty. An empty value is rebuilt
            // on the next call because of the isEmpty check at the top.
            try {
                itemBean.requestImage = resultUrl
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
            // 构建失败时退回原始图片地址
            resultUrl = imgUrl
        }

        MethodRecorder.o(3343)
        return resultUrl
    }

    @JvmStatic
    fun appendQueryParam(
        queryBuilder: StringBuilder,
        canReplace: Boolean,
        paramName: String?,
        paramFactor: Int,
        defaultValue: String?
    ) {
        MethodRecorder.i(3344)
        // Nothing is appended for a null or empty name. Otherwise canReplace chooses defaultValue
        // over paramFactor, giving for example &x=0 rather than &x=12.
        if (!TextUtils.isEmpty(paramName)) {
            if (canReplace) {
                queryBuilder.append("&")
                queryBuilder.append(paramName)
                queryBuilder.append("=")
                queryBuilder.append(defaultValue)
            } else {
                queryBuilder.append("&")
                queryBuilder.append(paramName)
                queryBuilder.append("=")
                queryBuilder.append(paramFactor)
            }
        }
        MethodRecorder.o(3344)
    }

    /** trending / recommend / breaking 标签图标资源 */
    @JvmStatic
    fun getIconTagRes(bean: NewsFeedItemBean): Int? {
        MethodRecorder.i(3348)
        // Tags are checked in order, and the first matching one decides the badge and is saved as
        // iconTag. Spaces are removed only for matching, so a tag written News_Trending News still
        // matches while iconTag keeps the spaces.
        if (bean.tags != null && bean.tags.size > 0) {
            val tags = bean.tags
            tags.forEach { t ->
                when (t.replace(" ", "")) {
                    "trending", "Trending",
                    "News_TrendingNews" -> {
                        // Trending items are split between two badges by the parity of docid's
                        // hash. A null docid or an odd hash, including a negative odd hash whose
                        // remainder is -1, gets icon_2.
                        val resId = if (bean.docid != null && (bean.docid.hashCode() % 2 == 0)) {
                            bean.iconTag = t
                            R.drawable.news_feed_hot_icon_3
                        } else {
                            bean.iconTag = t
                            R.drawable.news_feed_hot_icon_2
                        }
                        MethodRecorder.o(3348)
                        return resId
                    }

                    "breaking", "News_BreakingNews" -> {
                        bean.iconTag = t
                        val resId = R.drawable.news_feed_hot_icon_1
                        MethodRecorder.o(3348)
                        return resId
                    }

                    "recommend" -> {
                        // A recommend tag counts only if the item was published within the last
                        // hour (3,600,000 ms). An older one lets the loop try the next tag.
                        if (System.currentTimeMillis() - bean.publishTime < 60 * 60 * 1000) {
                            bean.iconTag = t
                            val resId = R.drawable.news_feed_hot_icon_3
                            MethodRecorder.o(3348)
                            return resId
                        }
                    }
                }
            }
        }
        MethodRecorder.o(3348)
        return null
    }

    /**
     * 从缓存或网络加载资讯列表：
     *  - 若网络可用且强制刷新或到达刷新时间，则走网络
     *  - 列表仍为空时从 Pref 中读取缓存的 NewsFeedItem
     */
    @JvmStatic
    fun loadNewsFeed(
        context: Context,
        from: String?,
        canRefresh: Boolean,
        existing: MutableList<NewsFeedItemBean>?
    ): MutableList<NewsFeedItemBean>? {
        MethodRecorder.i(3342)
        Logger.d(TAG, "loadNewsFeed = $from,  from = autoRefresh")
        var newList = existing

        PAApplication.instance
        // The network path needs a connection plus either canRefresh or a due refresh. Otherwise
        // the existing list is kept.
        if (AppUtils.isNetworkConnected() &&
            (canRefresh || NewsFeedUtils.obtain(PAApplication.instance).isRefreshDue)
        ) {
            Logger.d(TAG, "loadNewsFeed NetworkConnect")
            // The refresh time is stored before the request, so a failed or empty load still
            // postpones the next due refresh.
            NewsFeedUtils.obtain(context).setLastRefreshTime(System.currentTimeMillis())
            // The network result replaces existing even when it is null.
            newList = WidgetHolder.getInstance(context)?.loadNewsFeed(from) as MutableList<NewsFeedItemBean>?
            Logger.d(TAG, "load newsfeed data size = ${newList?.size ?: "null"}")
        } else {
            Logger.d(TAG, "loadNewsFeed user current data is OK")
        }

        // The cache is read only when the list is still null or empty. Its key embeds the cached
        // region, so each region has its own JSON.
        if (newList.isNullOrEmpty()) {
            Logger.d(TAG, "loadNewsFeed mNewsList  still empty, get the cache now")
            val widgetCacheKey =
                "news_feed_data_${app.util4.DeviceUtils2.getCachedRegion()}"
            val cache = PrefHelpers.getString(widgetCacheKey)
            Logger.d(TAG, "loadNewsFeed : cache = $cache")
            val cacheBean = GsonUtil.getGson().fromJson(
                cache,
                NewsFeedItem::class.java
            )
            // Docs from the cache are used even if they are empty. With no cache or no docs, the
            // method returns the null or empty list it already had.
            if (cacheBean != null && cacheBean.docs != null) {
                Logger.d(TAG, "loadNewsFeed : docsBean docs not null,  use cache  ")
                newList = cacheBean.docs
            } else {
                Logger.d(TAG, "loadNewsFeed :   docsBean  null or empty   return!   ")
            }
        }
        MethodRecorder.o(3342)
        return newList
    }

    /** 统一 source + publish time 展示规则 */
    @JvmStatic
    fun setSourceText(id: Int, rv: RemoteViews, itemBean: NewsFeedItemBean) {
        MethodRecorder.i(3347)
        // With a source, the text joins the source and the formatted publish time with a middle
        // dot. Without one, only the time is shown.
        if (itemBean.source.isNullOrEmpty()) {
            rv.setTextViewText(id, app.util.AppUtils.formatPublishTime(itemBean))
        } else {
            rv.setTextViewText(id, itemBean.source + " · " + app.util.AppUtils.formatPublishTime(itemBean))
        }
        MethodRecorder.o(3347)
    }

    private const val TAG = "NewsFeedStyleHelper"
}
