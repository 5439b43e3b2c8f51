/*
 * Captures every argument of a native ad load so the load can be replayed later. The constructor
 * stores ten values in final fields, and run() passes them to
 * AdmobNativeAdapter.invokeLoadNativeAd, with the adapter first.
 */
package com.xiaomi.mobileads.admob;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import java.util.Map;

// Deferred native ad load, run once the adapter has finished initializing.
public final class AdmobNativeLoadRunnable implements Runnable {
    public final AdChoicesPlacement adChoices;
    public final AdmobNativeAdapter adapter;
    public final String title;
    public final String body;
    public final String callToAction;
    public final boolean enabled;
    public final boolean muted;
    /**
     * Stored by reference, so entries changed in this map before run() executes are seen by the
     * load.
     */
    public final Map extras;
    public final NativeAd.NativeMediaAspectRatio mediaAspectRatio;
    public final boolean clickable;

    /**
     * The parameters are ordered differently from the fields: enabled comes second, and the
     * placement comes after callToAction.
     */
    public AdmobNativeLoadRunnable(AdmobNativeAdapter admobNativeAdapter, boolean enabled, String title, String body, String callToAction, AdChoicesPlacement adChoicesPlacement, boolean muted, Map extras, NativeAd.NativeMediaAspectRatio nativeMediaAspectRatio, boolean clickable) {
        this.adapter = admobNativeAdapter;
        this.enabled = enabled;
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.adChoices = adChoicesPlacement;
        this.muted = muted;
        this.extras = extras;
        this.mediaAspectRatio = nativeMediaAspectRatio;
        this.clickable = clickable;
    }

    @Override
    public final void run() {
        AdmobNativeAdapter admobNativeAdapter = this.adapter;
        Map extras = this.extras;
        // The arguments must follow invokeLoadNativeAd's parameter order. title, body and
        // callToAction are all Strings, so swapping two of them still compiles.
        AdmobNativeAdapter.invokeLoadNativeAd(admobNativeAdapter, this.enabled, this.title, this.body, this.callToAction, this.adChoices, this.muted, extras, this.mediaAspectRatio, this.clickable);
    }
}
