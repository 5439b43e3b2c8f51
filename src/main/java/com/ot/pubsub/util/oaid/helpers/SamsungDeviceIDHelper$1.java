/*
 * Hands the binder of a bound Android service to a SamsungOaidHelper by offering it to the
 * helper's binderQueue; disconnection leaves all state unchanged.
 */
package com.ot.pubsub.util.oaid.helpers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class SamsungDeviceIDHelper$1 implements ServiceConnection {
    public final SamsungOaidHelper helper;

    public SamsungDeviceIDHelper$1(SamsungOaidHelper helper) {
        this.helper = helper;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The offer blocks for at most one second; if it throws, for example on interruption, the
        // message is logged and the binder never reaches the queue.
        try {
            // Hand the binder over to the waiting helper
            this.helper.binderQueue.offer(iBinder, 1L, TimeUnit.SECONDS);
        } catch (Exception e) {
            com.ot.pubsub.util.LogUtil.log("SamsungDeviceIDHelper", e.getMessage());
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
