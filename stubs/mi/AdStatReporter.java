// Stand-in for the ad SDK's ad-event stat reporter (shows, impressions, clicks and events of an ad placement,
// keyed by its tag id such as "1.386.1.21"): this host has no ad server, so the reports go nowhere. The context and
// position id that a caller binds before a click are kept, as the reporter holds them.
package mi;

import android.content.Context;

public final class AdStatReporter {

    /** The context and position id bound before a click report. */
    public static Context context;
    public static String positionId;

    private AdStatReporter() {
    }

    public static void bindContext(Context context) {
        AdStatReporter.context = context;
    }

    public static void setPositionId(String positionId) {
        AdStatReporter.positionId = positionId;
    }

    public static void trackShow(String tagId, String adId) {
    }

    public static void trackImpression(String tagId, String adId) {
    }

    public static void trackClick(String tagId, String adId) {
    }

    public static void reportImpression(String tagId, String adType) {
    }

    public static void reportClick(String tagId, String adType) {
    }

    public static void recordEvent(String event) {
    }

    /** The click info of a recommended row: the row itself, which reportClick(Object) takes. */
    public static Object getTrackInfo(Object item) {
        return item;
    }

    public static void reportClick(Object trackInfo) {
    }
}
