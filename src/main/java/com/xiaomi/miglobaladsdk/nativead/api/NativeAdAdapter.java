/*
 * Base class for ad-source adapters that report load results to a single NativeAdapterListener.
 * Subclasses call the notify methods; success notifications run on ThreadHelper.CACHED_EXECUTOR
 * and failures via ThreadHelper.runOnUiThread, and both end in deliverEvent, which reads the
 * current listener and picks the callback by an internal key. It also supplies default answers for
 * INativeAdAdapter (native type, one ad per load, empty lists) and helpers that read placementid,
 * isTest and lid from the localExtras map.
 */
package com.xiaomi.miglobaladsdk.nativead.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class NativeAdAdapter implements INativeAdAdapter {

    /**
     * Volatile so a listener set or removed on one thread is seen by notification tasks running on
     * the executor or the UI thread.
     */
    private volatile NativeAdapterListener listener;
    public interface NativeAdapterListener {
        /**
         * Invoked when a list of ads has been loaded.
         *
         * @param list a list of INativeAd instances loaded
         */
        void onAdapterLoaded(final @NonNull List<INativeAd> list);

        /**
         * Invoked when a single ad has been loaded.
         *
         * @param nativeResponse response
         */
        void onAdapterLoaded(final @NonNull INativeAd nativeResponse);

        /**
         * Invoked with loaded ads that go to the pool.
         *
         * @param ILTCNativeAdList list
         */
        void onAdapterLoadedAddPool(final @NonNull List<INativeAd> ILTCNativeAdList);

        /**
         * This callback is invoked after an ad has failed to be loaded.
         */
        void onAdapterFailed(List<INativeAd> adList, final String code, final String msg, final String parseType);


        /**
         * This callback is invoked after an ad has been failed to load and timeout
         */
        void onAdapterLoadedTimeout(final String key);
    }

    private void deliverEvent(String key, INativeAd ad, List<INativeAd> arrayList, String code, String msg, String parseType) {
        // The listener is read once into a local, so a removeAdapterListener racing with delivery
        // cannot turn a passed null check into a call on null; a key matching none of the three
        // branches delivers nothing.
        final NativeAdapterListener current = listener;
        if (current == null) {
            return;
        }
        if (KEY_LOAD_ADS.equals(key)) {
            current.onAdapterLoaded(arrayList);
        } else if (KEY_LOAD_AD.equals(key)) {

            current.onAdapterLoaded(ad);
        } else if (KEY_FAILED.equals(key)) {
            current.onAdapterFailed(arrayList, code, msg, parseType);
        }
    }

    /**
     * Private routing keys compared by equals in deliverEvent; they are only passed between this
     * class's own methods.
     */
    private static final String KEY_LOAD_ADS = "key_load_ads";
    private static final String KEY_LOAD_AD = "key_load_ad";

    private static final String KEY_FAILED = "key_failed";


    public void notifyNativeAdLoaded(final @NonNull INativeAd ad) {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("NativeAdAdapter", "notifyNativeAdLoaded") {
            @Override
            public void execute() {
                deliverEvent(KEY_LOAD_AD, ad, null, "", null, null);
            }
        });
    }

    public void notifyNativeAdLoaded(final @Nullable List<INativeAd> list) {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("NativeAdAdapter", "notifyNativeAdLoaded.list") {
            @Override
            public void execute() {
                // A null or empty list becomes a failure with a fixed code, which is then posted
                // through the UI-thread failure path from inside this executor task.
                if (null == list || list.isEmpty()) {
                    notifyNativeAdFailed(String.valueOf(10002));
                    return;
                }
                deliverEvent(KEY_LOAD_ADS, null, list, "", null, null);
            }
        });

    }

    public void notifyNativeAdLoaded(final @NonNull INativeAd ad, boolean async) {
        // async true takes the single-ad path to onAdapterLoaded; false wraps the ad in a
        // one-element list and delivers it through onAdapterLoadedAddPool instead, also on the
        // executor.
        if (async) {
            notifyNativeAdLoaded(ad);
        } else {
            ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("NativeAdAdapter", "notifyNativeAdLoaded.list") {
                @Override
                public void execute() {
                    final NativeAdapterListener current = listener;
                    if (null != current) {
                        List<INativeAd> list = new ArrayList<>();
                        list.add(ad);
                        current.onAdapterLoadedAddPool(list);
                    }
                }
            });
        }
    }

    public boolean extrasAreValid(final Map<String, Object> localExtras) {
        // Valid only when the map has a non-empty String under placementid; a non-String value
        // makes the cast throw and the catch returns false, so {placementid=42} is invalid, as is
        // {placementid=""}.
        try {
            if (localExtras == null || !localExtras.containsKey("placementid")) {
                return false;
            }

            return !TextUtils.isEmpty((String) localExtras.get("placementid"));

        } catch (Exception e) {
            return false;
        }
    }


    abstract public String getReportPkgName(final String adapterParam);

    abstract public int getReportRes(final String adapterParam);

    @NonNull
    @Override
    public Const.AdType getAdType() {
        return Const.AdType.NATIVE;
    }

    @Override
    public void handleOnPause() {
    }

    @Override
    public void handleOnResume() {

    }


    @Override
    public List<INativeAd> getAdListForLocal(String lid, String lieKeyType, int num, String placementId) {
        // Collections.emptyList is immutable, so callers must not add to this default result.
        return Collections.emptyList();
    }


    @Override
    public int getDefaultLoadNum() {
        // Default of one ad per load request.
        return 1;
    }


    public int getAdErrorCode(final Object errCode) {
        int ret = 0;

        return ret;
    }

    public final boolean isTestMode(Map<String, Object> localExtras) {
        if (null == localExtras) {
            return false;
        }
        // Only a Boolean true counts: a String "true" or a missing key gives false.
        return Boolean.TRUE.equals(localExtras.get("isTest"));
    }


    public void notifyNativeAdFailed(final String errorCode) {
        // Failures are posted to the UI thread, unlike load successes, which use the cached
        // executor; errorCode is passed through while msg and parseType are always null here.
        ThreadHelper.runOnUiThread(new LoggingRunnable("NativeAdAdapter", "notifyNativeAdFailed") {
            @Override
            public void execute() {
                deliverEvent(KEY_FAILED, null, null, errorCode, null, null);
            }
        });

    }

    @Override
    public List<INativeAd> getAdsenseList(String requestKey, int num) {
        return Collections.emptyList();
    }

    @Override
    public void setNativeAdAdapterListener(NativeAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeAdapterListener() {
        Logger2.info("NativeAdAdapter", "removeAdapterListener");
        // Goes through setNativeAdAdapterListener(null), so tasks that read the listener after
        // this point deliver nothing.
        setNativeAdAdapterListener(null);
    }

    public
    @Nullable
    String getLid(final Map<String, Object> localExtras) {
        if (null != localExtras) {
            if (localExtras.containsKey("lid")) {
                Object obj = localExtras.get("lid");
                // Returns null for a missing map, a missing key or a non-String value; an empty
                // String is returned as is.
                if (obj instanceof String) {
                    String lid = (String) obj;
                    return lid;
                }
            }
        }
        return null;
    }
}
