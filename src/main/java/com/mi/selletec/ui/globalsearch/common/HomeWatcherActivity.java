/*
 * Extends BaseActivity to run on device-protected storage and to react to system dialogs closing.
 * onCreate registers a KeyDispatchHelper for CLOSE_SYSTEM_DIALOGS whose callback ignores the key
 * code and calls closeActivity on a DelegatingListener. onDestroy unregisters that receiver and
 * disposes the disposables.
 */
package com.mi.selletec.ui.globalsearch.common;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;

import app.search.request.DelegatingListener;

import io.reactivex.disposables.CompositeDisposable;

public abstract class HomeWatcherActivity extends BaseActivity {
    public static final int defaultFlag2;
    public KeyDispatchHelper homeWatcher;
    public final CompositeDisposable disposables = new CompositeDisposable();

    static {
        defaultFlag2 = 0;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // With device-protected storage as the base context, the activity reads its files and
        // preferences from storage that is available before the user unlocks the device.
        super.attachBaseContext(context.createDeviceProtectedStorageContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DelegatingListener delegatingListener = new DelegatingListener(this, 19);
        KeyDispatchHelper receiver = new KeyDispatchHelper(keyCode -> delegatingListener.closeActivity());
        this.homeWatcher = receiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(receiver, intentFilter, 2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver is reached through homeWatcher, so that reference must stay set until
        // destruction.
        unregisterReceiver(this.homeWatcher);
        // Runs after both receivers are unregistered; any subscription added to a disposed
        // CompositeDisposable is disposed at once.
        this.disposables.dispose();
    }
}
