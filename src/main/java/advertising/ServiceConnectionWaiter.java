/*
 * ServiceConnection that hands the connected binder from the callback thread to one waiting caller
 * through a blocking queue.
 */
package advertising;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceConnectionWaiter implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();
    public boolean connected = false;

    public final IBinder takeBinder() {
        try {
            // Only one take is allowed: the flag is set before blocking, so a second call throws
            // IllegalStateException even if the first was interrupted.
            if (connected) {
                throw new IllegalStateException();
            } else {
                this.connected = true;
                // Blocks until onServiceConnected has queued a binder; interruption is rethrown
                // unchecked.
                return this.binderQueue.take();
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
