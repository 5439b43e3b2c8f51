/*
 * Applies a capture-option request on the control's executor. Each run marks the shared state as
 * updating, fails any still-pending earlier request and stores the new completer. When a session
 * is active, it asks the camera control for a session config update and attaches a follow-up
 * DispatchTask on the same executor. The shared Camera2ControlState carries the state from one run
 * to the next, so the order in which runs are executed decides which completer survives.
 */
package app.camera;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.evrovan.DispatchTask;

public final class CaptureOptionsUpdater implements Runnable {
    /**
     * Picks the branch in run(); CaptureOptionsCompleter passes 1 for add and 0 for clear, and any
     * value other than 0 takes the default branch.
     */
    public final int mode;
    public final Camera2ControlState control;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureOptionsUpdater(Camera2ControlState camera2ControlState, CallbackToFutureAdapter.Completer newCompleter, int i) {
        this.mode = i;
        this.control = camera2ControlState;
        this.completer = newCompleter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CallbackToFutureAdapter.Completer newCompleter = this.completer;
                Camera2ControlState camera2ControlState = this.control;
                // Raised before the completer swap; it is lowered again only after a session
                // update has been requested, so with no active session it stays true.
                camera2ControlState.updating = true;
                CameraControl.OperationCanceledException canceled = new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.");
                // a pending request is superseded by the new one
                CallbackToFutureAdapter.Completer previousCompleter = camera2ControlState.pendingCompleter;
                // Failing the older completer keeps at most one request pending. For example, two
                // quick calls leave the first future failed with OperationCanceledException and
                // the second one waiting.
                if (previousCompleter != null) {
                    previousCompleter.setException(canceled);
                    camera2ControlState.pendingCompleter = null;
                }
                // Kept in shared state so that the next run can cancel it if a newer request
                // arrives first.
                camera2ControlState.pendingCompleter = newCompleter;
                // With no active session nothing is sent to the camera; the completer stays
                // pending until a later run replaces it.
                if (camera2ControlState.sessionActive) {
                    Camera2CameraControlImpl camera2CameraImpl = camera2ControlState.camera2Internal;
                    // nonCancellationPropagating stops a cancel of the returned view from
                    // cancelling the camera's own update. The listener runs on the control's
                    // executor once that future finishes, whether it succeeds or fails.
                    Futures.nonCancellationPropagating(camera2CameraImpl.updateSessionConfigAsync()).addListener(new DispatchTask(camera2ControlState, 11), camera2ControlState.executor);
                    // Cleared right after the request is scheduled, before the session update
                    // itself has completed.
                    camera2ControlState.updating = false;
                    return;
                }
                return;
            // Any mode other than 0 lands here and performs the same steps as case 0 on the same
            // shared state.
            default:
                CallbackToFutureAdapter.Completer newCompleter2 = this.completer;
                Camera2ControlState camera2ControlState2 = this.control;
                camera2ControlState2.updating = true;
                CameraControl.OperationCanceledException canceled2 = new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.");
                CallbackToFutureAdapter.Completer previousCompleter2 = camera2ControlState2.pendingCompleter;
                if (previousCompleter2 != null) {
                    previousCompleter2.setException(canceled2);
                    camera2ControlState2.pendingCompleter = null;
                }
                camera2ControlState2.pendingCompleter = newCompleter2;
                if (camera2ControlState2.sessionActive) {
                    Camera2CameraControlImpl camera2CameraImpl2 = camera2ControlState2.camera2Internal;
                    Futures.nonCancellationPropagating(camera2CameraImpl2.updateSessionConfigAsync()).addListener(new DispatchTask(camera2ControlState2, 11), camera2ControlState2.executor);
                    camera2ControlState2.updating = false;
                    return;
                }
                return;
        }
    }
}
