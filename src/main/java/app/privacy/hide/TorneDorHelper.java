/*
 * Decides whether a package is a hidden privacy app. The first call tries to load the full list
 * through a reflective system-service method. If that works, later answers are plain set lookups.
 * Otherwise each call asks a content provider, and the answer is mirrored into the set.
 * useProvider and providerAvailable are shared static state that select between these two modes.
 */
package app.privacy.hide;

import app.util4.Logger2;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TorneDorHelper {
    /**
     * Tri-state: null means not yet tried, false means the first acquire returned no client, true
     * means a client was obtained.
     */
    public static Boolean providerAvailable;
    public static final ConcurrentHashMap.KeySetView hiddenPackages = ConcurrentHashMap.newKeySet();
    public static volatile boolean useProvider = false;

    public static Bundle queryPrivacyProvider(Context ctx, Bundle bundle) throws RemoteException {
        // Once marked unavailable, later queries return null at once without acquiring a client.
        if (providerAvailable != null && !providerAvailable) {
            return null;
        }
        Logger2.i("TorneDorHelper", "SecureProvider Start: ");
        ContentProviderClient provider = ctx.getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.miui.securitycenter.app.hide"));

        if (provider == null) {
            // Only an unknown state becomes false, so a provider that worked before is not
            // disabled by a later null client.
            if (providerAvailable == null) {
                providerAvailable = false;
            }
            Logger2.w("TorneDorHelper", "getResultFromProvider provider is null");
            return null;
        }
        providerAvailable = true;

        try {
            return provider.call("isPrivacyApp", null, bundle);
        } finally {
            // Releases the client even when call throws.
            provider.close();
        }
    }

    public static boolean isPrivacyApp(Context context, String packageName) {
        // The finally step leaves the set non-empty, so this bulk load is attempted once rather
        // than on every call.
        if (hiddenPackages.isEmpty()) {
            try {
                // Stays on provider queries unless the cache is filled below.
                useProvider = true;
                Object securityManager = context.getSystemService("security");
                if (securityManager != null) {
                    // A missing method or service error throws, is caught below, and leaves
                    // provider mode on.
                    Method method = securityManager.getClass().getMethod("getAllPrivacyApps", int.class);
                    Object result = method.invoke(securityManager, 0);

                    // A result that is not a List leaves useProvider true, so answers still come
                    // from the provider.
                    if (result instanceof List) {
                        hiddenPackages.addAll((List) result);
                        useProvider = false;
                        Logger2.i("TorneDorHelper", "addAllPrivacyAppsToCache: added " + hiddenPackages.size() + " apps");
                    }
                } else {
                    Logger2.w("TorneDorHelper", "getAllPrivacyApps: SecurityManager is null");
                }
            } catch (Exception e) {
                useProvider = true;
                Logger2.d("TorneDorHelper", "getAllPrivacyApps failed: " + e.getMessage());
            } finally {
                // Marks the cache as loaded so the lookup is not repeated
                hiddenPackages.add("");
            }
        }

        if (!useProvider) {
            return hiddenPackages.contains(packageName);
        }

        boolean isPrivate = false;
        Bundle resultBundle;
        Bundle providerArgs = new Bundle();
        providerArgs.putString("packageName", packageName);
        providerArgs.putInt("userId", 0);
        try {
            resultBundle = queryPrivacyProvider(context, providerArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return isPrivate;
        }
        // A null bundle or a missing "result" key also yields false and leaves the set unchanged.
        if (resultBundle != null && resultBundle.containsKey("result")) {
            isPrivate = resultBundle.getBoolean("result");
            Logger2.i("TorneDorHelper", "hide app: " + isPrivate + " pkg: " + packageName);

            // These updates keep the set current, but answers still come from the provider while
            // useProvider stays true.
            if (isPrivate) {
                hiddenPackages.add(packageName);
            } else {
                hiddenPackages.remove(packageName);
            }
        }
        return isPrivate;
    }
}
