/*
 * Fills a weather card inside a widget. onInit builds two lookup tables that map weather types
 * 0..26 to an icon and a background drawable. loadData reads the hourly weather into weatherInfo.
 * updateViews writes the city, temperature, icon and background into childRemoteViews, or
 * placeholders when no weather type is known, and attaches a click PendingIntent to the container.
 * onInit must run before updateViews renders loaded weather, because reading the lateinit maps
 * earlier throws UninitializedPropertyAccessException.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import localpush.LocalPushWeatherUtil
import weather.model.WeatherItem

/**
 * 类desc 天气卡片
 */
public class WeatherCard(componentName: String, clickViewId: Int, widgetClass: Class<*>) :
        ObriZa(componentName, clickViewId, widgetClass) {

    /**
     * Null until loadData runs, and null again if the loader returns null.
     */
    private var weatherInfo: WeatherItem? = null
    /**
     * The map is keyed by Int? so a nullable weatherType can be looked up directly. A type outside
     * 0..26 finds no entry.
     */
    private lateinit var weatherIconMap: HashMap<Int?, Int>
    private lateinit var weatherBgMap: HashMap<Int?, Int>

    /**
     * Shows the loaded weather, or placeholders when no weather type is known.
     * @param context Context
     * @param remoteViews RemoteViews
     * @param childRemoteViews RemoteViews
     * @param appWidgetId Int
     * @param appWidgetManager AppWidgetManager
     * @param feedWidgetCardInfo CardInfo?
     */
    public override fun updateViews(context: Context, remoteViews: RemoteViews?, childRemoteViews: RemoteViews, appWidgetId: Int, appWidgetManager: AppWidgetManager, feedWidgetCardInfo: CardInfo?) {
        MethodRecorder.i(3430)

        // Both checks are needed. A loaded item whose weatherType is null still falls through to
        // the placeholders.
        if (weatherInfo != null && weatherInfo!!.weatherType != null) {
            weatherInfo?.let {
                childRemoteViews.setTextViewText(R.id.title, it.cityName)
                childRemoteViews.setTextViewText(R.id.temp, it.temperature)
                // An unmapped type sets no icon, so the view keeps whatever image it already had.
                val weatherIcon: Int? = weatherIconMap[it.weatherType]
                if (weatherIcon != null) {
                    childRemoteViews.setImageViewResource(R.id.weather_icon, weatherIcon)
                }
                val bgIcon: Int? = weatherBgMap[it.weatherType]
                if (bgIcon != null) {
                    // setInt calls the container's setBackgroundResource by method name.
                    childRemoteViews.setInt(R.id.container, "setBackgroundResource", bgIcon)
                }
            }
        } else {
            // The placeholder branch resets the text and icon but leaves the background as it was.
            childRemoteViews.setTextViewText(R.id.temp, "--")
            childRemoteViews.setTextViewText(
                    R.id.title,
                    context.getString(R.string.widget_desc_weather_v13)
            )
            childRemoteViews.setImageViewResource(R.id.weather_icon, R.drawable.weather_card_art_0bf6)
        }

        // The click PendingIntent is attached in both branches, using request code 70.
        childRemoteViews.setOnClickPendingIntent(
                R.id.container,
                AppUtils.getPendingIntent(context, createClickIntent(context, appWidgetId, "container"), 70)
        )

        MethodRecorder.o(3430)
    }


    public override fun onInit() {
        MethodRecorder.i(3428)

        // Calling onInit again replaces both maps with fresh tables.
        weatherIconMap = HashMap()
        weatherBgMap = HashMap()
        // icon drawable per weather type 0..26
        val weatherIcon = intArrayOf(
                R.drawable.weather_card_art_0bf5, R.drawable.weather_card_art_0bf6, R.drawable.weather_card_art_0bfb, R.drawable.weather_card_art_0c00, R.drawable.weather_card_art_0c01, R.drawable.weather_card_art_0c01, R.drawable.weather_card_art_0c01, R.drawable.weather_card_art_0c02,
                R.drawable.weather_card_art_0c01, R.drawable.weather_card_art_0c01, R.drawable.weather_card_art_0bf7, R.drawable.weather_card_art_0bf8, R.drawable.weather_card_art_0bf8, R.drawable.weather_card_art_0bf9, R.drawable.weather_card_art_0bf9, R.drawable.weather_card_art_0bf9,
                R.drawable.weather_card_art_0bf9, R.drawable.weather_card_art_0bf9, R.drawable.weather_card_art_0bfa, R.drawable.weather_card_art_0bfa, R.drawable.weather_card_art_0bfa, R.drawable.weather_card_art_0bfa, R.drawable.weather_card_art_0bfc, R.drawable.weather_card_art_0bfd,
                R.drawable.weather_card_art_0bfe, R.drawable.weather_card_art_0bff, R.drawable.weather_card_art_0c03
        )

        // background drawable per weather type 0..26
        val weatherBg = intArrayOf(
                R.drawable.weather_card_art_0279, R.drawable.weather_card_art_027f, R.drawable.weather_card_art_0280, R.drawable.weather_card_art_0283, R.drawable.weather_card_art_0284, R.drawable.weather_card_art_0284, R.drawable.weather_card_art_0284, R.drawable.weather_card_art_0284,
                R.drawable.weather_card_art_0284, R.drawable.weather_card_art_0284, R.drawable.weather_card_art_027a, R.drawable.weather_card_art_027b, R.drawable.weather_card_art_027b, R.drawable.weather_card_art_027c, R.drawable.weather_card_art_027c, R.drawable.weather_card_art_027c,
                R.drawable.weather_card_art_027d, R.drawable.weather_card_art_027f, R.drawable.weather_card_art_027e, R.drawable.weather_card_art_027e, R.drawable.weather_card_art_027e, R.drawable.weather_card_art_027e, R.drawable.weather_card_art_0281, R.drawable.weather_card_art_0281,
                R.drawable.weather_card_art_0282, R.drawable.weather_card_art_0282, R.drawable.weather_card_art_0282
        )

        // The inclusive range 0..26 covers 27 types, which matches the 27 entries in each array.
        // Several types share a drawable, for example types 4, 5 and 6 map to the same icon.
        for (i: Int in 0..26) {
            weatherIconMap[i] = weatherIcon[i]
            weatherBgMap[i] = weatherBg[i]

        }

        MethodRecorder.o(3428)

    }

    public override fun loadData(): Unit {

        MethodRecorder.i(3429)

        // Replaces any previous value on each call, including with null.
        weatherInfo = LocalPushWeatherUtil.loadHourlyWeather()

        // The log fields are read and the message is built only when debug logging is on. The safe
        // calls print "null" when no weather was loaded.
        if (Logger2.isDebugEnabled()) {
            val proposedNumber = weatherInfo?.cityName
            val proposedNumber1 = weatherInfo?.temperature
            val weatherType = weatherInfo?.weatherType
            Logger2.debug(
                    "RVAdapter-Weather",
                    "current weather: location=$proposedNumber, temperature=$proposedNumber1, type=$weatherType"
            )

        }

        MethodRecorder.o(3429)

    }
}
