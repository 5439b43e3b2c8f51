/*
 * Turns the device's notification settings into three on/off push features and handles the
 * notifications they produce. The features are remote FCM messages, a local push worker started
 * through CalveVanNotification, and a pair of daily PelvaNorManager alarms. refreshPushSetting
 * reads the global notification switch and each channel's importance, stores the results in the
 * three nullable flags, and calls the matching init or close method only for a flag that changed.
 * The init methods check those flags along with device and privacy conditions; initFirebaseFcm
 * also moves fcmInitState from 0 to 1 and configures PushManager and its stored preferences.
 * notifyForFcm posts a notification for an incoming RemoteMessage, and the handle*Intent methods
 * cancel local notifications and send taps to a card, either by scrolling AssistContentView or by
 * setting CommonUtils.pendingCardName.
 */
package notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import app.common3.CommonUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.AssistContentView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.AppInitTask
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.DispatchActivity
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.FirebaseInitHelper
import app.config2.RemoteConfigManager
import listener.CompleteListener
import localpush.CalveVanNotification
import app.ai.AiFileRequest
import network.PushLogger
import app.ai.RequestParamUtils
import app.support2.MultiHolder
import app.task.IdleTaskHandler
import app.task.PushManager
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.pelvanor.PelvaNorManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

/**
 * Singleton holding the shared push state. fcmInitState is only advanced through compareAndSet in
 * initFirebaseFcm, so concurrent callers cannot both start the SDK setup.
 */
object NotificationUtil {
    // 0 = not started, 1 = initializing, 2 = initialized
    @JvmField
    val fcmInitState = AtomicInteger(0)
    /**
     * null means refreshPushSetting has not run yet. Readers test `== true`, so null behaves as
     * off. Because null differs from both true and false, the first refresh always runs either
     * init or close for each of the three features.
     */
    @JvmField
    var fcmPushEnabled: Boolean? = null
    /**
     * Set only by refreshPushSetting: true when the "EvroVanCalveVan" channel and global
     * notifications are both enabled; initLocalPush requires it to be true.
     */
    @JvmField
    var localPushEnabled: Boolean? = null
    /**
     * Set only by refreshPushSetting from the "EvroVanPelvaNor" channel and the global switch;
     * initPelvaNor schedules nothing unless it is true.
     */
    @JvmField
    var pelvaNorEnabled: Boolean? = null


    private val TAG = "NotificationUtil"
    /**
     * Both values are read when the object is first used, so PAApplication.instance must
     * already return the application by then. The package name doubles as the FCM channel id.
     */
    @JvmField
    val pushChannelId: String = PAApplication.instance.packageName
    /**
     * Used as the visible channel name when createNotificationChannelId creates the channel, and
     * stored under the "channelId" preference by initFirebaseFcm.
     */
    @JvmField
    val pushChannelName: String =
        PAApplication.instance.resources.getString(R.string.app_name)


    /**
     * Stops the local push work by passing false to startLocalPushWork. refreshPushSetting calls
     * this when the local channel or the global notification switch turns off.
     */
    @JvmStatic
    fun closeLocalPush(context: PAApplication) {
        // Each method opens with MethodRecorder.i and calls MethodRecorder.o with the same id
        // before each return, early returns included. A new return path needs its own matching o
        // call.
        MethodRecorder.i(1736)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "closeLocalPush")
        CalveVanNotification.startLocalPushWork(context, false)
        MethodRecorder.o(1736)
    }

    /**
     * With deleteToken true the FCM registration token is deleted; refreshPushSetting passes
     * false, so its close path keeps the token. Either way PushManager.cancelUserAgreement runs.
     */
    @JvmStatic
    fun closeFirebaseFcm(deleteToken: Boolean) {
        MethodRecorder.i(1740)
        Logger2.debug("FireBaseFCM", "closeFirebaseFCM")
        if (deleteToken) FirebaseMessaging.getInstance().deleteToken()
        PushManager.instance.cancelUserAgreement()
        MethodRecorder.o(1740)
    }

    /**
     * Cancels the PelvaNorManager alarms; initPelvaNor makes the same call before it reschedules,
     * so closing and re-initializing leave the same alarm state.
     */
    @JvmStatic
    fun closePelvaNor() {
        MethodRecorder.i(1739)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "closePelvaNor")
        PelvaNorManager.cancelAlarm()
        MethodRecorder.o(1739)
    }

    /**
     * Builds a PendingIntent that opens DispatchActivity in a new task, with every FCM data pair
     * copied into the query of a widget_assistant URI whose path is push. For example, the map
     * {"id":"7","tab":"a b"} yields the query ?id=7&tab=a%20b, and Uri.Builder encodes the space.
     */
    @JvmStatic
    fun createFcmIntent(
        context: PAApplication,
        map: Map<String, String>
    ): PendingIntent {
        MethodRecorder.i(1724)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "genFCMIntent data = $map")
        val intent = Intent()
        intent.setPackage(context.applicationContext.packageName)
        intent.setComponent(
            ComponentName(
                PAApplication.instance,
                DispatchActivity::class.java
            )
        )
        // A new task is needed because the activity is launched from a notification rather than
        // from an existing activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val builder = Uri.Builder()
        builder.scheme("widget_assistant").authority("com.mi.globalminusscreen").appendPath("push")
        for ((key, value) in map) {
            builder.appendQueryParameter(key, value)
        }
        intent.setData(builder.build())
        // The request code is the new Intent's hashCode, and the data URI differs whenever the map
        // differs. FLAG_IMMUTABLE sets the mutability that recent Android versions require and
        // stops the sender from filling in extras.
        val activity = PendingIntent.getActivity(
            context,
            intent.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        MethodRecorder.o(1724)
        return activity
    }





    /**
     * Only an existing channel set to IMPORTANCE_NONE counts as disabled. A channel that was never
     * created returns true, and so does any channel at IMPORTANCE_LOW or higher.
     */
    @JvmStatic
    fun isChannelEnabled(channelId: String): Boolean {
        MethodRecorder.i(1742)
        val context = PAApplication.instance
        val channel = NotificationManagerCompat.from(context).getNotificationChannel(channelId)
        val enabled = !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
        MethodRecorder.o(1742)
        return enabled
    }

    /**
     * Asks the system provider at statusbar.notification, through call("canFloat"), whether this
     * package's pushChannelId channel may float. The answer comes from the canShowFloat key of the
     * returned Bundle. A null Bundle, a missing key, or any Throwable (for example, no provider
     * for that authority) gives false.
     */
    @JvmStatic
    fun isFloatingSlideEnabled(context: PAApplication): Boolean {
        MethodRecorder.i(1729)

        try {
            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            bundle.putString("channel_id", pushChannelId)
            val uri = Uri.parse("content://statusbar.notification")
            val result = context.contentResolver.call(uri, "canFloat", null, bundle)
            if (result != null) {
                if (Logger2.isDebugEnabled()) Logger2.debug(
                    TAG,
                    "Miui setting floating slide is : " + result.getBoolean("canShowFloat")
                )

                val enabled = result.getBoolean("canShowFloat")
                MethodRecorder.o(1729)
                return enabled
            }
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "Miui setting floating slide is : false")
        } catch (ignore : Throwable) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "Miui setting floating slide is : false")
        }
        MethodRecorder.o(1729)
        return false
    }

    /**
     * Checks run in a fixed order. On a native Android UI the method returns and leaves the work
     * as it is. On PEP it actively stops the work. When localPushEnabled is not true it returns.
     * Only when all checks pass does the work start. The PEP branch is the only one that turns an
     * already running worker off.
     */
    @JvmStatic
    fun initLocalPush(context: PAApplication) {
        MethodRecorder.i(1735)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initLocalPush")

        if (DeviceUtils2.isNativeAndroidUi()) {
            Logger2.debug(TAG, "initLocalPush extremelyLiteDevice return!")
            MethodRecorder.o(1735)
            return
        }
        if (AppUtils.isPep()) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initLocalPush, is PEP, close local push")
            CalveVanNotification.startLocalPushWork(context, false)
            MethodRecorder.o(1735)
            return
        }
        if (!(localPushEnabled == true)) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initLocalPush getSettingPushSwitch == false  return!")
            MethodRecorder.o(1735)
            return
        }
        CalveVanNotification.startLocalPushWork(context, true)
        MethodRecorder.o(1735)
    }

    /**
     * Does nothing unless fcmPushEnabled is true. Starting marks PushManager as personalized,
     * writes the Personalized preference only if it is not already true, and reports init.
     * Stopping posts a delete request to the push server instead.
     */
    @JvmStatic
    fun updatePushPersonalized(start: Boolean) {
        MethodRecorder.i(1731)

        if (!(fcmPushEnabled == true)) {
            MethodRecorder.o(1731)
            return
        }
        if (Logger2.isDebugEnabled()) app.util3.AppUtils.logBoolean("initOrClosePushPersonalized", TAG, start)

        if (start) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initPushPersonalized")
            val pushManager = PushManager.instance
            pushManager.personalized = true
            val application = pushManager.application
            if (application != null && true != MultiHolder.getInstance(application).getBoolean("Personalized")) {
                val editor = (MultiHolder.getInstance(pushManager.application).prefs as SharedPreferences).edit()
                editor.putBoolean("Personalized", true)
                editor.apply()
            }
            pushManager.reportInit()
        } else {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "closePushPersonalized")
            val application = PushManager.instance.application
            // The delete request needs both the application and a stored GAID; if either is
            // missing, the method only logs and nothing is sent.
            if (application == null) {
                PushLogger.log("context is null, not cancelPersonalized")
            } else if (TextUtils.isEmpty(MultiHolder.getInstance(application).getString4("GAID"))) {
                PushLogger.log("gaid is null, not cancelPersonalized")
            } else {
                val storedToken = MultiHolder.getInstance(application).readString("fcmToken")
                // A missing or empty stored fcmToken is sent as an empty string rather than null.
                val token = if (TextUtils.isEmpty(storedToken)) "" else storedToken
                // The same timestamp string feeds both encryptBody and signedParams, so the body
                // and the URL signature are built from one value.
                val timestamp = System.currentTimeMillis().toString()
                val body = RequestParamUtils.encryptBody(timestamp, RequestParamUtils.getParamByJsonString(application, 2, token))
                val params = com.tiktok.appevents.SingleSlotBase.signedParams(timestamp)
                val url = RequestParamUtils.signUrl(com.tiktok.appevents.SingleSlotBase.getPushServerUrl() + "/aurogon/push/v1/delete", params)
                PushLogger.log("cancelPersonalized Uri = $url")
                AiFileRequest.getInstance()!!.postJson(url, body, android.support.v4.media.MultiRoleCallback(application, 20))
            }
        }
        MethodRecorder.o(1731)
    }

    /**
     * Checks run in this order: privacy or PEP, native UI, Firebase initialized, fcmPushEnabled,
     * and then fcmInitState. Only a caller that passes all of them and wins the 0→1 compareAndSet
     * configures PushManager and requests a token.
     */
    @JvmStatic
    fun initFirebaseFcm(context: PAApplication) {
        MethodRecorder.i(1733)
        // While the privacy flow is pending, or on PEP, the user agreement is revoked before
        // returning, so a device that had agreed earlier stops being treated as agreed.
        if (PrivacyConsent.needsPrivacyFlow() || AppUtils.isPep()) {
            Logger2.debug(TAG, "initFirebaseFCM isPrivacy return!")
            PushManager.instance.cancelUserAgreement()
            MethodRecorder.o(1733)
            return
        } else {
            if (DeviceUtils2.isNativeAndroidUi()) {
                Logger2.debug(TAG, "initFirebaseFCM extremelyLiteDevice return!")
                MethodRecorder.o(1733)
                return
            }
            MethodRecorder.i(12845)
            val isFirebaseInit = FirebaseInitHelper.initialized
            MethodRecorder.o(12845)
            // If Firebase is not initialized yet, this call only starts that initialization with
            // AppInitTask(1, context) and returns; no push setup happens in this call.
            if (!isFirebaseInit) {
                Logger2.debug(TAG, "initFirebaseFCM firebaseapp not inited")
                FirebaseInitHelper.initFirebase(PAApplication.instance, AppInitTask(1, context), false)
                MethodRecorder.o(1733)
                return
            }
            if (!(fcmPushEnabled == true)) {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initFirebaseFCM getSettingFcmPushSwitch == false  return!")
                MethodRecorder.o(1733)
                return
            }
        }

        // Once the state is 2, a repeat call re-records the privacy agreement and reports init
        // without setting up the SDK a second time.
        if (fcmInitState.get() == 2) {
            Logger2.debug(TAG, "initFirebaseFCM already init")
            val pushManager = PushManager.instance
            pushManager.agreePrivacy = true
            val application = pushManager.application
            if (application != null && true != MultiHolder.getInstance(application).getBoolean("AgreementPrivacy")) {
                val holder = MultiHolder.getInstance(pushManager.application)
                val agreePrivacy = pushManager.agreePrivacy
                val editor = (holder.prefs as SharedPreferences).edit()
                editor.putBoolean("AgreementPrivacy", agreePrivacy)
                editor.apply()
            }
            pushManager.reportInit()
            MethodRecorder.o(1733)
            return
        }
        // Only the caller that moves the state from 0 to 1 continues. A concurrent or repeated
        // call made while the state is 1 returns here.
        if (!fcmInitState.compareAndSet(0, 1)) {
            Logger2.debug(TAG, "initFirebaseFCM initing")
            MethodRecorder.o(1733)
            return
        }

        Logger2.debug(TAG, "initFirebaseFCM")

        val appId = "1:000000000000:android:0000000000000000000000"
        if (TextUtils.isEmpty(appId)) throw IllegalArgumentException("appid is null")

        var projectNumber: String? = null
        // The project number is the second ':'-separated segment of the app id. For example,
        // "x:y:z" gives "y". With fewer than two segments it stays null, and null is what gets
        // stored.
        val appIds = appId.split(":".toRegex()).toTypedArray()
        if (appIds.size >= 2) {
            projectNumber = appIds[1]
        }
        val holder = MultiHolder.getInstance(context)
        val oldProjectNumber = holder.getString4("projectNumber")
        // projectNumber is rewritten only when it is empty or has changed, while projectAppId is
        // written on every pass.
        if (TextUtils.isEmpty(oldProjectNumber) || !TextUtils.equals(oldProjectNumber, projectNumber)) {
            holder.putString("projectNumber", projectNumber)
        }
        holder.putString("projectAppId", appId)
        val holder2 = MultiHolder.getInstance(context)
        // The stored icon id is rewritten when it is missing (read as -1) or differs from the
        // current notification_icon resource id.
        if ((holder2.prefs as SharedPreferences).getInt("notificationSmallIcons", -1) != R.drawable.notification_icon) {
            val editor = (holder2.prefs as SharedPreferences).edit()
            editor.putInt("notificationSmallIcons", R.drawable.notification_icon)
            editor.apply()
        }

        val personalized = PrivacyConsent.isPersonalizedServiceEnabled()
        val loggable = Logger2.isLoggable()
        val channel = pushChannelName
        val holder3 = MultiHolder.getInstance(context)
        val channelId = (holder3.prefs as SharedPreferences).getString("channelId", "recent updates")
        // The app name is stored under "channelId", replacing the "recent updates" default, only
        // when the name is non-blank and differs from the stored value.
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channel.trim { it <= ' ' }) && channelId != channel) {
            holder3.putString("channelId", if (TextUtils.isEmpty(channel)) "recent updates" else channel)
        }
        var mSentryClient = io.sentry.android.core.MergedCallbacks(3)
        // The PushManager fields are set before registerNetworkReceiver and onPushProcessStart,
        // which receive pushManager.application. agreePrivacy is forced to true because the
        // privacy check at the top already passed.
        val pushManager = PushManager.instance
        pushManager.smallIcon = R.drawable.notification_icon
        pushManager.application = context
        pushManager.personalized = personalized
        pushManager.agreePrivacy = true
        pushManager.debug = loggable
        pushManager.projectAppId = appId
        pushManager.sentryClient = mSentryClient
        pushManager.registerNetworkReceiver(context)
        com.bumptech.glide.SharedStatics.onPushProcessStart(pushManager.application)
        // Writes are skipped when the stored preference already matches the in-memory value, which
        // avoids a needless apply on each init.
        if (pushManager.agreePrivacy != MultiHolder.getInstance(pushManager.application).getBoolean("AgreementPrivacy")) {
            val privacyHolder = MultiHolder.getInstance(pushManager.application)
            val agreePrivacy = pushManager.agreePrivacy
            val editor = (privacyHolder.prefs as SharedPreferences).edit()
            editor.putBoolean("AgreementPrivacy", agreePrivacy)
            editor.apply()
        }
        if (pushManager.personalized != MultiHolder.getInstance(pushManager.application).getBoolean("Personalized")) {
            val personalizedHolder = MultiHolder.getInstance(pushManager.application)
            val personalizedValue = pushManager.personalized
            val editor = (personalizedHolder.prefs as SharedPreferences).edit()
            editor.putBoolean("Personalized", personalizedValue)
            editor.apply()
        }
        // A PushManager that is already ready only logs; the token request and idle task are not
        // repeated.
        if (pushManager.ready) {
            PushLogger.log("fcm push-sdk has inited")
        } else {
            // The stored AgreementPrivacy value, not the field, decides whether to continue, and
            // it is copied back into pushManager.agreePrivacy.
            val application = pushManager.application
            val privacyAgreed: Boolean
            if (application == null) {
                privacyAgreed = pushManager.agreePrivacy
            } else {
                privacyAgreed = MultiHolder.getInstance(application).getBoolean("AgreementPrivacy")
                pushManager.agreePrivacy = privacyAgreed
            }
            if (!privacyAgreed) {
                PushLogger.log("privacy not agree")
            } else if (pushManager.application != null && !TextUtils.isEmpty(pushManager.projectAppId)) {
                val currentApplication = pushManager.application
                val personalizedAgreed: Boolean
                if (currentApplication == null) {
                    personalizedAgreed = pushManager.personalized
                } else {
                    // The same applies to personalization: the stored Personalized value overrides
                    // the field, and a false value stops the token request.
                    personalizedAgreed = MultiHolder.getInstance(currentApplication).getBoolean("Personalized")
                    pushManager.personalized = personalizedAgreed
                }
                if (!personalizedAgreed) {
                    PushLogger.log("personalization not agree")
                } else {
                    var messaging: FirebaseMessaging? = null
                    // Any Throwable from FirebaseMessaging.getInstance is swallowed. A null result
                    // is only logged, and the idle task below is still queued.
                    try {
                        messaging = FirebaseMessaging.getInstance()
                    } catch (ignore: Throwable) {
                    }
                    if (messaging == null) {
                        PushLogger.log("firebaseMessaging is null")
                    } else {
                        // The token arrives asynchronously; CompleteListener(pushManager, 9)
                        // receives the finished task.
                        messaging.token.addOnCompleteListener(CompleteListener(pushManager, 9))
                    }
                    // The idle handler is queued only when the calling thread has a Looper; on a
                    // thread without one, IdleTaskHandler is never added.
                    val looper = Looper.myLooper()
                    if (looper != null) {
                        looper.queue.addIdleHandler(IdleTaskHandler(pushManager))
                    }
                }
            } else {
                PushLogger.log("application is null or appId is null")
            }
        }

        MethodRecorder.o(1733)
    }


    /**
     * Once the checks pass, all PelvaNorManager alarms are cancelled, and then up to two daily
     * repeating RTC_WAKEUP alarms are scheduled, one for the morning and one for the evening. Each
     * has its own remote-config switch and hour.
     */
    @JvmStatic
    fun initPelvaNor(){
        MethodRecorder.i(1738)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initLocalPush")
        if (DeviceUtils2.isNativeAndroidUi()) {
            Logger2.debug(TAG, "initLocalPush extremelyLiteDevice return!")
            MethodRecorder.o(1738)
            return
        }
        if (AppUtils.isPep()) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initLocalPush, is PEP, close weather push")
            PelvaNorManager.cancelAlarm()
            MethodRecorder.o(1738)
            return
        }
        if (!(pelvaNorEnabled == true)) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initPelvaNor settingPelvaNorSwitch == false  return!")
            MethodRecorder.o(1738)
            return
        }
        // Reading the field makes sure PelvaNorManager is initialized
        val alarmIntents = PelvaNorManager
        MethodRecorder.i(1887)
        // Cancelling first means a slot whose switch is now off keeps no old alarm, and running
        // this again replaces alarms instead of adding to them.
        PelvaNorManager.cancelAlarm()
        // When the privacy flow is pending, on the global launcher, or on PEP, nothing is
        // rescheduled, so the cancel above leaves both slots empty.
        if (!PrivacyConsent.needsPrivacyFlow() && !DeviceFeatureUtils.isGlobalLauncher() && !AppUtils.isPep()) {
            val morningSwitchConfig = app.util3.AppUtils.obtainRecorder(12777)
            val morningEnabled: Boolean
            // The switch is resolved from the remote value first, then the local default, and
            // otherwise it counts as on. Only exactly 1 enables the slot: a config value of 2
            // turns it off.
            if (morningSwitchConfig.hasRemoteValue("localpush_weather_morning_switch")) {
                morningEnabled = morningSwitchConfig.remoteConfig.getLong("localpush_weather_morning_switch") == 1L
                MethodRecorder.o(12777)
            } else if (RemoteConfigManager.hasLocalValue("localpush_weather_morning_switch")) {
                morningEnabled = RemoteConfigManager.getLocalLong("localpush_weather_morning_switch") == 1L
                MethodRecorder.o(12777)
            } else {
                MethodRecorder.o(12777)
                morningEnabled = true
            }
            if (morningEnabled) {
                MethodRecorder.i(1888)
                if (Logger2.isDebugEnabled()) Logger2.debug("PelvaNorManager", "startMorningAlarmRepeatEveryDay")
                val calendar = Calendar.getInstance()
                calendar.timeZone = TimeZone.getDefault()
                calendar.timeInMillis = System.currentTimeMillis()
                val morningTimeConfig = RemoteConfigManager.getInstance()
                MethodRecorder.i(12775)
                // The hour defaults to 9. A positive config value is reduced mod 24, so 33 becomes
                // 9 and 24 becomes 0 (midnight). A value of 0 or below keeps the default.
                var hour = 9
                if (morningTimeConfig.hasRemoteValue("localpush_weather_morning_time")) {
                    if (morningTimeConfig.remoteConfig.getLong("localpush_weather_morning_time") > 0L) {
                        hour = morningTimeConfig.remoteConfig.getLong("localpush_weather_morning_time").toInt() % 24
                    }
                    MethodRecorder.o(12775)
                } else if (RemoteConfigManager.hasLocalValue("localpush_weather_morning_time")) {
                    if (RemoteConfigManager.getLocalLong("localpush_weather_morning_time") > 0L) {
                        hour = RemoteConfigManager.getLocalLong("localpush_weather_morning_time").toInt() % 24
                    }
                    MethodRecorder.o(12775)
                } else {
                    MethodRecorder.o(12775)
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                // A time that has already passed today, or is exactly now, moves to tomorrow. For
                // example, at 10:15 with hour 9 the first trigger is tomorrow at 09:00; at 08:00
                // it is today at 09:00. Minutes and seconds are zeroed, but milliseconds are kept
                // from now.
                if (calendar.timeInMillis <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }
                if (Logger2.isDebugEnabled()) {
                    val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(calendar.timeInMillis)
                    Logger2.debug("PelvaNorManager", "DateTime = $dateTime")
                }
                // Without a PendingIntent or an AlarmManager this slot is skipped silently, and
                // the evening slot is still processed.
                val pendingIntent = PelvaNorManager.getMorningPendingIntent()
                if (pendingIntent != null) {
                    val alarmManager = PelvaNorManager.alarmManager
                    if (alarmManager != null) {
                        // The alarm repeats every INTERVAL_DAY from the first trigger; RTC_WAKEUP
                        // uses wall-clock time and wakes the device.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
                    }
                }
                MethodRecorder.o(1888)
            }
            // The evening slot uses the same resolution rules as the morning slot, with its own
            // keys.
            val eveningSwitchConfig = app.util3.AppUtils.obtainRecorder(12778)
            val eveningEnabled: Boolean
            if (eveningSwitchConfig.hasRemoteValue("localpush_weather_evening_switch")) {
                eveningEnabled = eveningSwitchConfig.remoteConfig.getLong("localpush_weather_evening_switch") == 1L
                MethodRecorder.o(12778)
            } else if (RemoteConfigManager.hasLocalValue("localpush_weather_evening_switch")) {
                eveningEnabled = RemoteConfigManager.getLocalLong("localpush_weather_evening_switch") == 1L
                MethodRecorder.o(12778)
            } else {
                MethodRecorder.o(12778)
                eveningEnabled = true
            }
            if (eveningEnabled) {
                MethodRecorder.i(1889)
                if (Logger2.isDebugEnabled()) Logger2.debug("PelvaNorManager", "startEveningAlarmRepeatEveryDay")
                val calendar = Calendar.getInstance()
                calendar.timeZone = TimeZone.getDefault()
                calendar.timeInMillis = System.currentTimeMillis()
                val eveningTimeConfig = RemoteConfigManager.getInstance()
                MethodRecorder.i(12776)
                // The evening hour defaults to 18, and positive values are reduced mod 24, so 42
                // becomes 18.
                var hour = 18
                if (eveningTimeConfig.hasRemoteValue("localpush_weather_evening_time")) {
                    if (eveningTimeConfig.remoteConfig.getLong("localpush_weather_evening_time") > 0L) {
                        hour = eveningTimeConfig.remoteConfig.getLong("localpush_weather_evening_time").toInt() % 24
                    }
                    MethodRecorder.o(12776)
                } else if (RemoteConfigManager.hasLocalValue("localpush_weather_evening_time")) {
                    if (RemoteConfigManager.getLocalLong("localpush_weather_evening_time") > 0L) {
                        hour = RemoteConfigManager.getLocalLong("localpush_weather_evening_time").toInt() % 24
                    }
                    MethodRecorder.o(12776)
                } else {
                    MethodRecorder.o(12776)
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                if (calendar.timeInMillis <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }
                if (Logger2.isDebugEnabled()) {
                    val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(calendar.timeInMillis)
                    Logger2.debug("PelvaNorManager", "DateTime = $dateTime")
                }
                val pendingIntent = PelvaNorManager.eveningPendingIntent
                if (pendingIntent != null) {
                    val alarmManager = PelvaNorManager.alarmManager
                    if (alarmManager != null) {
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
                    }
                }
                MethodRecorder.o(1889)
            }
            MethodRecorder.o(1887)
        } else {
            if (Logger2.isDebugEnabled()) Logger2.debug("PelvaNorManager", "isPrivacy / is poco launcher / is PEP")
            MethodRecorder.o(1887)
        }
        MethodRecorder.o(1738)
    }


    /**
     * Posts a notification for a RemoteMessage. Data-only messages (no notification part) and
     * messages without a title are dropped without any notification.
     */
    @JvmStatic
    fun notifyForFcm(context: PAApplication, fcmMessage: RemoteMessage){
        MethodRecorder.i(1722)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "notifyForFCM ")
        val notification = fcmMessage.notification
        if (notification == null) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "notifyForFCM notification == null.")
            MethodRecorder.o(1722)
            return
        }
        val notificationTitle = notification.title
        if (notificationTitle == null) {
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "notifyForFCM notificationTitle == null.")
            MethodRecorder.o(1722)
            return
        }
        val builder: Notification.Builder = Notification.Builder(context)
        builder.setSmallIcon(R.drawable.notification_icon)
            .setAutoCancel(true)
            .setContentTitle(notificationTitle)
            .setContentText(notification.body)
            .setTicker(notification.ticker)
            .setPriority(Notification.PRIORITY_HIGH)

        val map = fcmMessage.data
        // Tapping the notification opens DispatchActivity with the message's data map encoded in
        // the URI.
        builder.setContentIntent(createFcmIntent(context, map))
        builder.setDefaults(Notification.DEFAULT_SOUND)
        // The notification id comes from the title's hash, so a later message with the same title
        // replaces the earlier notification. A negative hash is negated, so -42 becomes 42.
        var id = notification.title?.hashCode()?:0
        if (id < 0) {
            id = -id
        }
        // The image is loaded as a bitmap sized to the system's large-icon width and height.
        if (notification.imageUrl != null) {
            val largeWidth = context.resources
                .getDimensionPixelOffset(android.R.dimen.notification_large_icon_width)
            val largeHeight = context.resources
                .getDimensionPixelOffset(android.R.dimen.notification_large_icon_height)
            val bitmap =
                app.util.ImageUtil.loadBitmap(context, notification.imageUrl.toString(), largeWidth, largeHeight)
            builder.setLargeIcon(bitmap)
        }

        // The channel is set only when createNotificationChannelId succeeds; on null the builder
        // gets no channel id.
        val channelId = createNotificationChannelId(context)
        if (channelId != null) {
            builder.setChannelId(channelId)
        }
        var enableFloatingNotification = false
        // Heads-up is used only when the remote switch is on and the system allows floating notifications
        val old = app.util3.AppUtils.obtainTracedRecorder(1727, 12757)
        val hasHeadsUpFlag: Boolean
        // The heads_fcm_switch resolves from remote, then local, and otherwise counts as off.
        // isFloatingSlideEnabled is queried only when the switch is on, so the provider call is
        // skipped otherwise.
        if (old.hasRemoteValue("heads_fcm_switch")) {
            hasHeadsUpFlag = old.remoteConfig.getLong("heads_fcm_switch") == 1L
            MethodRecorder.o(12757)
        } else if (RemoteConfigManager.hasLocalValue("heads_fcm_switch")) {
            hasHeadsUpFlag = RemoteConfigManager.getLocalLong("heads_fcm_switch") == 1L
            MethodRecorder.o(12757)
        } else {
            MethodRecorder.o(12757)
            hasHeadsUpFlag = false
        }
        var mFloatingEnabled = false
        if (hasHeadsUpFlag) {
            mFloatingEnabled = isFloatingSlideEnabled(context)
        }
        enableFloatingNotification = hasHeadsUpFlag && mFloatingEnabled
        MethodRecorder.o(1727)

        // With floating enabled, a second PendingIntent built from the same data becomes the
        // full-screen intent, and a MultiDeferredRunnable holding the id and builder is posted
        // through TaskExecutor.
        if (enableFloatingNotification) {
            builder.setFullScreenIntent(createFcmIntent(context, fcmMessage.data), true)
            builder.setPriority(Notification.PRIORITY_HIGH)
            TaskExecutor.post(androidx.activity.MultiDeferredRunnable(context, id, builder, 19))
        } else {
            builder.setOngoing(false)
        }
        builder.setWhen(System.currentTimeMillis())
        MethodRecorder.i(1716)
        Logger2.debug(TAG, "notify")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with the same id replaces any notification this app already shows under that id.
        notificationManager.notify(id, builder.build())
        MethodRecorder.o(1716)
        MethodRecorder.o(1722)
    }



    /**
     * Handles both taps and dismissals of local notifications, but only for intents whose
     * local_notification_from is "stick_card". Any other source returns without cancelling
     * anything.
     */
    @JvmStatic
    fun handleLocalPushIntent(intent: Intent, isNotificationClick: Boolean) {
        MethodRecorder.i(1718)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "onLocalPush intent = $intent")

        val from = intent.getStringExtra("local_notification_from")
        if (TextUtils.isEmpty(from) || !TextUtils.equals("stick_card", from)) {
            MethodRecorder.o(1718)
            return
        }
        val cardName = intent.getStringExtra("card_name")
        // Math.abs makes the default id 1201394337.
        val notifyId = intent.getIntExtra("notifyId", Math.abs(-1201394337))
        // Reading the field makes sure CalveVanNotification is initialized
        val gp = CalveVanNotification.cricketState
        val context: Context = PAApplication.instance
        MethodRecorder.i(1797)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is cancelled on both click and dismissal. The tag is
        // CalveVanNotification's simple class name, and the default id is used when the intent
        // has no notifyId.
        notificationManager.cancel(CalveVanNotification::class.java.getSimpleName(), notifyId)
        MethodRecorder.o(1797)

        // For a dismissal the work ends after the cancel; only clicks are tracked and routed to a
        // card.
        if (!isNotificationClick) {
            MethodRecorder.o(1718)
            return
        }
        val pushStyle = intent.getStringExtra("local_push_style")
        // The click is tracked regardless of privacy state, while the element_click bundle below
        // is reported only after the privacy flow is done.
        TrackReporter.trackNotificationClick(pushStyle, intent.getStringExtra("push_setting_style"))
        val elementPosition = intent.getStringExtra("element")
        MethodRecorder.i(14067)
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14067)
        } else {
            app.util3.AppUtils.reportBundle(
                14067, "element_click",
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("push_style", pushStyle, "element_position", elementPosition)
            )
        }
        // A click without a card name is tracked, but no card is scrolled to or stored.
        if (cardName == null || cardName.isEmpty()) {
            MethodRecorder.o(1718)
            return
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "onLocalPush cardName = $cardName")
        }
        MethodRecorder.i(2068)
        // The card is scrolled to right away only when the privacy flow is done and
        // AssistContentView exists; in every other case the name goes to
        // CommonUtils.pendingCardName instead.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            val contentView = AssistContentView.getInstance()
            if (contentView != null) {
                contentView.scrollToPosition(cardName)
            } else {
                CommonUtils.pendingCardName = cardName
            }
        } else {
            CommonUtils.pendingCardName = cardName
        }
        MethodRecorder.o(2068)
        MethodRecorder.o(1718)
    }

    /**
     * Dispatches on operation_notification_from. The from string itself becomes the cancel tag,
     * and the default ids are 1109868173 for morning and 1356842935 for evening. Any other or
     * missing value does nothing, not even a cancel.
     */
    @JvmStatic
    fun handlePelvaNorIntent(intent: Intent, isNotificationClick: Boolean) {
        MethodRecorder.i(1719)
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "onPelvaNor intent = $intent")

        val from = intent.getStringExtra("operation_notification_from")
        if (!TextUtils.isEmpty(from) && TextUtils.equals("weather_current_morning", from)) {
            handleWeatherNotification("weather_current_morning", intent.getIntExtra("notifyId", Math.abs(1109868173)), intent, isNotificationClick)
        } else if (!TextUtils.isEmpty(from) && TextUtils.equals("weather_current_evening", from)) {
            handleWeatherNotification("weather_current_evening", intent.getIntExtra("notifyId", Math.abs(-1356842935)), intent, isNotificationClick)
        }
        MethodRecorder.o(1719)
    }

    /**
     * Recomputes the three flags and starts or stops only the features whose flag changed. The
     * whole method is skipped while the privacy flow is pending. A missing NotificationManager or
     * disabled app notifications turn all three off. For example, with notifications on and the
     * local channel at IMPORTANCE_NONE, nl becomes false, and if localPushEnabled was true,
     * closeLocalPush runs.
     */
    @JvmStatic
    fun refreshPushSetting(){
        MethodRecorder.i(1732)
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(1732)
            return
        }
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "refreshPushSetting")

        val manager = PAApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val nn = manager?.areNotificationsEnabled() ?: false
        val fcmChannelOpened = isChannelEnabled(pushChannelId)
        val nf = fcmChannelOpened && nn
        val localChannelOpened = isChannelEnabled("EvroVanCalveVan")
        val nl = localChannelOpened && nn
        val weatherChannelOpened = isChannelEnabled("EvroVanPelvaNor")
        val nw = weatherChannelOpened && nn
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "refreshPushSetting, notificationIsOpened = $nn, fcmPushChannelIsOpened = $fcmChannelOpened, localPushChannelIsOpened = $localChannelOpened pelvaNorChannelIsOpened = $weatherChannelOpened")


        // The first call, when the flag is still null, always takes this branch; later calls take
        // it only on a real change.
        if (fcmPushEnabled != nf) {
            fcmPushEnabled = nf
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "refreshPushSetting, initOrCloseFcmPush : $fcmPushEnabled")
            val start = fcmPushEnabled!!
            MethodRecorder.i(1730)
            if (Logger2.isDebugEnabled()) app.util3.AppUtils.logBoolean("initOrCloseFcmPush", TAG, start)
            if (start) {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initFcmPush")
                initFirebaseFcm(PAApplication.instance)
            } else {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "closeFcmPush")
                // Passing false keeps the FCM token, so turning the channel back on can reuse it.
                closeFirebaseFcm(false)
            }
            MethodRecorder.o(1730)
        }

        if (localPushEnabled != nl) {
            localPushEnabled = nl
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "refreshPushSetting, initOrCloseLocalPush : $localPushEnabled")
            val application = PAApplication.instance
            val start = localPushEnabled!!
            MethodRecorder.i(1734)
            if (start) {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initOrCloseLocalPush start == true")
                initLocalPush(application)
            } else {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initOrCloseLocalPush start == false")
                closeLocalPush(application)
            }
            MethodRecorder.o(1734)
        }

        if (pelvaNorEnabled != nw) {
            pelvaNorEnabled = nw
            if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "refreshPushSetting, initOrClosePelvaNor : $pelvaNorEnabled")
            val start = pelvaNorEnabled!!
            MethodRecorder.i(1737)
            if (start) {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initOrClosePelvaNor start == true")
                initPelvaNor()
            } else {
                if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "initOrClosePelvaNor start == false")
                closePelvaNor()
            }
            MethodRecorder.o(1737)
        }
        // push_state is written as "1" or "0" on every call, even when no flag changed.
        val trackingAllowed = if (fcmPushEnabled == true) 1 else 0
        // Reading the field makes sure AnalyticsTracker is initialized
        val trackerEnabled = AnalyticsTracker
        MethodRecorder.i(14276)
        AnalyticsTracker.getInstance().setUserProperty("push_state", trackingAllowed.toString())
        MethodRecorder.o(14276)
        MethodRecorder.o(1732)
    }

    /**
     * Cancels the notification by tag and id whether it was clicked or dismissed. For a click it
     * tracks the event and routes to the card the same way handleLocalPushIntent does, but reports
     * no element_click event.
     */
    @JvmStatic
    fun handleWeatherNotification(tag: String, notifyId: Int, intent: Intent, isNotificationClick: Boolean) {
        MethodRecorder.i(1720)
        // Reading the field makes sure PelvaNorManager is initialized
        val alarmIntents = PelvaNorManager
        val context: Context = PAApplication.instance
        MethodRecorder.i(1905)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(tag, notifyId)
        MethodRecorder.o(1905)

        if (!isNotificationClick) {
            MethodRecorder.o(1720)
            return
        }
        val cardName = intent.getStringExtra("card_name")
        TrackReporter.trackNotificationClick(intent.getStringExtra("local_push_style"), intent.getStringExtra("push_setting_style"))

        if (cardName == null || cardName.isEmpty()) {
            MethodRecorder.o(1720)
            return
        }
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "onPelvaNor cardName = $cardName")
        MethodRecorder.i(2068)
        if (!PrivacyConsent.needsPrivacyFlow()) {
            val contentView = AssistContentView.getInstance()
            if (contentView != null) {
                contentView.scrollToPosition(cardName)
            } else {
                CommonUtils.pendingCardName = cardName
            }
        } else {
            CommonUtils.pendingCardName = cardName
        }
        MethodRecorder.o(2068)
        MethodRecorder.o(1720)
    }

    @JvmField
    var pushCounter = 0

    /**
     * Returns pushChannelId after making sure the channel exists. It creates the channel at
     * IMPORTANCE_HIGH only when the channel is absent, so an existing channel keeps whatever
     * importance the user chose. Any Throwable gives null, and notifyForFcm then posts without a
     * channel id.
     */
    private fun createNotificationChannelId(context: PAApplication): String? {
        MethodRecorder.i(1723)
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var notificationChannel = manager.getNotificationChannel(pushChannelId)
            if (notificationChannel == null) {
                notificationChannel = NotificationChannel(pushChannelId, pushChannelName, NotificationManager.IMPORTANCE_HIGH)
                manager.createNotificationChannel(notificationChannel)
            }

            MethodRecorder.o(1723)
            return pushChannelId
        } catch (e: Throwable) {
            MethodRecorder.o(1723)
            return null
        }

    }
}
