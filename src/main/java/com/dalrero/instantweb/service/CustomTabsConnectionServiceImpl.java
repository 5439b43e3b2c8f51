/*
 * Adapts the Custom Tabs service entry points to the shared CustomTabsConnection instance. onBind
 * fetches that instance and initializes the website preloader, and onUnbind releases the
 * preloader. Session, warmup, mayLaunchUrl, postMessage and extraCommand calls are forwarded
 * unchanged. Opening a postMessage channel, updating visuals and the engagement-signals calls are
 * declined by returning false. mConnection is assigned only in onBind, so the forwarding methods
 * rely on onBind having run first.
 */
package com.dalrero.instantweb.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.customtabs.EngagementSignalsCallback;
import com.dalrero.instantweb.preloader.WebsitePreloadManager;

import java.util.List;

@Keep
public class CustomTabsConnectionServiceImpl extends SplitCompatCustomTabsService.Impl {
    private static final String TAG = "CustomTabsConnectionServiceImpl";
    private CustomTabsConnection mConnection;
    private Intent mBindIntent;

    @Override
    public void onBind(Intent intent) {
        mBindIntent = intent;
        mConnection = CustomTabsConnection.getInstance();
        mConnection.logCall("Service#onBind()", true);
        // The preloader is initialized on each bind and released on each unbind, so the two calls
        // pair up per bind.
        WebsitePreloadManager.getInstance().init();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Skips the log when this instance was unbound without a prior onBind.
        if (mConnection != null) {
            mConnection.logCall("Service#onUnbind()", true);
        }
        WebsitePreloadManager.getInstance().release();
        return false;
    }

    @Override
    public boolean warmup(long flags) {
        Log.d(TAG, "warmup");
        // Logged here, then logged again with the calling uid inside CustomTabsConnection.
        return mConnection.warmup(flags);
    }

    @Override
    public void cleanUpSession(CustomTabsSessionToken sessionToken) {
        mConnection.cleanUpSession(sessionToken);
    }

    @Override
    public boolean newSession(CustomTabsSessionToken sessionToken) {
        return mConnection.newSession(sessionToken);
    }

    @Override
    public boolean requestPostMessageChannel(CustomTabsSessionToken sessionToken,
                                             Uri sourceOrigin, Uri targetOrigin) {
        // No postMessage channel is ever granted, although postMessage itself is still forwarded.
        return false;
    }

    @Override
    public int postMessage(CustomTabsSessionToken sessionToken, String message, Bundle extras) {
        return mConnection.postMessage(sessionToken, message, extras);
    }

    @Override
    public boolean mayLaunchUrl(CustomTabsSessionToken sessionToken, Uri url,
                                Bundle extras, List<Bundle> otherLikelyBundles) {
        return mConnection.mayLaunchUrl(sessionToken, url, extras, otherLikelyBundles);
    }

    @Override
    public Bundle extraCommand(String commandName, Bundle args) {
        return mConnection.extraCommand(commandName, args);
    }

    @Override
    public boolean updateVisuals(CustomTabsSessionToken sessionToken, Bundle bundle) {
        return false;
    }

    @Override
    public boolean setEngagementSignalsCallback(CustomTabsSessionToken sessionToken,
                                                EngagementSignalsCallback callback, Bundle extras) {
        // Clients are told the engagement-signals callback was not set, matching
        // isEngagementSignalsApiAvailable returning false.
        return false;
    }

    @Override
    public boolean isEngagementSignalsApiAvailable(CustomTabsSessionToken sessionToken,
                                                   Bundle extras) {
        return false;
    }
}
