// Stand-in for the ad-quality SDK's entry point: its context, its state and the direct-mediation manager.
package com.mibefen.sdk.engine;

import android.content.Context;

import com.mibefen.sdk.adapter.AdQualityAdapterManager;
import com.mibefen.sdk.engine.adformat.AdFormat;

import p.haeg.adapters.AdQualityManager;

public final class MibeFen {
    private static Context context;

    private MibeFen() {
    }

    /** Keeps the application context for the SDK's parts. */
    public static void setContext(Context appContext) {
        context = appContext != null ? appContext.getApplicationContext() : null;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return AdQualityManager.instance.getInitialized().get();
    }

    /** Puts the SDK into direct-mediation mode and hands out its manager. */
    public static AdQualityAdapterManager useAsDirectMediation() {
        AdQualityAdapterManager manager = AdQualityManager.instance.getAdapterManager();
        manager.setMediationIntegrated(true);
        return manager;
    }

    public static AdStateResult getInterstitialState(Object instance) {
        return AdQualityManager.instance.getAdResult(instance, AdFormat.INTERSTITIAL).getAdStateResult();
    }

    public static AdStateResult getRewardedState(Object instance) {
        return AdQualityManager.instance.getAdResult(instance, AdFormat.REWARDED).getAdStateResult();
    }
}
