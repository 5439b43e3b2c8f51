package com.mi.globalminusscreen.service.timeandweather

import android.content.Context
import com.mi.globalminusscreen.utils.DebugLog

/**
 * The weather data request of a time-and-weather widget (TimeAndWeatherManager.requestData). The
 * weather server's endpoint stands in no file, so the request ends as a failed one: nothing is
 * cached, the widgets keep their stored or default view, and the next update may ask again.
 */
class RequestDataTask(val context: Context, val widgetId: Int) : Runnable {
    override fun run() {
        DebugLog.log("TimeAndWeatherManager", "weather request for $widgetId: no weather server")
        TimeAndWeatherManager.locationRequested = false
    }
}
