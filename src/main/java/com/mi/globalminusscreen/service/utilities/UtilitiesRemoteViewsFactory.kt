/*
 * Supplies the rows of a utilities home-screen widget's collection view from remote config JSON.
 * onDataSetChanged parses the card list and sub-screen detail into fields, pushes a partial widget
 * update with either a no-data frame or a normal frame, and clears the tracking maps. getCount and
 * getViewAt then read those fields, so they see whatever the latest refresh left behind. Each card
 * row loads its icon by URL, attaches a fill-in intent that carries the serialized category and
 * its position, and records a tracking key. The last slot, except on Earth devices, is a "more"
 * row that shows up to four lifestyle icons, and onDestroy drops all parsed data.
 */
package com.mi.globalminusscreen.service.utilities

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.utilities.entity.card.UtilityCardData
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.util.AppUtils as WidgetAppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.config2.RemoteConfigManager
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.util.ImageUtil

/**
 * RemoteViewsFactory
 */
class UtilitiesRemoteViewsFactory(
    val service: UtilitiesRemoteViewsService,
    intent: Intent?
) :
    RemoteViewsService.RemoteViewsFactory {
    val app: PAApplication = PAApplication.instance
    var cardData: UtilityCardData? = null
    var subScreenData: UtilitySubScreenData? = null
    /**
     * Null only when no intent is passed; a missing extra gives -1, which the widget update in
     * onDataSetChanged skips.
     */
    val appWidgetId: Int? = intent?.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        -1
    )
    val iconSize = service.resources.getDimensionPixelOffset(R.dimen.utility_widget_icon_radius)
    /**
     * Corner radius passed to the icon loads of the "more" row in bindIcon and bindDefaultIcon.
     */
    val iconRadius = service.resources.getDimensionPixelOffset(R.dimen.utility_widget_icon_radius)

    /**
     * Icon URLs of the sub-screen's lifestyle services, read only by the "more" row and rebuilt on
     * each data refresh.
     */
    var lifestyleItems: ArrayList<String>? = null

    override fun onCreate() {
        LogAndPrefShortcuts.n(3685, 3685, "Widget-UtilitiesRemoteViewsService", "onCreate : ")
    }

    override fun onDataSetChanged() {
        Logger2.debug(
            "Widget-UtilitiesRemoteViewsService",
            " onDataSetChanged : "
        )
        // Both config strings are read again on each refresh, and an empty string leaves the
        // earlier parsed value in place, so old card or detail data survives a refresh with empty
        // config.
        val cardJson = RemoteConfigManager.getInstance().utilityCardImproved
        val detailJson = RemoteConfigManager.getInstance().utilityCardSubscreen
        if (!TextUtils.isEmpty(cardJson)) {
            Logger2.debug(
                "Widget-UtilitiesRemoteViewsService",
                "cardData:$cardJson"
            )
            cardData = UtilitiesUtil.parseUtilitiesCardJsonByType(cardJson)
        }
        if (!TextUtils.isEmpty(detailJson)) {
            val detailDataType = object : TypeToken<UtilitySubScreenData>() {}.type
            subScreenData = Gson().fromJson(
                detailJson,
                detailDataType
            ) as UtilitySubScreenData
        }

        // detail数据，如果有值需要去取4个生活服务中的图标url，用来给收口View使用
        //lifestyles
        lifestyleItems = subScreenData?.let {
            // When subScreenData is null the whole let yields null, so lifestyleItems becomes null
            // rather than an empty list, and the "more" row then shows only default icons.
            lifestyleItems?.clear()
            UtilitiesUtil.getFourLifestyleInDetail(it)
        }

        UtilitiesUtil.parseCardPackageNames(cardData?.utility_main_card)
        val isNetWorkConnected: Boolean = AppUtils.isNetworkConnected()
        var remoteViews: RemoteViews? = null
        // The no-data frame with the no-network image is chosen only when offline and no card data
        // has been parsed yet; being offline with earlier data still gives the normal frame.
        if (!isNetWorkConnected && cardData == null) {
            remoteViews = RemoteViews(
                app.packageName,
                R.layout.utilities_purity_widget_layout_no_data
            )
            remoteViews.setImageViewResource(
                R.id.image_no_data,
                R.drawable.ic_utility_no_network
            )
        } else {
            remoteViews = RemoteViews(
                app.packageName,
                R.layout.utilities_purity_widget_layout
            )
            remoteViews.setViewVisibility(R.id.default_title, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.default_background, View.GONE)
            remoteViews.setImageViewBitmap(R.id.default_background, null)
        }

        // A partial update merges these frame views into the existing widget instead of replacing
        // it; ids of zero or below, including the -1 default, skip the update.
        if (appWidgetId != null && appWidgetId > 0) {
            val appWidgetManager =
                AppWidgetManager.getInstance(app)
            appWidgetManager.partiallyUpdateAppWidget(
                appWidgetId,
                remoteViews
            )
        }

        // 清除上次填充的埋点数据
        UtilitiesUtil.firstFloorElementsMap.clear()
        UtilitiesUtil.secondFloorElementsMap.clear()
    }

    override fun getViewAt(position: Int): RemoteViews {
        Logger2.debug(
            "Widget-UtilitiesRemoteViewsService",
            "getViewAt:$position"
        )
        // A position at or past the current count gets an empty normal row instead of reading the
        // card list.
        if (position >= count) {
            return RemoteViews(
                app.packageName,
                R.layout.utilities_purity_item_normal_layout
            )
        }
        val utilityMoreItemPosition = getCount() - 1
        val container: RemoteViews
        // The last slot is the "more" row only off Earth devices; on Earth devices getCount adds
        // no extra slot, so the last slot holds a real card.
        if (position == utilityMoreItemPosition && !DeviceUtils2.isEarthDevice()) {
            container = RemoteViews(
                app.packageName,
                R.layout.utilities_purity_item_more_layout
            )
            val imageSize1 =
                lifestyleItems?.size ?: 0

            // Icons are placed in reverse order: list entry 3 goes to image 1 and entry 0 goes to
            // image 4. With two lifestyle items, images 1 and 2 get the placeholder, image 3 shows
            // entry 1 and image 4 shows entry 0.
            if (imageSize1 > 3) {
                lifestyleItems?.get(3)?.let {
                    bindIcon(
                        this,
                        container,
                        service,
                        it,
                        R.id.more_item_category_image_1
                    )
                }
            } else {
                bindDefaultIcon(
                    this,
                    container,
                    service,
                    R.id.more_item_category_image_1
                )
            }
            if (imageSize1 > 2) {
                lifestyleItems?.get(2)?.let {
                    bindIcon(
                        this,
                        container,
                        service,
                        it,
                        R.id.more_item_category_image_2
                    )
                }

            } else {
                bindDefaultIcon(
                    this,
                    container,
                    service,
                    R.id.more_item_category_image_2
                )
            }
            if (imageSize1 > 1) {
                lifestyleItems?.get(1)?.let {
                    bindIcon(
                        this,
                        container,
                        service,
                        it,
                        R.id.more_item_category_image_3
                    )
                }

            } else {
                bindDefaultIcon(
                    this,
                    container,
                    service,
                    R.id.more_item_category_image_3
                )
            }
            if (imageSize1 > 0) {
                lifestyleItems?.get(0)?.let {
                    bindIcon(
                        this,
                        container,
                        service,
                        it,
                        R.id.more_item_category_image_4
                    )
                }

            } else {
                bindDefaultIcon(
                    this,
                    container,
                    service,
                    R.id.more_item_category_image_4
                )
            }

            // The click extra uses the same string as key and value; together with the widget id
            // it marks the click as coming from the "more" row when merged into the template's
            // pending intent.
            val itemClickIntent =
                Intent().apply {
                    putExtra(
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE",
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE"
                    )
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }

            WidgetAppUtils.setFillInIntentSafely(
                container,
                R.id.more_item_placeholder,
                itemClickIntent,
                "Utilities"
            )

            // 填充数据
            if (position < 5) {
                // Positions 0 to 4 are tracked as the first floor and later ones as the second;
                // with 9 cards the "more" row sits at position 9 and goes into the second-floor
                // map.
                UtilitiesUtil.firstFloorElementsMap["utilities_more"] =
                    "more"
            } else {
                UtilitiesUtil.secondFloorElementsMap["utilities_more"] =
                    "more"
            }
            return container

        } else {
            val utilityNormalItemLayout =
                R.layout.utilities_purity_item_normal_layout
            container = RemoteViews(
                app.packageName,
                utilityNormalItemLayout
            )

            // The index stays inside the list because getCount allows at most size + 1 slots and
            // the last one goes to "more". With 12 cards, positions 0 to 8 are cards and 9 is
            // "more", so cards 9 to 11 are never shown.
            var data = cardData?.utility_main_card?.get(position)
            // Use the fallback item when the category's app is not available
            val details: Category? =
                if (!AppUtils.isAppInstalled(app, data?.packageName, false)) {
                    // A category whose package is not installed is swapped for its fallback_item,
                    // and a category with no fallback keeps itself.
                    data?.fallback_item ?: data
                } else {
                    data
                }
            val imageUrl = details?.url_icon
            // Width and height both read the width dimen, so the drawable is square; iconSize goes
            // in as the last argument.
            val iconWidth = service.resources.getDimensionPixelOffset(
                R.dimen.utility_drawable_icon_width
            )
            val iconHeight =
                service.resources.getDimensionPixelOffset(
                    R.dimen.utility_drawable_icon_width
                )
            ImageUtil.displayWidgetUrlImage(
                imageUrl,
                app,
                R.id.placeholder,
                container,
                iconWidth,
                iconHeight,
                iconSize
            )

            val itemClickIntent =
                Intent().apply {
                    // The item extra is left out if serialization fails
                    runCatching {
                        putExtra("category_item", GsonUtil.toJson(details))
                    }
                    putExtra("category_position", position)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    putExtra(
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL",
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL"
                    )
                }

            WidgetAppUtils.setFillInIntentSafely(
                container,
                R.id.utilities_purity_placeholder,
                itemClickIntent,
                "Utilities"
            )

            // 填充数据
            if (position < 5) {
                // The key comes from getCategoryKey; for example, position 2 with an empty id and
                // packageName "x.y" stores "x.y" under "utilities_2".
                UtilitiesUtil.firstFloorElementsMap["utilities_" + position] =
                    getCategoryKey(details)
            } else {
                UtilitiesUtil.secondFloorElementsMap["utilities_" + position] =
                    getCategoryKey(details)
            }
        }
        return container
    }

    override fun getCount(): Int {
        // One extra slot for the "more" item, at most 10 items in total
        val size = cardData?.utility_main_card?.size ?: 0
        return if (size > 0) {
            // Examples: 3 cards give 4, 9 cards give 10, 12 cards give 10, and no cards give 0, so
            // there is no "more" item without cards. Earth devices show no "more" item: 3 cards give 3.
            if (size < 10) (if (DeviceUtils2.isEarthDevice()) size else size + 1) else 10
        } else {
            0
        }
    }

    /**
     * Two row layouts are used, the normal card row and the "more" row; the out-of-range and
     * loading views reuse the normal layout.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Item ids are only positions, so a reordered card list is redrawn by position rather than
     * matched by identity.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun onDestroy() {
        Logger2.debug(
            "Widget-UtilitiesRemoteViewsService",
            "onDestroy:"
        )
        cardData = null
        subScreenData = null
        // The list is emptied and then dropped, so no lifestyle URLs remain until the next
        // onDataSetChanged.
        lifestyleItems?.clear()
        lifestyleItems = null
    }

    /**
     * Shown by the host in place of a row until getViewAt returns it, using the same empty normal
     * layout as out-of-range rows.
     */
    override fun getLoadingView(): RemoteViews {
        Logger2.debug(
            "Widget-UtilitiesRemoteViewsService",
            " getLoadingView "
        )
        return RemoteViews(
            PAApplication.instance.packageName,
            R.layout.utilities_purity_item_normal_layout
        )
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        /**
         * Returns the first non-empty value of id, packageName and title, and an empty string if
         * all are empty or the category is null. For example, an empty id, a null packageName and
         * the title "Bills" give "Bills".
         */
        fun getCategoryKey(category: Category?): String {
            return category?.let {
                when {
                    !TextUtils.isEmpty(it.id) -> it.id!!
                    !TextUtils.isEmpty(it.packageName) -> it.packageName!!
                    !TextUtils.isEmpty(it.title) -> it.title!!
                    else -> ""
                }
            } ?: ""
        }

        fun bindDefaultIcon(
            factory: UtilitiesRemoteViewsFactory,
            container: RemoteViews,
            service: UtilitiesRemoteViewsService,
            viewId: Int,
            ) {

            // Both sides use the same dimen, which gives a square placeholder with the factory's
            // corner radius.
            val imageW = service.resources.getDimensionPixelOffset(R.dimen.miuix_appcompat_icon_size)
            val imageH = service.resources.getDimensionPixelOffset(R.dimen.miuix_appcompat_icon_size)
            // The placeholder is drawn only when ImageLoadHelpers.drawsDefaultIcon returns true for this view.
            if (ImageLoadHelpers.drawsDefaultIcon(R.drawable.ic_app_placeholder, factory.app, viewId, container)) {
                ImageUtil.displayWidgetIdImage(
                    R.drawable.ic_app_placeholder, factory.app, viewId, container, imageW, imageH, factory.iconRadius
                )
            }
        }

        fun bindIcon(
            factory: UtilitiesRemoteViewsFactory,
            container: RemoteViews,
            service: UtilitiesRemoteViewsService,
            iconUrl: String,
            viewId: Int,
            ) {
            // The image has the same square size as in bindDefaultIcon and is loaded from the URL
            // with factory.iconRadius as its corner radius.
            val imageW = service.resources.getDimensionPixelOffset(R.dimen.miuix_appcompat_icon_size)
            val imageH = service.resources.getDimensionPixelOffset(R.dimen.miuix_appcompat_icon_size)
            ImageUtil.displayWidgetUrlImage(
                iconUrl, factory.app, viewId, container, imageW, imageH, factory.iconRadius
            )
        }
    }
}
