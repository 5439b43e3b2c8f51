// Stand-in for the PubSub analytics SDK's error log helper (outside analytics SDK): an error line goes to the device log under the caller's tag.
package com.ot.pubsub.util;

import android.util.Log;

public final class PubSubLogger {

    private PubSubLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
