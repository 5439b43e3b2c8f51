// Stand-in for the Columbus ad SDK's local (pre-loaded) ad queue: no ad server answers, so the queue
// never holds an ad; its counts are 0 and removing or recording does nothing.
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

public final class VideoQueueManager {
    private VideoQueueManager() {
    }

    public static void recordEvent(int event) {
    }

    public static int getLocalAdCount(String tagId) {
        return 0;
    }

    public static void removeLocalAd(String tagId, String adId) {
    }
}
