/*
 * Builds and posts the morning and evening weather notifications, and cancels the two alarm
 * broadcasts tied to them. A refresh call picks a layout by SDK level and LocalPushUtil's style
 * check. The matching update method loads daily weather from LocalPushWeatherUtil, parses the
 * temperature strings and fills RemoteViews. showNotification then wraps the views in a
 * NotificationCompat notification whose tap opens DispatchActivity, and postNotification sets up
 * the channel, posts the notification and queues a tracking report. The singleton shares two
 * lookup maps from weather type to text and icon, filled once in init, and two lazily cached alarm
 * PendingIntents; -100 marks an unparsed temperature throughout.
 */
package app.pelvanor

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.push.pelvanor.PelvaNorEveningAlarmReceiver
import com.mi.globalminusscreen.push.pelvanor.PelvaNorMorningAlarmReceiver
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.utils.DispatchActivity
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2
import app.util4.TaskExecutor

import localpush.LocalPushUtil
import localpush.LocalPushWeatherUtil

import java.text.DecimalFormat

object PelvaNorManager {

    /**
     * Captured once when the object is first touched; it is the context for the alarm
     * PendingIntents and for alarmManager.
     */
    private val app = PAApplication.instance

    /**
     * Filled on the first successful getMorningPendingIntent call and reused afterwards. It stays
     * null if creation threw, so the next call tries again.
     */
    private var morningIntent: PendingIntent? = null
    private var eveningIntent: PendingIntent? = null

    // 请求码
    private val morningRequestCode = Math.abs(1109868173)
    /**
     * Math.abs keeps both codes non-negative. Each code is the request code of its alarm
     * PendingIntent and also the notification id of its slot, so a morning post only replaces an
     * earlier morning post.
     */
    private val eveningRequestCode = Math.abs(-1356842935)

    // 通知渠道
    private val channelName: String = PAApplication.instance.getString(R.string.weather_push_channel)
    /**
     * The channel is registered under this fixed id with channelName, and channelName is read only
     * once, when the object initializes.
     */
    private const val LOCAL_PUSH_CHANNEL_ID = "EvroVanPelvaNor"

    /**
     * Keyed by weather type, 0 to 26, which is the position in the array built in init. A type
     * outside that range finds no entry, and the caller then leaves the layout's text unset.
     */
    private val textResIds = HashMap<Int, Int>()
    /**
     * Uses the same keys as textResIds. Several types share one drawable here.
     */
    private val iconResIds = HashMap<Int, Int>()
    /**
     * Runs once on first access. The text and icon arrays must keep the same order and length, 27
     * entries each, because the index is the only link between a weather type and its resources.
     */
    init {
        MethodRecorder.i(1890)
        val weatherTextIds = intArrayOf(
            R.string.weather_type_0,
            R.string.weather_type_1,
            R.string.weather_type_2,
            R.string.weather_type_3,
            R.string.weather_type_4,
            R.string.weather_type_5,
            R.string.weather_type_6,
            R.string.weather_type_7,
            R.string.weather_type_8,
            R.string.weather_type_9,
            R.string.weather_type_10,
            R.string.weather_type_11,
            R.string.weather_type_12,
            R.string.weather_type_13,
            R.string.weather_type_14,
            R.string.weather_type_15,
            R.string.weather_type_16,
            R.string.weather_type_17,
            R.string.weather_type_18,
            R.string.weather_type_19,
            R.string.weather_type_20,
            R.string.weather_type_21,
            R.string.weather_type_22,
            R.string.weather_type_23,
            R.string.weather_type_24,
            R.string.weather_type_25,
            R.string.weather_type_26)
        // For example, index 3 stores weather_type_3 under key 3.
        for (index in weatherTextIds.indices)
            textResIds[index] = weatherTextIds[index]

        val weatherIconIds = intArrayOf(
            R.drawable.pelva_nor_manager_art_0c16,
            R.drawable.pelva_nor_manager_art_0c17,
            R.drawable.pelva_nor_manager_art_0c18,
            R.drawable.pelva_nor_manager_art_0c19,
            R.drawable.pelva_nor_manager_art_0c22,
            R.drawable.pelva_nor_manager_art_0c22,
            R.drawable.pelva_nor_manager_art_0c22,
            R.drawable.pelva_nor_manager_art_0c23,
            R.drawable.pelva_nor_manager_art_0c24,
            R.drawable.pelva_nor_manager_art_0c22,
            R.drawable.pelva_nor_manager_art_0c1a,
            R.drawable.pelva_nor_manager_art_0c24,
            R.drawable.pelva_nor_manager_art_0c1b,
            R.drawable.pelva_nor_manager_art_0c1c,
            R.drawable.pelva_nor_manager_art_0c1d,
            R.drawable.pelva_nor_manager_art_0c1c,
            R.drawable.pelva_nor_manager_art_0c1e,
            R.drawable.pelva_nor_manager_art_0c1d,
            R.drawable.pelva_nor_manager_art_0c1f,
            R.drawable.pelva_nor_manager_art_0c1f,
            R.drawable.pelva_nor_manager_art_0c1f,
            R.drawable.pelva_nor_manager_art_0c1f,
            R.drawable.pelva_nor_manager_art_0c20,
            R.drawable.pelva_nor_manager_art_0c1f,
            R.drawable.pelva_nor_manager_art_0c21,
            R.drawable.pelva_nor_manager_art_0c1b,
            R.drawable.pelva_nor_manager_art_0c25)
        // Repeated entries map several types to one picture; for example, keys 4, 5, 6 and 9 all
        // point to pelva_nor_manager_art_0c22.
        for (index in 0 until weatherIconIds.size)
            iconResIds[index] = weatherIconIds[index]
        MethodRecorder.o(1890)
    }
    // 闹钟
    val alarmManager =
        app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Each half catches its own exceptions, so the evening alarm is still cancelled if cancelling
     * the morning one fails.
     */
    fun cancelAlarm() {
        MethodRecorder.i(1891)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "cancelAlarm")
        }
        cancelMorningAlarm()
        cancelEveningAlarm()
        MethodRecorder.o(1891)
    }

    private fun cancelMorningAlarm() {
        MethodRecorder.i(1892)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "cancelMorningAlarm")
        }
        try {
            // The cached or rebuilt PendingIntent targets the same receiver with the same request
            // code, so AlarmManager.cancel matches an alarm registered with an equal intent. A
            // null intent means creation failed, and nothing is cancelled.
            val pendingIntent: PendingIntent? = getMorningPendingIntent()
            if (pendingIntent != null)
                alarmManager.cancel(pendingIntent)
        } catch (e: Exception) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "cancelMorningAlarm in error")
            }
        }
        MethodRecorder.o(1892)
    }

    private fun cancelEveningAlarm() {
        MethodRecorder.i(1893)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "cancelEveningAlarm")
        }
        try {
            // Reads the lazily built evening PendingIntent through the property getter, which
            // mirrors getMorningPendingIntent.
            val pendingIntent: PendingIntent? = eveningPendingIntent
            if (pendingIntent != null)
                alarmManager.cancel(pendingIntent)
        } catch (e: Exception) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "cancelEveningAlarm in error")
            }
        }
        MethodRecorder.o(1893)
    }

    // 早上的提醒
    fun refreshMorningNotification(context: Context) {
        MethodRecorder.i(1894)
        // On S and above, LocalPushUtil decides between the plain Android layout, shown with the
        // decorated style, and the MIUI layout. Below S, the MIUI layout is always used. The
        // boolean passed on later selects the style extras and the tracking label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (LocalPushUtil.isAndroidStyleNotification(context)) {
                updateMorningNotification(
                    context, R.layout.push_notification_remoteview_morning,true
                )
                MethodRecorder.o(1894)
            } else {
                updateMorningNotification(
                    context, R.layout.push_notification_remoteview_morning_miui,false
                )
                MethodRecorder.o(1894)
            }
        } else {
            updateMorningNotification(
                context, R.layout.push_notification_remoteview_morning_miui,false
            )
            MethodRecorder.o(1894)
        }
    }

    /**
     * Fills the morning layout with today's icon, weather text, current temperature, min/max range
     * and the default notice text, then posts it under morningRequestCode. It returns without
     * posting whenever a required piece of weather data is missing.
     */
    fun updateMorningNotification(context: Context, layoutId: Int,isAndroidStyle: Boolean) {
        MethodRecorder.i(1895)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "updateMorningNotificationForAndroid")
        }
        val weatherData = LocalPushWeatherUtil.loadDailyWeather(false)
        val temp = weatherData.temperature
        val weatherType = weatherData.weatherType
        val todayTempRange = weatherData.tempRange
        // A temperature shown as "-", a null weather type or an empty range all skip the
        // notification entirely, and leave any earlier post in place.
        if (temp == null || TextUtils.equals(temp, "-") || weatherType == null || TextUtils.isEmpty(todayTempRange)) {
            MethodRecorder.o(1895)
            return
        }
        var alertRecommendText: String = context.getString(R.string.weather_push_morning_default)
        // For example, "23°C" gives 23. A string with no digits gives -100, and that case returns
        // at the next check.
        val temperature = getTempValue(temp)
        val tempValue: Int = temperature.first
        if (tempValue == -100){
            MethodRecorder.o(1895)
            return
        }
        val remoteViews = RemoteViews(context.packageName, layoutId)
        // If the weather type is not in the maps, the icon and the text keep whatever the layout
        // defines.
        val iconId  = iconResIds[weatherType]
        if (iconId != null)
            remoteViews.setImageViewResource(R.id.morning_tomorrow_weather_icon, iconId)
        val textId = textResIds[weatherType]
        if (textId!=null)
            remoteViews.setTextViewText(R.id.morning_tomorrow_weather_text, context.getString(textId))
        // DecimalFormat("#") prints the integer without grouping, so -5 shows as "-5".
        remoteViews.setTextViewText(R.id.morning_tomorrow_temp, DecimalFormat("#").format(tempValue))
        // For example, "18°/27°" gives (18, 27) and is shown as "18°/27°".
        val tempRange2 = parseTempRange(todayTempRange)
        val minTemp = tempRange2.first
        val maxTemp = tempRange2.second
        // A bad range only hides the range view, unlike a bad current temperature, which cancels
        // the whole post.
        if (minTemp != -100 && maxTemp != -100) {
            remoteViews.setViewVisibility(R.id.morning_tomorrow_temp_range, 0)
            remoteViews.setTextViewText(
                R.id.morning_tomorrow_temp_range,

                DecimalFormat("#").format(minTemp) + "°/" +
                    DecimalFormat("#").format(maxTemp) + "°" )
        } else {
            remoteViews.setViewVisibility(R.id.morning_tomorrow_temp_range, 8)
        }
        // The morning notice always shows weather_push_morning_default, because alertRecommendText
        // is never changed in this method.
        remoteViews.setTextViewText(R.id.morning_tomorrow_notice_text, alertRecommendText)
        val notificationManager = context.getSystemService("notification") as NotificationManager
        showNotification(
            context, remoteViews, notificationManager, morningRequestCode, true,isAndroidStyle
        )
        MethodRecorder.o(1895)
    }

    // 晚上的提醒
    fun refreshEveningNotification(context: Context) {
        MethodRecorder.i(1896)
        // Uses the same layout choice as the morning refresh, applied to the evening layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (LocalPushUtil.isAndroidStyleNotification(context)) {
                updateEveningNotification(
                    context, R.layout.push_notification_remoteview_evening,true
                )
                MethodRecorder.o(1896)
            } else {
                updateEveningNotification(
                    context, R.layout.push_notification_remoteview_evening_miui,false
                )
                MethodRecorder.o(1896)
            }
        } else {
            updateEveningNotification(
                context, R.layout.push_notification_remoteview_evening_miui,false
            )
            MethodRecorder.o(1896)
        }
    }

    /**
     * Compares the high of the entry at index 1 of weatherList, read as tomorrow, with today's
     * high. It shows tomorrow's high and icon with a warmer, cooler or default notice, and posts
     * under eveningRequestCode.
     */
    fun updateEveningNotification(context: Context, layoutId: Int,isAndroidStyle: Boolean) {
        MethodRecorder.i(1899)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "updateEveningNotification")
        }
        val weatherData = LocalPushWeatherUtil.loadDailyWeather(false)
        val temp = weatherData.temperature
        val weatherType = weatherData.weatherType
        val weatherList = weatherData.weatherList
        val todayTempRange = weatherData.tempRange
        // weatherList needs at least two entries, because index 1 is read right after this check.
        if (temp == null || TextUtils.equals(
                temp,
                "-"
            ) || weatherType == null || weatherList == null || weatherList.size <= 1 || TextUtils.isEmpty(
                todayTempRange
            )
        ) {
            MethodRecorder.o(1899)
            return
        }
        var alertRecommendText = context.getString(R.string.weather_push_evening_default)
        val weatherRecycle = weatherList[1]

        val todayTempRange2 = parseTempRange(todayTempRange)
        val tomorrowWeatherType = weatherRecycle.weatherType
        val tomorrowTempRange = weatherRecycle.tempRange
        // On a failed match, parseTempRange returns -100 for both ends at once, so checking the
        // first value is enough to catch today's unparsed range.
        if (todayTempRange2.first == -100 || tomorrowWeatherType == null || TextUtils.isEmpty(
                tomorrowTempRange
            )
        ) {
            MethodRecorder.o(1899)
            return
        }
        val tomorrowWeatherRange = parseTempRange(tomorrowTempRange)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                TAG,
                "tomorrow highest temp = " + tomorrowWeatherRange.second + ", today highest temp = " + todayTempRange2.second
            )
        }
        // Tomorrow's range is checked at both ends before its high is used in the comparison.
        if (tomorrowWeatherRange.first == -100 || tomorrowWeatherRange.second == -100) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(
                    TAG,
                    "tomorrowWeatherRange is error, return and won't update push"
                )
            }
            MethodRecorder.o(1899)
            return
        }
        // Example: today "18°/27°" and tomorrow "16°/30°" give diff 3 and the warmer text. A
        // tomorrow high of 24 gives the cooler text with 3. An equal high keeps the default text.
        val diff: Int = Math.abs(tomorrowWeatherRange.second - todayTempRange2.second)
        if (tomorrowWeatherRange.second > todayTempRange2.second) {
            // The spread array passes diff as the single format argument of the localized
            // template.
            alertRecommendText = String.format(
                context.getString(R.string.weather_push_warmer),
                *arrayOf<Any>(diff)
            )
        } else if (tomorrowWeatherRange.second < todayTempRange2.second) {
            alertRecommendText = String.format(
                context.getString(R.string.weather_push_cooler),
                *arrayOf<Any>(diff)
            )
        }

        val remoteViews = RemoteViews(context.packageName, layoutId)
        // Only tomorrow's high is shown; for "16°/30°", 30 is formatted into weather_push_high.
        val temperature: String = String.format(context.getString(R.string.weather_push_high), tomorrowWeatherRange.second)
        remoteViews.setTextViewText(
            R.id.evening_today_temp,  temperature
        )
        remoteViews.setTextViewText(R.id.morning_tomorrow_notice_text, alertRecommendText)
        // The icon follows tomorrow's weather type, and the evening layout gets no weather text
        // string.
        val iconId  = iconResIds[tomorrowWeatherType]
        if (iconId != null)
            remoteViews.setImageViewResource(R.id.evening_today_weather_icon, iconId)
        val notificationManager = context.getSystemService("notification") as NotificationManager
        showNotification(
            context, remoteViews, notificationManager, eveningRequestCode, false,isAndroidStyle
        )
        MethodRecorder.o(1899)
    }

    /**
     * Both branches build the same notification: auto-cancel on tap, a custom content view, the
     * post time and a DispatchActivity content intent. Only the Android style adds
     * DecoratedCustomViewStyle, so the system frame is drawn around the custom views. The style
     * flag also goes into the intent extras and the tracking report.
     */
    fun showNotification(
        context: Context,
        remoteViews: RemoteViews,
        notificationManager: NotificationManager,
        requestCode: Int,
        isMorning: Boolean,
        isAndroidStyle: Boolean,
    ) {
        MethodRecorder.i(1900)
        val notifyId: Int =
            if (isMorning) requestCode else requestCode
        // The style flag is decided by the caller's layout choice, so the layout and the
        // decoration stay consistent.
        if (isAndroidStyle){
            val androidBuilder = NotificationCompat.Builder(context).apply {
                setSmallIcon(R.drawable.pelva_nor_manager_art_04de)
                setAutoCancel(true)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setCustomContentView(remoteViews)
                val currentTimeMillis = System.currentTimeMillis()
                setWhen(currentTimeMillis)
                setContentIntent(createContentIntent(context, isMorning,true, notifyId))
            }
            postNotification(
                androidBuilder, notificationManager, notifyId, isMorning,true
            )
        }else{
            val miuiBuilder = NotificationCompat.Builder(context).apply {
                setSmallIcon(R.drawable.pelva_nor_manager_art_04de)
                setAutoCancel(true)
                setCustomContentView(remoteViews)
                val currentTimeMillis = System.currentTimeMillis()
                setWhen(currentTimeMillis)
                setContentIntent(createContentIntent(context, isMorning,false, notifyId))
            }
            postNotification(
                miuiBuilder, notificationManager, notifyId, isMorning,false
            )
        }

        MethodRecorder.o(1900)
    }

    /**
     * Builds an explicit activity intent to DispatchActivity. The extras say the notification came
     * from the morning or evening weather push, which card it concerns, which style was used and
     * which id it was posted under.
     */
    fun createContentIntent(
        context: Context,
        isMorning: Boolean,
        isAndroidStyle: Boolean,
        notifyId: Int,
    ): PendingIntent {
        var pendingIntent: PendingIntent
        MethodRecorder.i(1903)
        val intent = Intent()
        intent.setPackage(context.applicationContext.packageName)
        intent.setComponent(
            ComponentName(
                PAApplication.instance, DispatchActivity::class.java
            )
        )
        // Lets the activity start outside any existing task, since the launch comes from the
        // notification shade.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val scheme = Uri.Builder()
            .scheme("widget_assistant")
            .authority("com.mi.globalminusscreen")
            .appendPath("weather_push")
            .build()
        intent.putExtra(
            "operation_notification_from",
            if (isMorning) "weather_current_morning" else "weather_current_evening"
        )
        intent.putExtra("card_name", "weather")
        intent.putExtra(
            "local_push_style",
            if (isMorning) "weather_current_morning" else "weather_current_evening"
        )
        intent.putExtra("push_setting_style",if (isAndroidStyle) "Android" else "Miui")
        // notifyId and the local_push_style value match the id and tag that postNotification
        // passes to notify, so together they identify the posted notification.
        intent.putExtra("notifyId", notifyId)
        intent.setData(scheme)
        pendingIntent = PendingIntent.getActivity(
            context,
            intent.hashCode(),
            intent,
            67108864
        )
        MethodRecorder.o(1903)
        return pendingIntent
    }

    /**
     * The channel is set up before notify, so it exists when the notification is posted. The tag
     * and id pair separates the two slots: a repeat morning post replaces the previous morning one
     * but never the evening one.
     */
    fun postNotification(
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager,
        notifyId: Int,
        isMorning: Boolean,
        isAndroidStyle: Boolean,
    ) {
        MethodRecorder.i(1901)

        createNotificationChannel(builder, notificationManager)
        MethodRecorder.i(1904)
        // The tag strings here are the same ones used in the intent extras and in the tracking
        // report.
        notificationManager.notify(if (isMorning) "weather_current_morning" else "weather_current_evening", notifyId, builder.build())
        MethodRecorder.o(1904)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                TAG,
                "startNotify"
            )
        }
        // Tracking runs only after notify returns; if notify throws, no report is queued.
        postNotificationTracking(isMorning,isAndroidStyle)
        MethodRecorder.o(1901)
    }

    /**
     * Delegates to LocalPushUtil with the fixed channel id, the localized channel name and the
     * builder.
     */
    private fun createNotificationChannel(
        builder: NotificationCompat.Builder,
        manager: NotificationManager
    ) {
        MethodRecorder.i(1902)
        val channelId = LocalPushUtil.channelName
        LocalPushUtil.createNotificationChannel(
            manager,
            builder,
            LOCAL_PUSH_CHANNEL_ID,
            channelName,
            2
        )
        MethodRecorder.o(1902)
    }

    private fun postNotificationTracking(isMorning: Boolean, isAndroidStyle: Boolean) {
        MethodRecorder.i(1906)
        val pushStyle = if (isMorning) "weather_current_morning" else "weather_current_evening"
        val settingStyle = if (isAndroidStyle) "Android" else "Miui"
        MethodRecorder.i(14065)
        // 隐私限制时不上报
        if (!PrivacyConsent.needsPrivacyFlow()) {
            // The report is handed to TaskExecutor rather than run inline. It carries the same
            // slot and style strings as the notification intent.
            TaskExecutor.execute(TrackReportTask(pushStyle, settingStyle, 15))
        }
        MethodRecorder.o(14065)
        MethodRecorder.o(1906)
    }


    /**
     * Lazily creates and caches the broadcast PendingIntent for the morning alarm receiver. Any
     * Throwable is swallowed, so callers must accept null.
     */
    fun getMorningPendingIntent(): PendingIntent? {
        MethodRecorder.i(1897)
        if (morningIntent == null) {
            try {
                val context = app
                // The intent names the receiver class explicitly and uses morningRequestCode, so
                // every rebuild matches the same PendingIntent identity.
                morningIntent = PendingIntent.getBroadcast(
                    context,
                    morningRequestCode,
                    Intent(context, PelvaNorMorningAlarmReceiver::class.java),
                    67108864
                )
            } catch (e: Throwable) {
            }
        }
        MethodRecorder.o(1897)
        return morningIntent
    }

    /**
     * Evening counterpart of getMorningPendingIntent, exposed as a property. It caches on success
     * and returns null if creation threw.
     */
    val eveningPendingIntent: PendingIntent?
        get() {
            MethodRecorder.i(1898)
            if (eveningIntent == null) {
                try {
                    val context = app
                    eveningIntent = PendingIntent.getBroadcast(
                        context,
                        eveningRequestCode,
                        Intent(context, PelvaNorEveningAlarmReceiver::class.java),
                        67108864
                    )
                } catch (e: Throwable) {
                }
            }
            MethodRecorder.o(1898)
            return eveningIntent
        }

    // 解析温度数值及其后缀
    private fun getTempValue(temp: String): Pair<Int, String> {
        MethodRecorder.i(1907)
        // Only the first run of digits, with an optional leading minus sign, is read, plus whatever
        // follows it as the suffix. For example, "23°C" gives (23, "°C"). With no digit at all the
        // result is (-100, ""), and callers treat -100 as "no value".
        val matchResult = Regex("(-?\\d+)(.*)").find(temp)
        // find is used rather than a full match, so leading text is skipped: "about 7°" gives (7,
        // "°"). A digit run too long for Int makes toInt throw, and that exception is not caught
        // here.
        val result = if (matchResult != null) {
            val value = matchResult.groupValues[1].toInt()
            val suffix = matchResult.groupValues[2].trim()
            Pair(value, suffix)
        } else {
            Pair(-100, "")
        }
        MethodRecorder.o(1907)
        return result
    }

    /**
     * Expects the form "min°/max°" with no spaces, for example "-3°/5°" giving (-3, 5). A null
     * string, or text like "18° / 27°", gives (-100, -100).
     */
    fun parseTempRange(range: String?): Pair<Int, Int> {
        MethodRecorder.i(1908)
        val regex = Regex("(-?\\d+)°/(-?\\d+)°")
        val matchResult = range?.let { regex.find(it) }
        val result = if (matchResult != null) {
            val min = matchResult.groupValues[1].toInt()
            val max = matchResult.groupValues[2].toInt()
            Pair(min, max)
        } else {
            Pair(-100, -100)
        }
        MethodRecorder.o(1908)
        return result
    }


    private const val TAG = "PelvaNorManager"
}
