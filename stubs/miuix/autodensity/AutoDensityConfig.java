// Stand-in for the maker's miuix auto-density engine: the application starts it and activities report to it; the density scaling itself is not rebuilt.
package miuix.autodensity;

import android.app.Activity;
import android.app.Application;

public final class AutoDensityConfig {
    private static Application application;

    /** Starts the engine once for the application (which says through h whether it adapts). */
    public static synchronized void init(Application app) {
        if (application == null) {
            application = app;
        }
    }

    public void processOnActivityCreated(Activity activity) {
    }

    public void processOnActivityDestroyed(Activity activity) {
    }
}
