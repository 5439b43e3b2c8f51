/*
 * Fetches the device advertising ID from the Google Play services identifier service and hands it,
 * or the last known ID, to ConsentManager as the consent sync ID. AdvertisingIdTask first fills
 * appContext, a stored advertisingId and pendingConsent, then calls fetchAdvertisingId. That
 * method binds the service, waits for its binder through AdvertisingServiceConnection, reads the
 * ID through AdvertisingIdServiceProxy and saves a non-empty result. submitConsentSyncId consumes
 * pendingConsent, so a waiting request is sent once even when both the task and the fetch submit.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentGatheringListener;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentManager;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentRequestContext;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.AdIdStore;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.LogUtil;

/**
 * adId 获取任务
 */
public final class AdvertisingIdFetcher {
    public static AdvertisingIdFetcher instance;
    /**
     * Set after the first query attempt, whether or not it succeeded, so later calls skip the
     * service and only resubmit advertisingId.
     */
    public boolean fetched = false;
    public String advertisingId = "";
    /**
     * Consent request waiting for an ID; submitConsentSyncId uses it once and then sets it to
     * null.
     */
    public ConsentRequestContext pendingConsent = null;
    public Context appContext = null;

    /**
     * Queries the service at most once per fetcher and needs appContext set. Whether or not an ID
     * is fetched, it ends by submitting the current advertisingId. That value may be a stored ID or
     * empty.
     */
    public static void fetchAdvertisingId(AdvertisingIdFetcher fetcher) {
        if (!fetcher.fetched) {
            Context appContext = fetcher.appContext;
            if (appContext != null) {
                String fetchedId = null;

                AdvertisingServiceConnection advertisingServiceConnection = null;
                try {
                    // Throws PackageManager.NameNotFoundException when the Play Store package is
                    // absent; the catch below logs it and the bind is skipped.
                    appContext.getPackageManager().getPackageInfo("com.android.vending", 0);
                    AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
                    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                    intent.setPackage("com.google.android.gms");
                    // Only a successful bind keeps the connection; otherwise
                    // advertisingServiceConnection stays null and no query or unbind follows.
                    if (appContext.bindService(intent, connection, 1)) {
                        advertisingServiceConnection = connection;
                    }
                }
                catch (Exception e) {
                    LogUtil.logError(e);
                }

                if (advertisingServiceConnection != null) {
                    try {
                        // Blocks until onServiceConnected queues the binder; Android delivers that
                        // callback on the main thread, so this call has to run on another thread.
                        IBinder binder = advertisingServiceConnection.takeBinder();
                        IInterface service;
                        if (binder == null) {
                            service = null;
                        } else {
                            // queryLocalInterface returns a local implementation only within the
                            // same process; any other result is wrapped in a new proxy over the
                            // remote binder.
                            service = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                            if (!(service instanceof AdvertisingIdServiceProxy)) {
                                service = new AdvertisingIdServiceProxy(binder);
                            }
                        }
                        fetchedId = ((AdvertisingIdServiceProxy) service).getAdvertisingId();
                    }
                    catch (Exception e) {
                        LogUtil.logError(e);
                    }
                    finally {
                        try {
                            appContext.unbindService(advertisingServiceConnection);
                        }
                        catch (IllegalArgumentException e) {
                            // 服务已解绑时忽略
                        }
                        catch (Exception e) {
                            LogUtil.logError(e);
                        }
                    }

                    // A null or empty result leaves the previous advertisingId, such as a stored
                    // one, untouched and saves nothing.
                    if (!TextUtils.isEmpty(fetchedId)) {
                        fetcher.advertisingId = fetchedId;
                        Context storeContext = fetcher.appContext;
                        if (AdvertisingIdStore.preferences == null) {
                            AdvertisingIdStore.preferences = new AdIdStore(storeContext);
                        }

                        AdvertisingIdStore.preferences.saveAdvertisingId(fetchedId);
                    }
                }

                fetcher.fetched = true;
                // Submits whatever ID is now known; if AdvertisingIdTask already submitted a
                // cached ID, pendingConsent is null and this does nothing.
                fetcher.submitConsentSyncId(fetcher.advertisingId);
            }
        } else {
            fetcher.submitConsentSyncId(fetcher.advertisingId);
        }

    }

    /**
     * Does nothing unless a consent request is pending; the ID is passed on unchanged, and
     * requestConsent decides whether it becomes a sync ID.
     */
    public final void submitConsentSyncId(String consentSyncId) {
        ConsentRequestContext consent = this.pendingConsent;
        if (consent != null) {
            if (LogUtil.level == 1000) {
                LogUtil.logDebug("CMPLib", "[consentSyncId]: " + consentSyncId);
            }

            // Creates the ConsentManager singleton from the activity; a null activity throws
            // IllegalArgumentException here.
            ConsentManager.getInstance(consent.activity);
            // showConsentForm is static and is read later by showConsentFormIfRequired, so it must
            // be set before requestConsent starts.
            ConsentManager.showConsentForm = consent.showForms;
            ConsentManager.getInstance(consent.activity)
                    .requestConsent(consent.activity, consentSyncId, new ConsentGatheringListener(consent));
            this.pendingConsent = null;
        }
    }
}
