/*
 * Base app-widget provider that draws an operation card into a RemoteViews and pushes it for one
 * widget id. updateWidget checks the card, paints a background bitmap from the card's bgColor
 * list, then chooses between two paths. If any ZenteNexViewModel flag is set, the headline and
 * icon show the card's DPA data. Otherwise they show the card summary and icon, and up to one slot
 * per view id shows each content item's image, title and subtitle, as the resolved style decides.
 * Every clickable view gets an ECOMMERCE_DPA_CLICK intent back to this provider, and onReceive
 * forwards those to ItemClickHandler. Subclasses supply the layout, the view id arrays, the dimen
 * ids and the minimum content count.
 */
package com.mi.globalminusscreen.service.zentenex

import app.util.ImageUtil
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.graphics.drawable.toBitmap
import app.service.ItemClickHandler
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.MethodRecorder
import app.common3.CommonUtils
import logging.WidgetLog
import java.util.Locale

/**
 * E-commerce widget with DPA dynamic description support.
 */
abstract class BaseEcommerceWidgetDpaProvider : BaseAppWidgetProvider() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Layout used to build a fresh RemoteViews on every update.
     */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Sent as the "style" extra only on intents built by createClickIntent; the icon and headline
     * intents lack it.
     */
    abstract val styleName: String

    /**
     * Resolved first, with STYLE_SKU4_MAIN_TITLE as fallback, and the result then serves as the
     * fallback when resolving card.widgetStyle.
     */
    abstract val defaultStyle: Int

    /**
     * Must be non-null when the content path runs. An empty array skips images, titles, subtitles
     * and the blank click, since all of them sit inside the icon block.
     */
    @get:IdRes
    abstract val iconViewIds: IntArray?

    @get:IdRes
    open val mainTitleViewIds: IntArray? = null

    /**
     * Filled from content summaries for the two SUB_TITLE styles.
     */
    @get:IdRes
    open val subtitleViewIds: IntArray? = null

    /**
     * Used as title slots only for the BOTH_TITLE styles, together with bothSubtitleViewIds.
     */
    @get:IdRes
    open val bothTitleViewIds: IntArray? = null

    /**
     * Subtitle slots that go with bothTitleViewIds in the BOTH_TITLE styles.
     */
    @get:IdRes
    open val bothSubtitleViewIds: IntArray? = null

    /**
     * Filled with content names, as main titles, for STYLE_DIFF_SIZE_4X2.
     */
    @get:IdRes
    abstract val diffSize4x2ViewIds: IntArray?

    abstract val iconPaddingVertical: Int

    /**
     * Both padding values are read as dimen resource ids, not pixels: the horizontal one gives the
     * width and iconPaddingVertical the height of the background bitmap.
     */
    abstract val iconPaddingHorizontal: Int

    /**
     * A card with fewer contents than this is rejected: an error is logged and the bare layout is
     * pushed.
     */
    abstract val minContentCount: Int

    /**
     * Builds the whole view and ends with one updateAppWidget call. Click intents embed a fresh
     * GsonUtil.toJson(getOperationCard()), so each one carries the card as it was when that intent
     * was built.
     */
    final override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        WidgetLog.debug(logTag, "updateAppWidget")
        // A new RemoteViews each call, so any view not set below keeps its layout default and not
        // its previous state.
        val appWidgetView =
            RemoteViews(
                context.packageName,
                layoutId
            )
        val card = getOperationCard()
        // A null card, null contents or too few contents skips all drawing and all click wiring;
        // only the error log and the final updateAppWidget run.
        if (card != null && card.contents != null && card.contents!!.size >= minContentCount) {
            // Falls back to "unknown". This value goes into ZenteNexViewModel's data source and
            // onto every click intent.
            val source = if (card.extendData != null) card.extendData!!.source else "unknown"
            // Set before any intent is built; the same source value also goes onto the headline
            // and icon intents below.
            ZenteNexViewModel.setDataSource(source)
            if (!TextUtils.isEmpty(card.bgColor)) {
                val colorStr = card.bgColor
                // bgColor is a comma list, with trailing empty parts dropped. Example: "ff0000,
                // #00ff00,undefined" is trimmed to ff0000, #00ff00 and undefined; "undefined" is
                // skipped and '#' is added where missing, giving two colors. A part
                // Color.parseColor rejects is logged and skipped.
                val substr = colorStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val list = mutableListOf<Int>()
                for (sub in substr) {
                    try {
                        val cs = sub.trim { it <= ' ' }
                        if (!TextUtils.isEmpty(cs) && !TextUtils.equals(cs, "undefined")) {
                            var colorWithHash = cs
                            if (!colorWithHash.startsWith("#")) {
                                colorWithHash = "#$colorWithHash"
                            }
                            list.add(Color.parseColor(colorWithHash.lowercase(Locale.getDefault())))
                        }
                    } catch (e: Exception) {
                        CommonUtils.log("parse color error : ", e.message, logTag)
                    }
                }
                // When no part parsed, no background bitmap is set and the layout default stays.
                if (!list.isEmpty()) {
                    val colors =
                        list.stream().mapToInt { i: Int? ->
                            i!!
                        }.toArray()
                    // Two or more colors are passed as they are. A single color is passed twice,
                    // so BaseRequestCallback.v still gets a two-entry array.
                    if (colors.size > 1) {
                        val gradientDrawable = com.bumptech.glide.BaseRequestCallback.v(
                            card.gradientAngle,
                            context.resources.getDimensionPixelSize(R.dimen.dp_24),
                            colors
                        )
                        if (gradientDrawable != null) {
                            // The result goes into R.id.horting_type as a bitmap sized by the two
                            // padding dimens; a null result leaves that view unchanged.
                            appWidgetView.setImageViewBitmap(
                                R.id.horting_type,
                                gradientDrawable.toBitmap(
                                    PAApplication.instance.resources
                                        .getDimensionPixelSize(iconPaddingHorizontal),
                                    PAApplication.instance.resources
                                        .getDimensionPixelSize(iconPaddingVertical),
                                )
                            )
                        }
                    } else if (colors.size == 1) {
                        val gradientDrawable = com.bumptech.glide.BaseRequestCallback.v(
                            card.gradientAngle,
                            context.resources.getDimensionPixelSize(R.dimen.dp_24),
                            intArrayOf(colors[0], colors[0])
                        )
                        if (gradientDrawable != null) {
                            appWidgetView.setImageViewBitmap(
                                R.id.horting_type,
                                gradientDrawable.toBitmap(
                                    PAApplication.instance.resources
                                        .getDimensionPixelSize(iconPaddingHorizontal),
                                    PAApplication.instance.resources
                                        .getDimensionPixelSize(iconPaddingVertical),
                                )
                            )
                        }
                    }
                }
            }
            MethodRecorder.i(3215)
            // If any of the six slot flags (reported as commerce_dpa_sku_1..6) is set, this branch
            // shows dpa.name and dpa.icon and skips every content slot.
            val isDpaUpdate = ZenteNexViewModel.packagesLoaded ||
                    ZenteNexViewModel.dataLoaded ||
                    ZenteNexViewModel.adsLoading ||
                    ZenteNexViewModel.adsShown ||
                    ZenteNexViewModel.pendingRefresh ||
                    ZenteNexViewModel.widgetAdded
            MethodRecorder.o(3215)
            // The DPA path sets only the headline, its color and the icon; the content slots keep
            // their layout defaults.
            if (isDpaUpdate) {
                WidgetLog.debug(logTag, "is dpa update return")
                // Both extendData and its dpa are dereferenced with !! here.
                val dpa = card.extendData!!.dpa!!
                appWidgetView.setTextViewText(R.id.home_search_text, dpa.name)
                // Called in both paths, right after the headline text is set.
                applyFontColor(appWidgetView, card)
                if (!TextUtils.isEmpty(dpa.icon)) {
                    ImageUtil.displayWidgetUrlImage(
                        dpa.icon,
                        context,
                        R.id.search_tag,
                        appWidgetView,
                        context.resources
                            .getDimensionPixelOffset(R.dimen.hot_sale_dpa_icon_width),
                        context.resources
                            .getDimensionPixelOffset(R.dimen.hot_sale_dpa_icon_height),
                        context.resources.getDimensionPixelOffset(R.dimen.hot_sale_dpa_lettuc_radius)
                    )
                }
            } else {
                // Non-DPA path: the headline shows the card summary and the search_tag image shows
                // the card icon.
                appWidgetView.setTextViewText(R.id.home_search_text, card.summery)
                applyFontColor(appWidgetView, card)
                if (!TextUtils.isEmpty(card.icon)) {
                    ImageUtil.displayWidgetUrlImage(
                        card.icon,
                        context,
                        R.id.search_tag,
                        appWidgetView,
                        context.resources
                            .getDimensionPixelOffset(R.dimen.hot_sale_dpa_icon_width),
                        context.resources
                            .getDimensionPixelOffset(R.dimen.hot_sale_dpa_icon_height),
                        context.resources.getDimensionPixelOffset(R.dimen.hot_sale_dpa_lettuc_radius)
                    )
                }
                // The check at the top already required non-null contents with at least
                // minContentCount items, so the empty branch is only reachable when
                // minContentCount is 0 or less.
                val cardContent: List<Card.Content>? = card.contents
                val processedCardContent: List<Card.Content>? = if (cardContent == null) {
                    WidgetLog.error(
                        logTag,
                        "cardContent is null"
                    )
                    null
                } else if (cardContent.isEmpty()) {
                    WidgetLog.error(
                        logTag,
                        "cardContent is empty"
                    )
                    null
                } else {
                    cardContent
                }
                if (processedCardContent != null) {
                    // Two-step fallback: the subclass defaultStyle is resolved against
                    // STYLE_SKU4_MAIN_TITLE, and that result is the fallback for the card's own
                    // widgetStyle.
                    val defaultResolved = ZenteNexStyleResolver.resolveStyle(
                        defaultStyle,
                        ZenteNexStyle.STYLE_SKU4_MAIN_TITLE
                    )
                    val resolvedStyle = ZenteNexStyleResolver.resolveStyle(
                        card.widgetStyle,
                        defaultResolved
                    )
                    // Used as an expression, this when must cover every ZenteNexStyle value, so a
                    // new style needs a branch here. Each style fills titles, subtitles or both;
                    // DIFF_SIZE_4X2 reuses the title slot with its own ids.
                    val (finalMainTitleViewIds, finalSubtitleViewIds) = when (resolvedStyle) {
                        ZenteNexStyle.STYLE_SKU4_MAIN_TITLE,
                        ZenteNexStyle.STYLE_4X4_MAIN_TITLE -> {
                            Pair(
                                mainTitleViewIds,
                                null
                            )
                        }

                        ZenteNexStyle.STYLE_DIFF_SIZE_4X2 -> {
                            Pair(
                                diffSize4x2ViewIds,
                                null
                            )
                        }

                        ZenteNexStyle.STYLE_SKU4_SUB_TITLE,
                        ZenteNexStyle.STYLE_4X4_SUB_TITLE -> {
                            Pair(
                                null,
                                subtitleViewIds
                            )
                        }

                        ZenteNexStyle.STYLE_SKU4_BOTH_TITLE,
                        ZenteNexStyle.STYLE_4X4_BOTH_TITLE -> {
                            Pair(
                                bothTitleViewIds,
                                bothSubtitleViewIds
                            )
                        }
                    }
                    // 设置icon
                    val finalIconViewIds = iconViewIds
                    // Titles, subtitles and the blank click are nested in this check, so an empty
                    // icon array also leaves those unset.
                    if (finalIconViewIds!!.isNotEmpty()) {
                        val contentCount = processedCardContent.size
                        val iconCount = finalIconViewIds.size
                        // Fills min(contents, icon ids) slots. Example: 6 contents and 4 icon ids
                        // fill 4 slots; 3 contents fill 3 and leave the 4th slot at its layout
                        // default.
                        val fillCount = if (contentCount > iconCount) iconCount else contentCount
                        for (i in 0 until fillCount) {
                            val content = processedCardContent[i]
                            if (content != null) {
                                // A content item without an icon gets neither an image nor a click
                                // on its icon slot, though its title and subtitle are still set
                                // below.
                                if (content.icon == null) {
                                    WidgetLog.warn(
                                        logTag,
                                        "content.icon is null at index $i"
                                    )
                                    continue
                                }
                                // Slot images use the hot_sale_dpa_image dimens, unlike the
                                // headline icon, which uses the hot_sale_dpa_icon dimens.
                                ImageUtil.displayWidgetUrlImage(
                                    content.icon,
                                    context,
                                    finalIconViewIds[i],
                                    appWidgetView,
                                    context
                                        .resources
                                        .getDimensionPixelOffset(R.dimen.hot_sale_dpa_image_width),
                                    context
                                        .resources
                                        .getDimensionPixelOffset(R.dimen.hot_sale_dpa_image_height),
                                    context
                                        .resources
                                        .getDimensionPixelOffset(
                                            R.dimen.hot_sale_dpa_image_round_radius
                                        )
                                )
                                // 设置点击事件
                                appWidgetView.setOnClickPendingIntent(
                                    finalIconViewIds[i],
                                    AppUtils.createPendingIntent(
                                        context,
                                        createClickIntent(
                                            context,
                                            appWidgetId,
                                            "img" + (i + 1),
                                            processedCardContent[i],
                                            source,
                                        ),
                                        i + 10
                                    )
                                )
                            }
                        }

                        // 设置title
                        if (finalMainTitleViewIds != null) {
                            // Same min rule as the icons, with the title array's own size.
                            val contentCount = processedCardContent.size
                            val titleCount = finalMainTitleViewIds.size
                            val fillCount = if (contentCount > titleCount) titleCount else contentCount

                            for (i in 0 until fillCount) {
                                val content = processedCardContent[i]
                                if (content != null) {
                                    // A null name shows as empty text, and the slot is still made
                                    // visible and clickable.
                                    val name = content.name ?: ""
                                    appWidgetView.setTextViewText(finalMainTitleViewIds[i], name)
                                    appWidgetView.setViewVisibility(
                                        finalMainTitleViewIds[i],
                                        View.VISIBLE
                                    )
                                    // 设置点击事件
                                    appWidgetView.setOnClickPendingIntent(
                                        finalMainTitleViewIds[i],
                                        AppUtils.createPendingIntent(
                                            context,
                                            createClickIntent(
                                                context,
                                                appWidgetId,
                                                "title" + (i + 1),
                                                processedCardContent[i],
                                                source,
                                            ),
                                            i + 20
                                        )
                                    )
                                }
                            }
                        }

                        // 设置副标题
                        if (finalSubtitleViewIds != null) {
                            // Same fill rule for subtitles; the click position is "subtitle" plus
                            // the 1-based index.
                            val contentCount = processedCardContent.size
                            val subtitleCount = finalSubtitleViewIds.size
                            val fillCount =
                                if (contentCount > subtitleCount) subtitleCount else contentCount

                            for (i in 0 until fillCount) {
                                val content = processedCardContent[i]
                                if (content != null) {
                                    // A null summery shows as empty text, and the slot is still
                                    // made visible and clickable.
                                    val summery = content.summery ?: ""
                                    appWidgetView.setTextViewText(finalSubtitleViewIds[i], summery)
                                    appWidgetView.setViewVisibility(
                                        finalSubtitleViewIds[i],
                                        View.VISIBLE
                                    )
                                    // 设置点击事件
                                    appWidgetView.setOnClickPendingIntent(
                                        finalSubtitleViewIds[i],
                                        AppUtils.createPendingIntent(
                                            context,
                                            createClickIntent(
                                                context,
                                                appWidgetId,
                                                "subtitle" + (i + 1),
                                                processedCardContent[i],
                                                source,
                                            ),
                                            i + 30
                                        )
                                    )
                                }
                            }
                        }

                        // blank
                        val blankFillCount = processedCardContent.size.coerceAtMost(finalIconViewIds.size)
                        // The blank area, R.id.bottom_divider, opens the last filled slot's
                        // content. Example: 5 contents and 4 icon ids give index 3.
                        if (blankFillCount > 0) {
                            val index = blankFillCount - 1
                            val content = processedCardContent[index]
                            if (content != null) {
                                // 设置点击事件
                                appWidgetView.setOnClickPendingIntent(
                                    R.id.bottom_divider,
                                    AppUtils.createPendingIntent(
                                        context,
                                        createClickIntent(
                                            context,
                                            appWidgetId,
                                            "blank",
                                            processedCardContent[index],
                                            source,
                                        ),
                                        3
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Set in both paths. The icon intent carries position "icon" and request code 1 but,
            // unlike the slot intents, has no content or style extra.
            val intentIcon = Intent(
                context,
                javaClass
            )
            intentIcon.setAction("com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK")
            intentIcon.putExtra("appWidgetId", appWidgetId)
            intentIcon.putExtra("position", "icon")
            // The card is fetched and serialized again here rather than reusing card.
            intentIcon.putExtra("operation_card", GsonUtil.toJson(getOperationCard()))
            intentIcon.putExtra("source", source)
            appWidgetView.setOnClickPendingIntent(
                R.id.search_tag,
                AppUtils.createPendingIntent(
                    context,
                    intentIcon,
                    1
                )
            )

            // 设置点击事件
            val intent = Intent(
                context,
                javaClass
            )
            // Headline click: same extras as the icon intent, with position "headline" and request
            // code 2.
            intent.setAction("com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK")
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra("position", "headline")
            intent.putExtra("operation_card", GsonUtil.toJson(getOperationCard()))
            intent.putExtra("source", source)
            appWidgetView.setOnClickPendingIntent(
                R.id.home_search_text,
                AppUtils.createPendingIntent(
                    context,
                    intent,
                    2
                )
            )
        } else {
            WidgetLog.error(
                logTag,
                " card data error!$card"
            )
        }
        // Runs on every path, so an invalid card still pushes the bare layout.
        appWidgetManager.updateAppWidget(appWidgetId, appWidgetView)
    }

    /**
     * 应用字体颜色到标题文本视图
     */
    fun applyFontColor(
        appWidgetView: RemoteViews,
        card: Card
    ) {
        // Only the headline view, R.id.home_search_text, is recolored.
        val fontColor = card.fontColor
        if (WidgetLog.isDebugEnabled()) {
            CommonUtils.log("setTextColor color string : ", fontColor, logTag)
        }
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                // A '#' is added when missing. A value Color.parseColor rejects is logged and the
                // text color is left unchanged.
                val color = if (fontColor!!.startsWith("#")) fontColor else "#$fontColor"
                val parsedColor =
                    Color.parseColor(color.lowercase(Locale.getDefault()))

                appWidgetView.setTextColor(R.id.home_search_text, parsedColor)
            } catch (e: Exception) {
                WidgetLog.error(logTag, e.message)
            }
        }
    }

    /**
     * The card type name "commerce_dpa" is the same for all subclasses.
     */
    override fun getCardTypeName(): String {
        return "commerce_dpa"
    }

    /**
     * With a null context the intent has no component, no action and no appWidgetId, only the
     * extras. The position is a label such as "img1", "title2", "subtitle3" or "blank".
     */
    fun createClickIntent(
        context: Context?,
        appWidgetId: Int,
        position: String,
        content: Card.Content,
        source: String?
    ): Intent {
        val intent: Intent
        if (context == null) {
            intent = Intent()
        } else {
            intent = Intent(
                context,
                javaClass
            )
            intent.setAction("com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK")
            intent.putExtra("appWidgetId", appWidgetId)
        }
        intent.putExtra("position", position)
        intent.putExtra("operation_card", GsonUtil.toJson(getOperationCard()))
        intent.putExtra("operation_card_content", GsonUtil.toJson(content))
        intent.putExtra("source", source)
        intent.putExtra("style", styleName)
        return intent
    }

    /**
     * super.onReceive runs first for every action, before the two actions below are matched.
     */
    final override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        super.onReceive(context, intent)

        val action = intent.action
        WidgetLog.debug(
            logTag,
            " onReceive : action = $action"
        )
        // The update action is routed to onUpdate with the "appWidgetIds" extra as given, which
        // may be absent.
        if ("miui.appwidget.action.APPWIDGET_UPDATE" == action) {
            val appWidgetIds =
                intent.getIntArrayExtra("appWidgetIds")
            onUpdate(
                context,
                AppWidgetManager.getInstance(context),
                appWidgetIds
            )
        } else if ("com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK" == action) {
            //处理点击事件
            CommonUtils.startIntent(
                intent,
                context,
                ItemClickHandler::class.java,
                intent
            )
        }
    }

    /**
     * The runtime subclass's simple name, so logs name the concrete provider and not this base
     * class.
     */
    val logTag: String
        get() = javaClass.simpleName
}
