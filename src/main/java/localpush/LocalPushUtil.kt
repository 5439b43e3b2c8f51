/*
 * Holds helper checks for local push notifications. It saves the work start time in preferences,
 * and it creates a silent notification channel that is hidden on the lock screen and binds a
 * builder to it. It also reads config switches for push style, push cleaning and device tier. The
 * two config readers look values up in the same order: the remote value from the traced recorder
 * first, then a locally stored value, then a fixed default. Most methods wrap their body in
 * MethodRecorder i and o calls that carry the same number.
 */
package localpush

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.util3.AppUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.compat.UtilCompat
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.core.util.SystemProperties
import app.config2.RemoteConfigManager

object LocalPushUtil {

    /**
     * Resolved once, on first access to the object, from the application's resources, so
     * PAApplication.instance must already be set by then.
     */
    val channelName: String = PAApplication.instance.resources.getString(R.string.channel_name_new)

    fun saveLastWorkStartTime(workStartTime: Long) {
        MethodRecorder.i(1876)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LocalPushUtil", "setLastWorkStartTime ==>> $workStartTime")
        }
        // Overwrites any earlier value stored under work_start_time.
        PrefHelpers.putLong("work_start_time", workStartTime)
        MethodRecorder.o(1876)
    }

    /**
     * channel_name becomes the channel id and descriptionInfo its user-visible name. Badge,
     * lights, sound and vibration are all switched off. Setting the same id on the builder makes
     * notifications built afterwards post to this channel.
     */
    fun createNotificationChannel(
        notificationManager: NotificationManager,
        builder: NotificationCompat.Builder, channel_name: String, descriptionInfo: String, importance: Int
    ) {
        MethodRecorder.i(1880)
        val channel = NotificationChannel(channel_name, descriptionInfo, importance)
        channel.setShowBadge(false)
        channel.enableLights(false)
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.vibrationPattern = longArrayOf(0)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        notificationManager.createNotificationChannel(channel)
        // Without this line the builder would keep its previous channel id, and the silent
        // settings above would not apply to its notifications.
        builder.setChannelId(channel_name)
        MethodRecorder.o(1880)
    }


    /**
     * Looks up push_style_test as a remote value first, then as a local value, and otherwise
     * defaults to 1. The long is narrowed with toInt, so a remote value of 2 gives 2, and a
     * missing key in both places gives 1.
     */
    fun getLocalPushStyle(): Int {
        val recorder = AppUtils.obtainTracedRecorder(1882, 12760)
        val localPushStyle: Int
        if (recorder.hasRemoteValue("push_style_test")) {
            localPushStyle = recorder.remoteConfig.getLong("push_style_test").toInt()
            MethodRecorder.o(12760)
        } else if (RemoteConfigManager.hasLocalValue("push_style_test")) {
            localPushStyle =
                RemoteConfigManager.getLocalLong("push_style_test").toInt()
            MethodRecorder.o(12760)
        } else {
            localPushStyle = 1
            MethodRecorder.o(12760)
        }
        if (Logger2.isDebugEnabled()) {
            LogAndPrefShortcuts.p(localPushStyle, "localPushStyle = ", "LocalPushUtil")
        }
        MethodRecorder.o(1882)
        return localPushStyle
    }

    fun isAndroidStyleNotification(context: Context): Boolean {
        MethodRecorder.i(1881)
        val isAndroidStyle = UtilCompat.isNotificationAndroidStyle(context)
        MethodRecorder.o(1881)
        return isAndroidStyle
    }

    /**
     * Returns true only when push_clean_miui is non-zero and the device's version code is strictly
     * greater than it. For example, a threshold of 10 with a property of "12" gives true. With an
     * empty property the code falls back to 5, which gives false against 10.
     */
    fun isMiuiVersionAboveThreshold(): Boolean {
        val recorder = AppUtils.obtainTracedRecorder(1884, 12772)
        val pushClean: Int
        if (recorder.hasRemoteValue("push_clean_miui")) {
            pushClean =
                recorder.remoteConfig.getLong("push_clean_miui").toInt()
            MethodRecorder.o(12772)
        } else if (RemoteConfigManager.hasLocalValue("push_clean_miui")) {
            pushClean =
                RemoteConfigManager.getLocalLong("push_clean_miui").toInt()
            MethodRecorder.o(12772)
        } else {
            pushClean = 0
            MethodRecorder.o(12772)
        }
        if (Logger2.isDebugEnabled()) {
            MethodRecorder.i(1886)
            // Debug-only read of the same property, used just for the log line. The real
            // comparison reads it again below.
            val codeStr: String? = SystemProperties.get("ro.miui.ui.version.code")
            val code: Int = if (TextUtils.isEmpty(codeStr)) {
                5
            } else {
                codeStr!!.toInt()
            }
            MethodRecorder.o(1886)
            Logger2.debug("LocalPushUtil", "miuiVersion = $pushClean, miuiVersionCode = $code")
        }
        // A threshold of 0, which is also the default, turns the check off before the system
        // property is read.
        if (pushClean == 0) {
            MethodRecorder.o(1884)
            return false
        }
        MethodRecorder.i(1886)
        val codeStr: String? = SystemProperties.get("ro.miui.ui.version.code")
        val code = if (TextUtils.isEmpty(codeStr)) {
            5
        } else {
            codeStr!!.toInt()
        }
        MethodRecorder.o(1886)
        val result: Boolean = code > pushClean
        MethodRecorder.o(1884)
        return result
    }

    /**
     * Requires both that the pushCleanDevice config equals 1 and that isTier3Tier is true. When
     * debug logging is on, isTier3Tier is called one extra time for the log message.
     */
    fun isTier3Match(): Boolean {
        MethodRecorder.i(1883)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "LocalPushUtil",
                "needMatchTier3Device = ${RemoteConfigManager.getInstance().pushCleanDevice}, isRSA4Tier3 = ${isTier3Tier()}"
            )
        }
        val result: Boolean =
            (RemoteConfigManager.getInstance().pushCleanDevice == 1) && isTier3Tier()
        MethodRecorder.o(1883)
        return result
    }

    fun isTier3Tier(): Boolean {
        MethodRecorder.i(1885)
        val codeStr: String? = DeviceUtils2.getRsaSearchCode()
        if (Logger2.isDebugEnabled()) {
            AppUtils.logDebug("tier = ", codeStr, "LocalPushUtil")
        }
        // This is an exact, case-sensitive match, so "Tier3" or "tier3 " do not count.
        val result: Boolean = "tier3".contentEquals(codeStr!!)
        MethodRecorder.o(1885)
        return result
    }
}
