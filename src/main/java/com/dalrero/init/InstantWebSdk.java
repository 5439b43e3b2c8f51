/*
 * Keeps one process-wide helper that binds to a custom tabs service, warms it up and holds the
 * resulting session for prefetching pages. A caller binds first. Once the connection callback
 * stores the session, mayLaunchUrl and isServiceConnecting can see it, and a disconnect clears it
 * again. Launching a page does not use the session and goes through the CustomTabsIntent passed
 * in.
 */
package com.dalrero.init;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrero.customtabs.CustomTabsClient;
import com.dalrero.customtabs.CustomTabsIntent;
import com.dalrero.customtabs.CustomTabsServiceConnection;
import com.dalrero.customtabs.CustomTabsSession;

/**
 * 快应用Sdk相关的工具方法.
 */
public class InstantWebSdk {

    private static final String TAG = "InstantWebSdk";

    private CustomTabsSession customTabsSession;


    public interface BindServiceCallback {
        public void onBound(boolean success);
    }

    /**
     * Lets CustomTabsClient choose the service package from the context, then binds the same way
     * the three-argument overload does.
     */
    public void bindInstantWebService(Context context, BindServiceCallback callback) {
        String instantWebPackageName = CustomTabsClient.getPackageName(context, null);
        bindInstantWebService(context, instantWebPackageName, callback);
    }


    public void bindInstantWebService(Context context,@Nullable String instantWebPackageName, BindServiceCallback callback) {

        final BindServiceCallback finalCallback = callback;

        // onBound(true) arrives only later, from the connection callback, after warmup and session
        // creation. A bind that fails straight away reports false below instead.
        boolean bound = CustomTabsClient.bindCustomTabsService(context, instantWebPackageName, new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
                client.warmup(0L);
                customTabsSession = client.newSession(null);
                if (finalCallback != null) {
                    finalCallback.onBound(true);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                super.onServiceDisconnected(name);
                // With the session cleared, mayLaunchUrl does nothing and isServiceConnecting
                // returns false until a new connection comes in.
                customTabsSession = null;
            }
        });
        if (!bound && finalCallback != null) {
            finalCallback.onBound(false);
        }
    }

    public void launchUrl(Context context, @NonNull CustomTabsIntent customTabsIntent, Uri uri) {
        launchUrl(context,customTabsIntent,uri,null);
    }
    public void launchUrl(Context context,@NonNull CustomTabsIntent customTabsIntent,Uri uri, String referrer) {
        // The referrer is written into the caller's own intent, so it stays on that intent if it
        // is launched again.
        if (!TextUtils.isEmpty(referrer)) {
            customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_REFERRER, referrer);
        }
        customTabsIntent.launchUrl(context, uri);
    }

    private volatile static InstantWebSdk sInstance;

    private InstantWebSdk() {
    }

    public static InstantWebSdk getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (InstantWebSdk.class) {
                if (sInstance == null) {
                    sInstance = new InstantWebSdk();
                }
            }
        }
        return sInstance;
    }

    public boolean isServiceConnecting() {
        return customTabsSession != null;
    }

    public void stopInstantWebService(Context context) {
    }


    //预连接
    public void mayLaunchUrl(String url) {
        // The prefetch hint is skipped when no session is connected or the URL is null or empty.
        if (customTabsSession != null && !TextUtils.isEmpty(url)) {
            customTabsSession.mayLaunchUrl(Uri.parse(url), null, null);
        }
    }
}
