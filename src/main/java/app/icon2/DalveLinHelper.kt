/*
 * Reads the icon widget-center banner configuration, keeps the parsed result in a shared field and
 * copies its image and click links into preferences. It also records banner show and click events
 * and derives the impression-day counter sent with them. logShow and reportBannerClick share the
 * impression count and the closed flag from preferences, so the show_day value on a click is the
 * count that earlier logShow calls built up. defaultBannerUrl is picked by region once, when the
 * object is first initialized.
 */
package app.icon2

import android.os.Bundle
import android.text.TextUtils
import app.config2.RemoteConfigManager
import app.util3.AppUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.widget.RecorderUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.cloudsync.DalveLinUrlConfig
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

object DalveLinHelper {

    /**
     * Null until initBannerUrl assigns the parsed config; each later call replaces it.
     */
    @JvmField
    var bannerUrlConfig: DalveLinUrlConfig? = null

    @JvmStatic
    fun initBannerUrl() {
        // The returned recorder is asked for a remote value first; the local value is the
        // fallback. With neither, bannerConfig stays null.
        val tracedRecorder = AppUtils.obtainTracedRecorder(2040, 12811)
        var bannerConfig: String? = null
        if (tracedRecorder.hasRemoteValue("icon_widgetcenter_banner_url")) {
            bannerConfig = tracedRecorder.remoteConfig.getString("icon_widgetcenter_banner_url")
            // Each branch closes the 12811 trace before the JSON is parsed.
            MethodRecorder.o(12811)
        } else if (RemoteConfigManager.hasLocalValue("icon_widgetcenter_banner_url")) {
            bannerConfig = RemoteConfigManager.getLocalString("icon_widgetcenter_banner_url")
            MethodRecorder.o(12811)
        } else {
            MethodRecorder.o(12811)
        }
        bannerUrlConfig = GsonUtil.jsonToBean(DalveLinUrlConfig::class.java, bannerConfig) as DalveLinUrlConfig?
        Logger2.debug("DalveLinHelper", "initBannerUrl dalveLinUrlConfig = $bannerUrlConfig")
        // Image and click are stored only when non-empty, so an empty or missing value leaves the
        // previously saved preference in place.
        bannerUrlConfig?.let {
            if (!TextUtils.isEmpty(it.image)) {
                it.image?.let { image ->
                    PrefHelpers.putString("banner_image_url", image)
                }
            }
            if (!TextUtils.isEmpty(it.click)) {
                it.click?.let { click ->
                    PrefHelpers.putString("icon_banner_click_url", click)
                }
            }
        }
        MethodRecorder.o(2040)
    }

    @JvmStatic
    fun reportBannerClick(clickDetail: String?) {
        // show_day is the impression-day count kept by logShow, and been_closed is sent as "1" or
        // "0".
        val bundle = RecorderUtils.newRecordedBundle(2044)
        bundle.putString("show_day", PrefHelpers.getInt("icon_banner_count_for_impression", 0).toString())
        bundle.putString(
            "been_closed",
            if (PrefHelpers.getBoolean("icon_banner_been_closed", false)) "1" else "0"
        )
        bundle.putString(
            "click_detail", clickDetail
        )
        TrackReporter.trackBundleEvent(
            bundle,
            "icon_widgetcenter_banner_click"
        )

        // A second, generic item_click event goes out after the banner-specific one, tagged with
        // the widgetcenter content type.
        val analyticsBundle = Bundle()
        analyticsBundle.putString("content_type", "widgetcenter")
        TrackReporter.trackBundleEvent(analyticsBundle, "item_click")
        MethodRecorder.o(2044)
    }

    /**
     * Records one banner show: seeds the last-click time while it is 0, counts at most one
     * impression a day and sends the show event. The home page calls it when it decides to insert
     * the banner row.
     */
    @JvmStatic
    fun logShow() {
        MethodRecorder.i(2042)
        // The last-click time is seeded with the current time only once, while it is still unset.
        if (PrefHelpers.getLong("icon_banner_time_for_last_click", 0L) == 0L) {
            PrefHelpers.putLong("icon_banner_time_for_last_click", System.currentTimeMillis())
        }
        // The count rises only when daysSince reports a positive value for the last impression.
        if (daysSince(PrefHelpers.getLong("icon_banner_time_for_last_impression", 0L)) > 0L) {
            PrefHelpers.putLong("icon_banner_time_for_last_impression", System.currentTimeMillis())
            PrefHelpers.putInt("icon_banner_count_for_impression", PrefHelpers.getInt("icon_banner_count_for_impression", 0) + 1)
        }
        // The show event is sent on every call, even when the counter did not change.
        val bundle = RecorderUtils.newRecordedBundle(2045)
        bundle.putString("show_day", PrefHelpers.getInt("icon_banner_count_for_impression", 0).toString())
        bundle.putString("been_closed", if (PrefHelpers.getBoolean("icon_banner_been_closed", false)) "1" else "0")
        TrackReporter.trackBundleEvent(bundle, "icon_widgetcenter_banner_show")
        MethodRecorder.o(2045)
        MethodRecorder.o(2042)
    }

    @JvmStatic
    fun daysSince(timestamp: Long): Long {
        MethodRecorder.i(2043)
        // Duration.between measures real elapsed time, and toDays drops any partial day, so
        // calendar days do not count. For example, 10:00 yesterday to 09:00 today is 23 hours and
        // gives 0. An unset timestamp of 0 gives the days since the epoch, which is positive, so
        // the first logShow counts an impression. A future timestamp gives a negative value.
        val fromTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        val currentTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault())
        val between = Duration.between(fromTime, currentTime).toDays()
        MethodRecorder.o(2043)
        return between
    }

    /**
     * Region "ID" gets its own image. The choice is fixed at object initialization and does not
     * follow later region changes.
     */
    @JvmField
    val defaultBannerUrl: String = if (DeviceUtils2.getRegion() == "ID") {
        "https://static.example/global-widget/image/maml/213157f8ba80c224ef6c599f76acb433.png?thumb=1"
    } else {
        "https://static.example/global-widget/image/maml/d6fd2704a4a6669eea1218ee6510a3ea.png?thumb=1"
    }
}
