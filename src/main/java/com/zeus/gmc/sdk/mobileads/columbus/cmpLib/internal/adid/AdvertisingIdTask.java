/*
 * Prepares a fetcher and starts a consent request. It loads a stored advertising ID if none is in
 * memory and registers the consent request as pending. A usable cached ID is submitted at once so
 * consent does not wait on the service, and then the service fetch runs.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentRequestContext;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.AdIdStore;

/**
 * adId 获取任务
 */
public final class AdvertisingIdTask implements Runnable {
    public final AdvertisingIdFetcher fetcher;
    public final Context context;
    public final ConsentRequestContext consentParams;

    public AdvertisingIdTask(AdvertisingIdFetcher fetcher, Context context, ConsentRequestContext consentParams) {
        this.fetcher = fetcher;
        this.context = context;
        this.consentParams = consentParams;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String storedId;
        // Does nothing at all when either the context or the consent parameters are null.
        if (context != null && consentParams != null) {
            // Must come before fetchAdvertisingId, which skips all work while appContext is null.
            fetcher.appContext = context.getApplicationContext();
            if (TextUtils.isEmpty(fetcher.advertisingId)) {
                Context appContext = fetcher.appContext;
                if (AdvertisingIdStore.preferences == null) {
                    AdvertisingIdStore.preferences = new AdIdStore(appContext);
                }

                storedId = "";
                // Missing prefs leave the ID empty, so submission waits for the fetch.
                if (AdvertisingIdStore.preferences.prefs != null) {
                    storedId = AdvertisingIdStore.preferences.prefs.getString("columbus_google_advertising_id", "");
                }

                fetcher.advertisingId = storedId;
            }

            // Set before submitting, since submitConsentSyncId ignores calls while nothing is
            // pending.
            fetcher.pendingConsent = this.consentParams;
            if (!TextUtils.isEmpty(fetcher.advertisingId)) {
                String zeroAdvertisingId = "00000000-0000-0000-0000-000000000000";
                // An ID equal to the all-zeros string is not submitted here; the request then
                // waits for the fetch below.
                if (!zeroAdvertisingId.equals(fetcher.advertisingId)) {
                    AdvertisingIdFetcher cachedFetcher = fetcher;
                    cachedFetcher.submitConsentSyncId(cachedFetcher.advertisingId);
                }
            }

            AdvertisingIdFetcher.fetchAdvertisingId(fetcher);
        }

    }
}
