/*
 * Hands a bound service's binder to a TaskRunner on a new thread, and clears the shared
 * AdIdFetchState.isFetching flag when the service disconnects.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ads.AdIdFetchState;

import com.mi.globalminusscreen.PAApplication;

public final class AppServiceConnection implements ServiceConnection {
    public final PAApplication app;
    public final ResultFuture task;

    public AppServiceConnection(PAApplication app, ResultFuture task) {
        this.app = app;
        this.task = task;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
       // Connection callbacks arrive on the app's main thread, so the work on the binder is
       // started on its own thread.
       Thread thread = new Thread(new TaskRunner(0,this, service));
       thread.start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AdIdFetchState.isFetching = false;
    }
}
