package com.xiaomi.miglobaladsdk.internal.dsp;

import android.content.Context;

import java.util.Map;

/**
 * Starts the DSP SDKs that a place's config asks to init early (init type 1 or 2), with the
 * default config text of the DSP's app id. The DSP SDKs are stand-ins in this build (README), so
 * there is nothing to start: init does nothing.
 */
public class DspInitializer {
    private static final DspInitializer INSTANCE = new DspInitializer();

    public static DspInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String defaultConfig, boolean isStaging, Map placeConfigs, Object listener) {
    }
}
