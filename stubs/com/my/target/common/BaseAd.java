// Stand-in for myTarget's BaseAd: no ads are served, so every load ends in the listener's "no ad" on the main thread.
package com.my.target.common;

import android.os.Handler;
import android.os.Looper;

import com.my.target.common.models.IAdLoadingError;

public abstract class BaseAd {
    protected static final IAdLoadingError NO_AD = new IAdLoadingError() {
        @Override
        public int getCode() {
            return 1000;
        }

        @Override
        public String getMessage() {
            return "No ad";
        }
    };

    protected final int slotId;
    private final CustomParams customParams = new CustomParams();

    protected BaseAd(int slotId) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public String getAdSource() {
        return null;
    }

    protected static void postNoAd(Runnable noAd) {
        new Handler(Looper.getMainLooper()).post(noAd);
    }
}
