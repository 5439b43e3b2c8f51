// Stand-in for the Columbus SDK's AdHolder: hands the loaded splash ad to the activity that shows it.
package com.zeus.gmc.sdk.mobileads.columbus.internal.holder;

public final class AdHolder {
    private static volatile Object sTarget;

    private AdHolder() {
    }

    public static void reportLoaded(Object ad) {
        sTarget = ad;
    }

    public static Object getTarget() {
        return sTarget;
    }
}
