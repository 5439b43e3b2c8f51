// Stand-in for the maker's APM SDK host context: the application that started the SDK, its screen size, the
// page on screen and whether the app is in the foreground (from the activity callbacks), and the common report
// params and issue keys (the stand-in SDK sets none).
package app.sdk.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AppContext {
    /** Set by IxnefenManager.init; null until the application has started the SDK. */
    public static AppContext instance;

    public final Application app;
    public final CommonParams commonParams = new CommonParams();
    /** The class name of the activity last resumed; null before the first. */
    public volatile String page;
    /** Whether an activity of the app is started. */
    public volatile boolean foreground;
    private int startedActivities;
    /** Key/value pairs added to every issue report. */
    private final Map<String, String> issueKeys = new HashMap<>();
    /** The screen's size in pixels when the SDK started. */
    public final ScreenSize screenSize;

    public AppContext(Application app) {
        this.app = app;
        screenSize = new ScreenSize(app.getResources().getDisplayMetrics());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foreground = ++startedActivities > 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                page = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foreground = --startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The scene a report is made in: the page on screen. */
    public String getScene() {
        return page;
    }

    public Map<String, String> getIssueKeys() {
        return issueKeys;
    }

    public static final class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(android.util.DisplayMetrics metrics) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }

    /** Key/value pairs added to every report's common block. */
    public static final class CommonParams {
        public final Map<String, Object> params = new HashMap<>();
    }
}
