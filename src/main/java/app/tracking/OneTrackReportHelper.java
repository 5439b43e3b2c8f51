/*
 * Sets up the OneTrack tracker once privacy consent is given. initOneTrack builds the
 * configuration, stores the new instance in OneTrackStore, then sets the common properties, the
 * dynamic property callback and the event hook. It then marks the store initialized and replays
 * and clears the events queued in pendingEvents. createCommonProperties gathers the version,
 * device and deviceAdId values used in that setup.
 */
package app.tracking;

import app.util4.Logger2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Iterator;

import app.common3.CommonUtils;
import app.delegate.FinderAppDelegate;

public abstract class OneTrackReportHelper {
    /**
     * Throws NameNotFoundException if the package manager cannot find this app's own package.
     */
    public static HashMap createCommonProperties() throws PackageManager.NameNotFoundException {
        Log.d("OneTrackReportHelper", "createCommonProperty");
        HashMap<String, Object> hashMap = new HashMap();
        Context context = FinderAppDelegate.application;
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
        // Both versions are stored as strings, so a null versionName becomes "null".
        String string = packageInfo.versionName + "";
        String string2 = packageInfo.getLongVersionCode() + "";
        hashMap.put("version", string);
        hashMap.put("version_code", string2);
        hashMap.put("device_market_name", CommonUtils.getMarketName());
        hashMap.put("device_name", Build.DEVICE);
        hashMap.put("deviceAdId", com.tiktok.appevents.SingleSlotBase.getGaid());
        return hashMap;
    }

    public static void initOneTrack() {
        // Without consent no tracker is created, and the warning is logged only when the nested
        // check passes.
        if (!finder.config.SearchConfig.isPrivacyAgreed()) {
            if (androidx.camera.core.c_2.G()) {
                Log.w("OneTrackReportHelper", "init OneTrackReporter privacy not agree");
                return;
            }
        } else {
            Logger2.d("OneTrackReportHelper", "init OneTrackReporter");
            PAApplication context = FinderAppDelegate.application;
            Configuration.Builder builder = new Configuration.Builder().setAppId("YOUR_ONETRACK_APP_ID").setProjectId("YOUR_ONETRACK_PROJECT_ID").setPrivateKeyId("YOUR_ONETRACK_PRIVATE_KEY_ID").setMode(OneTrack.Mode.SDK);
            boolean isMiui = CommonUtils.isMiui(context);
            // When isMiui is false, the configuration is marked international and given the region
            // from the bridge CommonUtils.
            if (!isMiui) {
                builder.setInternational(true);
                builder.setRegion(app.bridge.CommonUtils.getRegion());
            }
            try {
                // Each later step re-reads the stored tracker and skips its call while that
                // tracker is null.
                OneTrackStore.tracker = OneTrack.createInstance(context, builder.build());
                OneTrack tracker = OneTrackStore.tracker;
                if (tracker != null) {
                    tracker.clearCommonProperty();
                }
                OneTrack tracker2 = OneTrackStore.tracker;
                if (tracker2 != null) {
                    // If createCommonProperties throws, control jumps to the catch, which skips
                    // setting initialized and flushing the queue.
                    tracker2.setCommonProperty(createCommonProperties());
                }
                OneTrack tracker3 = OneTrackStore.tracker;
                if (tracker3 != null) {
                    tracker3.setDynamicCommonProperty(new io.sentry.android.core.MergedCallbacks(6));
                }
                OneTrack tracker4 = OneTrackStore.tracker;
                if (tracker4 != null) {
                    tracker4.setEventHook(new OneTrackEventHook());
                }
                OneTrackStore.initialized = true;
                // Flush events that were queued before the tracker was ready
                Iterator it = OneTrackStore.pendingEvents.iterator();
                while (it.hasNext()) {
                    CacheEvent2 cacheEvent = (CacheEvent2) it.next();
                    OneTrack tracker5 = OneTrackStore.tracker;
                    if (tracker5 != null) {
                        // Each queued event's value is passed to track as its property map.
                        tracker5.track(cacheEvent.eventName, (java.util.Map) cacheEvent.value);
                    }
                }
                OneTrackStore.pendingEvents.clear();
            } catch (Exception ignored) {
            }
        }
    }
}
