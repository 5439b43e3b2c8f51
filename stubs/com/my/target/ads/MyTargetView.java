// Stand-in for myTarget's MyTargetView (banner view): no ads are served, so load ends in onNoAd on the main thread.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;

public class MyTargetView extends FrameLayout {
    private static final IAdLoadingError NO_AD = new IAdLoadingError() {
        @Override
        public int getCode() {
            return 1000;
        }

        @Override
        public String getMessage() {
            return "No ad";
        }
    };

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;
    private int slotId;
    private AdSize adSize;
    private boolean refreshAd = true;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public MyTargetViewListener getListener() {
        return listener;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd(NO_AD, this);
            }
        });
    }

    public void loadFromBid(String bidId) {
        load();
    }

    public void destroy() {
        listener = null;
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);
        public static final AdSize ADSIZE_300x250 = new AdSize(300, 250);
        public static final AdSize ADSIZE_728x90 = new AdSize(728, 90);

        private final int width;
        private final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static AdSize getAdSizeForCurrentOrientation(int width, int height, Context context) {
            return new AdSize(width, height);
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        default void onNoAd(IAdLoadingError error, MyTargetView view) {
            onNoAd(error.getMessage(), view);
        }

        default void onNoAd(String reason, MyTargetView view) {
        }

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
