// Stand-in for the Columbus SDK's TrackSender (its analytics upload): no analytics service here, so state
// events and the foreground hooks send nothing.
package com.zeus.gmc.sdk.mobileads.columbus.internal.track;

import android.content.Context;

import java.util.Map;

public final class TrackSender {
    private TrackSender() {
    }

    public static void trackState(Map<String, Object> payload) {
    }

    public static void prepareForeground(Context context) {
    }

    public static void handleForeground(Context context) {
    }
}
