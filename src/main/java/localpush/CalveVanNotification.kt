/*
 * Builds and posts one sticky local notification whose custom RemoteViews show weather, step
 * counts, cricket scores, trash and memory sizes, and a video, news or note slot, and schedules
 * the periodic worker that refreshes it. refreshNotification picks a layout from
 * LocalPushUtil.getLocalPushStyle() and fills it through the set and fill helpers. It then wires
 * each tappable area with createPendingIntent and hands the views to showPlainNotification, which
 * reaches the NotificationManager through postNotification. The fill helpers write the shared
 * cricketState, weatherState and healthState fields, and the click binders read them, so every
 * fill must run before the binder that uses its state. Many branches fall back to the
 * trash-and-memory "b" card only when LocalPushUtil.isTier3Match() and
 * isMiuiVersionAboveThreshold() are both false. startLocalPushWork cancels or re-enqueues the
 * unique periodic work, using an interval from remote config and an initial delay derived from
 * stored preferences.
 */
package localpush

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.core.app.NotificationCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import app.background.ResponseHandler
import app.config2.RemoteConfigManager
import app.newsfeed.NewsFeedUtils
import app.task.TaskRunnable
import app.utils.CommonUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.AssistHolderController
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.BaseWidgetCardView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.push.localpush.LocalPushSecurityCenterUtil
import com.mi.globalminusscreen.push.localpush.LocalPushWorker
import com.mi.globalminusscreen.push.localpush.bean.SecurityData
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.mi.globalminusscreen.service.health.database.StepInfo
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utils.DispatchActivity
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import notification.NotificationUtil
import weather.model.WeatherItem
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import com.bumptech.glide.loadRoundedIcon

/**
 *  Stick pop push style
 */
object CalveVanNotification {
    /**
     * Cricket state most recently chosen by setCricketMatchViews or setCricketFlagBitmaps:
     * "cricket" when at least two matches are cached, otherwise "cricket_default". It becomes the
     * element extra of every cricket click intent, so it has to be set before those intents are
     * built, or a value left over from an earlier refresh is sent.
     */
    @JvmField
    var cricketState = "cricket_default"

    /**
     * Weather state sent as the element extra of weather click intents. fillWeatherForecast writes
     * weather_hours, weather_days or weather_default. setWeatherHeader and the cricket branch of
     * refreshNotification write weather_degree or weather_default. Whichever of these ran last
     * before a binder builds its intent decides the value.
     */
    @JvmField
    var weatherState = "weather_default"

    /**
     * Health state sent as the element extra of health click intents. It is STEPS when step
     * counting is supported, agreed to and has data, and SETUP otherwise. setHealthViews and
     * setStepsViews overwrite it on each call, and refreshNotification also sets it to STEPS just
     * before checking for data.
     */
    @JvmField
    var healthState = "setup"

    /**
     * One id is shared by every post of this notification. postNotification pairs it with the
     * class simple name as the tag, so each new post replaces the previous one instead of adding
     * another. createPendingIntent copies it into the notifyId extra, and the deferred runnable in
     * postNotification receives it too.
     */
    @JvmField
    val notificationId: Int = Math.abs(-1201394337)

    private const val TAG: String = "CalveVanNotification"

    //push notification A \B style
    private const val NOTIFICATION_A: String = "a"
    /**
     * NOTIFICATION_B is the key used on every fallback from style 1 and on the memory card of
     * style 2. It always goes together with views from buildMemoryViews or buildStyleBViews.
     * NOTIFICATION_A is used only by the style 1 card.
     */
    private const val NOTIFICATION_B: String = "b"

    //security import channel
    private const val SECURITY: String = "securitycenter"

    //weather local url
    private const val WEATHER_DEFAULT: String = "weather_default" //default
    /**
     * These are the values stored in weatherState. WEATHER_HOURS and WEATHER_DAYS are written only
     * by fillWeatherForecast, depending on LocalPushWeatherUtil.isWeatherSupportHour().
     */
    private const val WEATHER_HOURS: String = "weather_hours" //three hours
    private const val WEATHER_DAYS: String = "weather_days" //three days

    //health local url
    private const val STEPS: String = "steps"
    /**
     * SETUP is written to healthState when steps are unsupported, the steps privacy agreement is
     * missing, or no step data is held. STEPS is written otherwise.
     */
    private const val SETUP: String = "setup"

    /**
     * Fills the three forecast slots of a stick layout with hourly or daily entries and records
     * the chosen variant in weatherState. Hourly slots are labelled from the current hour plus 0,
     * 1 and 2, and daily slots from today's day of month plus 0, 1 and 2. The slot helpers turn
     * labels past midnight or past the month end into valid times and dates.
     */
    @JvmStatic
    fun fillWeatherForecast(
        weather: WeatherItem,
        recyclerViews: List<WeatherItem.WeatherRecycle>?,
        remoteViews: RemoteViews,
    ) {
        MethodRecorder.i(1782)
        // Both branches read entries 0, 1 and 2, so the list must hold at least three entries. A
        // null temperature or a list with fewer than three entries shows placeholders with the
        // default cloud icons instead.
        if (weather.temperature != null && recyclerViews != null && recyclerViews.size >= 3) {
            // The hourly or daily choice comes only from
            // LocalPushWeatherUtil.isWeatherSupportHour(). In both cases the data list is read the
            // same way, at indexes 0 to 2.
            if (LocalPushWeatherUtil.isWeatherSupportHour()) {
                weatherState = WEATHER_HOURS
                // rawHour runs from 0 to 23, so rawHour + 2 can reach 25, which
                // fillHourlyForecastSlot folds back. For example, at 23 the labels are 23:00, 0:00
                // and 1:00 when the entries carry no timeHour.
                val rawHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                fillHourlyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_1,
                    R.id.child_weather_state_1,
                    R.id.child_weather_temp_1,
                    0,
                    rawHour,
                )
                fillHourlyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_2,
                    R.id.child_weather_state_2,
                    R.id.child_weather_temp_2,
                    1,
                    rawHour + 1,
                )
                fillHourlyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_3,
                    R.id.child_weather_state_3,
                    R.id.child_weather_temp_3,
                    2,
                    rawHour + 2,
                )
            } else {
                weatherState = WEATHER_DAYS
                // Calendar.DATE is the day of the month, so rawDay + 2 can pass the month length.
                // fillDailyForecastSlot turns it into a real date by adding the difference to
                // today, so on the 31st of a 31-day month the later slots show the 1st and 2nd of
                // the next month.
                val rawDay = Calendar.getInstance().get(Calendar.DATE)
                fillDailyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_1,
                    R.id.child_weather_state_1,
                    R.id.child_weather_temp_1,
                    0,
                    rawDay,
                )
                fillDailyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_2,
                    R.id.child_weather_state_2,
                    R.id.child_weather_temp_2,
                    1,
                    rawDay + 1,
                )
                fillDailyForecastSlot(
                    recyclerViews,
                    remoteViews,
                    R.id.child_weather_time_3,
                    R.id.child_weather_state_3,
                    R.id.child_weather_temp_3,
                    2,
                    rawDay + 2,
                )
            }
        } else {
            // Placeholder path: it sets only hour labels, the three default cloud icons and dashes
            // for temperatures. Wrap here uses % 24, so an hour of 22 gives 22:00, 23:00 and 0:00.
            weatherState = WEATHER_DEFAULT
            val rawHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            remoteViews.setTextViewText(R.id.child_weather_time_1, "" + rawHour + ":00")
            remoteViews.setImageViewResource(
                R.id.child_weather_state_1,
                R.drawable.child_weather_cloud_temp_1,
            )
            remoteViews.setTextViewText(R.id.child_weather_temp_1, "- -")
            remoteViews.setTextViewText(R.id.child_weather_time_2, "" + (rawHour + 1) % 24 + ":00")
            remoteViews.setImageViewResource(
                R.id.child_weather_state_2,
                R.drawable.child_weather_cloud_temp_2,
            )
            remoteViews.setTextViewText(R.id.child_weather_temp_2, "- -")
            remoteViews.setTextViewText(R.id.child_weather_time_3, "" + (rawHour + 2) % 24 + ":00")
            remoteViews.setImageViewResource(
                R.id.child_weather_state_3,
                R.drawable.child_weather_cloud_temp_3,
            )
            remoteViews.setTextViewText(R.id.child_weather_temp_3, "- -")
        }
        MethodRecorder.o(1782)
    }

    /**
     * schedule or cancel the periodic local push work
     */
    @JvmStatic
    fun startLocalPushWork(application: PAApplication, start: Boolean) {
        MethodRecorder.i(1799)
        // getWorkInfosForUniqueWork returns a future, and get() blocks the calling thread until
        // WorkManager answers. isWorkEmpty then tells the later steps whether any local_push_work
        // entry exists, in any state.
        val workManager = WorkManagerImpl.getInstance(application)
        val workInfos = workManager.getWorkInfosForUniqueWork("local_push_work").get() as List<*>
        val isWorkEmpty = workInfos.isEmpty()
        if (Logger2.isDebugEnabled() && !isWorkEmpty) {
            Logger2.debug(TAG, "work state : " + (workInfos[0] as WorkInfo).state)
        }
        MethodRecorder.i(1798)
        // This debug log evaluates the same conditions as closeWork below, but separately. Its
        // values are only printed and are not reused.
        if (Logger2.isDebugEnabled()) {
            val notNeedStartWork = !RemoteConfigManager.getInstance().isPushSwitchOn()
            val isPrivacy = PrivacyConsent.needsPrivacyFlow()
            val isPocoLauncher = DeviceFeatureUtils.isGlobalLauncher()
            val isPep = AppUtils.isPEP()
            Logger2.debug(
                TAG,
                "!start = " + !start + " , !needStartLocalPushWork() = " + notNeedStartWork +
                    " , isPrivacy = " + isPrivacy + " , GlobalUtils.isPocoLauncher() = " + isPocoLauncher +
                    " , isPEP = " + isPep + " , close local push work",
            )
        }
        // Work is closed when any one of these holds: the caller asked to stop, the remote push
        // switch is off, the privacy flow is still needed, DeviceFeatureUtils.isGlobalLauncher()
        // is true, or AppUtils.isPEP() is true.
        val closeWork = !start || !RemoteConfigManager.getInstance().isPushSwitchOn() ||
            PrivacyConsent.needsPrivacyFlow() || DeviceFeatureUtils.isGlobalLauncher() || AppUtils.isPEP()
        MethodRecorder.o(1798)
        var delay = 0L
        if (closeWork) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "Setting Local Push Switch is closed , close local push work")
            }
            // Cancelling goes by tag, not by unique name, and happens only when the query above
            // found an entry. The stored start time is reset to 0 in either case, so a later start
            // is scheduled as new.
            if (!isWorkEmpty) {
                WorkManagerImpl.getInstance(application).cancelAllWorkByTag("local_push_tag")
            }
            LocalPushUtil.saveLastWorkStartTime(0L)
            MethodRecorder.o(1799)
            return
        }
        // The refresh interval is read in hours: first the remote value, then the local default,
        // then 12 hours. For example, a remote push_refresh of 8 gives 28,800,000 ms.
        val config = RemoteConfigManager.getInstance()
        MethodRecorder.i(12759)
        var interval: Long
        if (config.hasRemoteValue("push_refresh")) {
            interval = TimeUnit.HOURS.toMillis(config.remoteConfig.getLong("push_refresh"))
            MethodRecorder.o(12759)
        } else if (RemoteConfigManager.hasLocalValue("push_refresh")) {
            interval = TimeUnit.HOURS.toMillis(RemoteConfigManager.getLocalLong("push_refresh"))
            MethodRecorder.o(12759)
        } else {
            interval = TimeUnit.HOURS.toMillis(12L)
            MethodRecorder.o(12759)
        }
        // Any interval of 15 minutes or less, including a configured 0 or a negative value,
        // becomes 6 hours. Fifteen minutes is also the shortest period WorkManager accepts for
        // periodic work.
        if (interval == 0L || interval <= TimeUnit.MINUTES.toMillis(15L)) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "work interval is isValid = false , set interval 6 hours , remote interval : " + interval)
            }
            interval = TimeUnit.HOURS.toMillis(6L)
        }
        val currentTimeMillis = System.currentTimeMillis()
        MethodRecorder.i(1877)
        // work_start_time is read with 0 as the default. With 0, elapsed equals the current epoch
        // time, which is far larger than any interval.
        val workStartTime = com.bumptech.glide.PrefHelpers.getLong("work_start_time", 0L)
        MethodRecorder.o(1877)
        val elapsed = currentTimeMillis - workStartTime
        // A stored start in the future, for example after the clock was set back, makes elapsed
        // negative. The start time is then reset, and nothing is enqueued on this call.
        if (elapsed < 0L) {
            LocalPushUtil.saveLastWorkStartTime(0L)
            MethodRecorder.o(1799)
            return
        }
        MethodRecorder.i(1879)
        val lastInterval = com.bumptech.glide.PrefHelpers.getLong("last_work_interval_time", 0L)
        MethodRecorder.o(1879)
        // Nothing is rescheduled when the interval matches last_work_interval_time, work already
        // exists, and no more than one interval has passed since the stored start. The existing
        // work keeps its schedule.
        if (interval == lastInterval && !isWorkEmpty && elapsed <= interval) {
            if (Logger2.isDebugEnabled()) {
                MethodRecorder.i(1879)
                val loggedLastInterval = com.bumptech.glide.PrefHelpers.getLong("last_work_interval_time", 0L)
                MethodRecorder.o(1879)
                Logger2.debug(
                    TAG,
                    "work :" + isWorkEmpty + " \uff0clast work time gap :" + elapsed +
                        " \uff0cwork interval : " + interval + ", last work interval : " + loggedLastInterval + ", return",
                )
            }
            MethodRecorder.o(1799)
            return
        }
        MethodRecorder.i(1877)
        val startTime = com.bumptech.glide.PrefHelpers.getLong("work_start_time", 0L)
        MethodRecorder.o(1877)
        // The initial delay keeps the new schedule in step with the old one. With the same
        // interval, the delay runs to the next multiple of the interval after the stored start:
        // interval 12 h and elapsed 30 h give 30 % 12 = 6 and a delay of 6 h. With a changed
        // interval and elapsed within it, the delay is the remainder: 6 h minus 4 h gives 2 h. A
        // changed interval with more time elapsed leaves the delay at 0, so the worker runs at
        // once. With no stored start, the delay is one full interval.
        if (startTime != 0L) {
            MethodRecorder.i(1879)
            val previousInterval = com.bumptech.glide.PrefHelpers.getLong("last_work_interval_time", 0L)
            MethodRecorder.o(1879)
            if (interval == previousInterval) {
                delay = Math.abs(interval - elapsed % interval)
            } else if (elapsed <= interval) {
                delay = interval - elapsed
            }
        } else {
            delay = interval
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "\u5ef6\u8fdf\u6267\u884c\u65f6\u95f4 :" + delay)
        }
        // Tagged work is cancelled first, and the unique work is then enqueued with REPLACE, so
        // only the new request stays under local_push_work.
        WorkManagerImpl.getInstance(application).cancelAllWorkByTag("local_push_tag")
        val request = PeriodicWorkRequest.Builder(LocalPushWorker::class.java, interval, TimeUnit.MILLISECONDS)
            .addTag("local_push_tag")
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        WorkManagerImpl.getInstance(application).enqueueUniquePeriodicWork(
            "local_push_work",
            ExistingPeriodicWorkPolicy.REPLACE,
            request,
        )
        MethodRecorder.i(1878)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LocalPushUtil", "setLastWorkIntervalTime ==>> " + interval)
        }
        // The interval is stored so that the next call can tell whether it changed.
        com.bumptech.glide.PrefHelpers.putLong("last_work_interval_time", interval)
        MethodRecorder.o(1878)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "work start " + request)
        }
        // The current time is saved as the new start, not the time the worker first runs; the next
        // call's elapsed and delay are measured from it.
        LocalPushUtil.saveLastWorkStartTime(System.currentTimeMillis())
        MethodRecorder.o(1799)
    }

    /**
     * Only styles 6, 9, 11 and 13 use alternative layouts. Each of the eight listed stick layouts
     * maps to its _child counterpart, and any other id passes through unchanged. Styles 3, 4, 5
     * and 7 share branches with these in refreshNotification but keep the base layouts.
     */
    @JvmStatic
    fun remapLayoutId(layoutId: Int, localPushStyle: Int): Int {
        MethodRecorder.i(1804)
        if (localPushStyle != 6 && localPushStyle != 9 && localPushStyle != 11 && localPushStyle != 13) {
            MethodRecorder.o(1804)
            return layoutId
        }
        val remappedLayoutId = when (layoutId) {
            R.layout.stick_child_layout_weather_health12 -> R.layout.stick_child_layout_weather_health12_child
            R.layout.stick_child_layout_weather_health -> R.layout.stick_child_layout_weather_health_child
            R.layout.stick_child_layout_weather_title_cricket12 -> R.layout.stick_child_layout_weather_title_cricket12_child
            R.layout.stick_child_layout_weather_title_cricket_and_health -> R.layout.stick_child_layout_weather_title_cricket_and_health_child
            R.layout.stick_child_layout_cricket_health12 -> R.layout.stick_child_layout_cricket_health12_child
            R.layout.stick_child_layout_cricket_and_health -> R.layout.stick_child_layout_cricket_and_health_child
            R.layout.stick_child_layout_trash_memory_style12 -> R.layout.stick_child_layout_trash_memory_style12_child
            R.layout.stick_child_layout_trash_memory_style -> R.layout.stick_child_layout_trash_memory_style_child
            else -> layoutId
        }
        MethodRecorder.o(1804)
        return remappedLayoutId
    }

    /**
     * start the permanent push
     */
    @JvmStatic
    fun updateNotification(application: PAApplication) {
        MethodRecorder.i(1747)
        // Nothing is scheduled while the privacy flow is still needed. Otherwise a TaskRunnable
        // with code 20 and a string holder is handed to TaskExecutor, and this method returns
        // right away without building any views itself.
        if (PrivacyConsent.needsPrivacyFlow()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "isPrivacy, return")
            }
            MethodRecorder.o(1747)
            return
        }
        val remoteView = Ref.ObjectRef<String>()
        remoteView.element = ""
        MethodRecorder.i(1763)
        MethodRecorder.o(1763)
        TaskExecutor.execute(TaskRunnable(20, application, remoteView))
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "updateNotification")
        }
        MethodRecorder.o(1747)
    }

    /**
     * Mirrors remapLayoutId for the style key. Under styles 6, 9, 11 and 13, the keys a_1, a_2,
     * a_3 and b_1 gain a _1 suffix: style 9 with a_1 gives a_1_1, while style 3 with a_1 stays
     * a_1. Other keys and styles are returned unchanged.
     */
    @JvmStatic
    fun remapStyleKey(localPushStyle: Int, style: String): String {
        MethodRecorder.i(1803)
        if (localPushStyle != 6 && localPushStyle != 9 && localPushStyle != 11 && localPushStyle != 13) {
            MethodRecorder.o(1803)
            return style
        }
        val key = when (style) {
            "a_1" -> "a_1_1"
            "a_2" -> "a_2_1"
            "a_3" -> "a_3_1"
            "b_1" -> "b_1_1"
            else -> style
        }
        MethodRecorder.o(1803)
        return key
    }

    @JvmStatic
    fun postNotification(
        application: PAApplication,
        notificationManager: NotificationManager,
        builder: NotificationCompat.Builder,
        style: String,
    ) {
        // Finishes a prepared builder. It decides on heads-up behavior, creates the channel, posts
        // under the shared tag and id, and then reports a notification_show event unless the
        // privacy flow is needed. Both showPlainNotification and showDecoratedNotification end
        // here.
        MethodRecorder.i(1768)
        //create floating pop ups
        MethodRecorder.i(1769)
        val request = RemoteConfigManager.getInstance()
        MethodRecorder.i(12763)
        val isValid: Boolean
        // heads_localpush_switch is looked up in the same order as the other config keys here:
        // remote value, then local default, then off. Only the value 1 counts as on.
        if (request.hasRemoteValue("heads_localpush_switch")) {
            isValid = request.remoteConfig.getLong("heads_localpush_switch") == 1L
            MethodRecorder.o(12763)
        } else if (RemoteConfigManager.hasLocalValue("heads_localpush_switch")) {
            isValid = RemoteConfigManager.getLocalLong("heads_localpush_switch") == 1L
            MethodRecorder.o(12763)
        } else {
            MethodRecorder.o(12763)
            isValid = false
        }
        //is floating conditions are sliding and switch is on
        val isSlideFloating = isValid && NotificationUtil.isFloatingSlideEnabled(application)
        MethodRecorder.o(1769)
        // When heads-up is on, the notification gets a full-screen intent with the same card,
        // element and style as a background tap, plus high priority, and a MultiDeferredRunnable
        // with code 19 is queued for 300 ms later, after the notify call below has already posted.
        // When it is off, the notification is made explicitly not ongoing so it can be swiped
        // away.
        if (isSlideFloating) {
            builder.setFullScreenIntent(createPendingIntent(application, "", "bg", style), true)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            TaskExecutor.executeDelayed(
                androidx.activity.MultiDeferredRunnable(application, notificationId, builder, 19),
                300L,
            )
        } else {
            //Set the notification can slide
            builder.setOngoing(false)
        }
        //create myself channel
        MethodRecorder.i(1770)
        MethodRecorder.i(1875)
        MethodRecorder.o(1875)
        // Channel setup runs on every post with IMPORTANCE_LOW and a fixed channel id. It receives
        // both the manager and the builder, and it runs before build() and notify.
        LocalPushUtil.createNotificationChannel(
            notificationManager,
            builder,
            "EvroVanCalveVan",
            LocalPushUtil.channelName,
            NotificationManager.IMPORTANCE_LOW,
        )
        MethodRecorder.o(1770)
        MethodRecorder.i(1796)
        // Posting with a fixed tag and notificationId replaces any earlier notification from this
        // class instead of adding a second one.
        notificationManager.notify(
            CalveVanNotification::class.java.simpleName,
            notificationId,
            builder.build(),
        )
        MethodRecorder.o(1796)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "startNotify")
        }
        MethodRecorder.i(1800)
        val context = PAApplication.instance
        // push_setting is one of two labels chosen by LocalPushUtil.isAndroidStyleNotification.
        // createPendingIntent puts the same label into push_setting_style, so both report the same
        // value.
        val pushSetting = if (LocalPushUtil.isAndroidStyleNotification(context)) "Android" else "Miui"
        MethodRecorder.i(14064)
        // While the privacy flow is needed, tracking is skipped, not deferred.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14064)
        } else {
            TrackReporter.trackBundleEvent(
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("push_style", style, "push_setting", pushSetting),
                "notification_show"
            )
            MethodRecorder.o(14064)
        }
        MethodRecorder.o(1800)
        MethodRecorder.o(1768)
    }

    /**
     * push notification
     *
     * @param customView notification view
     */
    @JvmStatic
    fun showDecoratedNotification(
        application: PAApplication,
        customView: RemoteViews,
        notificationManager: NotificationManager,
        style: String,
    ) {
        MethodRecorder.i(1766)
        // Same as showPlainNotification, except that the custom view is wrapped in
        // DecoratedCustomViewStyle, which lets the system draw its standard header around it. Both
        // variants auto-cancel on tap and send the background click for the given style.
        val builder = NotificationCompat.Builder(application)
        builder.setSmallIcon(R.drawable.miui_notification_small_icon)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(customView)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(createPendingIntent(application, "", "bg", style))
        postNotification(application, notificationManager, builder, style)
        MethodRecorder.o(1766)
    }

    @JvmStatic
    fun showPlainNotification(
        application: PAApplication,
        remoteViews: RemoteViews,
        notificationManager: NotificationManager,
        style: String,
    ) {
        MethodRecorder.i(1767)
        // No style is set here, so the custom view fills the whole content area.
        // refreshNotification posts every card, including the fallbacks, through this method.
        val builder = NotificationCompat.Builder(application)
        builder.setSmallIcon(R.drawable.miui_notification_small_icon)
            .setAutoCancel(true)
            .setCustomContentView(remoteViews)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(createPendingIntent(application, "", "bg", style))
        postNotification(application, notificationManager, builder, style)
        MethodRecorder.o(1767)
    }

    /** 支持小数（如储存空间显示） */
    @JvmStatic
    fun formatDecimal(value: Double, decimals: Int): String {
        // Builds a DecimalFormat pattern of "0", followed, for a positive decimals count, by a dot
        // and that many optional digits, so 2 gives "0.##". Trailing zeros are dropped and
        // rounding is half-even: 3.456 with 2 gives "3.46", 2.0 gives "2", and 2.5 with 0 gives
        // "2". Symbols follow the default locale, so the separator may be a comma.
        MethodRecorder.i(1801)
        MethodRecorder.i(1802)
        val sb = StringBuilder("0")
        if (decimals > 0) {
            sb.append(".")
            repeat(decimals) { sb.append("#") }
        }
        val pattern = sb.toString()
        MethodRecorder.o(1802)
        val decimalFormat = DecimalFormat(pattern)
        return decimalFormat.format(value).also {
            MethodRecorder.o(1801)
        }
    }

    /** 格式化日期显示，如 04/26 */
    @JvmStatic
    fun formatMonthDay(day: Int): String {
        // The month always comes from the current date; Calendar.MONTH counts from 0, hence the +
        // 1. Only the day comes from the argument. Both parts are zero-padded, so day 6 in April
        // gives 04/06.
        MethodRecorder.i(1785)
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val monthStr = if (month in 1..9) "0$month" else month.toString()
        val dayStr = if (day in 1..9) "0$day" else day.toString()
        MethodRecorder.o(1785)
        return "$monthStr/$dayStr"
    }

    /**
     * note picture jump
     */
    @JvmStatic
    fun resolveNoteStyle(): String {
        // Returns the card name for note clicks. It is "note" only when the assistant view holds a
        // card for one of the five listed providers and that card's item is an AppWidgetItemInfo.
        // In every other case, including no assistant view, no matching card or another item type,
        // it is "note_maml".
        MethodRecorder.i(1777)
        val notePackages = ArrayList<String>()
        notePackages.add("ma_b794075eee64a951e2e5f87af9b82201_4x2")
        notePackages.add("ma_b794075eee64a951e2e5f87af9b82201_4x4")
        notePackages.add("wd_ac49659682ca33512b3dfd8fcfbd0317")
        notePackages.add("wd_4c5c97bd222e18e721c0d04ea061ddd6")
        notePackages.add("wd_24bc84673ad3a8e5c85aa8d1bd574b96")
        val assService = AssistHolderController.getInstance().getAssistantView()
        var listener: BaseWidgetCardView? = null
        var notefrom = "note_maml"

        if (assService != null) {
            // The identifiers are passed as varargs, and the false argument is forwarded
            // unchanged.
            listener = assService.getAppWidgetCardViewByProvider(false, *notePackages.toTypedArray())
        }
        if (listener != null) {
            val iteminfo = listener.getItemInfo()
            if (iteminfo is AppWidgetItemInfo) {
                notefrom = "note"
            } else if (iteminfo is MaMlItemInfo) {
                notefrom = "note_maml"
            }
        }
        MethodRecorder.o(1777)
        return notefrom
    }

    /**
     * create pending intent
     *
     * @param cardName      card name
     * @param elemt   card element
     * @param localPushStyle push style
     * @return pending intent
     */
    @JvmStatic
    fun createPendingIntent(
        context: Context,
        cardName: String,
        elemt: String,
        localPushStyle: String,
    ): PendingIntent {
        // Every click target in these views goes through here. The intent is explicit: it is
        // restricted to this app's package and aimed at DispatchActivity. FLAG_ACTIVITY_NEW_TASK
        // is needed because the activity is started from outside an activity context. A cardName
        // of "" with element "bg" marks a background tap.
        MethodRecorder.i(1795)
        val intent = Intent()
        intent.setPackage(context.applicationContext.packageName)
        intent.component = ComponentName(PAApplication.instance, DispatchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The data URI is the same for every intent built here, so it does not tell click targets
        // apart; only the extras and the request code differ.
        val builder = Uri.Builder()
        builder.scheme("widget_assistant").authority("com.mi.globalminusscreen")
            .appendPath("notification")
        intent.putExtra("local_notification_from", "stick_card")
        intent.putExtra("card_name", cardName)
        intent.putExtra("element", elemt)
        intent.putExtra("local_push_style", localPushStyle)
        // notifyId is always notificationId, since every view built here belongs to that one
        // notification.
        intent.putExtra("notifyId", notificationId)
        intent.putExtra(
            "push_setting_style",
            if (LocalPushUtil.isAndroidStyleNotification(
                    context,
                )
            ) {
                "Android"
            } else {
                "Miui"
            },
        )
        intent.data = builder.build()

        // PendingIntent matching ignores extras. Intents that differ only in extras would
        // therefore resolve to one existing PendingIntent, with its old extras, if they shared a
        // request code. Taking the code from this Intent object's hashCode gives each call its own
        // code in practice.
        val requestCode = intent.hashCode()

        // An explicit mutability flag is required when targeting Android 12 or later. Immutable
        // means the sender that fires this PendingIntent cannot alter the intent.
        val resultPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        MethodRecorder.o(1795)
        return resultPendingIntent
    }

    @JvmStatic
    fun buildStyleBViews(application: PAApplication): RemoteViews {
        // Builds the trash_and_memory_b_style card. It sets the trash size through
        // setTrashSizeViews, binds the background tap, then the trash, memory and battery taps
        // with elements 1 to 3 under the securitycenter card, then the number and clean taps from
        // bindSecurityClicks. All intents carry style b.
        MethodRecorder.i(1765)
        val views = RemoteViews(application.packageName, R.layout.trash_and_memory_b_style)
        setTrashSizeViews(application, views)
        MethodRecorder.i(1793)
        views.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.trash_view,
            createPendingIntent(application, SECURITY, "1", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.memory_view,
            createPendingIntent(application, SECURITY, "2", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.battery_view,
            createPendingIntent(application, SECURITY, "3", NOTIFICATION_B),
        )
        MethodRecorder.o(1793)
        bindSecurityClicks(application, views, NOTIFICATION_B)
        MethodRecorder.o(1765)
        return views
    }

    @JvmStatic
    fun buildMemoryViews(application: PAApplication): RemoteViews {
        MethodRecorder.i(1764)
        // This is the style b card that every fallback in refreshNotification posts.
        // setTrashSizeViews fills its own ids and returns the size in MB, which is truncated for
        // the frame text, so 150.9 shows 150.
        val views = RemoteViews(application.packageName, R.layout.trash_and_memory_frame_style)

        MethodRecorder.i(1779)
        //set trash data first
        views.setTextViewText(R.id.frame_trash_size_tv, setTrashSizeViews(application, views).toInt().toString())
        views.setTextViewText(R.id.frame_trash_size_unit_tv, "MB")
        //show memory view
        val serviceHolder = LocalPushSecurityCenterUtil()
        // The memory value is divided by 1000 twice, the first time as a Long, and is shown as
        // whole MB. For example, 2,345,678,901 becomes 2,345,678, then 2345.678, shown as 2345. A
        // null result shows 0.
        val memorySizeVal = serviceHolder.queryColumn(0L, SecurityData.MEMORY_DATA.uriStr, SecurityData.MEMORY_DATA.columnArray[0]) as Long?
        views.setTextViewText(
            R.id.frame_memory_size_tv,
            (if (memorySizeVal != null) memorySizeVal / 1000 / 1000.0 else 0.0).toInt().toString(),
        )
        views.setTextViewText(R.id.frame_memory_size_unit_tv, "MB")
        MethodRecorder.o(1779)

        //skip trash
        MethodRecorder.i(1792)
        // The same background and three security taps as in buildStyleBViews, plus a fourth
        // clip_view target with element 4.
        views.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.trash_view,
            createPendingIntent(application, SECURITY, "1", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.memory_view,
            createPendingIntent(application, SECURITY, "2", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.battery_view,
            createPendingIntent(application, SECURITY, "3", NOTIFICATION_B),
        )
        views.setOnClickPendingIntent(
            R.id.clip_view,
            createPendingIntent(application, SECURITY, "4", NOTIFICATION_B),
        )
        MethodRecorder.o(1792)
        bindSecurityClicks(application, views, NOTIFICATION_B)
        MethodRecorder.o(1764)
        return views
    }

    /**
     * refresh the notification
     */
    @JvmStatic
    fun refreshNotification(application: PAApplication) {
        // Picks a card from the stored local push style, fills it, binds its taps and posts it.
        // Style pairs 3/9, 4/6, 5/11 and 7/13 share a branch, and the second style of each pair
        // switches to the _child layouts and _1 keys through remapLayoutId and remapStyleKey.
        // Branches that fall back to style b post buildMemoryViews themselves and return early.
        MethodRecorder.i(1748)
        // This title layout is the starting view. Style 1 without cricket support fills it for the
        // health and weather card, an unknown style leaves it as is, and every other branch
        // replaces it.
        var remoteViews = RemoteViews(PAApplication.instance.packageName, R.layout.stick_child_layout_weather_title)
        val notificationManager = application.getSystemService(
            Context.NOTIFICATION_SERVICE,
        ) as NotificationManager
        val localPushStyle = LocalPushUtil.getLocalPushStyle()
        var style = "a_1"
        when (localPushStyle) {
            1 -> {
                val weather: WeatherItem = LocalPushWeatherUtil.loadHourlyWeather()
                // A temperature that is null or "-" counts as missing weather. The fallback to
                // style b happens only when isTier3Match() and isMiuiVersionAboveThreshold() are
                // both false; otherwise filling continues with placeholders. The same two checks
                // decide every fallback below.
                if (weather.temperature == null || TextUtils.equals(weather.temperature, "-")) {
                    if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                        val memoryViews = buildMemoryViews(application)
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "weatherItem is empty blankSwitch to style b")
                        }
                        //switch the style b
                        showPlainNotification(application, memoryViews, notificationManager, NOTIFICATION_B)
                        MethodRecorder.o(1748)
                        return
                    }
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "weatherItem is empty,but device is tier3 or miui version is not match ,won't  blankSwitch to style b")
                    }
                }
                // isClearShow starts as true. Only a configured clear_show value other than 1
                // turns it off.
                var isClearShow = true
                if (AppUtils.isCricketSupported()) {
                    remoteViews = RemoteViews(application.packageName, R.layout.stick_child_layout_weather_cricket)
                    // fetchMatchList may return null. Both null and one-match lists take the
                    // no-data path below.
                    val cricketMatchList =
                        CricketDataManager.getInstance(application).fetchMatchList()
                    // At least two cached matches are required, although only the first is shown.
                    if (cricketMatchList != null && cricketMatchList.size > 1) {
                        setCricketMatchViews(application, remoteViews, cricketMatchList)
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "setCricketView success")
                        }
                    } else {
                        if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                            //switch the style b
                            showPlainNotification(application, buildMemoryViews(application), notificationManager, NOTIFICATION_B)
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "cricket data is empty , blank switch to style b ")
                            }
                            MethodRecorder.o(1748)
                            return
                        }
                        // With a null or one-match list, this shows the fixed placeholder teams
                        // and sets cricketState to cricket_default.
                        setCricketMatchViews(application, remoteViews, cricketMatchList)
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "cachedMatchList is empty,but device is tier3 or miui version is not match ,won't  blankSwitch to style b")
                            Logger2.debug(TAG, "setCricketView success")
                        }
                    }
                    //set the weather data in IN
                    MethodRecorder.i(1787)
                    // The same missing-weather test as above. Here it sets weatherState directly,
                    // because this layout has no forecast slots.
                    if (weather.temperature != null && !TextUtils.equals(weather.temperature, "-")) {
                        remoteViews.setTextViewText(R.id.temperature_f_c, weather.temperature)
                        remoteViews.setViewVisibility(R.id.weather_degree_unit, View.VISIBLE)
                        weatherState = "weather_degree"
                    } else {
                        remoteViews.setTextViewText(R.id.temperature_f_c, "- -")
                        remoteViews.setViewVisibility(R.id.weather_degree_unit, View.GONE)
                        weatherState = "weather_default"
                    }
                    //set weather picture
                    val weatherType = weather.weatherType
                    // weatherType is parsed with toInt(). A null type, or an icon id of 0 or less
                    // from getWeatherIcon, shows the second default cloud icon.
                    val weatherRes: Int? = if (weatherType != null) {
                        LocalPushWeatherUtil.getWeatherIcon(weatherType.toInt())
                    } else {
                        null
                    }
                    if (weatherRes != null && weatherRes > 0) {
                        remoteViews.setImageViewResource(R.id.weather_temperature_imageView, weatherRes)
                    } else {
                        remoteViews.setImageViewResource(
                            R.id.weather_temperature_imageView,
                            R.drawable.child_weather_cloud_temp_2,
                        )
                    }
                    MethodRecorder.o(1787)
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "setWeatherViewInIN success")
                    }
                    MethodRecorder.i(1788)
                    // These intents read cricketState and weatherState, which were set just above.
                    // Building them before the fill would send states left over from an earlier
                    // refresh.
                    remoteViews.setOnClickPendingIntent(
                        R.id.cricket_view,
                        createPendingIntent(application, "cricket", cricketState, NOTIFICATION_A),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.weather_view,
                        createPendingIntent(application, "weather", weatherState, NOTIFICATION_A),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.bg_view,
                        createPendingIntent(application, "", "bg", NOTIFICATION_A),
                    )
                    MethodRecorder.o(1788)
                } else {
                    //show health push and weather card
                    val handler = ResponseHandler.getInstance()
                    MethodRecorder.i(11166)
                    // The holder is cast to StepInfo and may be null; setStepsViews handles null.
                    val healthStepInfo = handler.holder as StepInfo?
                    MethodRecorder.o(11166)
                    // Step data is shown only when the device supports step counting and the steps
                    // privacy agreement is given. healthState is set to STEPS first, and
                    // setStepsViews may change it to SETUP.
                    if (DeviceFeatureUtils.isPhoneStepSupported(application) && CommonUtils.hasStepsPrivacyAgreed()) {
                        healthState = STEPS
                        if (healthStepInfo != null) {
                            setStepsViews(application, remoteViews, healthStepInfo)
                        } else {
                            if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                                //switch the style b
                                showPlainNotification(application, buildMemoryViews(application), notificationManager, NOTIFICATION_B)
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug(TAG, "health data is empty switch to style b")
                                }
                                MethodRecorder.o(1748)
                                return
                            }
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "stepInfo is empty,but device is tier3 or miui version is not match ,won't  blankSwitch to style b")
                            }
                            // With null step info and the checks passed, setStepsViews shows 0
                            // with an empty bar and sets healthState to SETUP.
                            setStepsViews(application, remoteViews, healthStepInfo)
                        }
                    } else {
                        if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                            //switch the style b
                            showPlainNotification(application, buildMemoryViews(application), notificationManager, NOTIFICATION_B)
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "health is not agree switch to style b")
                            }
                            MethodRecorder.o(1748)
                            return
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "stepInfo is empty,but device is tier3 or miui version is not match ,won't  blankSwitch to style b")
                        }
                        // On this path step counting is unsupported or not agreed, so
                        // setStepsViews shows dashes whatever healthStepInfo holds.
                        setStepsViews(application, remoteViews, healthStepInfo)
                    }
                    val weatherRecyclerViews = weather.weatherList
                    // fillWeatherForecast is reached either with a non-empty list or, when the
                    // tier-3 or version check holds, with a null or empty one, which it shows as
                    // placeholders.
                    if (weatherRecyclerViews != null && !weatherRecyclerViews.isEmpty()) {
                        //set Weather
                        fillWeatherForecast(weather, weatherRecyclerViews, remoteViews)
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "setWeatherViewInGL success")
                        }
                    } else {
                        if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                            //switch the style b
                            showPlainNotification(application, buildMemoryViews(application), notificationManager, NOTIFICATION_B)
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "weather data is empty switch to style b")
                            }
                            MethodRecorder.o(1748)
                            return
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "weatherList is empty,but device is tier3 or miui version is not match ,won't  blankSwitch to style b")
                        }
                        //set Weather
                        fillWeatherForecast(weather, weatherRecyclerViews, remoteViews)
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "setWeatherViewInGL success")
                        }
                    }
                    MethodRecorder.i(1790)
                    // weatherState here was set by fillWeatherForecast and healthState by
                    // setStepsViews, both just above.
                    remoteViews.setOnClickPendingIntent(
                        R.id.weather_view,
                        createPendingIntent(application, "weather", weatherState, NOTIFICATION_A),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.health_view,
                        createPendingIntent(application, "health", healthState, NOTIFICATION_A),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.bg_view,
                        createPendingIntent(application, "", "bg", NOTIFICATION_A),
                    )
                    MethodRecorder.o(1790)
                }
                MethodRecorder.i(1778)
                val clearRequest = RemoteConfigManager.getInstance()
                MethodRecorder.i(12761)
                // clear_show is looked up as a remote value, then as a local default. With
                // neither, the starting value of true stands.
                if (clearRequest.hasRemoteValue("clear_show")) {
                    if (clearRequest.remoteConfig.getLong("clear_show") != 1L) {
                        isClearShow = false
                    }
                    MethodRecorder.o(12761)
                } else if (RemoteConfigManager.hasLocalValue("clear_show")) {
                    if (RemoteConfigManager.getLocalLong("clear_show") != 1L) {
                        isClearShow = false
                    }
                    MethodRecorder.o(12761)
                } else {
                    MethodRecorder.o(12761)
                }
                //stick card can be clear switch
                if (isClearShow) {
                    //show clear button
                    setTrashSizeViews(application, remoteViews)
                    // Clear mode: the trash size goes in child_layout3, the security taps are
                    // bound, and the video, news or note row in child_layout4 is hidden.
                    remoteViews.setViewVisibility(R.id.child_layout3, View.VISIBLE)
                    //hide video\news\note button
                    remoteViews.setViewVisibility(R.id.child_layout4, View.GONE)
                    //set clear button
                    bindSecurityClicks(application, remoteViews, NOTIFICATION_A)
                } else {
                    // Slot mode shows one card, in priority order: video when VideoWidgetHelper
                    // wants it, else news when news feed widgets exist, else note. Each choice
                    // restyles the same image, shadow, button and text views, and binds image and
                    // button taps with icon and btn elements.
                    remoteViews.setViewVisibility(R.id.child_layout3, View.GONE)
                    remoteViews.setViewVisibility(R.id.child_layout4, View.VISIBLE)
                    val needShowVideosCard = VideoWidgetHelper.getInstance().needShowVideosCard()
                    val needShowNewsCard = NewsFeedUtils.getInstance().hasNewsFeedWidgets()
                    if (needShowVideosCard) {
                        //通知设置灰色背景底图
                        remoteViews.setInt(
                            R.id.notify_img_bg,
                            "setBackgroundResource",
                            R.drawable.notify_img_bg_shape_grey,
                        )
                        remoteViews.setInt(
                            R.id.notify_img_shadow,
                            "setBackgroundResource",
                            R.drawable.shape_notify_img_shadow,
                        )
                        remoteViews.setInt(
                            R.id.notify_btn,
                            "setBackgroundResource",
                            R.drawable.shape_notify_btn_c,
                        )
                        //修改文案
                        remoteViews.setTextViewText(
                            R.id.notes_text,
                            application.resources.getString(R.string.featured_video),
                        )
                        val bitmapPendingIntent = createPendingIntent(
                            application,
                            "video",
                            "video_icon",
                            NOTIFICATION_A,
                        )
                        remoteViews.setOnClickPendingIntent(R.id.notify_img_bg, bitmapPendingIntent)
                        val settingButtonPendingIntent =
                            createPendingIntent(
                                application,
                                "video",
                                "video_btn",
                                NOTIFICATION_A,
                            )
                        remoteViews.setOnClickPendingIntent(
                            R.id.notify_btn,
                            settingButtonPendingIntent,
                        )
                    } else if (needShowNewsCard) {
                        //通知设置灰色背景底图
                        remoteViews.setInt(
                            R.id.notify_img_bg,
                            "setBackgroundResource",
                            R.drawable.notify_news_bg_shape_grey,
                        )
                        remoteViews.setInt(
                            R.id.notify_img_shadow,
                            "setBackgroundResource",
                            R.drawable.shape_notify_news_shadow,
                        )
                        remoteViews.setInt(
                            R.id.notify_btn,
                            "setBackgroundResource",
                            R.drawable.shape_notify_btn_d,
                        )
                        //修改文案
                        remoteViews.setTextViewText(
                            R.id.notes_text,
                            application.resources.getString(R.string.news_card_name),
                        )
                        val bitmapPendingIntent =
                            createPendingIntent(application, "newsfeed", "news_icon", NOTIFICATION_A)
                        remoteViews.setOnClickPendingIntent(R.id.notify_img_bg, bitmapPendingIntent)

                        val settingButtonPendingIntent = createPendingIntent(
                            application,
                            "newsfeed",
                            "news_btn",
                            NOTIFICATION_A,
                        )
                        remoteViews.setOnClickPendingIntent(
                            R.id.notify_btn,
                            settingButtonPendingIntent,
                        )
                    }

                    //Note button
                    if (!needShowVideosCard && !needShowNewsCard) {
                        //通知设置灰色背景底图
                        remoteViews.setInt(
                            R.id.notify_img_bg,
                            "setBackgroundResource",
                            R.drawable.notify_img_bg_shape_grey2,
                        )
                        remoteViews.setInt(
                            R.id.notify_img_shadow,
                            "setBackgroundResource",
                            R.drawable.shape_notify_img_shadow2,
                        )
                        remoteViews.setInt(
                            R.id.notify_btn,
                            "setBackgroundResource",
                            R.drawable.shape_notify_btn_e,
                        )
                        //修改文案
                        remoteViews.setTextViewText(R.id.notes_text, application.getText(R.string.note))
                        // The card name for note taps comes from resolveNoteStyle(), called
                        // separately for the image and for the button.
                        val bitmapPendingIntent = createPendingIntent(
                            application,
                            resolveNoteStyle(),
                            "note_icon",
                            NOTIFICATION_A,
                        )
                        remoteViews.setOnClickPendingIntent(R.id.notify_img_bg, bitmapPendingIntent)

                        val settingButtonPendingIntent = createPendingIntent(
                            application,
                            resolveNoteStyle(),
                            "note_btn",
                            NOTIFICATION_A,
                        )
                        remoteViews.setOnClickPendingIntent(
                            R.id.notify_btn,
                            settingButtonPendingIntent,
                        )
                    }
                }
                MethodRecorder.o(1778)
                // Style 1 reports the plain "a" key, with no remapping.
                style = NOTIFICATION_A
            }

            2 -> {
                // Style 2 has no _child variant. When both checks are false it shows style b;
                // otherwise it shows the weather and health card with key a_1.
                if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                    //switch the style b
                    remoteViews = buildMemoryViews(application)
                    style = NOTIFICATION_B
                } else {
                    //normal weekly weather card style
                    remoteViews = RemoteViews(
                        PAApplication.instance.packageName,
                        R.layout.stick_child_layout_weather_health,
                    )
                    // setWeatherHeader and setHealthViews run before bindWeatherHealthClicks
                    // because they set weatherState and healthState, which that binder reads.
                    setWeatherHeader(remoteViews)
                    //set up the health data
                    setHealthViews(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, "a_1")
                    //set weather and health clicks
                    bindWeatherHealthClicks(application, remoteViews, "a_1")
                }
            }

            3, 9 -> {
                // Style 3 keeps key a_1 and the base layout; style 9 gets a_1_1 and
                // stick_child_layout_weather_health_child.
                style = remapStyleKey(localPushStyle, "a_1")
                //normal weekly weather card style
                remoteViews = RemoteViews(
                    PAApplication.instance.packageName,
                    remapLayoutId(R.layout.stick_child_layout_weather_health, localPushStyle),
                )
                setWeatherHeader(remoteViews)
                //set up the health data
                setHealthViews(application, remoteViews)
                bindFeatureSlot(application, remoteViews, style)
                //set weather and health clicks
                bindWeatherHealthClicks(application, remoteViews, style)
            }

            4, 6 -> {
                // When both checks are false, styles 4 and 6 show trash and memory with key b_1,
                // or b_1_1 for style 6. Otherwise they use the weather and health card.
                if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                    //trash and memory style
                    remoteViews =
                        RemoteViews(
                            PAApplication.instance.packageName,
                            remapLayoutId(R.layout.stick_child_layout_trash_memory_style, localPushStyle),
                        )
                    // The style is computed before the click intents below, which all carry it.
                    style = remapStyleKey(localPushStyle, "b_1")
                    MethodRecorder.i(1753)
                    //show trash size
                    val serviceHolder = LocalPushSecurityCenterUtil()
                    // Trash is shown in whole MB through formatDecimal(..., 0). For example,
                    // 152,600,000 becomes 152,600 after the Long division and 152.6 after dividing
                    // by 1000.0, which is shown as "153". A null result shows "0".
                    val sizeVal = serviceHolder.queryColumn(0L, SecurityData.TRASH_DATA.uriStr, SecurityData.TRASH_DATA.columnArray[0]) as Long?
                    var memorySize = 0.0
                    remoteViews.setTextViewText(
                        R.id.trash_value_tv,
                        formatDecimal(if (sizeVal != null) sizeVal / 1000 / 1000.0 else 0.0, 0),
                    )
                    //show memory view
                    val serviceHolder2 = LocalPushSecurityCenterUtil()
                    // Memory is shown in GB with up to two decimals: 3,456,789,012 becomes
                    // 3,456,789, then 3,456 after the second Long division, then 3.456, shown as
                    // "3.46". The Long divisions drop any part below one MB.
                    val memorySizeVal = serviceHolder2.queryColumn(0L, SecurityData.MEMORY_DATA.uriStr, SecurityData.MEMORY_DATA.columnArray[0]) as Long?
                    if (memorySizeVal != null) {
                        memorySize = memorySizeVal / 1000 / 1000 / 1000.0
                    }
                    remoteViews.setTextViewText(
                        R.id.memory_size_tv,
                        formatDecimal(memorySize, 2),
                    )
                    MethodRecorder.o(1753)
                    //skip clear security
                    MethodRecorder.i(1761)
                    // The trash and memory areas and their texts all open the securitycenter card.
                    // The images use elements img_1 and img_2, and both texts use content.
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_trash_layout,
                        createPendingIntent(
                            application,
                            "securitycenter",
                            "img_1",
                            style,
                        ),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.trash_tv,
                        createPendingIntent(
                            application,
                            "securitycenter",
                            "content",
                            style,
                        ),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_memory_layout,
                        createPendingIntent(
                            application,
                            "securitycenter",
                            "img_2",
                            style,
                        ),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.memory_tv,
                        createPendingIntent(application, "securitycenter", "content", style),
                    )
                    //skip clear
                    remoteViews.setOnClickPendingIntent(
                        R.id.clear_height_btn,
                        createPendingIntent(application, "securitycenter", "cleaner_btn", style),
                    )
                    // The clear button uses element cleaner_btn, the same element
                    // bindSecurityClicks uses for clear_tv.
                    remoteViews.setOnClickPendingIntent(
                        R.id.bg_view,
                        createPendingIntent(application, "", "bg", style),
                    )
                    MethodRecorder.o(1761)
                } else {
                    remoteViews =
                        RemoteViews(
                            PAApplication.instance.packageName,
                            remapLayoutId(R.layout.stick_child_layout_weather_health, localPushStyle),
                        )
                    style = remapStyleKey(localPushStyle, "a_1")
                    setWeatherHeader(remoteViews)
                    //set up the health data
                    setHealthViews(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, style)
                    //set weather and health clicks
                    bindWeatherHealthClicks(application, remoteViews, style)
                }
            }

            5, 11 -> {
                // With cricket support, styles 5 and 11 show weather plus cricket flags with key
                // a_2, or a_2_1 for style 11. Without it, they use the weather and health card.
                if (AppUtils.isCricketSupported()) {
                    //cricket and weather
                    remoteViews = RemoteViews(
                        PAApplication.instance.packageName,
                        remapLayoutId(R.layout.stick_child_layout_weather_title_cricket_and_health, localPushStyle),
                    )
                    style = remapStyleKey(localPushStyle, "a_2")
                    setWeatherHeader(remoteViews)
                    //set up the cricket data icon
                    setCricketFlagBitmaps(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, style)
                    //click weather and cricket
                    MethodRecorder.i(1757)
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_weather_title_weather_layout,
                        createPendingIntent(application, "weather", weatherState, style),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_cricket_layout,
                        createPendingIntent(application, "cricket", cricketState, style),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.bg_view,
                        createPendingIntent(application, "", "bg", style),
                    )
                    MethodRecorder.o(1757)
                } else {
                    remoteViews = RemoteViews(
                        PAApplication.instance.packageName,
                        remapLayoutId(R.layout.stick_child_layout_weather_health, localPushStyle),
                    )
                    style = remapStyleKey(localPushStyle, "a_1")
                    setWeatherHeader(remoteViews)
                    //set up the health data
                    setHealthViews(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, style)
                    //set weather and health clicks
                    bindWeatherHealthClicks(application, remoteViews, style)
                }
            }

            7, 13 -> {
                // With cricket support, styles 7 and 13 show health plus cricket with key a_3, or
                // a_3_1 for style 13. This layout gets no weather header.
                if (AppUtils.isCricketSupported()) {
                    //health and cricket
                    remoteViews = RemoteViews(
                        PAApplication.instance.packageName,
                        remapLayoutId(R.layout.stick_child_layout_cricket_and_health, localPushStyle),
                    )
                    style = remapStyleKey(localPushStyle, "a_3")
                    setHealthViews(application, remoteViews)
                    //set up the cricket data icon
                    setCricketFlagBitmaps(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, style)
                    //click health and cricket
                    MethodRecorder.i(1759)
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_health_layout,
                        createPendingIntent(application, "health", healthState, style),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.child_cricket_layout,
                        createPendingIntent(application, "cricket", cricketState, style),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.bg_view,
                        createPendingIntent(application, "", "bg", style),
                    )
                    MethodRecorder.o(1759)
                } else {
                    remoteViews = RemoteViews(
                        PAApplication.instance.packageName,
                        remapLayoutId(R.layout.stick_child_layout_weather_health, localPushStyle),
                    )
                    style = remapStyleKey(localPushStyle, "a_1")
                    setWeatherHeader(remoteViews)
                    //set up the health data
                    setHealthViews(application, remoteViews)
                    bindFeatureSlot(application, remoteViews, style)
                    //set weather and health clicks
                    bindWeatherHealthClicks(application, remoteViews, style)
                }
            }

            else -> {
                // Any other style value clears the style key and leaves the title layout created
                // at the top without data.
                style = ""
            }
        }
        //show notification content
        showPlainNotification(application, remoteViews, notificationManager, style)
        MethodRecorder.o(1748)
    }

    @JvmStatic
    fun bindSecurityClicks(
        application: PAApplication,
        remoteViews: RemoteViews,
        style: String,
    ) {
        // Binds the security number text and the clean text to the securitycenter card, with
        // elements num and cleaner_btn, for whichever style the caller passes.
        MethodRecorder.i(1794)
        remoteViews.setOnClickPendingIntent(
            R.id.security_number_tv,
            createPendingIntent(application, SECURITY, "num", style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.clear_tv,
            createPendingIntent(application, SECURITY, "cleaner_btn", style),
        )
        MethodRecorder.o(1794)
    }

    @JvmStatic
    fun bindWeatherAndBgClicks(
        application: PAApplication,
        remoteViews: RemoteViews,
        style: String,
    ) {
        // Weather and background taps for layouts with a weather_view. It reads weatherState, so
        // it belongs after the weather fill.
        MethodRecorder.i(1791)
        remoteViews.setOnClickPendingIntent(
            R.id.weather_view,
            createPendingIntent(application, "weather", weatherState, style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", style),
        )
        MethodRecorder.o(1791)
    }

    @JvmStatic
    fun bindCricketAndBgClicks(
        application: PAApplication,
        remoteViews: RemoteViews,
        style: String,
    ) {
        // Cricket and background taps for layouts with a cricket_view. It reads cricketState, so
        // it belongs after setCricketMatchViews or setCricketFlagBitmaps.
        MethodRecorder.i(1789)
        remoteViews.setOnClickPendingIntent(
            R.id.cricket_view,
            createPendingIntent(application, "cricket", cricketState, style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", style),
        )
        MethodRecorder.o(1789)
    }

    @JvmStatic
    fun bindWeatherCardClicks(
        application: PAApplication,
        remoteViews: RemoteViews,
        style: String,
    ) {
        // A variant for layouts whose weather area is child_weather_title_weather_layout instead
        // of weather_view.
        MethodRecorder.i(1756)
        remoteViews.setOnClickPendingIntent(
            R.id.child_weather_title_weather_layout,
            createPendingIntent(application, "weather", weatherState, style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", style),
        )
        MethodRecorder.o(1756)
    }

    @JvmStatic
    fun bindWeatherHealthClicks(
        application: PAApplication,
        remoteViews: RemoteViews,
        style: String,
    ) {
        // Used by every weather and health card in refreshNotification. Its weather and health
        // intents read the states set by setWeatherHeader and setHealthViews, so those must run
        // first.
        MethodRecorder.i(1755)
        remoteViews.setOnClickPendingIntent(
            R.id.child_weather_title_weather_layout,
            createPendingIntent(application, "weather", weatherState, style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.child_health_layout,
            createPendingIntent(application, "health", healthState, style),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.bg_view,
            createPendingIntent(application, "", "bg", style),
        )
        MethodRecorder.o(1755)
    }

    /**
     * split a score such as "120/3 (20.0)" into score and overs
     */
    @JvmStatic
    fun setScorePair(
        score: String?,
        @IdRes homeScoreViewId1: Int,
        @IdRes homeScoreViewId2: Int,
        remoteViews: RemoteViews,
    ) {
        // Splits the score at "(" and puts the part from "(" on into the first view and the part
        // before it into the second. For 120/3 (20.0), the pieces are "120/3 " with a trailing
        // space and "(20.0)" once the bracket is restored. A score without "(" fills only the
        // second view and dashes the first. An empty score, or any empty piece such as a leading
        // "(", dashes both. Pieces after the second are ignored.
        MethodRecorder.i(1773)
        MethodRecorder.i(1786)
        val homeMatchScoreList: ArrayList<String> = run parse@{
            if (TextUtils.isEmpty(score)) {
                MethodRecorder.o(1786)
                return@parse ArrayList<String>(0)
            }
            val parts = ArrayList<String>()
            if (score != null) {
                for (s in score.split("(")) {
                    if (TextUtils.isEmpty(s)) {
                        MethodRecorder.o(1786)
                        return@parse ArrayList<String>(0)
                    }
                    parts.add(s)
                }
            }
            if (parts.size > 1) {
                parts[1] = "(" + parts[1]
            }
            MethodRecorder.o(1786)
            parts
        }
        if (homeMatchScoreList.isNotEmpty()) {
            if (homeMatchScoreList.size > 1) {
                remoteViews.setTextViewText(homeScoreViewId1, homeMatchScoreList[1])
            } else {
                remoteViews.setTextViewText(homeScoreViewId1, "- -")
            }
            remoteViews.setTextViewText(homeScoreViewId2, homeMatchScoreList[0])
        } else {
            remoteViews.setTextViewText(homeScoreViewId2, "- -")
            remoteViews.setTextViewText(homeScoreViewId1, "- -")
        }
        MethodRecorder.o(1773)
    }

    /**
     * set sports view cricket data in  IN
     */
    @JvmStatic
    fun setCricketMatchViews(
        application: PAApplication,
        remoteViews: RemoteViews,
        cachedMatchList: List<Match>?,
    ) {
        MethodRecorder.i(1771)
        // Requires two or more matches and shows only the first: team keys, flags, and scores.
        // When status is pre, compared case-insensitively, all four score texts are dashes
        // instead.
        if (cachedMatchList != null && cachedMatchList.size > 1) {
            cricketState = "cricket"
            val homeData = cachedMatchList[0]
            remoteViews.setTextViewText(R.id.sports_match_home_name, homeData.t1_key)
            remoteViews.setTextViewText(R.id.sports_match_away_name, homeData.t2_key)
            setCricketFlagDrawable(application, homeData.t1_flag_v2, R.id.sports_home_icon, remoteViews)
            setCricketFlagDrawable(application, homeData.t2_flag_v2, R.id.sports_away_icon, remoteViews)
            if ("pre".equals(homeData.status, ignoreCase = true)) {
                remoteViews.setTextViewText(R.id.text_home_wkt, "- -")
                remoteViews.setTextViewText(R.id.text_home, "- -")
                remoteViews.setTextViewText(R.id.text_away_wkt, "- -")
                remoteViews.setTextViewText(R.id.text_away, "- -")
            } else {
                // text_home and text_away receive the bracketed part, and the _wkt views receive
                // the part before it.
                setScorePair(homeData.t1_score, R.id.text_home, R.id.text_home_wkt, remoteViews)
                setScorePair(homeData.t2_score, R.id.text_away, R.id.text_away_wkt, remoteViews)
            }
        } else {
            // Fallback: fixed team labels with the generic flag drawable and dashes, and
            // cricketState set to cricket_default.
            cricketState = "cricket_default"
            remoteViews.setImageViewResource(
                R.id.sports_home_icon,
                R.drawable.child_cricket_score_ipl,
            )
            remoteViews.setTextViewText(R.id.sports_match_home_name, "KXIP")
            remoteViews.setTextViewText(R.id.text_home, "- -")
            remoteViews.setTextViewText(R.id.text_home_wkt, "- -")
            remoteViews.setImageViewResource(
                R.id.sports_away_icon,
                R.drawable.child_cricket_score_ipl,
            )
            remoteViews.setTextViewText(R.id.sports_match_away_name, "IND")
            remoteViews.setTextViewText(R.id.text_away, "- -")
            remoteViews.setTextViewText(R.id.text_away_wkt, "- -")
        }
        MethodRecorder.o(1771)
    }

    @JvmStatic
    fun setCricketFlagBitmaps(application: PAApplication, remoteViews: RemoteViews) {
        MethodRecorder.i(1752)
        // Uses the same two-match rule as setCricketMatchViews, but sets only the two flag images
        // on team_home_icon and team_away_icon. Wherever loadRoundedIcon returns null, the
        // cricket_ipl drawable is shown.
        val cachedMatchList = CricketDataManager.getInstance(application).fetchMatchList()
        if (cachedMatchList != null && cachedMatchList.size > 1) {
            cricketState = "cricket"
            val homeData = cachedMatchList[0] as Match
            val t1FlagV2 = homeData.t1_flag_v2
            val home_bitmap = application.loadRoundedIcon(t1FlagV2)
            if (home_bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.team_home_icon, home_bitmap)
            } else {
                remoteViews.setImageViewResource(R.id.team_home_icon, R.drawable.cricket_ipl)
            }
            val t2FlagV2 = homeData.t2_flag_v2
            val away_bitmap = application.loadRoundedIcon(t2FlagV2)
            if (away_bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.team_away_icon, away_bitmap)
            } else {
                remoteViews.setImageViewResource(R.id.team_away_icon, R.drawable.cricket_ipl)
            }
        } else {
            cricketState = "cricket_default"
            remoteViews.setImageViewResource(R.id.team_home_icon, R.drawable.cricket_ipl)
            remoteViews.setImageViewResource(R.id.team_away_icon, R.drawable.cricket_ipl)
        }
        MethodRecorder.o(1752)
    }

    /**
     * Set  dynamic cricket data  Badge in  IN
     */
    @JvmStatic
    fun setCricketFlagDrawable(
        application: PAApplication,
        path: String,
        viewID: Int,
        remoteViews: RemoteViews,
    ) {
        MethodRecorder.i(1772)
        // An empty path skips loading and goes straight to the fallback drawable.
        if (!TextUtils.isEmpty(path)) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "cricket view set drawable , start")
            }
            // The flag size depends on the RemoteViews layout id.
            // stick_child_layout_weather_cricket, the layout refreshNotification passes here, is
            // not the small one, so it gets the large dimensions.
            val isWeatherLayout =
                (remoteViews.layoutId == R.layout.stick_child_layout_weather_cricket_small)
            val width = application.resources.getDimensionPixelOffset(
                if (isWeatherLayout) R.dimen.cricket_team_flag_small_width else R.dimen.cricket_team_flag_large_width,
            )
            val height = application.resources.getDimensionPixelOffset(
                if (isWeatherLayout) R.dimen.cricket_team_flag_small_height else R.dimen.cricket_team_flag_large_height,
            )
            // A null bitmap falls back to child_cricket_score_ipl. The success log below is
            // written in every case, including the fallbacks.
            val bitmap = app.util.ImageUtil.loadBitmap(
                application,
                path,
                width,
                height,
            )
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(viewID, bitmap)
            } else {
                remoteViews.setImageViewResource(viewID, R.drawable.child_cricket_score_ipl)
            }
        } else {
            remoteViews.setImageViewResource(viewID, R.drawable.child_cricket_score_ipl)
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "cricket view set drawable, success")
        }
        MethodRecorder.o(1772)
    }

    /**
     * set health view data
     */
    @JvmStatic
    fun setHealthViews(application: PAApplication, remoteViews: RemoteViews) {
        MethodRecorder.i(1750)
        // Fills the large step view of the weather-and-health cards built in refreshNotification;
        // the style 1 card uses setStepsViews with other ids. Missing support, missing agreement
        // and missing data all lead to dashes, the permission text and healthState SETUP.
        if (DeviceFeatureUtils.isPhoneStepSupported(application) && CommonUtils.hasStepsPrivacyAgreed()) {
            MethodRecorder.i(1819)
            MethodRecorder.o(1819)
            val handler = ResponseHandler.getInstance()
            MethodRecorder.i(11166)
            val healthStepInfo = handler.holder as StepInfo?
            MethodRecorder.o(11166)
            // healthState is set to STEPS before the data check and replaced with SETUP when no
            // data is held.
            healthState = STEPS
            if (healthStepInfo != null) {
                //set current steps
                remoteViews.setTextViewText(
                    R.id.health_steps_big_text,
                    healthStepInfo.steps.toString(),
                )
                //set goal steps
                remoteViews.setTextViewText(
                    R.id.health_goal_text,
                    application.resources.getString(R.string.step_goals),
                )
                StepsUpdateHelper.getInstance()
                val stepGoal = StepsUpdateHelper.queryStepGoal().value
                // A stored goal of 0 means none is set, and 8000 is used. The percentage uses
                // integer division: 6,000 of 8,000 steps gives 75, and 10,000 gives 125, which the
                // progress bar clamps to its maximum of 100.
                val goal = if (stepGoal == 0) 8000 else stepGoal
                val health_percent = healthStepInfo.steps * 100 / goal
                remoteViews.setProgressBar(R.id.steps_progress, 100, health_percent, false)
                remoteViews.setViewVisibility(R.id.steps_text, View.GONE)
                remoteViews.setViewVisibility(R.id.permission_step_text, View.GONE)
                remoteViews.setViewVisibility(R.id.permission_step_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.steps_progress, View.GONE)
                remoteViews.setViewVisibility(R.id.steps_progress, View.VISIBLE)
            } else {
                healthState = SETUP
                //no value
                remoteViews.setTextViewText(R.id.health_steps_big_text, "- -")
                remoteViews.setTextViewText(
                    R.id.health_goal_text,
                    application.resources.getString(R.string.permission_steps),
                )
                remoteViews.setViewVisibility(R.id.steps_progress, View.GONE)
                remoteViews.setViewVisibility(R.id.permission_step_text, View.GONE)
                remoteViews.setViewVisibility(R.id.steps_text, View.VISIBLE)
            }
        } else {
            healthState = SETUP
            //no value
            remoteViews.setTextViewText(R.id.health_steps_big_text, "- -")
            remoteViews.setTextViewText(
                R.id.health_goal_text,
                application.resources.getString(R.string.permission_steps),
            )
            remoteViews.setViewVisibility(R.id.steps_progress, View.GONE)
            remoteViews.setViewVisibility(R.id.permission_step_text, View.GONE)
            remoteViews.setViewVisibility(R.id.steps_text, View.VISIBLE)
        }
        MethodRecorder.o(1750)
    }

    @JvmStatic
    fun setStepsViews(application: PAApplication, remoteViews: RemoteViews, stepInfo: StepInfo?) {
        MethodRecorder.i(1774)
        if (DeviceFeatureUtils.isPhoneStepSupported(application) && CommonUtils.hasStepsPrivacyAgreed()) {
            // Fills steps_num and steps_num_progress for the style 1 card. With support and
            // agreement but no data it shows 0 and an empty bar; without support or agreement it
            // shows dashes. Both of those paths set healthState to SETUP.
            healthState = STEPS
            if (stepInfo != null) {
                remoteViews.setTextViewText(
                    R.id.steps_num,
                    "" + stepInfo.steps,
                )
                StepsUpdateHelper.getInstance()
                val stepGoal = StepsUpdateHelper.queryStepGoal().value
                // Same goal rule as setHealthViews: a stored goal of 0 means 8000.
                val goal = if (stepGoal == 0) 8000 else stepGoal
                val healthStepsPercent = stepInfo.steps * 100 / goal
                remoteViews.setProgressBar(R.id.steps_num_progress, 100, healthStepsPercent, false)
                remoteViews.setViewVisibility(R.id.steps_num_progress, View.GONE)
                remoteViews.setViewVisibility(R.id.steps_num_progress, View.VISIBLE)
            } else {
                healthState = SETUP
                remoteViews.setTextViewText(
                    R.id.steps_num,
                    "0",
                )
                remoteViews.setProgressBar(R.id.steps_num_progress, 100, 0, false)
                remoteViews.setViewVisibility(R.id.steps_num_progress, View.GONE)
                remoteViews.setViewVisibility(R.id.steps_num_progress, View.VISIBLE)
            }
        } else {
            healthState = SETUP
            remoteViews.setTextViewText(
                R.id.steps_num,
                "- -",
            )
            remoteViews.setProgressBar(R.id.steps_num_progress, 100, 0, false)
            remoteViews.setViewVisibility(R.id.steps_num_progress, View.GONE)
            remoteViews.setViewVisibility(R.id.steps_num_progress, View.VISIBLE)
        }
        MethodRecorder.o(1774)
    }

    /**
     * set trash view data
     * @return trash size
     */
    @JvmStatic
    fun setTrashSizeViews(application: PAApplication, remoteViews: RemoteViews): Double {
        // Reads the trash size, shows it in whole MB and returns the untruncated MB value for
        // callers such as buildMemoryViews. Sizes up to 100 MB use the normal color and icon, and
        // anything above uses the max color and icon. For example, 100.4 shows 100 but in the max
        // color.
        MethodRecorder.i(1780)
        //show trash size
        val serviceHolder = LocalPushSecurityCenterUtil()
        // A null query result counts as 0 MB.
        val sizeVal = serviceHolder.queryColumn(0L, SecurityData.TRASH_DATA.uriStr, SecurityData.TRASH_DATA.columnArray[0]) as Long?
        val trashSize: Double = if (sizeVal != null) sizeVal / 1000 / 1000.0 else 0.0
        remoteViews.setTextViewText(R.id.trash_size_tv, trashSize.toInt().toString())
        remoteViews.setTextViewText(R.id.trash_size_unit_tv, "MB")
        MethodRecorder.i(1781)
        //set dynamic color
        if (trashSize <= 100.0) {
            remoteViews.setTextColor(
                R.id.trash_size_tv,
                application.resources.getColor(R.color.trash_size_color_normal, null),
            )
            remoteViews.setTextColor(
                R.id.trash_size_unit_tv,
                application.resources.getColor(R.color.trash_size_color_normal, null),
            )
            remoteViews.setImageViewResource(R.id.clear_ic, R.drawable.trash_ic_normal_bg)
        } else {
            remoteViews.setTextColor(
                R.id.trash_size_tv,
                application.resources.getColor(R.color.trash_size_color_max, null),
            )
            remoteViews.setTextColor(
                R.id.trash_size_unit_tv,
                application.resources.getColor(R.color.trash_size_color_max, null),
            )
            remoteViews.setImageViewResource(R.id.clear_ic, R.drawable.trash_ic_max_bg)
        }
        MethodRecorder.o(1781)
        MethodRecorder.o(1780)
        return trashSize
    }

    @JvmStatic
    fun bindFeatureSlot(application: PAApplication, remoteViews: RemoteViews, style: String) {
        MethodRecorder.i(1751)
        // Chooses the extra slot from getXShow(): 0 picks automatically, 2 forces video, 3 forces
        // note and 4 forces news. Any other value changes none of these views, leaving whatever
        // the layout defines.
        when (RemoteConfigManager.getInstance().getXShow()) {
            0 -> {
                // With value 0 and both checks false, the clear button is shown with the trash
                // size in whole MB. Otherwise the slot shows video, then news, then note, in the
                // same priority as the slot mode of style 1.
                if (!LocalPushUtil.isTier3Match() && !LocalPushUtil.isMiuiVersionAboveThreshold()) {
                    //clear button slot
                    remoteViews.setViewVisibility(R.id.clear_height_btn, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.child_layout, View.GONE)
                    val serviceHolder = LocalPushSecurityCenterUtil()
                    val sizeVal = serviceHolder.queryColumn(0L, SecurityData.TRASH_DATA.uriStr, SecurityData.TRASH_DATA.columnArray[0]) as Long?
                    remoteViews.setTextViewText(
                        R.id.trash_size_tv,
                        (if (sizeVal != null) sizeVal / 1000 / 1000.0 else 0.0).toInt().toString(),
                    )
                    remoteViews.setOnClickPendingIntent(
                        R.id.clear_height_btn,
                        createPendingIntent(application, "securitycenter", "cleaner_btn", style),
                    )
                } else {
                    //video, news or note slot
                    remoteViews.setViewVisibility(R.id.clear_height_btn, View.GONE)
                    remoteViews.setViewVisibility(R.id.child_layout, View.VISIBLE)
                    val needShowVideosCard: Boolean =
                        VideoWidgetHelper.getInstance().needShowVideosCard()
                    val needShowNewsCard: Boolean =
                        NewsFeedUtils.getInstance().hasNewsFeedWidgets()

                    // Video wins when both video and news are wanted, and note shows only when
                    // neither is.
                    if (needShowVideosCard) {
                        remoteViews.setViewVisibility(R.id.child_video_layout, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.child_news_layout, View.GONE)
                        remoteViews.setViewVisibility(R.id.child_note_layout, View.GONE)
                        remoteViews.setOnClickPendingIntent(
                            R.id.child_layout,
                            createPendingIntent(application, "video", "video", style),
                        )
                    } else if (needShowNewsCard) {
                        //feed news
                        remoteViews.setViewVisibility(R.id.child_video_layout, View.GONE)
                        remoteViews.setViewVisibility(R.id.child_news_layout, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.child_note_layout, View.GONE)
                        remoteViews.setOnClickPendingIntent(
                            R.id.child_layout,
                            createPendingIntent(application, "newsfeed", "news", style),
                        )
                    }
                    if (!needShowVideosCard && !needShowNewsCard) {
                        remoteViews.setViewVisibility(R.id.child_video_layout, View.GONE)
                        remoteViews.setViewVisibility(R.id.child_news_layout, View.GONE)
                        remoteViews.setViewVisibility(R.id.child_note_layout, View.VISIBLE)
                        remoteViews.setOnClickPendingIntent(
                            R.id.child_layout,
                            createPendingIntent(application, resolveNoteStyle(), "notes", style),
                        )
                    }
                }
            }

            // The forced modes 2, 3 and 4 ignore the tier-3 and version checks and always hide the
            // clear button.
            2 -> {
                //video
                remoteViews.setViewVisibility(R.id.clear_height_btn, View.GONE)
                remoteViews.setViewVisibility(R.id.child_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.child_video_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.child_news_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.child_note_layout, View.GONE)
                remoteViews.setOnClickPendingIntent(
                    R.id.child_layout,
                    createPendingIntent(application, "video", "video", style),
                )
            }

            3 -> {
                //note
                remoteViews.setViewVisibility(R.id.clear_height_btn, View.GONE)
                remoteViews.setViewVisibility(R.id.child_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.child_video_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.child_news_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.child_note_layout, View.VISIBLE)
                remoteViews.setOnClickPendingIntent(
                    R.id.child_layout,
                    createPendingIntent(application, resolveNoteStyle(), "notes", style),
                )
            }

            4 -> {
                //news
                remoteViews.setViewVisibility(R.id.clear_height_btn, View.GONE)
                remoteViews.setViewVisibility(R.id.child_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.child_video_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.child_news_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.child_note_layout, View.GONE)
                remoteViews.setOnClickPendingIntent(
                    R.id.child_layout,
                    createPendingIntent(application, "newsfeed", "news", style),
                )
            }
        }
        MethodRecorder.o(1751)
    }

    @JvmStatic
    fun fillDailyForecastSlot(
        recyclerViews: List<WeatherItem.WeatherRecycle>,
        remoteViews: RemoteViews,
        @IdRes tvTimeId: Int,
        @IdRes ivStateId: Int,
        @IdRes tvTempId: Int,
        index: Int,
        rawDay: Int,
    ) {
        // Moves today's date by rawDay minus today's day of month, so the fallback label is a real
        // date even when rawDay runs past the month end. For example, on 30 April a rawDay of 32
        // adds 2 days, and the label reads 05/02. Month and day are zero-padded with Locale.US
        // digits.
        MethodRecorder.i(1784)
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, rawDay - date.get(Calendar.DATE))
        val day = date.get(Calendar.DATE)
        // The day text from the data wins. The computed date is used only when timeDay is null,
        // with the month of that computed date.
        remoteViews.setTextViewText(
            tvTimeId,
            recyclerViews[index].timeDay ?: String.format(Locale.US, "%02d/%02d", date.get(Calendar.MONTH) + 1, day),
        )
        // Icon rule shared with the hourly helper: a null weatherType, or an icon id of 0 or less,
        // shows the default cloud for this slot index, and any index above 2 reuses the first
        // cloud.
        val weatherType = recyclerViews[index].weatherType
        val weatherRes =
            if (weatherType != null) {
                LocalPushWeatherUtil.getWeatherIcon(weatherType.toInt())
            } else {
                null
            }
        if (weatherRes != null && weatherRes > 0) {
            remoteViews.setImageViewResource(ivStateId, weatherRes)
        } else {
            remoteViews.setImageViewResource(
                ivStateId,
                when (index) {
                    0 -> R.drawable.child_weather_cloud_temp_1
                    1 -> R.drawable.child_weather_cloud_temp_2
                    2 -> R.drawable.child_weather_cloud_temp_3
                    else -> R.drawable.child_weather_cloud_temp_1
                },
            )
        }
        // The daily slot shows tempRange, while the hourly one shows temperature; null shows
        // dashes.
        remoteViews.setTextViewText(tvTempId, recyclerViews[index].tempRange ?: "- -")
        MethodRecorder.o(1784)
    }

    @JvmStatic
    fun fillHourlyForecastSlot(
        recyclerViews: List<WeatherItem.WeatherRecycle>,
        remoteViews: RemoteViews,
        @IdRes tvTimeId: Int,
        @IdRes ivStateId: Int,
        @IdRes tvTempId: Int,
        index: Int,
        rawHour: Int,
    ) {
        MethodRecorder.i(1783)
        // Folds past midnight once: 24 becomes 0 and 25 becomes 1. Callers pass the current hour
        // plus at most 2.
        val hour = if (rawHour > 23) rawHour - 24 else rawHour
        // timeHour from the data wins; the computed label is used only when it is null.
        remoteViews.setTextViewText(
            tvTimeId,
            recyclerViews[index].timeHour ?: "$hour:00",
        )
        val weatherType = recyclerViews[index].weatherType
        val weatherRes =
            if (weatherType != null) {
                LocalPushWeatherUtil.getWeatherIcon(weatherType.toInt())
            } else {
                null
            }
        if (weatherRes != null && weatherRes > 0) {
            remoteViews.setImageViewResource(ivStateId, weatherRes)
        } else {
            remoteViews.setImageViewResource(
                ivStateId,
                when (index) {
                    0 -> R.drawable.child_weather_cloud_temp_1
                    1 -> R.drawable.child_weather_cloud_temp_2
                    2 -> R.drawable.child_weather_cloud_temp_3
                    else -> R.drawable.child_weather_cloud_temp_1
                },
            )
        }
        remoteViews.setTextViewText(tvTempId, recyclerViews[index].temperature ?: "- -")
        MethodRecorder.o(1783)
    }

    @JvmStatic
    fun setWeatherHeader(customView: RemoteViews) {
        MethodRecorder.i(1749)
        // Loads the hourly weather itself on each call instead of taking it from the caller. A
        // null or "-" temperature shows dashes, hides the degree unit, leaves the date text as it
        // was and sets weatherState to weather_default. Otherwise the temperature, the unit and
        // today's date from formatMonthDay are shown, and weatherState becomes weather_degree.
        val weatherItem: WeatherItem = LocalPushWeatherUtil.loadHourlyWeather()
        if (weatherItem.temperature != null && !TextUtils.equals(weatherItem.temperature, "-")) {
            customView.setTextViewText(
                R.id.child_basic_weather_city_name_temperature_text_view,
                weatherItem.temperature,
            )
            //weather degree
            customView.setViewVisibility(R.id.weather_degree_unit, View.VISIBLE)
            //month and day
            customView.setTextViewText(
                R.id.child_basic_weather_week_text_view,
                formatMonthDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
            )
            weatherState = "weather_degree"
        } else {
            customView.setTextViewText(
                R.id.child_basic_weather_city_name_temperature_text_view,
                "- -",
            )
            customView.setViewVisibility(R.id.weather_degree_unit, View.GONE)
            weatherState = "weather_default"
        }
        //set weather picture
        val weatherType = weatherItem.weatherType
        val weatherRes: Int? = if (weatherType != null) {
            LocalPushWeatherUtil.getWeatherIcon(weatherType.toInt())
        } else {
            null
        }
        // The icon falls back to the second default cloud when the type is null or getWeatherIcon
        // gives no id above 0.
        if (weatherRes != null && weatherRes > 0) {
            customView.setImageViewResource(
                R.id.child_basic_weather_city_name_icon_child_image_view,
                weatherRes,
            )
        } else {
            customView.setImageViewResource(
                R.id.child_basic_weather_city_name_icon_child_image_view,
                R.drawable.child_weather_cloud_temp_2,
            )
        }
        MethodRecorder.o(1749)
    }
}
