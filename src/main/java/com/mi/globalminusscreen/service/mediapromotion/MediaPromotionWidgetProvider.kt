/*
 * Fills a promotion home-screen widget from the operation card that OperationHelper returns for
 * getPromotionType(). updateWidget picks online or offline rendering from the card status and a
 * layout from the card style, then attaches broadcast PendingIntents. Those intents point back at
 * this provider's runtime class under one shared action. onReceive hands that action to
 * ItemClickHandler unless FloatingWindowUtils reports a double click, and turns the MIUI update
 * broadcast into onUpdate. Subclasses change only the promotion type and the widget-type number
 * carried in click bundles. Each update reads the card from OperationHelper twice: once to render
 * and once to wire clicks.
 */
package com.mi.globalminusscreen.service.mediapromotion

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import app.util6.FloatingWindowUtils
import app.service.ItemClickHandler
import logging.WidgetLog
import app.util.ImageUtil

open class MediaPromotionWidgetProvider : BaseAppWidgetProvider() {

    /**
     * Written as "media_widget_type" into every click bundle and shown in the update log; the
     * experience subclass returns 1.
     */
    open fun getMediaWidgetType(): Int {
        return 0
    }

    /**
     * Key passed to both OperationHelper.getModuleCard and getModuleConfigId, so it selects the
     * card that is rendered and the configure code sent with clicks.
     */
    open fun getPromotionType(): String {
        return "social"
    }

    override fun onDisabled(context: Context) {
        WidgetLog.debug(LOG_TAG, "${javaClass.name} : delete the LAST widget ")

    }

    /**
     * Builds the whole card from OperationHelper.getModuleCard(getPromotionType()). A null card leaves the widget as it was, because
     * nothing is pushed to the AppWidgetManager.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

        // A fresh RemoteViews is built on every update, so any view state the branches below leave
        // unset falls back to the layout's defaults.
        val views = RemoteViews(context.packageName, R.layout.media_promotion_widget)

        val card = OperationHelper.getModuleCard(getPromotionType())

        // The defaults of 0 only reach the log when the card is null, because rendering is skipped
        // in that case.
        val widgetStatus = card?.widgetStatus ?: 0
        val widgetStyle = card?.widgetStyle ?: 0

        WidgetLog.debug(LOG_TAG, "updateAppWidget  widget id: ${getMediaWidgetType()} ,  widget style : $widgetStyle")

        // Only the experience subclass, or a subclass of it, gets a content description on the
        // background layout.
        if (this is MediaPromotionExperienceWidgetProvider) {
            views.setContentDescription(R.id.widget_bg_layout, context.getString(R.string.card_cd_bg))
        }

        if (card != null) {
            // Status 1 renders the online card and status 2 the offline image. Any other status
            // with a non-null card still pushes the bare layout, with no images and no click
            // targets.
            when (widgetStatus) {
                1 -> {      /*  在线  */
                    WidgetLog.debug(LOG_TAG, "test  in background ...   updateAppWidget  bgImage : ${card.bgImage}")
                    val bgImage = card.bgImage
                    // An empty URL falls back to the bundled dark background drawable instead of
                    // loading an image.
                    if (bgImage.isEmpty()) {
                        views.setInt(R.id.background_image, "setImageResource", R.drawable.media_promotion_card_dark_bg_all)
                    } else {
                        ImageUtil.displayWidgetUrlImage(
                            bgImage, context, R.id.background_image, views,
                            context.resources.getDimensionPixelOffset(R.dimen.widget_width_4_4),
                            context.resources.getDimensionPixelOffset(R.dimen.widget_height_4_2), 0)
                    }

                    // Style 3 renders through updateWidgetStyleB and style 2 through
                    // updateWidgetStyleC. Any other style hides all three item layouts, so only
                    // the background image shows.
                    when (widgetStyle) {
                        3 -> {
                            updateWidgetStyleB(context, views, card)
                        }
                        2 -> {
                            updateWidgetStyleC(context, views, card)
                        }
                        else -> {
                            views.setViewVisibility(R.id.widget_bg_layout_a, View.GONE)
                            views.setViewVisibility(R.id.widget_bg_layout_b, View.GONE)
                            views.setViewVisibility(R.id.widget_bg_layout_c, View.GONE)
                            WidgetLog.debug(LOG_TAG, "  ${javaClass.name}    update  Style CCC")
                        }
                    }

                    // Click wiring runs after the style branch and receives the same style value,
                    // which decides which view ids get per-item intents.
                    setOnClickListener(context, views, appWidgetId, widgetStyle)
                }
                2 -> {    /*   离线态   */
                    WidgetLog.debug(LOG_TAG, "test  in background ...   updateAppWidget  offlineImage : ${card.offlineImage}")
                    val offlineImage = card.offlineImage
                    // The offline image URL is loaded without an empty check, and only the
                    // background image receives a click.
                    ImageUtil.displayWidgetUrlImage(
                        offlineImage, context, R.id.background_image, views,
                        context.resources.getDimensionPixelOffset(R.dimen.widget_width_4_4),
                        context.resources.getDimensionPixelOffset(R.dimen.widget_height_4_2), 0)
                    /*  离线点击 */
                    val offlineClickIntent = AppUtils.getBroadcastPendingIntent(
                        context,
                        getOfflineClickIntent(
                            context = context, appWidgetId = appWidgetId,
                            card = card
                        ),
                        100
                    )

                    views.setOnClickPendingIntent(R.id.background_image, offlineClickIntent)
                }
            }

            // This is the only push to AppWidgetManager and it follows every view change, so a
            // non-null card with any status replaces the widget's current views.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }

    /**
     * Sets the background click and, when the card has at least three contents, one click per
     * item. Style 2 targets the three _icon_c ids and style 3 the value_first_c, value_second_c
     * and value_third_c ids. Any other style keeps only the background id, which makes the size
     * check below return early. For example, style 2 with five contents wires indexes 0 to 2 to
     * the three icon views and ignores the rest.
     */
    private fun setOnClickListener(
        context: Context,
        views: RemoteViews,
        appWidgetId: Int,
        widgetStyle: Int
    ) {

        val itemViewIds: Array<Int> = when (widgetStyle) {
                2 -> {
                    arrayOf(
                        R.id.value_first_icon_c, R.id.value_second_icon_c, R.id.value_third_icon_c)
                }
                3 -> {
                    arrayOf(
                        R.id.value_first_c, R.id.value_second_c, R.id.value_third_c)
                }
                else -> {
                    arrayOf(R.id.background_image)
                }
            }

            // 适配无数据的 场景  直接返回
            OperationHelper.getModuleCard(getPromotionType())?.let {
                // The background intent is set before any content check, so a card without
                // contents stays clickable as a whole.
                val backgroundClickIntent = AppUtils.getBroadcastPendingIntent(
                    context,
                    getBackgroundClickIntent(
                        context = context, appWidgetId = appWidgetId,
                        card = it
                    ),
                    110
                )

                views.setOnClickPendingIntent(R.id.background_image, backgroundClickIntent)

                val tempData = it.contents
                // A null contents list, or the one-id list used for other styles, stops here and
                // leaves only the background intent.
                if (tempData == null || itemViewIds.size < 3) {
                    return
                }

                val size = tempData.size

                    WidgetLog.debug(
                        LOG_TAG,
                        " and style is $widgetStyle ; data size : $size ;  itemViewIds size : ${itemViewIds.size}"
                    )
                    // Fewer contents than slots skips every item intent rather than wiring a
                    // partial set. For example, two entries for three ids wire no item at all.
                    if (size < itemViewIds.size) {
                        return
                    }
                    // By the time this line runs, itemViewIds always has exactly three entries, so
                    // the result is 3.
                    val realShowSize = if (itemViewIds.size > 3) 3 else itemViewIds.size

                    for (index in 0 until realShowSize) {
                        val item = tempData.get(index)
                        // Items pass 120, 121 and 122 as the third argument, which differs from
                        // the 100 used for offline and the 110 used for background.
                        val itemClickIntent = AppUtils.getBroadcastPendingIntent(
                            context,
                            getClickIntent(context = context, appWidgetId = appWidgetId, position = index, item = item, card = it),
                            index + 120

                        )
                        views.setOnClickPendingIntent(itemViewIds[index], itemClickIntent)
                    }
                }

    }

    override fun onEnabled(context: Context) {
        WidgetLog.debug(LOG_TAG, "  ${javaClass.name} :  onEnabled ")
    }

    override fun onNetworkChanged( connected: Boolean) {
        WidgetLog.debug(LOG_TAG, " onNetworkChanged ...  $connected ")

    }

    /**
     * super.onReceive runs for every intent first; a null action then ends processing right after
     * the log.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        WidgetLog.debug(LOG_TAG, " onReceive : action = ${intent.action}")
        val action = intent.action ?: return
        when (action) {
            "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                WidgetLog.debug(LOG_TAG, " onReceive : ACTION_MIUI_UPDATE  ")
                // The ids are taken from EXTRA_APPWIDGET_IDS and passed on unchanged, which is
                // null when the extra is absent.
                val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
            ACTION_MEDIA_WIDGET_PROMOTION_CLICK -> {
                // Taps that isDoubleClick flags are dropped. Other taps are readdressed to
                // ItemClickHandler, and the action and media_widget_bundle extra are kept.
                if (!FloatingWindowUtils.isDoubleClick()) {
                    intent.setClass(context, ItemClickHandler::class.java)
                    ItemClickHandler.dispatchItemClick(context, intent)
                }
            }
            else -> {
                WidgetLog.debug(LOG_TAG, "  no valid action .... ignore  !!   ")
            }
        }
    }

    /**
     * 点击提点事件
     */
    private fun getClickIntent(
        context: Context,
        appWidgetId: Int,
        position: Int,
        item: Card.Content,
        card: Card
    ): Intent {
        // The intent targets javaClass, the runtime provider class, with the action onReceive
        // matches, so a tap returns to the same provider subclass. All click data travels in one
        // Bundle under media_widget_bundle. element_position is one-based text, so index 0 becomes
        // "1".
        val clickIntent = Intent(context, javaClass).apply {
            action = ACTION_MEDIA_WIDGET_PROMOTION_CLICK
            val bundle = Bundle().apply {
                putString("EXTRA_FROM", "from_promotion")
                putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putInt("media_widget_type", getMediaWidgetType())
                putString("element_position", (position + 1).toString())// 序号在data的Position对一个
                // Style and size come from the card, while links, package and tracking come from
                // the tapped content item.
                putInt("widget_style", card.widgetStyle)
                putInt("widget_size", card.widgetSize)
                putString("detailUrl", item.detailUrl)
                putString("deepLink", item.deepLink)
                putString("target_package", item.pkg)
                putString("widget_configure_code", OperationHelper.getModuleConfigId(getPromotionType()))
                putString("media_promotion_click_tracking", item.clickTracking)
            }
            putExtra("media_widget_bundle", bundle)
        }
        WidgetLog.debug(LOG_TAG, "getClickIntent action = ${clickIntent.action} ; class :  ${javaClass}" +
                "   ......  position +1 : ${position + 1}")
        return clickIntent
    }

    /**
     * 背景点击
     */
    private fun getBackgroundClickIntent(
        context: Context,
        appWidgetId: Int,
        card: Card
    ): Intent {
        // Same keys as an item click, except element_position is the fixed text "background".
        // Links, package and tracking here come from the card itself.
        val clickIntent = Intent(context, javaClass).apply {
            action = ACTION_MEDIA_WIDGET_PROMOTION_CLICK
            val bundle = Bundle().apply {
                putString("EXTRA_FROM", "from_promotion")
                putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putInt("media_widget_type", getMediaWidgetType())
                putString("element_position", "background")
                putInt("widget_style", card.widgetStyle)
                putInt("widget_size", card.widgetSize)
                putString("detailUrl", card.detailUrl)
                putString("deepLink", card.deepLink)
                putString("target_package", card.linkPkg)
                putString("widget_configure_code", OperationHelper.getModuleConfigId(getPromotionType()))
                putString("media_promotion_click_tracking", card.clickTracking)
            }
            putExtra("media_widget_bundle", bundle)
        }
        WidgetLog.debug(LOG_TAG, "getBackgroundClickIntent action:  MEDIA_WIDGET_CARD_ITEM_CLICK")

        return clickIntent
    }

    /**
     * 离线模式
     */
    private fun getOfflineClickIntent(
        context: Context,
        appWidgetId: Int,
        card: Card
    ): Intent {
        // Unlike the other two builders, this bundle has no widget_configure_code or
        // media_promotion_click_tracking entry, and its links come from the card's offline field.
        val clickOfflineClickIntent =
            Intent(context, javaClass).apply {
            action = ACTION_MEDIA_WIDGET_PROMOTION_CLICK
            val bundle = Bundle().apply {
                putString("EXTRA_FROM", "from_promotion")
                putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putInt("media_widget_type", getMediaWidgetType())
                putInt("widget_style", card.widgetStyle)
                putInt("widget_size", card.widgetSize)
                putString("element_position", "background")
                putString("detailUrl", card.offlineDetailUrl)
                putString("deepLink", card.offlineDetailUrl)
                putString("target_package", card.linkPkg)
            }
            putExtra("media_widget_bundle", bundle)

        }

        WidgetLog.debug(LOG_TAG, " getOfflineClickIntent :  action:  MEDIA_WIDGET_CARD_ITEM_CLICK")
        return clickOfflineClickIntent
    }

    /** 更新  widget  b  */
    private fun updateWidgetStyleB(context: Context, views: RemoteViews, card: Card?) {
        // Shows layout b and hides a and c, then fills three text views and three icons from the
        // first three contents. With fewer than three contents, or none, the layout shows with its
        // file defaults.
        val data = card?.contents

        views.setViewVisibility(R.id.widget_bg_layout_a, View.GONE)
        views.setViewVisibility(R.id.widget_bg_layout_c, View.GONE)
        views.setViewVisibility(R.id.widget_bg_layout_b, View.VISIBLE)

        val itemViewIds = arrayOf(R.id.value_first_text_c, R.id.value_second_text_c, R.id.value_third_text_c)
        val offsetPixel = context.resources.getDimensionPixelOffset(R.dimen.store_item_offset_one)
        // Splits the 4x4 width, minus two item offsets and six left margins, into three. For
        // example, width 1000, offset 20 and margin 10 give (1000 - 40 - 60) / 3 = 300. Height is
        // the 4x2 height minus two title distances.
        val iconWidth = (context.resources.getDimensionPixelOffset(R.dimen.widget_width_4_4) - offsetPixel * 2 -
                context.resources.getDimensionPixelOffset(R.dimen.widget_item_margin_left) * 6) / 3
        val iconHeight = context.resources.getDimensionPixelOffset(R.dimen.widget_height_4_2) -
                context.resources.getDimensionPixelOffset(R.dimen.widget_item_title_dis) * 2
        // True only for a non-null card with an empty background URL. In that case the text keeps
        // the layout's color; otherwise title_color is applied.
        val bgEmptyFlag = card?.bgImage?.isEmpty() ?: false

        data?.let {
            if (it.size >= 3) {
                for (index in 0 until 3) {
                    val item = it[index]
                    views.setTextViewText(itemViewIds[index], item.summery)
                    if (!bgEmptyFlag) {
                        views.setTextColor(itemViewIds[index], context.getColor(R.color.title_color))
                    }
                    // Descriptions use a one-based position, the same numbering as
                    // element_position in click bundles.
                    views.setContentDescription(itemViewIds[index], item.getContentDescription(index + 1))
                    WidgetLog.debug(LOG_TAG, " Text ${item.summery}")

                    // Text goes to itemViewIds, but icons use their own mapping: index 1 goes to
                    // value_second_icon, index 2 to value_third_icon, and any other index to
                    // value_first_icon.
                    ImageUtil.displayWidgetUrlImage(
                        item.icon, context, when (index) {
                            1 -> R.id.value_second_icon
                            2 -> R.id.value_third_icon
                            else -> R.id.value_first_icon
                        }, views, iconWidth, iconHeight,
                        context.resources.getDimensionPixelSize(R.dimen.widget_item_title_dis)
                    )
                }
            }
        }

        WidgetLog.debug(LOG_TAG, "  ${javaClass.name}    update  Style   AAA")
    }

    /** 更新  widget  c  */
    private fun updateWidgetStyleC(context: Context, views: RemoteViews, card: Card?) {
        // Shows layout c and hides a and b, then loads three icons with content descriptions;
        // unlike updateWidgetStyleB it sets no text.
        val data = card?.contents
        views.setViewVisibility(R.id.widget_bg_layout_a, View.GONE)
        views.setViewVisibility(R.id.widget_bg_layout_b, View.GONE)
        views.setViewVisibility(R.id.widget_bg_layout_c, View.VISIBLE)
        val itemViewIds = arrayOf(R.id.value_first_icon_c, R.id.value_second_icon_c, R.id.value_third_icon_c)
        // Example: width 1000 and padding 40 give (1000 - 120) / 2 = 440 for the first icon and
        // 220 for the other two. Height is the 4x2 height minus two paddings.
        val iconWidth = (context.resources.getDimensionPixelOffset(R.dimen.widget_width_4_4) -
                context.resources.getDimensionPixelOffset(R.dimen.widget_padding) * 3) / 2
        val iconHeight = context.resources.getDimensionPixelOffset(R.dimen.widget_height_4_2) -
                context.resources.getDimensionPixelOffset(R.dimen.widget_padding) * 2

        data?.let {
            if (it.size >= 3) {
                for (index in 0 until 3) {
                    WidgetLog.debug(LOG_TAG, "card icon : ${it[index].icon} ")
                    // 第一个图标使用完整宽度，其余图标宽度减半
                    val width = if (itemViewIds[index] == R.id.value_first_icon_c) iconWidth else iconWidth / 2
                    val item = it[index]
                    views.setContentDescription(itemViewIds[index], item.getContentDescription(index + 1))
                    ImageUtil.displayWidgetUrlImage(
                        it[index].icon, context, itemViewIds[index], views, width, iconHeight,
                        context.resources.getDimensionPixelOffset(R.dimen.widget_item_title_dis)
                    )
                }
            }
        }
        WidgetLog.debug(LOG_TAG, "  ${javaClass.name}    update  Style BBB")
    }

    /**
     * The click action must stay identical in the intent builders and in onReceive, because that
     * match is what routes a tap to ItemClickHandler.
     */
    companion object {
        private const val LOG_TAG = "Widget-MediaProvider"
        private const val ACTION_MEDIA_WIDGET_PROMOTION_CLICK = "com.mi.globalminusscreen.MediaPro_WIDGET_PROMOTION_CLICK"
    }

}
