// Stand-in for the ad SDK's remote ad switch (a switch kept on the maker's ad server, absent here): there is no switch to fetch, so none is asked for and none closes ads.
package com.xiaomi.miglobaladsdk.internal.util;

import android.content.Context;

public final class AdSwitchHelper {

    private AdSwitchHelper() {
    }

    public static boolean needQuery() {
        return false;
    }

    public static void query(Context context) {
    }

    public static boolean isAdClosed() {
        return false;
    }
}
