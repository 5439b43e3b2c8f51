// Stand-in for the Columbus SDK's EventReportControl: the server's list of report events it bans. No server
// config is fetched, so no event is banned but an unnamed one.
package com.zeus.gmc.sdk.mobileads.columbus.internal.control;

import android.text.TextUtils;

public final class EventReportControl {
    private EventReportControl() {
    }

    public static boolean isEventAllowed(String eventName) {
        return !TextUtils.isEmpty(eventName);
    }
}
