package com.mi.selletec.ui.globalsearch.common;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.a0_2;
import androidx.appcompat.app.h0_2;

import app.search.request.DelegatingListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Adds a CLOSE_SYSTEM_DIALOGS receiver and a disposable container to BaseActivity.
 */
public abstract class HomeWatcherActivity extends BaseActivity {
    public static final int defaultFlag2;
    public a0_2 homeWatcher;
    public final CompositeDisposable disposables = new CompositeDisposable();

    static {
        defaultFlag2 = 0;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Files and preferences read through this context come from device-protected storage,
        // available before the user unlocks.
        super.attachBaseContext(context.createDeviceProtectedStorageContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DelegatingListener delegatingListener = new DelegatingListener(this, 19);
        a0_2 callback = new a0_2('\0', 18);
        this.homeWatcher = callback;
        h0_2 receiver = new h0_2();
        receiver.b = delegatingListener;
        callback.h = receiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered after super.onCreate, so the base region receiver is already in place.
        registerReceiver(receiver, intentFilter, 2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver is reached through homeWatcher.h, so that reference must stay set until
        // destruction.
        unregisterReceiver((h0_2) this.homeWatcher.h);
        // Disposing ends all subscriptions added to this container; it cannot be reused
        // afterwards.
        this.disposables.dispose();
    }
}
