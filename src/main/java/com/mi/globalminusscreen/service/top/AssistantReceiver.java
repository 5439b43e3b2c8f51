/*
 * Process-wide hub that watches three sources and fans them out to widgets: the browser search
 * engine content URI, connectivity broadcasts and the local privacy-agreement broadcast.
 * getInstance builds the single object, registerReceivers attaches the observer and both
 * receivers, and unregisterReceivers detaches them and clears the network listeners.
 * BrowserIconObserver notifies every IUpdateListener directly, while NetworkReceiver defers its
 * work by one second to a NetworkChangeTask. Network listeners are kept behind weak references and
 * deduplicated by identity.
 */
package com.mi.globalminusscreen.service.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.util.Log;

import androidx.room.NetworkChangeTask;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utils.LogUtils;
import app.util4.TaskExecutor;
import app.utils.CommonUtils;
import app.dispatch2.StringBuilderUtil;
import app.tracking.util.AbstractTrackingDecoder;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class AssistantReceiver {
    private static final String TAG = "Widget-AssistantReceiver";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile AssistantReceiver instance;
    // component context
    public static PAApplication app;
    // Network / state changed。
    public NetworkReceiver networkReceiver;
    /**
     * Seeded from CommonUtils.isNetworkConnected when the instance is built.
     */
    public boolean enabled;
    // listeners
    public CopyOnWriteArrayList<WeakReference<INetworkListener>> networkListeners;
    public CopyOnWriteArrayList<WeakReference<INetworkListener>> pendingNetworkListeners;
    public BrowserIconObserver browserIconObserver;
    public CopyOnWriteArrayList<IUpdateListener> updateListeners;
    public final PrivacyReceiver privacyReceiver;

    public static AssistantReceiver getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AssistantReceiver.class) {
                if (instance == null) {
                    instance = new AssistantReceiver();
                }
            }
        }
        return instance;
    }

    public AssistantReceiver() {
        // Requires PAApplication.getInstance() to be set already. app is static and reassigned by each
        // construction.
        app = PAApplication.getInstance();
        networkReceiver = new NetworkReceiver();
        enabled = CommonUtils.isNetworkConnected(app);
        browserIconObserver = new BrowserIconObserver(this);
        updateListeners = new CopyOnWriteArrayList<>();
        privacyReceiver = new PrivacyReceiver();
    }

    /**
     * The connectivity state as of the last network broadcast's deferred run (androidx.room.NetworkChangeTask
     * kind 2); the widget providers read it on NETWORK_CHANGED.
     */
    public boolean isEnabled() {
        return enabled;
    }


    public void registerReceivers() {
        try {
            // With notifyForDescendants set to true, changes to URIs below this one also trigger
            // onChange. The browser's search engine rows hold the icon that the listeners reload
            // (SearchCardView.loadSearchIcon reads the same URI).
            app.getContentResolver().registerContentObserver(Uri.parse(BrowserConstants.SEARCH_ENGINE_URI), true,
                    this.browserIconObserver);
        } catch (Exception exception) {
            Log.e(TAG, StringBuilderUtil.appendExceptionMessage(exception, new StringBuilder("register mBrowserIconContentObserver e")));
        }
        // Each registration has its own try, so a failing content observer registration still lets
        // the connectivity receiver register.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            AbstractTrackingDecoder.registerExportedReceiver(app, this.networkReceiver, filter);
        } catch (Exception exception) {
            Log.e(TAG, StringBuilderUtil.appendExceptionMessage(exception, new StringBuilder("register mNetworkReceiver e")));
        }

        // The privacy receiver is registered with LocalBroadcastManager outside any try, so it
        // only hears broadcasts sent within this process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PRIVACY_PAGE_AGREE");
        LocalBroadcastManager.getInstance(app).registerReceiver(privacyReceiver, intentFilter);
    }


    public void addNetworkListener(INetworkListener networkListener) {
        LogUtils.log(TAG, " setNetworkListener : " + networkListener.toString());
        // Both lists are created lazily on the first add, and unregisterReceivers tolerates
        // networkListeners still being null.
        if (this.networkListeners == null)
            this.networkListeners = new CopyOnWriteArrayList<>();
        if (this.pendingNetworkListeners == null)
            this.pendingNetworkListeners = new CopyOnWriteArrayList<>();
        // Duplicates are found by reference identity on the referent, so adding the same listener
        // twice keeps one entry. References whose listener was collected stay in the list.
        for (WeakReference<INetworkListener> listenerWeakReference : this.networkListeners) {
            if (listenerWeakReference != null && listenerWeakReference.get() == networkListener)
                return;
        }
        // A weak reference lets a widget be garbage collected without first removing itself.
        WeakReference<INetworkListener> weakRef = new WeakReference<>(networkListener);
        this.networkListeners.add(weakRef);
    }

    public void unregisterReceivers() {
        // All steps share one try, so an exception from an earlier step skips the later ones and
        // is only logged.
        try {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(privacyReceiver);
            if (this.browserIconObserver != null)
                app.getContentResolver().unregisterContentObserver(this.browserIconObserver);
            app.unregisterReceiver(this.networkReceiver);
            if (this.networkListeners != null)
                this.networkListeners.clear();
        } catch (Exception e) {
            Log.e(TAG, "unregisterReceiver", e);
        }
    }

    public static final class BrowserIconObserver extends ContentObserver {
        /**
         * Weak so that the observer, held by the ContentResolver while registered, does not keep
         * the receiver alive.
         */
        public final WeakReference<AssistantReceiver> receiverRef;

        public BrowserIconObserver(AssistantReceiver receiver) {
            // A null Handler means onChange is not posted to any Looper and runs on the thread
            // that delivers the change.
            super(null);
            this.receiverRef = new WeakReference<>(receiver);
        }


        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.log(TAG, "onChange() called with: selfChange = [" + selfChange + "]");
            LogUtils.log(TAG, "updateBrowserIconBackground: ");
            LogUtils.log(TAG, "updateBrowserIconData: ");
            if (this.receiverRef != null) {
                AssistantReceiver receiver = this.receiverRef.get();
                if (receiver != null) {
                    // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
                    // during the loop do not disturb it.
                    if (receiver.updateListeners != null && !receiver.updateListeners.isEmpty()) {
                        for (IUpdateListener listener : receiver.updateListeners)
                            listener.onBrowserIconChanged();
                    }
                }
            }
        }
    }

    public final class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast schedules its own task one second later, so a burst of
            // broadcasts yields one run per broadcast.
            TaskExecutor.postDelayed(new NetworkChangeTask(this, 2), 1000L);
        }
    }

    public interface IUpdateListener {
        void onBrowserIconChanged();
    }

    public interface INetworkListener {
        void onNetworkChanged();
    }
}
