/*
 * Process-wide singleton that holds the staging switch and fronts the retry settings stored in
 * MediationConfigCache. In staging, retry intervals are fixed at 10 and 10; otherwise the stored
 * list is used, or 30, 60 and 180 when nothing is stored.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import app.runtime.GlobalHolder2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConstantManager {

    private boolean useStaging = false;

    public int getMaxRetryCount() {
        return MediationConfigCache.getInstance(GlobalHolder2.getContext()).getMaxRetryCount();
    }

    /**
     * MediationConfigCache builds a new list on each read, so the clear and addAll below change
     * only the returned copy, never the stored values.
     */
    public List<Integer> getRetryIntervalTimes() {
        List<Integer> retryIntervalTime = MediationConfigCache.getInstance(GlobalHolder2.getContext()).getRetryIntervalTime();
        // Staging replaces whatever is stored, so stored intervals have no effect while staging is
        // on.
        if (issUseStaging()) {
            retryIntervalTime.clear();
            retryIntervalTime.addAll(stagingRetryIntervals);
            return retryIntervalTime;
        }
        // Example: nothing stored means retry_interval_size reads as 0, the list comes back empty,
        // and the caller gets 30, 60, 180.
        if (retryIntervalTime != null && retryIntervalTime.isEmpty()) {
            retryIntervalTime.addAll(defaultRetryIntervals);
        }
        return retryIntervalTime;
    }

    public boolean issUseStaging() {
        return useStaging;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        MediationConfigCache.getInstance(GlobalHolder2.getContext()).setMaxRetryCount(maxRetryCount);
    }

    public void setRetryIntervalTime(List<Integer> mRetryIntervalTime) {
        MediationConfigCache.getInstance(GlobalHolder2.getContext()).saveRetryIntervalTime(mRetryIntervalTime);
    }

    public void setsUseStaging(boolean sUseStaging) {
        this.useStaging = sUseStaging;
    }

    private final List stagingRetryIntervals = new ArrayList(Arrays.asList( 10, 10));

    private final List defaultRetryIntervals = new ArrayList(Arrays.asList( 30, 60, 180));

    /**
     * The holder's static field is created when the holder class initializes, and getInstace below
     * delegates to it.
     */
    public static class ConstantManagerHolder {

        private static ConstantManager instance = new ConstantManager();

        public static ConstantManager getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private ConstantManager() {
    }

    public static ConstantManager getInstace() {
        return ConstantManagerHolder.getInstance();
    }

}
