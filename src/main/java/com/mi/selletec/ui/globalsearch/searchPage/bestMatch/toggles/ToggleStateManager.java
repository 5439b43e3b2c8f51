/*
 * Keeps three loosely typed fields whose meaning depends on which constructor built the instance.
 * The context constructor, reached through the getInstance singleton, maps toggle types to
 * controllers, so isToggleOn can read a controller's state and updateToggleItem can rebuild an
 * item with a status line. Mode 7 of the int constructor instead uses toggleStates as a queue of
 * report tasks, and runNextTask starts them one at a time on the executor held in context. Each
 * method casts the fields to what its own constructor stored, so it only works on an instance
 * built that way.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.SparseArray;

import androidx.work.impl.model.l_2;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

import app.callbacks2.DispatchCallback;
import app.tethering.TetheringController;
import app.tethering.ToggleController;
import list.ListUiCallback;
import app.toggle.ToggleItem;
import app.search2.SearchBarCallbackProxy;
import app.task2.BaseReportTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ToggleStateManager implements ListUiCallback {
    /**
     * Created lazily by getInstance and shared from then on.
     */
    public static ToggleStateManager instance;

    public final Object toggleStates;

    public Object delegate;
    public Object context;

    /**
     * Only the first call's context builds the instance; later calls ignore their argument. The
     * synchronized method and block lock the same class monitor.
     */
    public static synchronized ToggleStateManager getInstance(Context context2) {
        ToggleStateManager toggleStateManager;
        synchronized (ToggleStateManager.class) {
            if (instance == null) {
                instance = new ToggleStateManager(context2, 0);
            }
            toggleStateManager = instance;
        }
        return toggleStateManager;
    }

    /**
     * Builds the toggle controller map, whatever the mode.
     */
    public ToggleStateManager(Context context2, int i) {
        // The switch has only a default branch, so every value of i builds the controller map.
        switch (i) {
            default:
                // Holding the application context keeps the shared singleton from retaining the
                // caller's context.
                this.context = context2.getApplicationContext();
                l_2 toggleFactory = new l_2((Context) this.context);
                LinkedHashMap toggles = toggleFactory.getToggles();
                this.toggleStates = toggles;
                this.delegate = new app.toggle.state.ToggleStateManager((Context) this.context);
                ToggleController toggleController = (ToggleController) toggles.get(ToggleType.HOTSPOT);
                // Only a tethering hotspot controller gets a state listener, and a failed
                // registration is swallowed, so construction still completes.
                if (toggleController instanceof TetheringController) {
                    try {
                        ((TetheringController) toggleController).registerStateListener(new DispatchCallback(this, 5));
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    public ToggleStateManager(String str, ArrayList arrayList, SearchBarCallbackProxy searchBarCallbackProxy) {
        this.context = str;
        this.toggleStates = arrayList;
        this.delegate = searchBarCallbackProxy;
    }

    public ToggleStateManager(int i) {
        switch (i) {
            case 7:
                this.toggleStates = new ArrayDeque();
                this.delegate = null;
                LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // One core and one maximum thread with an unbounded queue, so submitted tasks run
                // strictly one after another.
                this.context = new ThreadPoolExecutor(1, 1, 1, timeUnit, linkedBlockingQueue);
                return;
            default:
                this.context = new ArrayList();
                new SparseArray();
                this.toggleStates = new ArrayList();
                return;
        }
    }

    public void runNextTask() {
        // poll returns null on an empty queue, so delegate always tracks the task just started, or
        // null once the queue has drained.
        AsyncTask baseReportTask = (BaseReportTask) ((ArrayDeque) this.toggleStates).poll();
        this.delegate = baseReportTask;
        if (baseReportTask != null) {
            baseReportTask.executeOnExecutor((ThreadPoolExecutor) this.context);
        }
    }

    public boolean isToggleOn(ToggleType toggleType) {
        ToggleController toggleController = (ToggleController) ((LinkedHashMap) this.toggleStates).get(toggleType);
        // A type with no controller in the map reads as off instead of failing.
        if (toggleController == null) {
            return false;
        }
        return toggleController.getCurrentState();
    }

    public ToggleItem updateToggleItem(ToggleItem toggleItem, boolean z) {
        String string;
        String str = toggleItem.getDescription();
        Context appContext = (Context) this.context;
        if (toggleItem.getToggleType() == ToggleType.WIFI) {
            // WifiManager reports 2 for enabling and 3 for enabled.
            int wifiState = ((WifiManager) appContext.getSystemService("wifi")).getWifiState();
            NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService("connectivity")).getNetworkInfo(1);
            // Connection info is checked before the radio state. For example, a network that is
            // still connecting while wifiState is 2 shows the opening text, and one that is fully
            // connected shows connected whatever the radio state.
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    string = appContext.getString(R.string.wifi_connected);
                } else if (networkInfo.isConnectedOrConnecting()) {
                    string = wifiState == 2 ? appContext.getString(R.string.wifi_opening) : appContext.getString(R.string.wifi_on);
                } else if (wifiState == 2) {
                    string = appContext.getString(R.string.wifi_opening);
                } else {
                    string = wifiState != 3 ? appContext.getString(R.string.wifi_off) : appContext.getString(R.string.wifi_on);
                }
            } else if (wifiState == 2) {
                string = appContext.getString(R.string.wifi_opening);
            } else {
                string = wifiState != 3 ? appContext.getString(R.string.wifi_off) : appContext.getString(R.string.wifi_on);
            }
        } else {
            switch (toggleItem.getToggleType()) {
                case BLUETOOTH:
                case HOTSPOT:
                case SILENT_MODE:
                case FLASHLIGHT:
                case DO_NOT_DISTURB:
                    // These toggles ignore the live system state and use the passed flag z, with
                    // the same on and off strings as Wi-Fi.
                    string = appContext.getString(z ? R.string.wifi_on : R.string.wifi_off);
                    break;
                default:
                    // Any other type keeps its existing description.
                    string = str;
                    break;
            }
        }
        // Builds a new item that copies every field except the description and the on flag, which
        // comes from z.
        return new ToggleItem(toggleItem.getIconResId(), toggleItem.getTitle(), string, z, toggleItem.getToggleType(), toggleItem.getHighlightedTitle());
    }
}
