/*
 * Delivers a bound service's binder to a OnePlusOaidHelper through its binderQueue and, when the
 * service disconnects, clears the helper's service field so a stale reference is not kept.
 */
package com.ot.pubsub.util.oaid.helpers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class OnePlusDeviceIDHelper$1 implements ServiceConnection {
    public final OnePlusOaidHelper helper;

    public OnePlusDeviceIDHelper$1(OnePlusOaidHelper helper) {
        this.helper = helper;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The timed offer blocks at most one second; an interruption or other exception is logged
        // by message and the binder is dropped.
        try {
            // Hand the binder over to the waiting helper
            this.helper.binderQueue.offer(iBinder, 1L, TimeUnit.SECONDS);
        } catch (Exception e) {
            com.ot.pubsub.util.LogUtil.log("OnePlusDeviceIDHelper", e.getMessage());
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        // Resetting to null signals that the binding is gone.
        this.helper.service = null;
    }
}
