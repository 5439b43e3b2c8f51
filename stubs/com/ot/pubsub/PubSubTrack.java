// Stand-in for the maker's PubSub analytics SDK: its server can't be reached here, so a published message is only logged (in debug mode) and sent nowhere.
package com.ot.pubsub;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PubSubTrack {
    private static boolean debugMode;
    private static boolean accessNetworkEnabled;

    private final Configuration configuration;

    private PubSubTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static PubSubTrack createInstance(Context context, Configuration configuration) {
        return new PubSubTrack(configuration);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnabled = enable;
    }

    public void publish(String topic, String data, Map<String, String> attributes) {
        if (debugMode) {
            Log.d("PubSubTrack", "publish " + configuration.getProjectId() + "/" + topic
                    + " (network " + accessNetworkEnabled + "): " + data);
        }
    }
}
