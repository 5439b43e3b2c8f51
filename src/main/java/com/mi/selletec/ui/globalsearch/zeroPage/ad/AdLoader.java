/*
 * Starts a native ad load for one fixed placement. It fetches or creates that placement's holder
 * in the shared cache and resets it. It then attaches a new manager and load listener, and asks
 * the manager to load ads.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.EmptyList;

import app.AppHolder;
import selletec.core.SelleTec;
import columbus.NativeAdLoadListener;
import logging.Logger;

public abstract class AdLoader {

    private static final String TAG = "ColumbusAdLoader";
    private static final String PLACEMENT_ID = "1.386.1.24";
    public static List ads = EmptyList.INSTANCE;

    public static boolean enabled = true;

    public static void load(AdAppManager.AdGoodsLoadListener listener) {
        NativeAdListener adListener = new NativeAdListener(listener, 2);
        LinkedHashMap slots = AdCache.slots;
        AdState state = (AdState) slots.get(PLACEMENT_ID);
        if (state == null) {
            // one holder per placement, created on first load
            state = new NativeAdHolder();
            slots.put(PLACEMENT_ID, state);
        }
        boolean initialized = SelleTec.initialized;
        Context context = AppHolder.instance.context;
        NativeAdHolder holder = (NativeAdHolder) state;
        // Each call replaces the listener and resets state, so repeated loads reuse the same
        // holder and keep its lists.
        holder.listener = adListener;
        holder.state = 0;
        Logger.e(TAG, "ColumbusAdLoader loadData placeId:1.386.1.24 mediaExpIds: -1 ");
        (holder.manager = new NativeAdManager(context, PLACEMENT_ID, 10)).setMediaExpIds(-1);
        NativeAdManager manager = holder.manager;
        if (manager != null) {
            // The listener is wired before loadAds is called so that results of this load reach
            // the holder.
            manager.setListener(new NativeAdLoadListener(3, holder, manager));
        }
        NativeAdManager loader = holder.manager;
        if (loader != null) {
            loader.loadAds();
        }
    }
}
