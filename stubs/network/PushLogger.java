// Stand-in for the push module's logger (the maker's push library, not served): writes to logcat.
package network;

import android.util.Log;

public final class PushLogger {
    private static final String TAG = "PushLogger";

    private PushLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
