/*
 * Turns the operation data for this widget code into an ordered list of cards and renders them as
 * child views of one 2x2 widget. prepareData filters the operation's card infos into typeList,
 * pads it with a picker when fewer than two cards survive, and sets singleItem. fillViews and
 * getLayoutId read that state, so prepareData must run first. fillViews maps each card key to a
 * layout and a renderer, records each card's position per widget id in ObriZaHelper.widgetInfoMap
 * and saves the comma-joined keys under onlineKeysName. onDeleted and onDisabled drop that per-id
 * entry and the saved keys again.
 */
package com.mi.globalminusscreen.service.free

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.RemoteViews
import app.widget.weather.BatteryWidget
import app.widget.weather.ObriZa
import app.widget.weather.HealthWidget
import app.widget.weather.NotesWidget
import app.widget.weather.OperationWidget
import app.widget.weather.TrashWidget
import app.widget.weather.WeatherCard
import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.obriza.ObriZaHelper
import app.widget.RecorderUtils
import app.util4.AppVersionCache
import app.util4.Logger2
import app.util4.TaskExecutor

open class ObriZa2x2 : BaseObriZa() {
    /**
     * Ordered (card key, card info) pairs built by prepareData; picker entries carry a null info.
     */
    val typeList: MutableList<Pair<String, CardInfo?>> = ArrayList()
    /**
     * Layout and renderer pairs appended by fillViews; only prepareData clears it.
     */
    val viewPairs: MutableList<Pair<RemoteViews, ObriZa>> = ArrayList()
    /**
     * True only when typeList holds just the 2x2 picker; it switches fillViews and getLayoutId to
     * the single-picker layouts.
     */
    var singleItem = false

    /**
     * Preference name the comma-joined card keys are saved under; the subclass gives its own.
     */
    open val onlineKeysName: String
        get() = "free_widget_2x2_1_online_keys"
    open val logTag: String
        get() = "ObriZa-2x2"

    override fun getWidgetCode(): String {
        return "free_widget_2x2_1"
    }

    // One broadcast reaches prepareData and fillViews from two workers (AppWidgetProvider's update
    // task and onReceive's own), so the lists are filled and read under this instance's lock.
    @Synchronized
    final override fun prepareData(context: Context?, ids: IntArray?) {
        // Both lists are rebuilt from scratch on every call, so no entry carries over between
        // broadcasts.
        typeList.clear()
        viewPairs.clear()
        val operationData = getOperation()
        Logger2.debug(
            "ObriZa-2x2",
            "prepareData: moduleCode = ${operationData?.moduleCode}, operationData = $operationData"
        )
        // position of the last card that was added to typeList
        var lastPosition = 0
        // A null operation or a null card list leaves typeList empty, which ends as the lone 2x2
        // picker below.
        val cardInfos =
            if (operationData != null) operationData.cardInfos else null
        if (operationData != null && cardInfos != null) {
            // position is the index in the full card list, skipped cards included, so lastPosition
            // can be nonzero even when only one card is kept.
            for ((position, cardInfo) in cardInfos.withIndex()) {
                val extendData =
                    cardInfo.extendData
                // In a stack module, only cards whose extendData.cardType is this provider's
                // widget code are kept for target types 1 and 10.
                val isStackCard: Boolean = operationData.isStackModuleType &&
                        extendData != null &&
                        TextUtils.equals(
                            getWidgetCode(),
                            extendData.cardType
                        )
                // Target type 1 is always shown as the 2x1 operation card, whatever its own key.
                if (1 == cardInfo.targetType) {
                    if (operationData.isStackModuleType && !isStackCard) {
                        continue
                    }
                    typeList.add(ObriZaType.OPERATION_2X1.type to cardInfo)
                    lastPosition = position
                } else if (10 == cardInfo.targetType) {
                    if (operationData.isStackModuleType && !isStackCard) {
                        continue
                    }
                    val card =
                        cardInfo.card
                    val key = card?.key
                    // A type-10 card is kept under its own card key only when the function behind
                    // that key works; a null or empty key falls through to the warning.
                    if (key != null && key.isNotEmpty()) {
                        // checks whether the system function behind the key is available
                        val isSystemFuncWork = when {
                            TextUtils.isEmpty(key) -> {
                                Logger2.warn("ObriZa-Factory", "isSystemFuncWork: key is null!")
                                false
                            }
                            // The weather card needs the weather app installed and its main
                            // activity resolvable for the detail intent.
                            key == ObriZaType.WEATHER_2X1.type -> {
                                if (AppUtils.isAppInstalled(PAApplication.instance, "com.miui.weather2")) {
                                    val weatherIntent = Intent()
                                    weatherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    weatherIntent.action = "com.miui.weather.widget_weather_detail"
                                    weatherIntent.component = ComponentName(
                                        "com.miui.weather2",
                                        "com.miui.weather2.ActivityWeatherMain"
                                    )
                                    if (app.util.AppUtils.isIntentResolvable(PAApplication.instance, weatherIntent)) {
                                        true
                                    } else {
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug(
                                                "RVAdapter-Weather",
                                                "isResolveIntentValid failed! Weather APP doesn't have intent : ActivityWeatherMain!"
                                            )
                                        }
                                        false
                                    }
                                } else {
                                    false
                                }
                            }
                            // Notes needs an installed notes app whose cached version is at least
                            // 741; any other key counts as working.
                            key == ObriZaType.NOTE_2X1.type ->
                                AppVersionCache.getAppVersion("com.miui.notes") >= 741
                            else -> true
                        }
                        if (isSystemFuncWork) {
                            typeList.add(key to cardInfo)
                            lastPosition = position
                            continue
                        }
                    }
                    // Reached for a type-10 card whose key is missing or not working; that card is
                    // left out.
                    Logger2.warn(
                        logTag,
                        "key [$key] cannot work, so skip;"
                    )
                }
            }
        }
        Logger2.info(logTag, "prepareData: typeList = $typeList")
        // Pads to two cards: a lone card kept from index 0 gets the 2x1 picker after it, otherwise
        // before it. For example, the card list [skipped, B] keeps B at index 1, so typeList
        // becomes [picker, B].
        if (typeList.size == 1) {
            if (0 == lastPosition) {
                typeList.add(ObriZaType.PICKER_2X1.type to null)
            } else {
                typeList.add(0, ObriZaType.PICKER_2X1.type to null)
            }
            Logger2.warn(logTag, "add 2x1 picker as complement")
        } else if (typeList.size == 0) {
            // No card survived, so a single 2x2 picker fills the whole widget.
            typeList.add(ObriZaType.PICKER_2X2.type to null)
            Logger2.warn(logTag, "add 2x2 picker as complement")
        }
        // After the padding, size 1 occurs only in the empty case, so singleItem means the 2x2
        // picker alone.
        singleItem = typeList.size == 1
    }

    @Synchronized
    final override fun fillViews(
        appWidgetId: Int, manager: AppWidgetManager,
        context: Context, views: RemoteViews
    ) {
        // Collects each key followed by a comma; the trailing comma is trimmed before logging and
        // saving.
        val onlineKeys = StringBuilder()
        for ((position, widget) in typeList.withIndex()) {
            val widgetKey = widget.first
            val cardInfo = widget.second
            val pair: Pair<RemoteViews, ObriZa> =
                if (singleItem) {
                    if (ObriZaType.PICKER_2X2.type == widgetKey) {
                        RemoteViews(
                            context.packageName,
                            R.layout.free_widget_2x4_content_card_picker_item
                        ) to HealthWidget(
                            ObriZaType.PICKER_2X1.type,
                            position,
                            javaClass,
                            1
                        )
                    } else {
                        RemoteViews(
                            context.packageName,
                            R.layout.free_widget_2x4_content_card_picker_item
                        ) to HealthWidget(
                            ObriZaType.PICKER_2X1.type,
                            position,
                            javaClass,
                            1
                        )
                    }
                } else if (ObriZaType.WEATHER_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_weather_item
                    ) to WeatherCard(
                        ObriZaType.WEATHER_2X1.type,
                        position,
                        javaClass
                    )
                } else if (ObriZaType.OPERATION_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_operation_item
                    ) to OperationWidget(position, javaClass)
                } else if (ObriZaType.HEALTH_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_health_item
                    ) to HealthWidget(
                        ObriZaType.HEALTH_2X1.type,
                        position,
                        javaClass,
                        0
                    )
                } else if (ObriZaType.NOTE_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_notes_item
                    ) to NotesWidget(ObriZaType.NOTE_2X1.type, position, javaClass)
                } else if (ObriZaType.CLEAR_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_trash_item
                    ) to TrashWidget(ObriZaType.CLEAR_2X1.type, position, javaClass)
                } else if (ObriZaType.BATTERY_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_battery_item
                    ) to BatteryWidget(ObriZaType.BATTERY_2X1.type, position, javaClass)
                } else if (ObriZaType.PICKER_2X1.type == widgetKey) {
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_picker
                    ) to HealthWidget(
                        ObriZaType.PICKER_2X1.type,
                        position,
                        javaClass,
                        1
                    )
                } else {
                    // Unknown keys fall back to the 2x1 picker layout and renderer.
                    RemoteViews(
                        context.packageName,
                        R.layout.free_widget_2x2_content_card_picker
                    ) to HealthWidget(
                        ObriZaType.PICKER_2X1.type,
                        position,
                        javaClass,
                        1
                    )
                }
            viewPairs.add(pair)
            // The renderer fills this card's child RemoteViews from its card info before the child
            // is attached to the background container that updateWidget emptied.
            pair.second.updateViews(context, views, pair.first, appWidgetId, manager, cardInfo)
            views.addView(R.id.background, pair.first)

            onlineKeys.append(widgetKey).append(',')
            val widgetCode = getWidgetCode()
            // remember which card type sits at which position of this widget
            Logger2.debug(
                "ObriZa-Helper",
                "save: id=$appWidgetId, position=$position, type=$widgetKey, info=$cardInfo"
            )
            val savedWidgets = ObriZaHelper.widgetInfoMap
            // Creates the per-widget map on first use and afterwards overwrites by position, so a
            // rerender replaces the earlier entry for the same slot.
            if (savedWidgets[appWidgetId] == null) {
                savedWidgets[appWidgetId] = hashMapOf(position to Triple(widgetKey, cardInfo, widgetCode))
            } else {
                savedWidgets[appWidgetId]?.put(position, Triple(widgetKey, cardInfo, widgetCode))
            }
        }
        // For example, keys a and b build "a,b," and are saved as "a,b"; with no cards an empty
        // string is saved.
        val keys = onlineKeys.toString()
        if (Logger2.isDebugEnabled() && keys.isNotEmpty()) {
            Logger2.debug(logTag, "onlineKeys: ${keys.substring(0, keys.length - 1)}")
        }

        // Written under onlineKeysName; createExtras reads a name with the same value back,
        // and onDisabled passes it to PrefHelpers.remove.
        PrefHelpers.putString(onlineKeysName, if (keys.isEmpty()) "" else keys.substring(0, keys.length - 1))
    }

    /**
     * Reads singleItem, so the layout matches the current cards only after prepareData has run.
     */
    final override fun getLayoutId(): Int {
        return if (singleItem)
            R.layout.free_widget_2x2_content_card_picker_3
        else super.getLayoutId()
    }

    /**
     * Builds the tracking bundle with this module's config id and the widget name, and records a
     * show event for the keys saved under the 2x2_1 name. The return inside the also block hands
     * the bundle back.
     */
    override fun createExtras(appWidgetId: Int, widgetName: String?): Bundle {
        RecorderUtils.newRecordedBundle(3502).also {
            it.putString(
                "widget_id",
                OperationHelper.getModuleConfigId("free_widget_2x2_1")
            )
            it.putString("widget_name", widgetName)
            val onlineKeys = PrefHelpers.getString("free_widget_2x2_1_online_keys")
            TrackReporter.trackObriZaShow(onlineKeys, "free_widget_2x2_1")
            return it
        }
    }

    /**
     * Beyond the base handling, every received action schedules a background refresh. It fetches
     * all ids of this provider class, prepares the data once and updates each id. A null context
     * or no placed widgets means nothing is done.
     */
    final override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        val appWidgetManager = AppWidgetManager.getInstance(context)
        TaskExecutor.execute {
            val ids = context?.let {
                appWidgetManager.getAppWidgetIds(ComponentName(it, javaClass))
            }
            Logger2.debug(logTag, "onReceive: action = $action")
            if (ids != null && ids.isNotEmpty()) {
                prepareData(context, ids)
                for (id in ids) {
                    updateWidget(context, appWidgetManager, id)
                }
            }
        }
    }

    final override fun onDeleted(context: Context?, ids: IntArray?) {
        super.onDeleted(context, ids)
        if (ids != null) {
            for (id in ids) {
                // Drops the saved position-to-card map of each deleted widget id.
                val removed = ObriZaHelper.widgetInfoMap.remove(id)
                Logger2.debug("ObriZa-Helper", "remove: ids=${removed?.keys}")
            }
        }
    }

    final override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // Clears the saved keys once the provider is disabled, so no stale keys remain under this
        // name.
        PrefHelpers.remove(onlineKeysName)
        TaskExecutor.execute {
            Logger2.info(logTag, "onDisabled: ${getWidgetCode()}, package = ${context?.packageName}")
        }
    }

    final override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        TaskExecutor.execute {
            Logger2.info(logTag, "onEnabled: ${getWidgetCode()}")
        }
    }
}
