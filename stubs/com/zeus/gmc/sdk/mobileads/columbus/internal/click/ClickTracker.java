// Stand-in for the Columbus ad SDK's click handler (landing page, deep link, click tracking): no ad
// is ever served, so there is no ad click to open or report, and a click does nothing.
package com.zeus.gmc.sdk.mobileads.columbus.internal.click;

import android.content.Context;

public final class ClickTracker {
    private ClickTracker() {
    }

    public static void handleClick(Context context, ClickAction action) {
    }
}
