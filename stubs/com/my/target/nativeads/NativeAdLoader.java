// Stand-in for myTarget's NativeAdLoader: no ads are served, so a load delivers an empty list on the main thread.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    private final CustomParams customParams = new CustomParams();
    private OnLoad onLoad;

    private NativeAdLoader() {
    }

    public static NativeAdLoader newLoader(int slotId, int count, Context context) {
        return new NativeAdLoader();
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public NativeAdLoader setOnLoad(OnLoad onLoad) {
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
        void onLoad(List<NativeAd> ads);
    }
}
