// Stand-in for the maker's analytics SDK user-experience setting: that switch lives in the maker's system
// settings, absent here, so it reads off.
package com.zeus.gmc.sdk.mobileads.msa.analytics.experience;

import android.content.Context;

public final class DataManager {
    private DataManager() {
    }

    public static boolean getUserExperienceFlag(Context context) {
        return false;
    }
}
