// Stand-in for the Columbus ad SDK's broadcast of an interstitial's events (shown, clicked, closed)
// to the ad that opened it: no interstitial ad is ever served, so no ad waits for them and nothing is
// sent.
package com.zeus.gmc.sdk.mobileads.columbus.internal.broadcast;

import android.content.Context;

public final class BroadcastSender {
    private BroadcastSender() {
    }

    public static void send(Context context, long broadcastId, String event) {
    }
}
