package com.tiktok.appevents;

/**
 * The renamed base that the app's one-slot result holders extend (SingleSlotQueueBase,
 * BaseEventQueue, TaskQueues, BatchDownloadManager, ExternalAddHelper), and the search SDK's GAID
 * statics that stand under the same name: the GAID it holds and its tracking and personalization
 * switches.
 */
public abstract class a_2 {
    /** The GAID the search SDK holds: set when it is first read, replaced on a reset, "" after an opt-out. */
    public static String a;
    /** Whether the GAID may be read: FinderSdkManager sets it on init, agreeing to the search privacy terms sets it. */
    public static boolean b_4;
    /** Whether personalized service is on: the system's personalized-ad setting and the in-app preference. */
    public static boolean c;

    /** The GAID the search SDK holds (null until it is read). */
    public static String o() {
        return a;
    }

    /** A new GAID after a reset. */
    public static void D(String gaid) {
        a = gaid;
    }
}
