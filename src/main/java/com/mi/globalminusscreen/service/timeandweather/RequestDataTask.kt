package com.mi.globalminusscreen.service.timeandweather

import android.content.Context
import app.dispatch.RegionUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.utils.DebugLog
import com.mi.globalminusscreen.utiltools.util.GsonUtil

/**
 * The weather data request of a time-and-weather widget (TimeAndWeatherManager.requestData): asks
 * the weather server for the stored location's weather in the region. A valid answer is cached
 * under weather_cache_data_<region>, kept in memory and drawn on the widgets; a failed or invalid
 * one leaves them as they are. Either way the next update may ask again.
 */
class RequestDataTask(val context: Context, val widgetId: Int) : Runnable {
    override fun run() {
        val region = RegionUtils.getRegion()
        val weather = TimeAndWeatherManager.mRequest.requestWeather(
            context,
            PrefHelpers.getString("weather_cache_locale_latitude_$region"),
            PrefHelpers.getString("weather_cache_locale_longitude_$region"),
            region
        )
        if (weather == null || !weather.isValid()) {
            DebugLog.log("TimeAndWeatherManager", "weather request for $widgetId failed: $weather")
            TimeAndWeatherManager.locationRequested = false
            return
        }
        PrefHelpers.putString("weather_cache_data_$region", GsonUtil.toJson(weather))
        TimeAndWeatherManager.cachedWeather = weather
        TimeAndWeatherManager.locationRequested = false
        TimeAndWeatherManager.refreshWidgets()
    }
}
