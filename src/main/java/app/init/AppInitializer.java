/*
 * Lazily builds one shared object that holds a started-activity count and a foreground flag, and
 * registers a lifecycle dispatcher with the application the first time it is created. The
 * dispatcher is handed the new object and the value 1.
 */
package app.init;

import app.callbacks3.ActivityLifecycleDispatcher;
import app.util5.GenericWrapper;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class AppInitializer {
    public static AppInitializer instance;
    public volatile int startedActivities;
    public boolean inForeground;
    public GenericWrapper activityHolder;

    public static AppInitializer getInstance(PAApplication context) {
        MethodRecorder.i(10745);
        try {
            if (instance == null) {
                synchronized (AppInitializer.class) {
                    // The second null check inside the lock stops two racing threads from each
                    // building an instance and each registering callbacks.
                    if (instance == null) {
                        AppInitializer appInitializer = new AppInitializer();
                        appInitializer.startedActivities = 0;
                        appInitializer.inForeground = false;
                        MethodRecorder.i(10746);
                        context.registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher(appInitializer, 1));
                        MethodRecorder.o(10746);
                        instance = appInitializer;
                    }
                }
            }
            return instance;
        } finally {
            // Runs even if registration throws, so it always pairs with the call on entry.
            MethodRecorder.o(10745);
        }
    }
}
