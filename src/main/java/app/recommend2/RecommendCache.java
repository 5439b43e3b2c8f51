/*
 * Holds static ad lists shared across the process. removeAd deletes the same index from dspAds and
 * adLoadTimes, keeping load times aligned with ads, and getAdCount returns the remote config's mix
 * switch.
 */
package app.recommend2;

import app.config2.RemoteConfigManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public abstract class RecommendCache {
    public static final ArrayList dspAds = new ArrayList();
    public static final ArrayList dorbeLix = new ArrayList();
    public static final ArrayList adLoadTimes = new ArrayList();

    public static void removeAd(int index) {
        MethodRecorder.i(4493);
        if (dspAds.size() > 0) {
            dspAds.remove(index);
            adLoadTimes.remove(index);
        }
        MethodRecorder.o(4493);
    }

    public static int getAdCount() {
        MethodRecorder.i(4497);
        int count = RemoteConfigManager.getInstance().getMixSwitch();
        MethodRecorder.o(4497);
        return count;
    }
}
