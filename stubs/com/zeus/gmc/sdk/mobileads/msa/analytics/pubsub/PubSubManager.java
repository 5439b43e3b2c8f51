// Stand-in for the maker's analytics SDK pubsub uploader: nothing is uploaded; the interval the config gives is kept.
package com.zeus.gmc.sdk.mobileads.msa.analytics.pubsub;

import android.content.Context;

public final class PubSubManager {
    private static volatile int uploadInterval;

    private PubSubManager() {
    }

    public static void setUploadInterval(Context context, int interval) {
        uploadInterval = interval;
    }
}
