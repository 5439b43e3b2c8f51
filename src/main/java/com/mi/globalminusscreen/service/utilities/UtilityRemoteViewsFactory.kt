/*
 * Builds the rows of a utilities app-widget list from two remote-config JSON strings.
 * onDataSetChanged parses the card and sub-screen JSON into fields, pushes a card or network-error
 * root layout to the widget, and clears the shared floor maps in UtilitiesUtil. getCount and
 * getViewAt then read those fields. getViewAt builds either a "more" row with up to four lifestyle
 * icons or a normal item row, and records each row's key in the first- or second-floor map
 * depending on its position. The companion helpers set placeholder or URL icons and derive each
 * row's category key.
 */
package com.mi.globalminusscreen.service.utilities

import app.util.AppUtils as WidgetAppUtils
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.utilities.entity.card.UtilityCardData
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonHelper
import com.miui.ixnefen.block.core.MethodRecorder

import app.config2.RemoteConfigManager
import util.AppLog
import app.util4.DeviceUtils2
import app.util.ImageUtil

/**
 * The intent may be null. In that case appWidgetId stays null, no partial update is sent, and the
 * click intents carry that null id.
 */
class UtilityRemoteViewsFactory(private val service: UtilitiesRemoteViewsService, intent: Intent?) :
    RemoteViewsService.RemoteViewsFactory {
    private val app: PAApplication = PAApplication.instance
    private var utilityCardData: UtilityCardData? = null
    private var subScreenData: UtilitySubScreenData? = null
    private var fourLifestyleNames: ArrayList<String>? = null
    /**
     * Holds -1 when the extra is missing and null when there is no intent. onDataSetChanged only
     * sends an update for ids greater than 0.
     */
    private val appWidgetId: Int? = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
    private val itemMargin = service.resources.getDimensionPixelOffset(R.dimen.utilities_item_margin)
    /**
     * Reads the same dimension as itemMargin. It is passed as the padding for the four icons in
     * the more row, while itemMargin is used for normal item icons.
     */
    private val itemPadding =
        service.resources.getDimensionPixelOffset(R.dimen.utilities_item_margin)
    override fun onCreate() {
        LogUtils2.logInfoTracked(
            2316, 2316, "Widget-UtilitiesRemoteViewsService", "onCreate : ")
    }

    override fun onDataSetChanged() {
        MethodRecorder.i(2317)
        AppLog.logDebug("Widget-UtilitiesRemoteViewsService", " onDataSetChanged : ")

        // An empty string skips parsing and keeps the previously parsed value in the field. Data
        // from an earlier refresh therefore survives until a non-empty value arrives.
        val cardJson = RemoteConfigManager.getInstance().utilityCardImproved
        val subScreenDataJson = RemoteConfigManager.getInstance().utilityCardSubscreen
        if (!TextUtils.isEmpty(cardJson)) {
            AppLog.logDebug("Widget-UtilitiesRemoteViewsService", "cardData:$cardJson")
            utilityCardData = UtilitiesUtil.parseUtilitiesCardJsonByType(cardJson)
        }
        if (!TextUtils.isEmpty(subScreenDataJson)) {
            subScreenData = Gson().fromJson(subScreenDataJson,
                object : TypeToken<UtilitySubScreenData>() {}.type)
        }

        // Recomputed on every refresh. If subScreenData is null the names become null, and every
        // slot in the more row falls back to a placeholder.
        fourLifestyleNames = subScreenData?.let {
            fourLifestyleNames?.clear()
            UtilitiesUtil.getFourLifestyleInDetail(it)
        }

        // Receives null when no card data has been parsed.
        UtilitiesUtil.parseCardPackageNames(utilityCardData?.utility_main_card)

        val isNetworkAvailable = AppUtils.isNetworkConnected()
        // The card layout is used when the network is up or card data exists. The error layout is
        // used only when both are missing, so cached data still shows offline.
        val rv =
            if (isNetworkAvailable || this.utilityCardData != null) {
                RemoteViews(app.packageName, R.layout.utilities_card_app_widget).apply {
                    setViewVisibility(R.id.layout_utilities_card_root, View.VISIBLE)
                    setViewVisibility(R.id.img_card_root, View.GONE)
                    // Clearing the bitmap as well as hiding the view drops any image left on that
                    // view.
                    setImageViewBitmap(R.id.img_card_root, null)
                }
            }

            else {
                RemoteViews(app.packageName, R.layout.layout_widget_network_error).apply {
                    setImageViewResource(R.id.img_network_error, R.drawable.widget_error_network)
                }
            }


        // A partial update keeps the rest of the widget's views and only applies the changes in
        // rv.
        appWidgetId?.takeIf { it > 0 }?.let {
            AppWidgetManager.getInstance(app).partiallyUpdateAppWidget(it, rv)
        }
        // Both maps are emptied on each refresh so that the getViewAt calls that follow refill
        // them with keys for the new data only.
        UtilitiesUtil.firstFloorElementsMap.clear()
        UtilitiesUtil.secondFloorElementsMap.clear()
        MethodRecorder.o(2317)
    }

    /**
     * Drops parsed data. A later onDataSetChanged rebuilds it from remote config.
     */
    override fun onDestroy() {
        MethodRecorder.i(2324)
        AppLog.logDebug("Widget-UtilitiesRemoteViewsService", "onDestroy:")
        utilityCardData = null
        subScreenData = null
        fourLifestyleNames?.clear()
        fourLifestyleNames = null
        MethodRecorder.o(2324)
    }

    /**
     * The row count is capped at 10. Below the cap, one extra row is added for the "more" entry,
     * except on Earth devices, which have no "more" entry.
     * For example, 4 items give 5 rows and 0 items give 0. With 12 items the count is 10, and
     * position 9 becomes "more" instead of item 9.
     */
    override fun getCount(): Int {
        MethodRecorder.i(2318)
        val itemCount = utilityCardData?.utility_main_card?.let {
            if (it.size >= 10) 10 else it.size
        } ?: run {
            0
        }
        if (itemCount > 0) {
            // For example, an Earth device with 4 items returns 4, and any device with 10 or more
            // items returns 10.
            return (if (itemCount >= 10 || DeviceUtils2.isEarthDevice()) itemCount else itemCount + 1).also {
                MethodRecorder.o(2318)
            }
        } else {
            return 0.also {
                MethodRecorder.o(2318)
            }
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        MethodRecorder.i(2319)
        AppLog.logDebug("Widget-UtilitiesRemoteViewsService", "getViewAt:$position")

        // A request past the current count still returns a blank item view, so the host always
        // gets a view.
        if (position >= count) return RemoteViews(
            app.packageName,
            R.layout.utilities_card_item_app_widget
        ).also {
            MethodRecorder.o(2319)
        }

        val appWidgetId: Int? = appWidgetId
        when {
            // The last row is the "more" entry, except on Earth devices.
            position == count - 1 && !DeviceUtils2.isEarthDevice() -> {
                val rv = RemoteViews(app.packageName,
                    R.layout.layout_utilities_card_item_more_app_widget)
                // Each of the four slots uses the entry at its own index when the list is long
                // enough, and a placeholder otherwise. For example, with 2 names, slots 1 and 2
                // get URL icons and slots 3 and 4 get placeholders.
                val size = fourLifestyleNames?.size ?: 0
                if (size > 3) {
                    fourLifestyleNames?.get(3)?.let {
                        setUrlIcon(this, rv, service, it, R.id.img_car_view_4)
                    }
                } else setDefaultIcon(this, rv, service, R.id.img_car_view_4)

                if (size > 2) {
                    fourLifestyleNames?.get(2)?.let {
                        setUrlIcon(this, rv, service, it, R.id.img_car_view_3)
                    }
                } else setDefaultIcon(this, rv, service, R.id.img_car_view_3)

                if (size > 1) {
                    fourLifestyleNames?.get(1)?.let {
                        setUrlIcon(this, rv, service, it, R.id.img_car_view_2)
                    }
                } else setDefaultIcon(this, rv, service, R.id.img_car_view_2)

                if (size > 0) {
                    fourLifestyleNames?.get(0)?.let {
                        setUrlIcon(this, rv, service, it, R.id.img_car_view_1)
                    }
                } else setDefaultIcon(this, rv, service, R.id.img_car_view_1)

                // The extra's key and value are the same string; its presence marks the click as
                // coming from the more row.
                val fillInIntent = Intent().apply {
                    putExtra("com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE",
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE")
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }
                WidgetAppUtils.setFillInIntentSafely(rv,
                    R.id.layout_utilities_item_root_more,
                    fillInIntent,
                    "Utilities")

                // Positions 0–4 go in the first-floor map and later ones in the second. For
                // example, with 4 items the more row sits at position 4 and lands in the first
                // floor.
                if (position < 5) UtilitiesUtil.firstFloorElementsMap["utilities_more"] =
                    "more" else UtilitiesUtil.secondFloorElementsMap["utilities_more"] = "more"

                return rv.also {
                    MethodRecorder.o(2319)
                }
            }

            else -> {
                val rv = RemoteViews(app.packageName,
                    R.layout.utilities_card_item_app_widget)
                // The position is always an index into the list here. On non-Earth devices the
                // last position is the more row, so with 12 items indices 0–8 are read. On Earth
                // devices count never exceeds the list size.
                val itemData = utilityCardData?.utility_main_card?.get(position)
                // If the item's package is not installed, its fallback_item is shown when present,
                // and otherwise the item itself.
                val displayItem =
                    if (AppUtils.isPackageInstalled(app, itemData?.packageName, false)) itemData
                    else itemData?.fallback_item ?: itemData

                ImageUtil.displayWidgetUrlImage(
                    displayItem?.url_icon,
                    app,
                    R.id.img_utilities_card_item_icon,
                    rv,
                    service.resources.getDimensionPixelOffset(R.dimen.size_24dp),
                    service.resources.getDimensionPixelOffset(R.dimen.size_24dp),
                    itemMargin
                )

                val fillInIntent = Intent().apply {
                    // A serialization failure is swallowed, so the row still gets its position,
                    // widget id and click marker extras.
                    try {
                        putExtra("category_item", GsonHelper.toJsonString(displayItem))
                    } catch (_: Throwable) {
                    }
                    putExtra("category_position", position)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    putExtra("com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL",
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL")
                }
                WidgetAppUtils.setFillInIntentSafely(rv,
                    R.id.layout_utilities_item_root_normal,
                    fillInIntent,
                    "Utilities")

                // Uses the same floor split as the more row; the key comes from the item actually
                // displayed, which may be the fallback.
                if (position < 5) {
                    UtilitiesUtil.firstFloorElementsMap["utilities_$position"] = getCategoryKey(displayItem)
                } else {
                    UtilitiesUtil.secondFloorElementsMap["utilities_$position"] = getCategoryKey(displayItem)
                }

                return rv.also {
                    MethodRecorder.o(2319)
                }
            }
        }
    }

    /**
     * Shows an empty normal item layout while a row is being built.
     */
    override fun getLoadingView(): RemoteViews {
        MethodRecorder.i(2320)
        AppLog.logDebug("Widget-UtilitiesRemoteViewsService", " getLoadingView ")
        return RemoteViews(PAApplication.instance.packageName,
            R.layout.utilities_card_item_app_widget).also {
            MethodRecorder.o(2320)
        }
    }

    /**
     * The two types are the normal item layout and the more layout.
     */
    override fun getViewTypeCount(): Int {
        MethodRecorder.i(2321)
        return 2.also {
            MethodRecorder.o(2321)
        }
    }

    override fun getItemId(position: Int): Long {
        MethodRecorder.i(2322)
        // The position doubles as the id; hasStableIds reports false because rows can change
        // between refreshes.
        return position.toLong().also {
            MethodRecorder.o(2322)
        }
    }

    override fun hasStableIds(): Boolean {
        MethodRecorder.i(2323)
        return false.also {
            MethodRecorder.o(2323)
        }
    }

    companion object {
        /**
         * Puts the base placeholder drawable at 16dp into one slot of the more row. The factory is
         * passed in to reach its app and itemPadding.
         */
        private fun setDefaultIcon(
            factory: UtilityRemoteViewsFactory,
            v: RemoteViews,
            s: UtilitiesRemoteViewsService,
            viewId: Int
        ) {
            MethodRecorder.i(2327)
            ImageUtil.displayWidgetIdImage(R.drawable.base_placeholder,
                factory.app,
                viewId,
                v,
                s.resources.getDimensionPixelOffset(R.dimen.dimen_16dp),
                s.resources.getDimensionPixelOffset(R.dimen.dimen_16dp),
                factory.itemPadding)
            MethodRecorder.o(2327)
        }

        /**
         * Loads an image from the given string into one 16dp slot, with the same size and padding
         * as the placeholder.
         */
        private fun setUrlIcon(
            factory: UtilityRemoteViewsFactory,
            v: RemoteViews,
            s: UtilitiesRemoteViewsService,
            url: String,
            viewId: Int
        ) {
            MethodRecorder.i(2326)
            ImageUtil.displayWidgetUrlImage(url,
                factory.app,
                viewId,
                v,
                s.resources.getDimensionPixelOffset(R.dimen.dimen_16dp),
                s.resources.getDimensionPixelOffset(R.dimen.dimen_16dp),
                factory.itemPadding)
            MethodRecorder.o(2326)
        }

        /**
         * Returns the first non-empty value of id, packageName and title. It returns an empty
         * string for a null item or when all three are empty. For example, an empty id with
         * packageName set yields the packageName.
         */
        private fun getCategoryKey(item: Category?): String {
            MethodRecorder.i(2325)
            return (if (item == null) "" else if (!TextUtils.isEmpty(item.id)) item.id else if (!TextUtils.isEmpty(
                    item.packageName)
            ) item.packageName else if (!TextUtils.isEmpty(item.title)) item.title else "").also {
                MethodRecorder.o(2325)
            }
        }
    }
}
