/*
 * Process-wide holder that watches three sources of change: a content URI for the browser icon,
 * the connectivity broadcast and a local privacy-agree broadcast. getInstance builds the single
 * instance, whose constructor creates the receivers and the observer and samples network
 * connectivity once. registerObservers hooks them up and unregisterObservers removes the content
 * observer and network receiver. Network listeners are kept as weak references in a list that
 * unregisterObservers empties.
 */
package app.assistant;

import android.content.IntentFilter;
import android.net.Uri;

import androidx.appcompat.app.h0_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.top.AssistantReceiver.INetworkListener;
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.util.AbstractTrackingDecoder;
import app.util3.AppUtils;
import app.util4.Logger2;
import app.widget.RecorderUtils;
import app.utils.CommonUtils;

public final class AssistantReceiver {
    public static PAApplication application;

    public final SettingsChangeObserver browserIconObserver;

    public CopyOnWriteArrayList changeListenerList;

    public final CopyOnWriteArrayList updateListeners;

    public final h0_2 networkReceiver;

    public CopyOnWriteArrayList networkListeners;

    public final TopBroadcastReceiver shortcutsObserver;

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AssistantReceiver instance;

    public boolean enabled;

    public static AssistantReceiver getInstance() {
        // The finally records the exit on every return path, whether the instance already existed
        // or was just built under the lock.
        try {
            MethodRecorder.i(15196);
            if (instance == null) {
                synchronized (AssistantReceiver.class) {
                    if (instance == null) {
                        instance = new AssistantReceiver();
                    }
                    return instance;
                }
            } else return instance;
        } finally {
            MethodRecorder.o(15196);
        }
    }

    public AssistantReceiver() {
        networkReceiver = new h0_2(this, 7);
        updateListeners = new CopyOnWriteArrayList();
        shortcutsObserver = new TopBroadcastReceiver(1);
        PAApplication g = PAApplication.getInstance();
        this.application = g;
        // Connectivity is sampled once here, and isEnabled returns this value.
        enabled = CommonUtils.isNetworkConnected(application);
        browserIconObserver = new SettingsChangeObserver(this);
    }

    public final boolean isEnabled() {
        MethodRecorder.i(15200);
        boolean v = enabled;
        MethodRecorder.o(15200);
        return v;
    }

    public final void registerObservers() {
        MethodRecorder.i(15197);
        // Each of the first two registrations has its own try, so a failure in one is logged and
        // the next still runs.
        try {
            application.getContentResolver().registerContentObserver(Uri.parse(BrowserConstants.BROWSER_ICON_URI), true, this.browserIconObserver);
        } catch (Exception e) {
            AppUtils.logException(e, new StringBuilder("register mBrowserIconContentObserver e"), "Widget-AssistantReceiver");
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            AbstractTrackingDecoder.registerExportedReceiver(application, this.networkReceiver, filter);
        } catch (Exception e) {
            AppUtils.logException(e, new StringBuilder("register mNetworkReceiver e"), "Widget-AssistantReceiver");
        }
        // Unlike the two registrations above, this one has no try, so an exception from it reaches
        // the caller.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PRIVACY_PAGE_AGREE");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(application);
        TopBroadcastReceiver topBroadcastReceiver = this.shortcutsObserver;
        broadcastManager.registerReceiver(topBroadcastReceiver, filter);
        MethodRecorder.o(15197);
    }

    public final void addNetworkListener(INetworkListener listener) {
        // Calling toString on the listener means a null listener throws before either list is
        // touched.
        Logger2.debug("Widget-AssistantReceiver",
                RecorderUtils.newRecordedBuilder(15194, " setNetworkListener : ").append(listener.toString()).toString());
        if (networkListeners == null)  {
            networkListeners = new CopyOnWriteArrayList();
        }
        if (changeListenerList == null) {
            changeListenerList = new CopyOnWriteArrayList();
        }

        CopyOnWriteArrayList array = (CopyOnWriteArrayList) networkListeners;
        // Duplicates are rejected by identity: if the listener is already wrapped in the list, the
        // method returns without adding a second reference. Entries whose referent was collected
        // stay in the list.
        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference) iterator.next();
            if (reference != null)  {
                if (reference.get() == listener) {
                    MethodRecorder.o(15194);
                    return;
                }
            }
        }
        // A weak reference lets the listener be garbage-collected without being removed first; the
        // list does not keep it alive.
        WeakReference reference = new WeakReference(listener);
        networkListeners.add(reference);
        MethodRecorder.o(15194);
    }

    public final void unregisterObservers() {
        MethodRecorder.i(15198);
        SettingsChangeObserver observer = this.browserIconObserver;
        // All three steps share one try, so if removing the content observer throws, the network
        // receiver stays registered and the listener list is not cleared.
        try {
            if (observer != null) {
                application.getContentResolver().unregisterContentObserver(observer);
            }

            application.unregisterReceiver(networkReceiver);
            if (networkListeners != null) {
                networkListeners.clear();
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("Widget-AssistantReceiver", "unregisterReceiver", e);
        }
        MethodRecorder.o(15198);
    }
}
