// Stand-in for the maker's analytics SDK observer of its user-experience setting (a system setting absent here,
// so there is nothing to observe).
package com.zeus.gmc.sdk.mobileads.msa.analytics.experience;

import android.content.Context;

public final class PubsubUserExperienceObserver {
    private static final PubsubUserExperienceObserver INSTANCE = new PubsubUserExperienceObserver();

    private PubsubUserExperienceObserver() {
    }

    public static PubsubUserExperienceObserver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
    }
}
