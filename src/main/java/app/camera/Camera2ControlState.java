package app.camera;

import androidx.camera.camera2.internal.q_2;
import androidx.camera.core.impl.utils.executor.k_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.sdk.host.ServiceHolder;

/**
 * State shared by the completer and the updater. Fields change only through tasks on this
 * executor.
 */
public final class Camera2ControlState {
    /**
     * Holds at most one outstanding request. A newer request cancels the older one.
     */
    public CallbackToFutureAdapter.Completer pendingCompleter;
    /**
     * Starts false, so requests stay pending until a session is active.
     */
    public boolean sessionActive = false;
    public boolean updating = false;
    public final q_2 camera2Internal;
    public final k_2 executor;
    public final Object lock = new Object();
    public ServiceHolder pendingOptions = new ServiceHolder(22);

    public Camera2ControlState(q_2 camera2Internal, k_2 executor) {
        this.camera2Internal = camera2Internal;
        this.executor = executor;
    }
}
