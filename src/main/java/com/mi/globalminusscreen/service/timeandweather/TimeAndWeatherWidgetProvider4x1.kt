/*
 * Builds and refreshes the RemoteViews for a 4x1 time-and-weather home-screen widget, and routes
 * the widget's broadcasts. onReceive sends batch actions to the base class's onUpdate and calls
 * updateWidget directly for a single id or for the custom update action. updateWidget limits
 * weather requests to one every five minutes per region, using a stored timestamp. It reads
 * weather from TimeAndWeatherManager.cachedWeather, falling back to a JSON copy in preferences,
 * picks the text colour from wallpaper hints, then fills the date, time and weather rows and
 * pushes them. State is shared through TimeAndWeatherManager (hasPermission, locationRequested,
 * cachedWeather) and FloatingWindowUtils.lastClickTime, and updateWidget always ends by scheduling
 * a TimeAndWeatherDelayedTask six seconds later.
 */
package com.mi.globalminusscreen.service.timeandweather

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.TimeAndWeatherDelayedTask
import com.google.gson.Gson
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.module.model.WeatherDataBean
import app.util6.FloatingWindowUtils
import com.mi.globalminusscreen.utils.DebugLog
import app.util.ImageUtil
import app.utils.CommonUtils
import app.dispatch.RegionUtils
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utils.wallpaper.WallpaperColorsCompat
import com.mi.globalminusscreen.utils.wallpaper.WallpaperManagerCompat
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import app.service.ItemClickHandler
import com.bumptech.glide.PrefHelpers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimeAndWeatherWidgetProvider4x1 : BaseAppWidgetProvider() {

    companion object {

        /**
         * Fallback widget id for the custom update action when its intent has no "appWidgetId"
         * extra, so a missing extra targets id 0 rather than -1.
         */
        const val DEFAULT_INDEX: Int = 0

        /**
         * 显示默认界面
         */
        @JvmStatic
        fun showDefaultView(context: Context, widgetID: Int, remoteViews: RemoteViews, isReturn: Boolean) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("TimeAndWeatherWidgetProvider4x1", "showDefaultView")
            }
            // isReturn chooses where the gray unknown-weather icon goes: true shows it in ROW1 and
            // hides ROW2, false does the reverse. updateWidget passes its width-based
            // settingPermission flag here.
            if (isReturn) {
                val resId = R.drawable.time_weather_unknown_gray
                remoteViews.setViewVisibility(R.id.weather_icon_ROW1, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.weather_icon_ROW2, View.GONE)
                remoteViews.setImageViewResource(R.id.weather_icon_ROW1, resId)
            } else {
                val resId = R.drawable.time_weather_unknown_gray
                remoteViews.setViewVisibility(R.id.weather_icon_ROW1, View.GONE)
                remoteViews.setViewVisibility(R.id.weather_icon_ROW2, View.VISIBLE)
                remoteViews.setImageViewResource(R.id.weather_icon_ROW2, resId)
            }
            // The default view shows only the location row and hides type, temperature and the
            // grant-location prompt. updateWidget inflates fresh RemoteViews on every call, so
            // these hidden states must be set on every default path.
            remoteViews.setViewVisibility(R.id.weather_location_ROW2, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.weather_type_ROW2, View.GONE)
            remoteViews.setViewVisibility(R.id.weather_temperature_ROW2, View.GONE)
            remoteViews.setViewVisibility(R.id.weather_grant_location_ROW2, View.GONE)

            // The default weather click carries "weather", "false" and no landing page, with final
            // argument 2. This keeps it apart from the time click (1) and the two data-backed
            // weather clicks (3 and 4).
            val pendingIntent = AppUtils.getPendingIntent(context, TimeAndWeatherManager.getClickIntent(
                context, TimeAndWeatherWidgetProvider4x1::class.java, widgetID, "weather", "false", null
            ), 2)
            remoteViews.setOnClickPendingIntent(R.id.weather_info_ROW2, pendingIntent)
        }
    }

    /**
     * Guards this provider instance so that only its first updateWidget call submits
     * WeatherInitTask. Later calls on the same instance skip the init task.
     */
    var initialized = false

    /**
     * Expected to run off the main thread. It inflates a layout, reads preferences, may parse JSON
     * and may start a network request before handing the views to AppWidgetManager.
     */
    @WorkerThread
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        if (!initialized) {
            initialized = true
            TaskExecutor.submit(WeatherInitTask(appWidgetId, this))
        }
        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, appWidgetId = $appWidgetId")
        }
        // Computed once, then reused from TimeAndWeatherManager.hasPermission. The value is a
        // text-width test, not a permission check. For example, if the empty-state string measures
        // 310 px in the paint of tv_location_setting and the 2x2 width is 300 px, the result is
        // true and showDefaultView puts the icon in ROW1.
        val settingPermission = TimeAndWeatherManager.hasPermission ?: let {
            val textView = LayoutInflater.from(context)
                .inflate(R.layout.local_setting_view_layout, null)
                .findViewById<TextView>(R.id.tv_location_setting)
            val measureText = textView.paint.measureText(context.getString(R.string.weather_empty_state_ROW2))
            val width = context.resources.getDimensionPixelOffset(R.dimen.app_widget_2x2_width).toFloat()
            if (DebugLog.debugEnabled) {
                DebugLog.log("TimeAndWeatherManager", "measureText = $measureText, width = $width")
            }
            if (measureText > width) {
                TimeAndWeatherManager.hasPermission = true
                true
            } else {
                TimeAndWeatherManager.hasPermission = false
                false
            }
        }

        val remoteViews = RemoteViews(context.packageName, R.layout.layout_time_and_weather_widget_4x1)

        // 更新天气信息
        val lastRequestTime = PrefHelpers.getLong("weather_request_time_" + RegionUtils.getRegion(), 0L)
        // The key is per region, so each region keeps its own timer. Example: stored 1,000,000 ms
        // and now 1,299,999 ms gives a difference of 299,999, which is under 300,000, so there is
        // no sync. At 1,300,000 a sync is due, and a stored 0 always forces one.
        val needSync = (lastRequestTime == 0L
                || (System.currentTimeMillis() - lastRequestTime) >= TimeUnit.MINUTES.toMillis(5.toLong())
                )
        if (needSync) {
            // The privacy check comes before the network check, so while consent is pending no
            // request is made however stale the data is. These branches only log; they change no
            // state.
            if (PrivacyConsent.needsPrivacyFlow()) {
                DebugLog.log("HTTP", "not agree the privacy, won't fetch Summer Game data!")
            } else if (CommonUtils.isNetworkAvailable(PAApplication.instance)) {
                // locationRequested works as an in-flight flag, so updates for several widget ids
                // don't each start a request. The timestamp is written before requestData, so even
                // a failed request waits five minutes before the next attempt. This method only
                // ever sets the flag to true.
                if (!TimeAndWeatherManager.locationRequested) {
                    TimeAndWeatherManager.locationRequested = true
                    PrefHelpers.putLong("weather_request_time_" + RegionUtils.getRegion(), System.currentTimeMillis())

                    DebugLog.log("TimeAndWeatherManager", "request weather data...")
                    TimeAndWeatherManager.requestData(appWidgetId, PAApplication.instance)
                } else {
                    DebugLog.log("TimeAndWeatherManager", "is loading weather data now...")
                }
            } else{
                DebugLog.log("HTTP","no network, won't fetch Summer Game data!")
            }
        }
        // 显示天气
        var weatherBean = TimeAndWeatherManager.cachedWeather
        if (weatherBean == null) {
            // 内存中没有时从缓存读取天气数据
            weatherBean = try {
                val json = PrefHelpers.getString("weather_cache_data_" + RegionUtils.getRegion())
                val gson: Gson? = GsonUtil.gson
                if (gson != null) {
                    try {
                        gson.fromJson(json, WeatherDataBean::class.java)
                    } catch (e: Exception) {
                        Log.e("GsonUtil", "GsonToBean error", e)
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                null
            }
            TimeAndWeatherManager.cachedWeather = weatherBean
        }

        // White is the default, and it is kept if reading wallpaper colours throws. Black is
        // chosen only when the lowest bit of the colour hints is set, which the existing comment
        // ties to wallpapers that support dark text.
        var themeColor = Color.WHITE
        try {
            val wallpaperColors: WallpaperColorsCompat? = WallpaperManagerCompat.getInstance(context).getWallpaperColors(1)
            if (wallpaperColors != null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, wallpaperColors = $wallpaperColors")
                }
                // 壁纸支持深色文字时使用黑色字体
                if ((wallpaperColors.getColorHints() and 1) != 0) {
                    themeColor = Color.BLACK
                }
            }
        } catch (e: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, getSystemWallpaperColor error: " + e.message)
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, systemWallpaper = $themeColor")
        }

        //更新textView字体颜色为themeColor
        remoteViews.setInt(R.id.time_ROW2, "setTextColor", themeColor) //时间
        remoteViews.setInt(R.id.date_time_ROW2, "setTextColor", themeColor) //日期

        /* --- start 天气 ---*/
        remoteViews.setInt(R.id.weather_location_ROW2, "setTextColor", themeColor)
        remoteViews.setInt(R.id.weather_type_ROW2, "setTextColor", themeColor)
        remoteViews.setInt(R.id.weather_temperature_ROW2, "setTextColor", themeColor)

        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat(context.resources.getString(R.string.widget_style_date_format), Locale.getDefault())
        val formattedDate = format.format(calendar.time)
        var formatString = ""
        // Only the first character is uppercased, using Locale.ROOT. For example, "xyz" becomes
        // "Xyz". A result of one character or none leaves formatString empty, so the raw
        // formattedDate is shown instead.
        if (!TextUtils.isEmpty(formattedDate) && formattedDate.length > 1) {
            val first = formattedDate.substring(0, 1).uppercase(Locale.ROOT)
            val next = formattedDate.substring(1)
            formatString = "$first$next"
        }
        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "format string = ${context.resources.getString(R.string.widget_style_date_format)}")
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "Locale.getDefault() = ${Locale.getDefault()}")
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "formattedDate = $formattedDate")
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "formatted date = $formatString")
        }


        remoteViews.setTextViewText(R.id.date_time_ROW2, if (formatString.isNullOrEmpty()) formattedDate else formatString)

        // The time panel click is set on every path, before the weather branches, so it is present
        // whatever the weather state.
        val pendingIntent = AppUtils.getPendingIntent(context, TimeAndWeatherManager.getClickIntent(
            context, TimeAndWeatherWidgetProvider4x1::class.java, appWidgetId, "time", "false", null
        ), 1)
        remoteViews.setOnClickPendingIntent(R.id.time_panel_ROW2, pendingIntent)

        // Three outcomes are possible. With no bean, or with privacy consent pending or an invalid
        // bean, the default view is shown. Otherwise the location-permission check decides between
        // the two weather layouts.
        if (weatherBean == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("TimeAndWeatherWidgetProvider4x1", "no data, showDefaultView")
            }
            showDefaultView(context, appWidgetId, remoteViews, settingPermission)
        } else {

            if (PrivacyConsent.needsPrivacyFlow() || !weatherBean.isValid()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.log("TimeAndWeatherWidgetProvider4x1", "is privacy, showDefaultView")
                }
                showDefaultView(context, appWidgetId, remoteViews, settingPermission)
            } else {
                // With location permission, this branch starts location updates and shows weather
                // in ROW2 with the grant prompt hidden. Its click carries "true", the bean's
                // landing page and final argument 3.
                if (TimeAndWeatherManager.hasLocationPermission(context)) {
                    if (DebugLog.debugEnabled) DebugLog.log(
                        "TimeAndWeatherWidgetProvider4x1",
                        "has location permission, update weather view, icon : ${weatherBean.iconUrl}, temp : ${weatherBean.temperature}, type : ${weatherBean.weatherType}"
                    )
                    TimeAndWeatherManager.startLocationUpdates(context)
                    remoteViews.setViewVisibility(R.id.weather_icon_ROW1, View.GONE)
                    remoteViews.setViewVisibility(R.id.weather_icon_ROW2, View.VISIBLE)
                    // The icon is loaded from the bean's URL into weather_icon_ROW2, using
                    // app_widget_icon_size_2x2 for both width and height.
                    ImageUtil.displayWidgetUrlImage(
                        weatherBean.iconUrl, context, R.id.weather_icon_ROW2, remoteViews,
                        context.resources.getDimensionPixelOffset(R.dimen.app_widget_icon_size_2x2),
                        context.resources.getDimensionPixelOffset(R.dimen.app_widget_icon_size_2x2), 0
                    )

                    remoteViews.setTextViewText(R.id.weather_type_ROW2, weatherBean.weatherType)
                    remoteViews.setTextViewText(R.id.weather_temperature_ROW2, weatherBean.temperature)

                    remoteViews.setViewVisibility(R.id.weather_temperature_ROW2, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.weather_type_ROW2, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.weather_grant_location_ROW2, View.GONE)
                    remoteViews.setViewVisibility(R.id.weather_location_ROW2, View.GONE)

                    remoteViews.setOnClickPendingIntent(
                        R.id.weather_info_ROW2,
                        AppUtils.getPendingIntent(context, TimeAndWeatherManager.getClickIntent(
                            context, TimeAndWeatherWidgetProvider4x1::class.java, appWidgetId, "weather", "true", weatherBean.landingPage), 3
                        )
                    )

                } else {
                    // Without location permission, the same weather data is shown, but location
                    // updates are not started and the grant-location row is made visible. The
                    // click carries "false", the landing page and final argument 4.
                    if (DebugLog.debugEnabled) DebugLog.log(
                        "TimeAndWeatherWidgetProvider4x1",
                        "no location permission, update weather view, icon : ${weatherBean.iconUrl}, temp : ${weatherBean.temperature}, type : ${weatherBean.weatherType}"
                    )
                    remoteViews.setViewVisibility(R.id.weather_icon_ROW1, View.GONE)
                    remoteViews.setViewVisibility(R.id.weather_icon_ROW2, View.VISIBLE)

                    ImageUtil.displayWidgetUrlImage(weatherBean.iconUrl, context, R.id.weather_icon_ROW2, remoteViews,
                        context.resources.getDimensionPixelOffset(R.dimen.app_widget_icon_size_2x2),
                        context.resources.getDimensionPixelOffset(R.dimen.app_widget_icon_size_2x2), 0)

                    remoteViews.setTextViewText(R.id.weather_type_ROW2, weatherBean.weatherType)
                    remoteViews.setTextViewText(R.id.weather_temperature_ROW2, weatherBean.temperature)

                    remoteViews.setViewVisibility(R.id.weather_temperature_ROW2, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.weather_type_ROW2, View.VISIBLE)

                    remoteViews.setViewVisibility(R.id.weather_grant_location_ROW2, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.weather_location_ROW2, View.GONE)

                    remoteViews.setOnClickPendingIntent(
                        R.id.weather_info_ROW2,
                        AppUtils.getPendingIntent(context, TimeAndWeatherManager.getClickIntent(
                            context, TimeAndWeatherWidgetProvider4x1::class.java, appWidgetId, "weather", "false", weatherBean.landingPage), 4
                        )
                    )
                }
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, setOnClick")
        }

        // This must come after every setter above, because the RemoteViews built up in this call
        // is handed over as a whole.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", "updateAppWidget, updateAppWidget, appWidgetId = $appWidgetId, remoteViews = $remoteViews")
        }
        // Scheduled on every update, with a fixed 6000 ms delay.
        TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        if (DebugLog.debugEnabled) {
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", " onReceive : action = $action")
            DebugLog.log("TimeAndWeatherWidgetProvider4x1", " onReceive:" + intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        }
        when (action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                onUpdate(context, AppWidgetManager.getInstance(context), ids)
                TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
            }

            // If the intent carries a batch of ids, they go through onUpdate plus the delayed
            // task. Otherwise the single EXTRA_APPWIDGET_ID, defaulting to -1, is passed straight
            // to updateWidget on the current thread.
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                if (ids != null) {
                    onUpdate(context, AppWidgetManager.getInstance(context), ids)
                    TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
                } else {
                    val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                    updateWidget(context, AppWidgetManager.getInstance(context), id)
                }
            }

            "com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_CLICK" -> {
                // The debounce counts from the last accepted click, because lastClickTime changes
                // only when a click is accepted. Example: last 10,000 ms and now 10,450 gives a
                // difference of 450, which falls in 1..599, so the click is dropped and only the
                // delayed task is scheduled. At 10,600 the click is accepted and 10,600 is stored.
                // A difference of 0 or less is also accepted.
                val currentTimeMillis = System.currentTimeMillis()
                val timeDiff = currentTimeMillis - FloatingWindowUtils.lastClickTime
                val isFastClick = timeDiff in 1..599
                if (isFastClick) {
                    TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
                } else {
                    FloatingWindowUtils.lastClickTime = currentTimeMillis
                    // The incoming intent, with the extras built by getClickIntent, is retargeted
                    // to ItemClickHandler and then handed to dispatchItemClick.
                    intent.setClass(context, ItemClickHandler::class.java)
                    ItemClickHandler.dispatchItemClick(context, intent)
                }
            }

            "com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_UPDATE" -> {
                // The installed-id lookup serves only as a null check. When ids exist, the id that
                // gets updated comes from the intent's "appWidgetId" extra, defaulting to
                // DEFAULT_INDEX, not from this array. A null lookup yields -1, and then only the
                // delayed task runs.
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(
                        context, TimeAndWeatherWidgetProvider4x1::class.java
                    )
                )
                val widgetID = if (ids == null) {
                    val idError = "TimeAndWeatherWidgetProvider4x1"
                    Log.e(idError, " onUpdate   appWidgetIds : null")
                    -1
                } else {
                    if (DebugLog.debugEnabled) {
                        val idArray = "TimeAndWeatherWidgetProvider4x1"
                        DebugLog.log(idArray, " onUpdate   appWidgetIds : $ids")
                    }
                    intent.getIntExtra("appWidgetId", DEFAULT_INDEX)
                }
                if (widgetID == -1) {
                    TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
                } else {
                    // Runs the update through TaskExecutor.execute, off the onReceive call, in
                    // keeping with updateWidget's worker-thread annotation.
                    TaskExecutor.execute {
                        updateWidget(context, AppWidgetManager.getInstance(context), widgetID)
                    }
                }
            }

        }
    }

}
