// Stand-in for the Columbus SDK's TrackUtils (its analytics upload): no analytics service here, so an
// event is not sent and trackAction answers false.
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;

public final class TrackUtils {
    private TrackUtils() {
    }

    public static boolean trackAction(Context context, AnalyticsInfo info) {
        return false;
    }
}
