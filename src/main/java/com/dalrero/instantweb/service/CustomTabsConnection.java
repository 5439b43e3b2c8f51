/*
 * Carries out Custom Tabs service calls through one lazily created process-wide instance that owns
 * a single ClientManager. Sessions are registered and looked up through that manager. mayLaunchUrl
 * classifies a request as a single URL prediction or a list of likely URLs and hands the work to
 * the UI thread. warmup schedules spare web contents and then notifies every session of the
 * calling uid. Binder calling uids are read on the binder thread before any work is posted,
 * because code on the UI thread has no incoming transaction to report.
 */
package com.dalrero.instantweb.service;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalrero.customtabs.CustomTabsCallback;
import com.dalrero.customtabs.CustomTabsService;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.customtabs.PostMessageServiceConnection;
import com.dalrero.utils.IntentUtils;
import com.dalrero.utils.MiCTLog;
import com.xiaomi.utils.ThreadHelper;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTabsConnection {
    private static final String TAG = "CustomTabsConnection";
    /**
     * Constant true, so every guarded logCall and logCallback below always runs.
     */
    private static final boolean mLogRequests = true;

    /**
     * Owned by the single instance, so every bound service shares one session table.
     */
    private final ClientManager mClientManager = new ClientManager ();

    // Instance is a singleton.
    private static CustomTabsConnection mInstance;

    /**
     * @return the instance of the {@link CustomTabsConnection}, creating it
     * if necessary.
     */
    public static CustomTabsConnection getInstance() {
        // The second check inside the class lock makes concurrent first calls construct only one
        // instance.
        if (mInstance == null) {
            synchronized (CustomTabsConnection.class) {
                if (mInstance == null) {
                    mInstance = new CustomTabsConnection ();
                }
            }
        }

        return mInstance;
    }

    private CustomTabsConnection() {
    }

    public void cleanUpSession(final CustomTabsSessionToken session) {
        mClientManager.cleanupSession (session);

    }

    /**
     * Returns the ClientManager, useful to get postMessage running.
     */
    public ClientManager getClientManager() {
        return mClientManager;
    }

    public String getClientPackageNameForSession(CustomTabsSessionToken session) {
        return mClientManager.getClientPackageNameForSession (session);
    }

    /**
     * Forwards a navigation event to the callback of the given session.
     */
    public void onNavigationEvent(CustomTabsSessionToken session, int event, Bundle extras) {
        // A null callback covers both unregistered tokens and sessions already cleaned up; in
        // either case the event is dropped.
        CustomTabsCallback callback = mClientManager.getCallbackForSession (session);
        if (callback == null) {
            MiCTLog.INSTANCE.d (TAG, "Attempted to send onNavigationEvent()"
                    + "for an invalid session. Ignoring ");
            return;
        }

        callback.onNavigationEvent (event, extras);
    }

    public Bundle extraCommand(String commandName, Bundle args) {
        MiCTLog.INSTANCE.d (TAG, "extraCommand: " + commandName);

        // The command is logged and then dispatched by name, and the resulting bundle is returned
        // to the client as is.
        return ExtraCommandManager.execute (commandName, args);
    }

    // Implements {@link CustomTabsService#mayLaunchUrl(CustomTabsSessionToken, Uri, Bundle, List)}.
    public boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, Bundle extras,
                                List<Bundle> otherLikelyBundles) {
        // The result only says whether the request was accepted and posted to the UI thread, not
        // whether any preconnect or speculation actually happened.
        boolean result = mayLaunchUrlInternal (session, url, extras, otherLikelyBundles);
        if (mLogRequests) {
            logCall (
                    "mayLaunchUrl(" + url + ")",
                    result);
        }
        return result;
    }

    public int postMessage(CustomTabsSessionToken session, String message, Bundle extras) {
        // The message is only logged; 0 is returned whatever the session or content.
        if (mLogRequests) logCall ("postMessage", message);
        return 0;
    }

    // Implements {@link CustomTabsService#newSession(CustomTabsSessionToken)}.
    public boolean newSession(CustomTabsSessionToken session) {
        boolean result = newSessionInternal (session);
        if (mLogRequests) logCall ("newSession()", result);
        return result;
    }

    public static void createSpareWebContents() {
    }

    /**
     * Calls {@link #lowConfidenceMayLaunchUrl} or {@link #highConfidenceMayLaunchUrl}.
     */
    public static void runMayLaunchUrl(CustomTabsConnection connection, boolean lowConfidence,
                                       CustomTabsSessionToken session, int uid,
                                       String urlString, Bundle extras, List<Bundle> otherLikelyBundles) {
        // Which branch runs depends only on lowConfidence.
        connection.doMayLaunchUrlOnUiThread (lowConfidence, session, uid, urlString,
                extras, otherLikelyBundles, true);
    }

    private void doMayLaunchUrlOnUiThread(boolean lowConfidence, CustomTabsSessionToken session,
                                          int uid, String urlString,
                                          Bundle extras, List<Bundle> otherLikelyBundles, boolean useHiddenTab) {

        if (lowConfidence) {
            lowConfidenceMayLaunchUrl (otherLikelyBundles);
        } else {
            highConfidenceMayLaunchUrl (session, uid, urlString, extras, otherLikelyBundles);

        }
    }

    // See {@link createSpareWebContents}.
    public static void warmupWebContents() {
        createSpareWebContents ();
    }

    public void logCall(String callName, Object status) {
        // Binder.getCallingUid reports the client only when this runs on the incoming binder
        // thread; a call from any other thread logs this process's own uid.
        Log.w (TAG, String.format ("%s = %b, Calling UID = %d", callName, status, Binder.getCallingUid ()));

    }

    public void logCallback(String callbackName, Object status) {
        Log.w (TAG, String.format ("%s = %b, Calling UID = %d", callbackName, status,
                Binder.getCallingUid ()));
    }

    public boolean lowConfidenceMayLaunchUrl(List<Bundle> otherLikelyBundles) {
        // A null list, or one with no http, https or scheme-less URL, returns false before any
        // spare web contents is created.
        if (!preconnectUrls (otherLikelyBundles)) return false;
        createSpareWebContents ();

        return true;
    }

    // See {link mayLaunchUrlInternal}.
    private boolean mayLaunchUrlInternal(CustomTabsSessionToken session, Uri url, Bundle extras,
                                         List<Bundle> otherLikelyBundles) {
        boolean lowConfidence = (url == null || TextUtils.isEmpty (url.toString ()))
                && otherLikelyBundles != null;
        String urlString = isValid (url) ? url.toString () : null;
        if (url != null && urlString == null && !lowConfidence) {
            return false;
        }
        // Read here, before posting, because the posted lambda runs on the UI thread outside any
        // binder transaction.
        int uid = Binder.getCallingUid ();
        // Returns true as soon as the work is posted; what happens on the UI thread is not
        // reported back to the client.
        ThreadHelper.postOnUiThread (() -> runMayLaunchUrl (this, lowConfidence, session,
                uid, urlString, extras, otherLikelyBundles));
        return true;
    }

    /**
     * Runs either the spare renderer warmup, if no prediction is given, or a speculative prerender.
     */
    private void highConfidenceMayLaunchUrl(CustomTabsSessionToken session, int uid, String url,
                                            Bundle extras, List<Bundle> otherLikelyBundles) {
        // A null or empty URL cancels any speculation for the session and returns without
        // preconnecting the likely URLs.
        if (TextUtils.isEmpty (url)) {
            cancelSpeculation (session);
            return;
        }
        // maySpeculate returns true for every session, so a non-empty URL always reaches
        // startSpeculation.
        if (maySpeculate (session)) {
            startSpeculation (session, url, false, extras, uid);
        }
        // Likely URLs are preconnected after the main URL's speculation, and the boolean result is
        // not used on this path.
        preconnectUrls (otherLikelyBundles);
    }

    public void cancelSpeculation(CustomTabsSessionToken session) {
    }

    /**
     * @param url The URL to check.
     * @return Whether the URL can be sent as a speculative hint.
     */
    private static boolean isValid(Uri url) {
        if (url == null) return false;
        String scheme = url.normalizeScheme ().getScheme ();
        return scheme == null || scheme.equals ("http")
                || scheme.equals ("https");
    }

    public boolean maySpeculate(CustomTabsSessionToken session) {
        return true;
    }

    private boolean newSessionInternal(CustomTabsSessionToken session) {
        if (session == null) return false;
        ClientManager.DisconnectCallback onDisconnect = disconnected -> {
        };

        // Each session gets its own postMessage connection and handler, which
        // ClientManager.newSession stores in its SessionParams.
        PostMessageServiceConnection serviceConnection =
                new PostMessageServiceConnection (session) {
                };

        PostMessageHandler postMessageHandler =
                new PostMessageHandler (serviceConnection);

        // The uid is read on the binder thread, so the session is tied to the client that made
        // this call.
        return mClientManager.newSession (
                session, Binder.getCallingUid (), onDisconnect, postMessageHandler, serviceConnection);
    }

    private void notifyWarmupIsDone(int uid) {
        Bundle extras = new Bundle ();
        // Every session of the calling uid with a callback gets onWarmupCompleted. One that throws
        // is skipped, so the rest are still notified.
        List<CustomTabsSessionToken> sessions = mClientManager.uidToSessions (uid);
        for (CustomTabsSessionToken session : sessions) {
            CustomTabsCallback callback = mClientManager.getCallbackForSession (session);
            if (callback == null) continue;

            try {
                callback.onWarmupCompleted (extras);
            } catch (Exception e) {
                // Pass through.
            }
        }
        if (mLogRequests) logCallback ("onWarmupCompleted()", bundleToJson (extras).toString ());
    }

    public static JSONObject bundleToJson(Bundle bundle) {
        // Nested Bundles recurse, and Integer, Long and Boolean keep their JSON type. Null becomes
        // JSONObject.NULL, and anything else is stored via toString, so a Double 1.5 becomes the
        // string "1.5". A key whose put throws JSONException is left out while the rest continue,
        // and a null bundle yields an empty object.
        JSONObject json = new JSONObject ();
        if (bundle == null) return json;
        Set<String> bundleKeys = bundle.keySet ();
        for (String key : bundleKeys) {
            Object value = bundle.get (key);
            try {
                if (value instanceof Bundle) {
                    json.put (key, bundleToJson ((Bundle) value));
                } else if (value instanceof Integer || value instanceof Long
                        || value instanceof Boolean) {
                    json.put (key, value);
                } else if (value == null) {
                    json.put (key, JSONObject.NULL);
                } else {
                    json.put (key, value.toString ());
                }
            } catch (JSONException e) {
            }
        }
        return json;
    }

    private boolean preconnectUrls(List<Bundle> likelyBundles) {
        // Returns false for a null list or when no bundle yields a valid URL; each valid URL is
        // handed to WarmupManager for preconnection.
        if (likelyBundles == null) return false;
        WarmupManager warmupManager = WarmupManager.getInstance ();
        boolean atLeastOneUrl = false;
        for (Bundle bundle : likelyBundles) {
            Uri url = null;
            try {
                url = (Uri) IntentUtils.safeGetParcelable (bundle, CustomTabsService.KEY_URL);
            } catch (ClassCastException e) {
                // Ignore but don't break, as we want to keep the other valid bundles.
                continue;
            }
            // A bundle without KEY_URL gives a null url, which fails isValid and is skipped.
            if (!isValid (url)) continue;
            warmupManager.maybePreconnectUrlAndSubResources (url.toString ());
            atLeastOneUrl = true;
        }
        return atLeastOneUrl;
    }

    /**
     * Launches a speculation.
     */
    private void startSpeculation(CustomTabsSessionToken session, String url,
                                  boolean useHiddenTab, Bundle extras, int uid) {
        WarmupManager warmupManager = WarmupManager.getInstance ();
        // Any earlier speculation is cancelled first, whichever session started it.
        cancelSpeculation (null);
        // highConfidenceMayLaunchUrl passes false, so that path creates spare web contents and
        // then preconnects the URL.
        if (useHiddenTab) {
            launchUrlInHiddenTab (session, url, extras);
        } else {
            createSpareWebContents ();
        }
        warmupManager.maybePreconnectUrlAndSubResources (url);
    }

    private void launchUrlInHiddenTab(CustomTabsSessionToken session, String url,
                                      @Nullable Bundle extras) {
    }

    private boolean warmupInternal(boolean mayCreateSpareWebContents) {
        int callingUid = Binder.getCallingUid ();
        if (mayCreateSpareWebContents) {
            // Posted rather than run inline, so the binder call returns without waiting. Listeners
            // are notified right after posting, possibly before the spare web contents exists.
            ThreadHelper.postOnUiThread (CustomTabsConnection::warmupWebContents);
        }
        notifyWarmupIsDone (callingUid);
        return true;
    }

    // Implements {@link CustomTabsService#warmup(long)}.
    public boolean warmup(long flags) {
        // The flags are ignored; spare web contents are always requested.
        return warmupInternal (true);
    }

    // Implements CustomTabsService.safeExtraCallback(CustomTabsSessionToken, String, Bundle).
    public boolean safeExtraCallback(CustomTabsSessionToken session, String callbackName,
                                     Bundle args) {
        // Returns false only when the session has no callback; otherwise the named callback is
        // forwarded with args as given.
        CustomTabsCallback callback = mClientManager.getCallbackForSession (session);
        if (callback == null) return false;

        callback.extraCallback (callbackName, args);
        return true;
    }
}
