/*
 * Loads weather data from the weather content provider into WeatherItem objects for local push
 * notifications, and formats temperatures, days and hours for display. loadHourlyWeather checks
 * the weather app's version through isWeatherSupportHour. When hourly data is supported, it copies
 * the current city and temperatures from loadDailyWeather(true) and then reads hourly rows.
 * Otherwise, or when the hourly query returns no cursor, it falls back to loadDailyWeather(false).
 * loadDailyWeather queries the actualWeatherData URI first and uses the older weather URI only
 * when that query returns null. Lists hold at most three entries and are padded with placeholders
 * when some rows, but fewer than three, were read.
 */
package localpush

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.health.utils.DateUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import weather.model.WeatherItem

object LocalPushWeatherUtil {

    /**
     * Filled only in init, with keys 0 to 26. Any other key, including the placeholder type -1,
     * has no entry, so getWeatherIcon returns null for it.
     */
    val weatherIconMap = HashMap<Int, Int>()

    init {
        MethodRecorder.i(1808)
        // drawable ids of the weather icons, indexed by weather type
        val list = mutableListOf<Int>()
        list.add(2131233796)
        list.add(2131233797)
        list.add(2131233798)
        list.add(2131233799)
        list.add(2131233809)
        list.add(2131233809)
        list.add(2131233809)
        list.add(2131233810)
        list.add(2131233811)
        list.add(2131233809)
        list.add(2131233802)
        list.add(2131233811)
        list.add(2131233803)
        list.add(2131233804)
        list.add(2131233805)
        list.add(2131233804)
        list.add(2131233806)
        list.add(2131233805)
        list.add(2131233807)
        list.add(2131233807)
        list.add(2131233807)
        list.add(2131233807)
        list.add(2131233800)
        list.add(2131233807)
        list.add(2131233808)
        list.add(2131233803)
        list.add(2131233801)

        // Together with the next line this copies all 27 list entries, so a list index equals its
        // map key. A new weather type needs both a list entry and a map key past 26.
        for (index in 0..25) {
            weatherIconMap[index] = list[index]
        }
        weatherIconMap[26] = list[26]
        MethodRecorder.o(1808)
    }

    /**
     * The first cursor row supplies the current city, the temperature (without unit or degree
     * sign, since formatTemperature is called with true), the range and the type. With onlyName
     * set, the method returns right after that row and leaves weatherList unset. Otherwise every
     * row, the first one included, becomes a day entry, up to three. An empty WeatherItem comes
     * back when neither URI yields a cursor or when reading throws.
     */
    fun loadDailyWeather(onlyName: Boolean): WeatherItem {
        MethodRecorder.i(1813)
        Logger2.debug("LocalPushWeatherUtil", "loadNewDaysData ")
        val provider = PAApplication.instance
        var itemWeather: WeatherItem
        val daysListUri = Uri.parse("content://weather/actualWeatherData/1")
        val cursor1 = provider.contentResolver.query(daysListUri, null, null, null, null)
        // A null cursor means the provider gave no result for the newer URI. Only in that case is
        // the older weather URI tried.
        if (cursor1 == null) {
            Logger2.info("LocalPushWeatherUtil", "loadNewDaysData cursor is null !")
            MethodRecorder.i(1814)
            Logger2.debug("LocalPushWeatherUtil", "loadOldDaysData ")
            val weatherUri = Uri.parse("content://weather/weather")
            val cursor2 = PAApplication.instance.contentResolver.query(weatherUri, null, null, null, null)
            // If the older query is also null, control skips to the empty-item return below.
            if (cursor2 != null) {
                try {
                    try {
                        val temp = ArrayList<WeatherItem.WeatherRecycle>()
                        itemWeather = WeatherItem()
                        while (true) {
                            if (!cursor2.moveToNext()) break
                            if (cursor2.isFirst) {
                                val index1 = cursor2.getColumnIndex("city_name")
                                val cityName = cursor2.getString(index1)

                                val index2 = cursor2.getColumnIndex("temperature_range")
                                val rawTempRange = cursor2.getString(index2)
                                val tempRange = formatTemperatureRange(rawTempRange)

                                val index3 = cursor2.getColumnIndex("temperature")
                                val rawTemperature = cursor2.getString(index3)
                                val temperature = formatTemperature(rawTemperature, true)

                                val index4 = cursor2.getColumnIndex("weather_type")
                                val weatherType = cursor2.getInt(index4)

                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug(
                                        "LocalPushWeatherUtil",
                                        "loadOldDaysData onlyname = $onlyName, cityName = $cityName," +
                                                " tempRange = $tempRange,temperature = $temperature"
                                    )
                                }
                                itemWeather.cityName = cityName
                                itemWeather.temperature = temperature
                                itemWeather.tempRange = tempRange
                                itemWeather.weatherType = weatherType
                                // The early return still runs the finally block, so cursor2 is
                                // closed.
                                if (onlyName) {
                                    MethodRecorder.o(1814)
                                    MethodRecorder.o(1813)
                                    return itemWeather
                                }
                            }
                            // This runs for the first row as well, so the current day is also the
                            // first day entry.
                            val item = WeatherItem.WeatherRecycle()

                            val index5 = cursor2.getColumnIndex("timestamp")
                            val time = cursor2.getLong(index5)
                            item.timeDay = formatDayTitle(time)

                            val index6 = cursor2.getColumnIndex("weather_type")
                            item.weatherType = cursor2.getInt(index6)

                            val index7 = cursor2.getColumnIndex("temperature_range")
                            item.tempRange = formatTemperatureRange(cursor2.getString(index7))
                            temp.add(item)
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(
                                    "LocalPushWeatherUtil",
                                    "loadOldDaysData weatherType = ${item.weatherType}, weatherTemRange = ${item.tempRange}, timeDay = ${item.timeDay}"
                                )
                            }
                            // Caps the forecast at three days even if the provider returns more
                            // rows.
                            if (temp.size >= 3) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("LocalPushWeatherUtil", "loadOldDaysData mData.size >= DAY_COUNT break")
                                }
                                break
                            }
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("LocalPushWeatherUtil", "loadOldDaysData mData.size = ${temp.size}")
                        }
                        // For example, two rows read leads to one placeholder being added, for a
                        // total of three. With zero rows the list stays empty and is not padded.
                        if (temp.isNotEmpty() && temp.size < 3) {
                            for (index in temp.size until 3) {
                                val item = WeatherItem.WeatherRecycle()
                                item.timeDay = "-/-"
                                item.weatherType = -1
                                item.tempRange = "--°/--°"
                                temp.add(item)
                            }
                        }
                        itemWeather.weatherList = temp
                        MethodRecorder.o(1814)
                        MethodRecorder.o(1813)
                        return itemWeather
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger2.error("LocalPushWeatherUtil", "${Unit}")
                    }
                } finally {
                    cursor2.close()
                }
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("LocalPushWeatherUtil", "loadOldDaysData data is null !")
            }
            itemWeather = WeatherItem()
            MethodRecorder.o(1814)
            MethodRecorder.o(1813)
            return itemWeather
        }
        // Reads the same columns, in the same order, as the older-URI branch above.
        try {
            try {
                val temp = ArrayList<WeatherItem.WeatherRecycle>()
                itemWeather = WeatherItem()
                while (cursor1.moveToNext()) {
                    if (cursor1.isFirst) {
                        val index1 = cursor1.getColumnIndex("city_name")
                        val cityName = cursor1.getString(index1)

                        val index2 = cursor1.getColumnIndex("temperature_range")
                        val rawTempRange = cursor1.getString(index2)
                        val tempRange = formatTemperatureRange(rawTempRange)

                        val index3 = cursor1.getColumnIndex("temperature")
                        val rawTemperature = cursor1.getString(index3)
                        val temperature = formatTemperature(rawTemperature, true)

                        val index4 = cursor1.getColumnIndex("weather_type")
                        val weatherType = cursor1.getInt(index4)

                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "LocalPushWeatherUtil",
                                "loadNewDaysData onlyname = $onlyName, cityName = $cityName," +
                                        " tempRange = $tempRange,temperature = $temperature"
                            )
                        }
                        itemWeather.cityName = cityName
                        itemWeather.temperature = temperature
                        itemWeather.tempRange = tempRange
                        itemWeather.weatherType = weatherType
                        // Returning here still runs the outer finally block, which closes cursor1
                        // and records MethodRecorder.o(1813).
                        if (onlyName) {
                            return itemWeather
                        }
                    }
                    val item = WeatherItem.WeatherRecycle()

                    val index5 = cursor1.getColumnIndex("timestamp")
                    val time = cursor1.getLong(index5)
                    item.timeDay = formatDayTitle(time)

                    val index6 = cursor1.getColumnIndex("weather_type")
                    item.weatherType = cursor1.getInt(index6)
                    val index7 = cursor1.getColumnIndex("temperature_range")
                    item.tempRange = formatTemperatureRange(cursor1.getString(index7))
                    temp.add(item)
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            "LocalPushWeatherUtil",
                            "loadNewDaysData weatherType = ${item.weatherType}, weatherTemRange = ${item.tempRange}, timeDay = ${item.timeDay}"
                        )
                    }
                    if (temp.size >= 3) {
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("LocalPushWeatherUtil", "loadNewDaysData mData.size >= DAY_COUNT break")
                        }
                        break
                    }
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("LocalPushWeatherUtil", "loadNewDaysData mData.size = ${temp.size}")
                }
                if (temp.isNotEmpty() && temp.size < 3) {
                    for (index in temp.size until 3) {
                        val item = WeatherItem.WeatherRecycle()
                        item.timeDay = "-/-"
                        item.weatherType = -1
                        item.tempRange = "--°/--°"
                        temp.add(item)
                    }
                }
                // temperature and timeHour are not set on day entries in this method, so the log
                // shows whatever WeatherRecycle holds for them by default.
                if (Logger2.isDebugEnabled()) {
                    val list = temp.size
                    for (index in 0 until list) {
                        Logger2.debug(
                            "LocalPushWeatherUtil",
                            "loadNewDaysData w[" + index + "] = " + temp[index].tempRange + "," +
                                    temp[index].temperature + "," + temp[index].weatherType + "," +
                                    temp[index].timeDay + "," + temp[index].timeHour
                        )
                    }
                }
                itemWeather.weatherList = temp
                return itemWeather
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.error("LocalPushWeatherUtil", "${Unit}")
            }
        } finally {
            cursor1.close()
            MethodRecorder.o(1813)
        }
        return WeatherItem()
    }

    /**
     * In hourly mode the header fields come from a separate daily query made through
     * loadDailyWeather(true). Hour entries come from the hourlyData URI, and only whole-hour rows
     * are kept, up to three.
     */
    fun loadHourlyWeather(): WeatherItem {
        MethodRecorder.i(1811)
        var itemWeather: WeatherItem
        if (isWeatherSupportHour()) {
            MethodRecorder.i(1812)
            Logger2.debug("LocalPushWeatherUtil", "loadHoursData ")
            val provider = PAApplication.instance
            itemWeather = WeatherItem()
            val dailyItem = loadDailyWeather(true)
            itemWeather.cityName = dailyItem.cityName
            itemWeather.tempRange = dailyItem.tempRange
            itemWeather.temperature = dailyItem.temperature
            itemWeather.weatherType = dailyItem.weatherType
            val uri1: Uri = Uri.parse("content://weather/hourlyData/1/globalminusscreen12.weathercard")
            val cursor: Cursor? = provider.contentResolver.query(uri1, null, null, null, null)
            if (cursor == null) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("LocalPushWeatherUtil", "loadHoursData cursor is null!")
                }
                // The whole result is replaced by the daily forecast, including its own header, so
                // the header copied above is discarded.
                itemWeather = loadDailyWeather(false)
                MethodRecorder.o(1812)
            } else {
                try {
                    try {
                        val temp = ArrayList<WeatherItem.WeatherRecycle>()
                        while (cursor.moveToNext()) {
                            val item = WeatherItem.WeatherRecycle()
                            val index1 = cursor.getColumnIndex("date_time")
                            // date_time is treated by formatHourOfDay as a millisecond offset from
                            // today's local midnight.
                            val timeStr = cursor.getLong(index1)
                            item.timeHour = formatHourOfDay(timeStr)
                            // Only rows that fall on a full hour are kept. An offset of 7,200,000
                            // ms gives "02:00" and is kept, while 9,000,000 ms gives "02:30" and
                            // is skipped.
                            if (item.timeHour == null || item.timeHour!!.endsWith(
                                    "00"
                                )
                            ) {
                                val index2 = cursor.getColumnIndex("weather_type")
                                item.weatherType = cursor.getInt(index2)

                                val index3 = cursor.getColumnIndex("temperature")
                                // Uses the default onlyname of false, so the hourly temperature
                                // gets a trailing degree sign.
                                item.temperature = formatTemperature(cursor.getString(index3))
                                temp.add(item)
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug(
                                        "LocalPushWeatherUtil",
                                        "loadHoursData timeHour = ${item.timeHour}, weatherType = ${item.weatherType}, temperature = ${item.temperature}"
                                    )
                                }
                                if (temp.size >= 3) {
                                    if (Logger2.isDebugEnabled()) {
                                        Logger2.debug(
                                            "LocalPushWeatherUtil",
                                            "loadHoursData mData.size >= HOUR_COUNT break"
                                        )
                                    }
                                    break
                                }
                            }
                        }
                        // The hour placeholders set timeDay, weatherType and tempRange, while
                        // timeHour and temperature are left as their defaults.
                        if (temp.isNotEmpty() && temp.size < 3) {
                            for (index in temp.size until 3) {
                                val item = WeatherItem.WeatherRecycle()
                                item.timeDay = "-/-"
                                item.weatherType = -1
                                item.tempRange = "--°/--°"
                                temp.add(item)
                            }
                        }
                        if (Logger2.isDebugEnabled()) {
                            for ((index, item) in temp.withIndex()) {
                                Logger2.debug(
                                    "LocalPushWeatherUtil",
                                    "w[" + index + "] = " + item.tempRange + "," + item.temperature + "," + item.weatherType + "," + item.timeDay + "," + item.timeHour
                                )
                            }
                        }
                        itemWeather.weatherList = temp
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger2.error("LocalPushWeatherUtil", "${Unit}")
                        // On an exception the result becomes an empty item, which also drops the
                        // header copied from the daily query.
                        itemWeather = WeatherItem()
                    }
                } finally {
                    cursor.close()
                    MethodRecorder.o(1812)
                }
            }
        } else {
            itemWeather = loadDailyWeather(false)
        }
        MethodRecorder.o(1811)
        return itemWeather
    }

    /**
     * Returns null for any weather type that has no key in weatherIconMap.
     */
    fun getWeatherIcon(weatherType: Int): Int? {
        MethodRecorder.i(1809)
        val type = weatherIconMap.get(weatherType)
        MethodRecorder.o(1809)
        return type
    }

    /**
     * Hourly data is available from com.miui.weather2 version code 12050200 on.
     */
    fun isWeatherSupportHour(): Boolean {
        MethodRecorder.i(1810)
        val context: Context = PAApplication.instance
        MethodRecorder.i(380)
        // If the package is not installed, versionCode becomes 0 and the check returns false. A
        // version code of 12050199 gives false, and 12050200 gives true.
        val versionCode: Int = try {
            context.packageManager.getPackageInfo("com.miui.weather2", PackageManager.GET_META_DATA).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.error("d", "NameNotFound com.miui.weather2")
            0
        }
        MethodRecorder.o(380)
        val result = versionCode >= 12050200
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LocalPushWeatherUtil", "isWeatherSupportHour $result.")
        }
        MethodRecorder.o(1810)
        return result
    }

    /**
     * Splits the input on "~", formats each part with a degree sign and joins the parts with "/".
     * For example, "12℃~20℃" becomes "12°/20°". An input without "~" is a single part, so "15"
     * becomes "15°". Empty input returns "", and any exception returns the input unchanged.
     */
    fun formatTemperatureRange(ssTemperature: String): String {
        MethodRecorder.i(1815)
        try {
            if (ssTemperature.isEmpty()) return ""
            var temRange = ""
            val temp = ssTemperature.split("~")
            for (part in temp) {
                temRange += formatTemperature(part) + "/"
            }
            // Drops the trailing "/" left by the loop.
            temRange = temRange.substring(0, temRange.length - 1)
            return temRange
        } catch (t: Exception) {
            Logger2.error("LocalPushWeatherUtil", t.message.toString())
            return ssTemperature
        } finally {
            MethodRecorder.o(1815)
        }
    }

    /**
     * Checks the suffixes in this order: ℃, °C, ℉, °F. It strips the first one that matches and
     * appends "°" unless onlyname is set. "21°C" gives "21°", or "21" with onlyname. Celsius and
     * Fahrenheit values end up looking the same. Input with no known suffix, such as "21", gives
     * "21°".
     */
    fun formatTemperature(ssTemperature: String, onlyname: Boolean = false): String {
        MethodRecorder.i(1816)

        if (ssTemperature.endsWith("℃")) {
            MethodRecorder.o(1816)
            return if (onlyname) ssTemperature.removeSuffix("℃")
            else ssTemperature.removeSuffix("℃") + "°"
        }
        if (ssTemperature.endsWith("°C")) {
            MethodRecorder.o(1816)
            return if (onlyname) ssTemperature.removeSuffix("°C")
            else ssTemperature.removeSuffix("°C") + "°"
        }
        if (ssTemperature.endsWith("℉")) {
            MethodRecorder.o(1816)
            return if (onlyname) ssTemperature.removeSuffix("℉")
            else ssTemperature.removeSuffix("℉") + "°"
        }
        if (ssTemperature.endsWith("°F")) {
            MethodRecorder.o(1816)
            return if (onlyname) ssTemperature.removeSuffix("°F")
            else ssTemperature.removeSuffix("°F") + "°"
        }
        MethodRecorder.o(1816)
        return if (!onlyname) ssTemperature + "°" else ssTemperature

    }

    /**
     * The date pattern comes from the local_push_date string resource and is applied to the
     * timestamp through DateUtils.formatDate.
     */
    fun formatDayTitle(time: Long): String {
        MethodRecorder.i(1817)
        val format: String =
            PAApplication.instance.resources.getString(R.string.local_push_date)
        val dayOfDate: String = DateUtils.formatDate(format, time)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "LocalPushWeatherUtil", "getDayOfDate titleStr = " + dayOfDate + ", time = " + time
                        + ", current = " + String.format(format, System.currentTimeMillis())
            )
        }
        MethodRecorder.o(1817)
        return dayOfDate
    }

    /**
     * Sets hour, minute and second of the current date to zero in the default time zone, adds
     * time, and formats the result as HH:mm. For example, 3,600,000 gives "01:00". Offsets of 24
     * hours or more wrap around to the same clock time on a later day.
     */
    fun formatHourOfDay(time: Long): String? {
        MethodRecorder.i(1818)
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // Locale.US keeps the digits ASCII, which the endsWith("00") check in loadHourlyWeather
        // relies on.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
        if (Logger2.isDebugEnabled()) Logger2.debug(
            "LocalPushWeatherUtil",
            "getHourOfDate time = " + (calendar.timeInMillis + time) + ", current = " + dateFormat.format(System.currentTimeMillis())
        )
        val format: String = dateFormat.format(calendar.timeInMillis + time)
        MethodRecorder.o(1818)
        return format
    }
}
