/*
 * Listens for ringer-mode broadcasts and passes the silent-mode toggle state on to forwarders held
 * in a list. The constructor keeps the application context and looks up the silent-mode controller
 * once through l_2. registerRingerReceiver registers one receiver for two ringer-mode actions and
 * then posts the current state to the main thread. Each broadcast calls notifyListeners, which
 * hands the state to each MuteStateForwarder's manager.
 */
package com.mi.selletec.ui.globalsearch.searchPage.toggles.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.model.l_2;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

import java.util.ArrayList;

import app.tethering.SilentModeController;
import app.toggle.state.MuteStateForwarder;

public class MuteModeStateListener {

    public final Context context;
    public final SilentModeController silentModeState;
    public final Handler mainHandler;
    /**
     * Raw list: notifyListeners casts every element to MuteStateForwarder, so any other type added
     * here throws ClassCastException at dispatch.
     */
    public final ArrayList listeners;
    /**
     * Once true, registerRingerReceiver returns at once, so repeated calls neither register the
     * receiver twice nor post the state again.
     */
    public boolean registered = false;
    public BroadcastReceiver ringerModeReceiver;

    public MuteModeStateListener(Context context) {
        // Registering the receiver against the application context ties it to the application
        // rather than to the caller's context.
        this.context = context.getApplicationContext();
        AudioManager audioManager =
                (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList();
        l_2 switchStateFinder = new l_2(this.context);
        // The lookup may yield null, so both places that read the state test for null and fall
        // back to false.
        this.silentModeState =
                (SilentModeController) switchStateFinder.getToggle(ToggleType.SILENT_MODE);
    }

    public final void registerRingerReceiver() {
        if (registered) {
            return;
        }
        // The receiver is built lazily once and kept, so the same instance is reused for every
        // registration.
        if (ringerModeReceiver == null) {
            ringerModeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // A ringer mode change reaches the listeners as the new silent-mode state.
                    notifyListeners(silentModeState != null && silentModeState.getCurrentState());
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction("android.media.INTERNAL_RINGER_MODE_CHANGED_ACTION");
        context.registerReceiver(ringerModeReceiver, filter);
        // The flag is set only after registerReceiver returns, so if registration throws, a later
        // call tries again.
        registered = true;
        // Deliver the current silent-mode state right after registering.
        boolean state = silentModeState != null ? silentModeState.getCurrentState() : false;
        // The state is read before posting, so listeners get the value seen at registration even
        // if it changes before the runnable runs.
        mainHandler.post(() -> notifyListeners(state));
    }

    /**
     * Each listener is a MuteStateForwarder, which hands the state on to its ToggleStateManager.
     */
    public final void notifyListeners(boolean state) {
        // Iterates the live list, so adding or removing a listener during dispatch throws
        // ConcurrentModificationException.
        for (Object listener : listeners) {
            ((MuteStateForwarder) listener).manager.dispatchState(ToggleType.SILENT_MODE, state);
        }
    }
}
