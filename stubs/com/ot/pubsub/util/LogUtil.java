// Stand-in for the maker's PubSub analytics SDK log helper.
package com.ot.pubsub.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
