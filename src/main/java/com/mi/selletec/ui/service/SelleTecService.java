/*
 * Serves a new SelleTecStub on each bind, attached as its own local interface under the ISelleTec
 * descriptor. Returning START_STICKY from every start command asks the system to restart the
 * service after it is killed.
 */
package com.mi.selletec.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.ipc.SelleTecStub;

public class SelleTecService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        SelleTecStub binder = new SelleTecStub();
        binder.attachInterface(binder, "com.mi.selletec.ISelleTec");
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("DaemonService", "DaemonService---->onDestroy，前台service被杀死");
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_STICKY;
    }
}
