// Stand-in for myTarget's NativeBannerAdLoader: no ads are served, so a load delivers an empty list on the main thread.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdLoader {
    private final CustomParams customParams = new CustomParams();
    private OnLoad onLoad;

    private NativeBannerAdLoader() {
    }

    public static NativeBannerAdLoader newLoader(int slotId, int count, Context context) {
        return new NativeBannerAdLoader();
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public NativeBannerAdLoader setOnLoad(OnLoad onLoad) {
        this.onLoad = onLoad;
        return this;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onLoad != null) {
                onLoad.onLoad(new ArrayList<>());
            }
        });
    }

    public interface OnLoad {
        void onLoad(List<NativeBannerAd> ads);
    }
}
