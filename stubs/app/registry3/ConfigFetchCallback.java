// Stand-in for the OMID SDK's tree walker (ad measurement is not rebuilt; app.registry3 holds the
// tree's copy of its walking package): startUpdates gives it a main-thread handler, which a move to
// the background removes with the pending task. No view tree is walked and nothing is published.
package app.registry3;

import android.os.Handler;
import android.os.Looper;

public final class ConfigFetchCallback {
    public static Handler pausedInBackground;
    public static final Runnable pendingTask = () -> {
    };

    private ConfigFetchCallback() {
    }

    public static void startUpdates() {
        if (pausedInBackground == null) {
            pausedInBackground = new Handler(Looper.getMainLooper());
        }
    }
}
