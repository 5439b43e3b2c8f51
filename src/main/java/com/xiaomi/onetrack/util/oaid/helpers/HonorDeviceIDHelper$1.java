/*
 * Service-connection callback that passes the binder delivered by a bound service to the helper's
 * binderQueue, where another thread can take it.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

class HonorDeviceIDHelper$1 implements ServiceConnection {
    final HonorDeviceIDHelper helper;

    public HonorDeviceIDHelper$1(HonorDeviceIDHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder is dropped and nothing is queued. offer waits at most one second for
        // space, and a false result on timeout is ignored.
        if (binder != null) {
            try {
                // hand the connected binder to the helper waiting on its queue
                this.helper.binderQueue.offer(binder, 1L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Log.d("HonorDeviceIDHelper", "onServiceConnected get exception: " + e.getMessage());
            }

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
