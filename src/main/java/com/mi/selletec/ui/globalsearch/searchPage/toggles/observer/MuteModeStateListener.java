package com.mi.selletec.ui.globalsearch.searchPage.toggles.observer;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.h0_2;
import androidx.work.impl.model.l_2;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

import java.util.ArrayList;

import app.tethering.SilentModeController;

public class MuteModeStateListener {

    public final Context context;
    public final SilentModeController silentModeState;
    public final Handler mainHandler;
    public final ArrayList listeners;
    public boolean registered = false;
    public h0_2 ringerModeReceiver;

    public MuteModeStateListener(Context context) {
        // Holds the application context so the registered receiver does not keep the caller, such
        // as an Activity, alive.
        this.context = context.getApplicationContext();
        AudioManager audioManager =
                (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList();
        l_2 switchStateFinder = new l_2(this.context);
        this.silentModeState =
                (SilentModeController) switchStateFinder.getToggle(ToggleType.SILENT_MODE);
    }

    public final void registerRingerReceiver() {
        // Guards against registering the receiver twice, which would deliver each broadcast twice.
        if (registered) {
            return;
        }
        // The receiver is created once and reused on later registrations.
        if (ringerModeReceiver == null) {
            ringerModeReceiver = new h0_2(this, 13);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction("android.media.INTERNAL_RINGER_MODE_CHANGED_ACTION");
        context.registerReceiver(ringerModeReceiver, filter);
        registered = true;
        // Deliver the current silent-mode state right after registering.
        boolean state = silentModeState != null ? silentModeState.getCurrentState() : false;
        // Posted to the main looper so listeners get the initial state on the main thread, after
        // this method returns.
        mainHandler.post(new com.bumptech.glide.manager.l_2(5, this, state));
    }
}
