// Stand-in for OneTrack's log helper (outside analytics SDK): an error line goes to the device log under the caller's tag.
package com.xiaomi.onetrack.util;

import android.util.Log;

public final class OneTrackLogger {

    private OneTrackLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
