/*
 * Shared singleton for the time-and-weather widgets. It builds click intents aimed at a widget
 * class, sends update broadcasts to each 4x1 widget instance and hands data loading to a
 * background task. It also stores coarse network location in PrefHelpers. Listener registration
 * happens at most once while locationManager stays set, and always on the main thread.
 */
package com.mi.globalminusscreen.service.timeandweather

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.TimeAndWeatherDelayedTask
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.module.model.WeatherDataBean
import com.mi.globalminusscreen.utils.DebugLog
import app.dispatch.RegionUtils
import app.util4.TaskExecutor
import requests.WeatherRequest
import com.bumptech.glide.PrefHelpers

object TimeAndWeatherManager {
    internal var hasPermission: Boolean? = null
    var cachedWeather: WeatherDataBean? = null
    /**
     * Assigned on the first startLocationUpdates call made with permission; once non-null, later
     * calls skip registration.
     */
    var locationManager: LocationManager? = null

    @Volatile
    internal var locationRequested = false

    /**
     * Built on first access and then reused by every caller.
     */
    val mRequest by lazy {
        WeatherRequest()
    }

    /**
     * Returns an explicit intent to the widget class with the click action, position and
     * permission extras. The link extra is added only when url is non-empty.
     */
    fun getClickIntent(context: Context, widget: Class<*>?, widgetId: Int, pos: String, per: String, url: String?): Intent {
        val textClickIntent = Intent(context, widget)
        DebugLog.log("TimeAndWeatherManager", "getClickIntent action = com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_CLICK, position = $pos, extraValue = $per, linkUrl = $url")
        textClickIntent.action = "com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_CLICK"
        textClickIntent.putExtra("EXTRA_FROM", "from_textview")
        textClickIntent.putExtra("time_and_weather", pos)
        textClickIntent.putExtra("time_and_weather_permission", per)
        if (!TextUtils.isEmpty(url)) {
            textClickIntent.putExtra("time_and_weather_link_url", url)
        }
        textClickIntent.putExtra("appWidgetId", widgetId)
        return textClickIntent
    }

    fun hasLocationPermission(context: Context): Boolean {
        val permission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val isGranted = permission == PackageManager.PERMISSION_GRANTED
        return isGranted
    }


    /**
     * With no 4x1 instances placed, nothing is broadcast and only the delayed task is scheduled.
     * Otherwise each widget id gets its own update broadcast.
     */
    fun refreshWidgets() {
        val appContext = PAApplication.instance
        val componentName: ComponentName = ComponentName(appContext, TimeAndWeatherWidgetProvider4x1::class.java)
        val widgetIds: IntArray? = AppWidgetManager.getInstance(appContext).getAppWidgetIds(componentName)
        if (widgetIds == null || widgetIds.size == 0) {
            TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(appContext, 1), 6000L)
        } else {
            for (id in widgetIds) {
                val updateIntent = Intent("com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_UPDATE")
                // Setting the component makes the broadcast explicit, so only the 4x1 provider
                // receives it.
                updateIntent.component = componentName
                updateIntent.putExtra("appWidgetId", id)
                appContext.sendBroadcast(updateIntent)
            }
        }
    }

    /**
     * Requests the weather data for the given widget.
     */
    fun requestData(widgetId: Int, context: Context) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("TimeAndWeatherManager", "requestData....")
        }
        // The request runs on a TaskExecutor worker, so this returns at once.
        TaskExecutor.execute(RequestDataTask(context, widgetId))
    }

    /**
     * Does nothing without coarse permission; the listener is created and registered only on the
     * first call that has it.
     */
    fun startLocationUpdates(context: Context) {
        if (hasLocationPermission(context)) {
            try {
                if (locationManager == null) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    locationManager = lm
                    val locationListener = object: LocationListener {
                        override fun onLocationChanged(location: Location) {
                            val latitude = location.getLatitude()
                            val longitude = location.getLongitude()
                            DebugLog.log("TimeAndWeatherManager","permission accept，latitude：$latitude, longitude：$longitude")

                            // cache location
                            PrefHelpers.putString("weather_cache_locale_latitude_" + RegionUtils.getRegion(), latitude.toString())
                            PrefHelpers.putString("weather_cache_locale_longitude_" + RegionUtils.getRegion(), longitude.toString())
                        }

                        override fun onProviderDisabled(provider: String) {}
                        override fun onProviderEnabled(provider: String) {}
                        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
                    }

                    // requestLocationUpdates without a Looper argument delivers callbacks on the
                    // calling thread's Looper, so registration is moved to the main thread.
                    if (TaskExecutor.isMainThread()) {
                        // Network provider, no minimum time, and a minimum move of 1000 metres
                        // between updates.
                        locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 1000f, locationListener)
                    } else {
                        val requestRunnable = Runnable {
                            locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 1000f, locationListener)
                        }
                        if (TaskExecutor.isMainThread()) {
                            requestRunnable.run()
                        } else {
                            TaskExecutor.instance.mainHandler.post(requestRunnable)
                        }
                    }

                    DebugLog.log("TimeAndWeatherManager", "permission requestLocationUpdates")
                }
            } catch (e: Exception) {
                Log.e("TimeAndWeatherManager", "permission requestLocationUpdates error: " + e)
            }
        }
    }
}
