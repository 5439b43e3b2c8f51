/*
 * Tracks connected Custom Tabs clients in two places: a map from each session token to its
 * SessionParams (calling uid, resolved package name, callback and postMessage objects), and a
 * two-level map from package name and tab id to a tab controller. newSession creates or refreshes
 * a session entry, and the getters read it through callOnSession. cleanupSession clears an entry's
 * callback, and uidToSessions scans all entries by uid. The session map is guarded by this
 * object's monitor, while the tab-controller map is guarded by its own monitor, so the two
 * structures never share a lock.
 */
package com.dalrero.instantweb.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrero.customtabs.CustomTabsCallback;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.customtabs.PostMessageServiceConnection;
import com.dalrero.init.MiCTSdk;
import com.dalrero.instantweb.CustomTabActivityTabController;
import com.dalrero.utils.MiCTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientManager {
    /**
     * Entries are created only by newSession; a token that was never registered makes every lookup
     * below fall back to its default value.
     */
    private final Map<CustomTabsSessionToken, SessionParams> mSessionParams =
            new HashMap<CustomTabsSessionToken, SessionParams> ();

    // Tab controllers
    private final Map<String, Map<String, CustomTabActivityTabController>> mSessionTabMaps =
            new HashMap<> ();

    // Callback running with mSessionParams data, returning result
    private synchronized <T> T callOnSession(CustomTabsSessionToken session, T defaultValue,
                                             SessionParamsCallback<T> callback) {
        // The callback runs while this object's monitor is held, the same lock newSession,
        // cleanupSession and uidToSessions take, so those methods cannot replace or remove the
        // entry mid-call. Example: getCallbackForSession on an unknown token returns the null
        // default without invoking the callback at all.
        SessionParams params = mSessionParams.get (session);
        if (params == null) return defaultValue;
        return callback.run (params);
    }

    // Runnable with mSessionParams data
    private synchronized <T> void callOnSession(CustomTabsSessionToken session,
                                                SessionParamsRunnable runnable) {
        // Same lookup as the overload above, but for side effects only; an unknown token is
        // silently ignored.
        SessionParams params = mSessionParams.get (session);
        if (params == null) return;
        runnable.run (params);
    }

    public static String extractPackageName(SessionParams params) {
        return params.getPackageName ();
    }

    public static CustomTabsCallback extractCallback(SessionParams params) {
        return params.getCustomTabsCallback ();
    }

    private void cleanupSessionInternal(final CustomTabsSessionToken session) {
        // Goes through callOnSession, so the removal is attempted only if the token still has an
        // entry once the lock is taken.
        callOnSession (session, params -> mSessionParams.remove (session));

    }

    public synchronized void cleanupSession(CustomTabsSessionToken session) {
        // A registered session keeps its entry and only loses its callback. Later
        // getCallbackForSession calls return null while getClientPackageNameForSession still
        // resolves, and a repeated newSession with the same token restores a callback.
        if (mSessionParams.containsKey (session)) {
            mSessionParams.get (session).setCustomTabsCallback (null);
        } else cleanupSessionInternal (session);

    }

    public CustomTabsCallback getCallbackForSession(CustomTabsSessionToken session) {
        // Returns null both for an unknown token and for a session whose callback was cleared by
        // cleanupSession.
        return callOnSession (session, null, ClientManager::extractCallback);
    }

    public String getClientPackageNameForSession(CustomTabsSessionToken session) {
        // Returns null for an unknown token and also when the uid did not resolve to exactly one
        // package at registration.
        return callOnSession (session, null, ClientManager::extractPackageName);
    }

    /**
     * Get custom tabs controller from the session and the custom tab id.
     *
     * @param packageName session key
     * @param tabId       custom tab id
     * @return custom tab controller
     */
    public CustomTabActivityTabController getTabController(String packageName, String tabId) {
        // Null or empty keys are rejected before taking the lock.
        if (TextUtils.isEmpty (packageName) || TextUtils.isEmpty (tabId)) {
            return null;
        }

        // Locks the map's own monitor rather than this object's, so tab lookups do not contend
        // with session registration.
        synchronized (mSessionTabMaps) {
            Map<String, CustomTabActivityTabController> tabControllers = mSessionTabMaps.get (packageName);
            if (tabControllers != null) {
                return (tabControllers.get (tabId));
            }
        }

        return null;
    }

    /**
     * Update ClientManager with a new session, which caused by a call to newSession().
     */
    public boolean newSession(CustomTabsSessionToken session, int uid,
                              DisconnectCallback disconnectCallback, PostMessageHandler postMessageHandler,
                              PostMessageServiceConnection serviceConnection) {
        synchronized (this) {
            // A session without a callback is refused, so every stored SessionParams starts out
            // with a non-null callback.
            if (session == null || session.getCallback () == null) {
                return false;
            }

            if (mSessionParams.containsKey (session)) {
                // A repeated token keeps its original uid, package name and postMessage objects.
                // Only the callback is refreshed and the disconnect-logged flag reset, which also
                // undoes an earlier cleanupSession.
                SessionParams params = mSessionParams.get (session);
                params.setCustomTabsCallback (session.getCallback ());
                params.mWasSessionDisconnectStatusLogged = false;
            } else {
                // The package name is resolved once, here, from the calling uid using the SDK's
                // application context.
                SessionParams params = new SessionParams (
                        MiCTSdk.INSTANCE.getAppContext (), uid, session.getCallback (),
                        disconnectCallback, postMessageHandler, serviceConnection);
                mSessionParams.put (session, params);
            }
        }

        // True means either a fresh registration or a refresh of an existing one; callers cannot
        // tell which.
        return true;
    }

    /**
     * Update the appropriate controller.
     *
     * @param packageName custom tabs session key
     * @param tabId       custom tab id
     * @param controller  custom tab controller
     */
    public void setTabController(String packageName, String tabId,
                                CustomTabActivityTabController controller) {
        MiCTLog mictLog = MiCTLog.INSTANCE;
        mictLog.d ("TAG", "setTabController: controller = " + controller);
        if (TextUtils.isEmpty (packageName) || TextUtils.isEmpty (tabId)) {
            return;
        }

        synchronized (mSessionTabMaps) {
            Map<String, CustomTabActivityTabController> tabControllers = mSessionTabMaps.get (packageName);
            // A non-null controller creates the package's inner map if needed and stores the
            // controller under the tab id. A null controller removes that tab id only when the
            // package already has a map, and does nothing for an unknown package. An inner map is
            // kept even after its last tab is removed.
            if (controller != null || tabControllers != null) {
                if (tabControllers == null) {
                    tabControllers = new HashMap<> ();
                    mSessionTabMaps.put (packageName, tabControllers);
                }

                if (controller == null) {
                    tabControllers.remove (tabId);
                } else {
                    tabControllers.put (tabId, controller);
                }
                mictLog.d ("TAG", "mSessionTabMaps = " + mSessionTabMaps);
            }
        }
    }

    /**
     * Finds all active sessions associated with a given UID.
     *
     * @param uid The uid to match.
     * @return List of CustomTabsSessionTokens associated with this uid.
     */
    public synchronized List<CustomTabsSessionToken> uidToSessions(int uid) {
        // A new list is built under the lock on each call, so the caller can iterate it while
        // sessions change; an unmatched uid yields an empty list.
        List<CustomTabsSessionToken> matchingSessions = new ArrayList<> ();
        for (Map.Entry<CustomTabsSessionToken, SessionParams> entry : mSessionParams.entrySet ()) {
            if (entry.getValue ().uid == uid) matchingSessions.add (entry.getKey ());
        }

        return matchingSessions;
    }

    /**
     * An interface for disconnect callback.
     */
    public interface DisconnectCallback {
        void run(CustomTabsSessionToken session);
    }

    /**
     * An interface for a Runnable callback, called with SessionParams.
     */
    public interface SessionParamsRunnable {
        void run(SessionParams params);
    }

    /**
     * An interface for a callback returning result, called with SessionParams.
     */
    public interface SessionParamsCallback<T> {
        T run(SessionParams params);
    }

    // Holds data relevant to an individual connected client.
    public static class SessionParams {
        /**
         * Binder uid of the client that registered the session; uidToSessions matches on it.
         */
        public final int uid;
        public final DisconnectCallback disconnectCallback;
        public final PostMessageHandler postMessageHandler;
        public final PostMessageServiceConnection serviceConnection;

        /**
         * Reset to false whenever newSession re-registers the same token.
         */
        public boolean mWasSessionDisconnectStatusLogged;
        /**
         * Null when the uid does not map to exactly one non-empty package.
         */
        private String mPackageName;
        /**
         * Set at creation, replaced by a repeated newSession and set to null by cleanupSession.
         */
        private CustomTabsCallback mCustomTabsCallback;

        public String getPackageName() {
            return mPackageName;
        }

        private SessionParams(Context context, int uid, CustomTabsCallback customTabsCallback,
                              DisconnectCallback disconnectCallback, PostMessageHandler postMessageHandler,
                              PostMessageServiceConnection serviceConnection) {
            this.uid = uid;
            mPackageName = getPackageName (context, uid);
            mCustomTabsCallback = customTabsCallback;
            this.disconnectCallback = disconnectCallback;
            this.postMessageHandler = postMessageHandler;
            this.serviceConnection = serviceConnection;
        }

        private static String getPackageName(Context context, int uid) {
            PackageManager pm = context.getPackageManager ();
            String[] packages = pm.getPackagesForUid (uid);
            // Only a uid owning exactly one non-empty package yields a name. A shared uid with two
            // packages gives null, so the session has no single client package.
            if (packages.length != 1
                    || TextUtils.isEmpty (packages[0])) {
                return null;
            }

            return packages[0];
        }

        public CustomTabsCallback getCustomTabsCallback() {
            return mCustomTabsCallback;
        }

        public void setCustomTabsCallback(CustomTabsCallback customTabsCallback) {
            mCustomTabsCallback = customTabsCallback;

        }
    }
}
