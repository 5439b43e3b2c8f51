// Stand-in for the Columbus SDK's AdSwitch: whether the user turned the maker's system ad switch off. That
// switch lives in the maker's system settings service, absent here, so ads are never shut down by it (as the
// mediation SDK's AdSwitchHelper stand-in answers).
package com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch;

import android.content.Context;

public final class AdSwitch {
    private AdSwitch() {
    }

    public static boolean isShutDown(Context context) {
        return false;
    }
}
