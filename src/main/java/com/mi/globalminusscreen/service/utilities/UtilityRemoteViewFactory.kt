/*
 * Supplies the rows of the utilities widget's collection view from JSON read through
 * RemoteConfigManager. onDataSetChanged parses the card list and the sub-screen data into fields,
 * picks the outer widget layout and pushes it, then empties the two floor maps in UtilitiesUtil.
 * getCount and getViewAt then read those fields to build one RemoteViews per row. Normal rows show
 * one card icon with a fill-in intent carrying the card as JSON, and each built row records its
 * key in the first or second floor map depending on its position. onDestroy drops the parsed
 * state.
 */
package com.mi.globalminusscreen.service.utilities

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.utils.CommonUtils
import app.util4.DeviceUtils2
import app.util.ImageUtil
import app.util4.Logger2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.utilities.entity.card.UtilityCardData
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager

class UtilityRemoteViewFactory(private val service: UtilitiesRemoteViewsService, intent: Intent?) : RemoteViewsService.RemoteViewsFactory {

    private var cardData: UtilityCardData? = null
    private var subScreenData:UtilitySubScreenData? = null
    private var lifestyleItems:ArrayList<String?>? = null
    /**
     * Null when the factory got no intent, and -1 when the intent lacks the widget id extra. Only
     * values above 0 trigger the widget update in onDataSetChanged, while the value is copied
     * unchanged into every click intent.
     */
    private var appWidgetId: Int? = null
    /**
     * cornerRadius rounds each card icon and smallCornerRadius rounds the four preview icons on
     * the more card; both read utility_main_card_radius.
     */
    private val cornerRadius=service.resources.getDimensionPixelOffset(R.dimen.utility_main_card_radius)
    private val smallCornerRadius=service.resources.getDimensionPixelOffset(R.dimen.utility_main_card_radius)
    private val context = PAApplication.instance

    init{
        appWidgetId=intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,-1)
    }

    override fun onCreate() {
       LogAndPrefShortcuts.n(5439, 5439, "Widget-UtilitiesRemoteViewsService", "onCreate : ")
    }

    /**
     * 在刷新数据时调用
     */
    override fun onDataSetChanged() {
        MethodRecorder.i(5440)
        Logger2.d("Widget-UtilitiesRemoteViewsService", " onDataSetChanged : ")

        // Each JSON is parsed only when non-empty, so an empty config value leaves the previous
        // cardData or subScreenData in place rather than clearing it.
        val cardJson = RemoteConfigManager.getInstance().utilityCardImproved
        val subScreenJson = RemoteConfigManager.getInstance().utilityCardSubscreen
        if (!TextUtils.isEmpty(cardJson)) {
            Logger2.d("Widget-UtilitiesRemoteViewsService", "cardData:$cardJson")
            cardData = UtilitiesUtil.parseUtilitiesCardJsonByType(cardJson)
        }
        if (!TextUtils.isEmpty(subScreenJson)) {
            subScreenData = Gson().fromJson<UtilitySubScreenData?>(
                subScreenJson,
                object : TypeToken<UtilitySubScreenData>() {}.type
            )
        }
        // When subScreenData is null the list becomes null. Otherwise the old list is cleared and
        // replaced by the result of UtilitiesUtil.getFourLifestyleInDetail, which getViewAt reads
        // at indexes 0 to 3 for the more card.
        lifestyleItems = subScreenData?.let {
            lifestyleItems?.clear()
            UtilitiesUtil.getFourLifestyleInDetail(it)
        }

        //parsePackageName
        UtilitiesUtil.parseCardPackageNames(cardData?.utility_main_card)

        // With a network connection or already parsed card data, the main layout is used:
        // reload_sub is shown and refresh_layout is hidden with its bitmap dropped. With neither,
        // the uncertain layout with the loading drawable is pushed instead.
        val widgetRemoteView = if (AppUtils.isNetworkConnected() || cardData != null) {
            RemoteViews(context.packageName, R.layout.widget_utilities_layout).apply {
                setViewVisibility(R.id.reload_sub,View.VISIBLE)
                setViewVisibility(R.id.refresh_layout, View.GONE)
                setImageViewBitmap(R.id.refresh_layout, null)
            }
        } else {
            RemoteViews(context.packageName, R.layout.widget_utilities_uncertain_layout).apply {
                setImageViewResource(R.id.loading1, R.drawable.reload_loading_drawable)
            }
        }
        // partiallyUpdateAppWidget merges these views into the widget's current ones instead of
        // replacing them. An id of -1 or 0, or a missing intent, skips the update.
        if (appWidgetId!=null && appWidgetId!!>0){
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId!!, widgetRemoteView)
        }
        // The maps are emptied here and refilled by the getViewAt calls that follow each data
        // refresh, so keys from rows that no longer exist do not linger.
        UtilitiesUtil.firstFloorElementsMap.clear()
        UtilitiesUtil.secondFloorElementsMap.clear()
        MethodRecorder.o(5440)
    }

    override fun onDestroy() {
        MethodRecorder.i(5447)
        Logger2.d("Widget-UtilitiesRemoteViewsService","onDestroy:")
        // With the card data dropped, getCount returns 0 until onDataSetChanged runs again.
        cardData = null
        subScreenData = null
        lifestyleItems?.clear()
        lifestyleItems=null
        MethodRecorder.o(5447)
    }

    /**
     * One extra row is reserved for the "more" card, with 10 rows at most. For example, 3 cards
     * give 4 rows, 9 cards give 10, and 12 cards also give 10. No cards or no data gives 0.
     * Devices that do not show the "more" card get no extra row.
     */
    override fun getCount(): Int {
        MethodRecorder.i(5441)
        var count: Int
        // A null card list skips this block and falls through to return 0; otherwise the method
        // returns from inside it.
        cardData?.utility_main_card?.let {
            count=it.size
            count = if (count > 0) {
                if (count < 10) {
                    if (DeviceUtils2.isEarthDevice()) count else count + 1
                } else {
                    10
                }
            } else {
                0
            }
            MethodRecorder.o(5441)
            return count
        }
        MethodRecorder.o(5441)
        return 0
    }

    override fun getViewAt(position: Int): RemoteViews {
        MethodRecorder.i(5442)
        Logger2.d("Widget-UtilitiesRemoteViewsService", "getViewAt:$position")
        // count calls getCount() again on every use. Positions at or past it get a plain item
        // layout with no image or intent set.
        if (position >= count) {
            return RemoteViews(context.packageName, R.layout.widget_utilities_item).also{
                MethodRecorder.o(5442)
            }
        }
        // 最后一项显示“更多”卡片
        if (position == count - 1 && !DeviceUtils2.isEarthDevice()) {
            return RemoteViews(context.packageName, R.layout.widget_utilities_item_more_layout).apply {
                val size = lifestyleItems?.size ?: 0
                // Slots are filled from the fourth down to the first. Slot k uses
                // lifestyleItems[k] when the list has more than k entries, and the default icon
                // otherwise. With 2 entries, the first and second slots load URLs and the third
                // and fourth get the default. A null entry within range leaves its slot unset.
                if (size > 3) {
                    lifestyleItems?.get(3)?.let {
                        setImageFromUrl(this@UtilityRemoteViewFactory,this,service,it,R.id.subscreen_item_image_fourth)
                    }
                }else{
                    setDefaultIcon(this@UtilityRemoteViewFactory,this, service,R.id.subscreen_item_image_fourth)
                }
                if (size > 2) {
                    lifestyleItems?.get(2)?.let {
                        setImageFromUrl(this@UtilityRemoteViewFactory,this,service,it,R.id.subscreen_item_image_third)
                    }
                }else{
                    setDefaultIcon(this@UtilityRemoteViewFactory,this, service,R.id.subscreen_item_image_third)
                }
                if (size > 1) {
                    lifestyleItems?.get(1)?.let {
                        setImageFromUrl(this@UtilityRemoteViewFactory,this,service,it,R.id.subscreen_item_image_second)
                    }
                }else{
                    setDefaultIcon(this@UtilityRemoteViewFactory,this, service,R.id.subscreen_item_image_second)
                }
                if (size > 0) {
                    lifestyleItems?.get(0)?.let {
                        setImageFromUrl(this@UtilityRemoteViewFactory,this,service,it,R.id.subscreen_item_image_first)
                    }
                }else{
                    setDefaultIcon(this@UtilityRemoteViewFactory,this, service,R.id.subscreen_item_image_first)
                }

                // A tap on the more card is marked by an extra whose key and value are the same
                // constant, plus the widget id.
                val extras = Intent().apply {
                    putExtra(
                        "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE", "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE"
                    )
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }

                CommonUtils.setFillInIntentSafely(this,R.id.fl_widget_item_more,extras,"Utilities")

                // Positions 0 to 4 go to the first floor map and 5 onward to the second. With 4
                // cards the more card sits at position 4, so it is recorded on the first floor.
                if (position<5){
                    UtilitiesUtil.firstFloorElementsMap["utilities_more"] = "more"
                }else{
                    UtilitiesUtil.secondFloorElementsMap["utilities_more"] = "more"
                }
            }.also{
                MethodRecorder.o(5442)
            }
        }

        return RemoteViews(context.packageName, R.layout.widget_utilities_item).apply {
            // This is reached only when position is below count, and count is positive only when
            // the card list is non-null, so get stays within the list.
            var item = cardData?.utility_main_card?.get(position)

            // The card's own entry is kept when its package is installed or it has no
            // fallback_item. Otherwise fallback_item is shown, and that substituted entry is also
            // what the click intent and the floor key use.
            item =
                if (AppUtils.isAppInstalled(context, item?.packageName, false) || item?.fallback_item == null) {
                    item
                } else {
                    item.fallback_item
                }

            val dimensionPixelSize = service.resources.getDimensionPixelOffset(R.dimen.utility_main_card_icon_size)

            // The icon is square, sized from utility_main_card_icon_size and rounded by
            // cornerRadius.
            ImageUtil.displayWidgetUrlImage(
                item?.url_icon,
                context,
                R.id.subscreen_item_image,
                this,
                dimensionPixelSize,
                dimensionPixelSize,
                cornerRadius
            )
            //点击跳转
            val extras = Intent().apply {
                // If serializing the card throws, the intent goes out without category_item, but
                // the position, the widget id and the normal-click marker are still added.
                try {
                    val json = GsonUtil.toJson(item)
                    putExtra("category_item", json)
                } catch (ignored: Throwable) {
                }
                putExtra("category_position", position)
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra(
                    "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL",
                    "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL"
                )
            }
            CommonUtils.setFillInIntentSafely(this,R.id.fl_widget_item,extras,"Utilities")
            // The key is utilities_ plus the position, for example utilities_6 in the second floor
            // map, and its value comes from categoryKey.
            if (position<5){
                UtilitiesUtil.firstFloorElementsMap["utilities_$position"] = categoryKey(item)
            }else{
                UtilitiesUtil.secondFloorElementsMap["utilities_$position"] = categoryKey(item)
            }
        }.also{
            MethodRecorder.o(5442)
        }
    }

    /**
     * 加载视图期间要显示的视图。
     */
    override fun getLoadingView(): RemoteViews {
        // The loading view is the plain item layout with no image or intent set.
        MethodRecorder.i(5443)
        Logger2.d("Widget-UtilitiesRemoteViewsService", " getLoadingView ")
        return RemoteViews(
            PAApplication.instance.packageName,
            R.layout.widget_utilities_item
        ).also{
            MethodRecorder.o(5443)
        }
    }

    /**
     * Rows use two layouts: the normal item layout and the more layout.
     */
    override fun getViewTypeCount(): Int {
        MethodRecorder.i(5444)
        return 2.also{
            MethodRecorder.o(5444)
        }
    }

    /**
     * Ids are the row positions, so an id names a slot rather than a particular card.
     */
    override fun getItemId(position: Int): Long {
        MethodRecorder.i(5445)
        return position.toLong().also{
            MethodRecorder.o(5445)
        }
    }

    /**
     * Returning false tells the host that ids may not map to the same card across refreshes.
     */
    override fun hasStableIds(): Boolean {
        MethodRecorder.i(5446)
        return false.also{
            MethodRecorder.o(5446)
        }
    }

    companion object {

        /**
         * Loads one preview icon of the more card from a URL into resId. The icon is square at
         * utility_subscreen_item_image_fourth_wh pixels with smallCornerRadius corners, and the
         * factory's private context and radius are reached through the passed instance.
         */
        private fun setImageFromUrl(
            factory: UtilityRemoteViewFactory, views: RemoteViews,
            service: UtilitiesRemoteViewsService, picUrl: String, resId: Int
        ) {
            MethodRecorder.i(5449)
            ImageUtil.displayWidgetUrlImage(
                picUrl, factory.context,
                resId,
                views,
                service.getResources().getDimensionPixelOffset(R.dimen.utility_subscreen_item_image_fourth_wh),
                service.getResources().getDimensionPixelOffset(R.dimen.utility_subscreen_item_image_fourth_wh),
                factory.smallCornerRadius
            )
            MethodRecorder.o(5449)
        }

        /**
         * Fills a slot of the same size with miuiminusone_icon_default when no lifestyle entry
         * exists for that slot.
         */
        private fun setDefaultIcon(
            factory: UtilityRemoteViewFactory, views: RemoteViews,
            service: UtilitiesRemoteViewsService, resId: Int
        ) {
            MethodRecorder.i(5450)
            ImageUtil.displayWidgetIdImage(
                R.drawable.miuiminusone_icon_default,
                factory.context,
                resId, views,
                service.getResources().getDimensionPixelOffset(R.dimen.utility_subscreen_item_image_fourth_wh),
                service.getResources().getDimensionPixelOffset(R.dimen.utility_subscreen_item_image_fourth_wh),
                factory.smallCornerRadius
            )
            MethodRecorder.o(5450)
        }

        /**
         * Picks the first non-empty value of id, packageName and title. A null category, or one
         * where all three are empty, gives an empty string. For example, a card with no id but a
         * packageName is keyed by that package name.
         */
        private fun categoryKey(category: Category?): String? {
            MethodRecorder.i(5448)
            if (category == null) {
                MethodRecorder.o(5448)
                return ""
            }
            var key = ""
            if (!TextUtils.isEmpty(category.id)) {
                key = category.id
            } else if (!TextUtils.isEmpty(category.packageName)) {
                key = category.packageName
            } else if (!TextUtils.isEmpty(category.title)) {
                key = category.title
            }
            MethodRecorder.o(5448)
            return key
        }
    }

}
