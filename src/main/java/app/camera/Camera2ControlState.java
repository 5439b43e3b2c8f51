/*
 * Holds the mutable state shared by the capture-option update path. CaptureOptionsUpdater raises
 * updating, swaps pendingCompleter and checks sessionActive before asking camera2Internal for a
 * session update, with follow-up work run on executor.
 */
package app.camera;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class Camera2ControlState {
    /**
     * Completer of the newest update request; an older one is failed with
     * OperationCanceledException when a newer request replaces it.
     */
    public CallbackToFutureAdapter.Completer pendingCompleter;
    public boolean sessionActive = false;
    public boolean updating = false;
    public final Camera2CameraControlImpl camera2Internal;
    public final Executor executor;
    public final Object lock = new Object();
    public Camera2ImplConfig.Builder pendingOptions = new Camera2ImplConfig.Builder();

    public Camera2ControlState(Camera2CameraControlImpl camera2Internal, Executor executor) {
        this.camera2Internal = camera2Internal;
        this.executor = executor;
    }
}
