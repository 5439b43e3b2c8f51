package com.mi.globalminusscreen.service.timeandweather

/**
 * Submitted once per time-and-weather provider instance on its first update. What it sets up is
 * shown nowhere (the update itself reads the permission, the cached weather and the request time),
 * so it runs no step of its own.
 */
class WeatherInitTask(val appWidgetId: Int, val provider: TimeAndWeatherWidgetProvider4x1) : Runnable {
    override fun run() {
    }
}
