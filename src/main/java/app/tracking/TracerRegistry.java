/*
 * Chooses which event trackers receive reports from the data_report_platform preference, which
 * defaults to 1, and forwards exceptions to analytics once privacy consent is given. Platform 1
 * selects both the default tracker and a new EventTracker, 2 selects only the new one, and 3
 * selects only the default.
 */
package app.tracking;

import android.content.SharedPreferences;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import finder.config.SearchConfig;

public abstract class TracerRegistry {
    public static EventTracker defaultTracker;
    public static EventTracker primaryTracer;
    public static boolean reportEnabled;
    public static final ArrayList trackers = new ArrayList();

    public static EventTracker getPrimaryTracker() {
        synchronized (TracerRegistry.class) {
            // For any platform other than 1 or 2 no primary tracker is returned; otherwise one
            // instance is created lazily and reused.
            int platform = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("data_report_platform", 1);
            if (platform != 1 && platform != 2) {
                return null;
            }
            if (primaryTracer == null) {
                primaryTracer = new EventTracker();
            }
            return primaryTracer;
        }
    }

    public static synchronized ArrayList getTrackers() {
        ArrayList arrayList = trackers;
        // The list is filled only while it is empty, so the platform read at the first fill fixes
        // later calls. A value that matches no platform leaves the list empty, and it is checked
        // again on the next call.
        if (arrayList.isEmpty()) {
            int platform = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("data_report_platform", 1);
            if (platform == 1 || platform == 3) {
                EventTracker tracer1 = defaultTracker;
                arrayList.add(tracer1);
            }
            if (platform == 1 || platform == 2) {
                EventTracker trackerr = new EventTracker();
                arrayList.add(trackerr);
            }
        }
        return arrayList;
    }

    public static void reportException(Throwable exception) {
        // Returns at once until privacy consent is agreed.
        boolean enable = !finder.config.SearchConfig.isPrivacyAgreed();
        if (enable) {
            return;
        }

        EventTracker eventTracer = defaultTracker;
        if (eventTracer != null) {
            MethodRecorder.i(16167);
            // The exception is also skipped while the consent flow is still needed; MethodRecorder
            // calls bracket this block on both paths.
            boolean deny = PrivacyConsent.needsPrivacyFlow();
            if (deny) {
                MethodRecorder.o(16167);
                return;
            }
            AnalyticsTracker.recordException2(exception);
            MethodRecorder.o(16167);
        }
    }

}
