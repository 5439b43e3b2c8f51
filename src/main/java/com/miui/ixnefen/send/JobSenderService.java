package com.miui.ixnefen.send;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.g_2;
import androidx.core.app.h_2;

import java.util.HashMap;

/**
 * Abstract base class for a job service which handles the received intent.
 *
 * @see FileLogSenderService
 */
public abstract class JobSenderService extends Service {
    public h_2 jobEngine;
    public g_2 compatHelper;

    static {
        new HashMap<>();
    }

    /**
     * Handles the given intent.
     */
    public abstract void onHandleIntent(Intent intent);

    @Override
    public final IBinder onBind(Intent intent) {
        return jobEngine != null ? jobEngine.getBinder() : null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        jobEngine = new h_2(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
