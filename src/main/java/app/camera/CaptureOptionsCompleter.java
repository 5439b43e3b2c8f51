/*
 * Connects CallbackToFutureAdapter to the control's executor. When the adapter hands over a
 * completer, a CaptureOptionsUpdater holding it is posted to run later, and the returned string
 * labels the future for debugging.
 */
package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class CaptureOptionsCompleter implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final Camera2ControlState control;

    public CaptureOptionsCompleter(Camera2ControlState control, int i) {
        this.mode = i;
        this.control = control;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        String str;
        // Mode 0 queues updater mode 1 under the label addCaptureRequestOptions; any other mode,
        // e.g. 1, queues updater mode 0 under clearCaptureRequestOptions. Nothing is updated on
        // this thread.
        switch (this.mode) {
            case 0:
                Camera2ControlState control = this.control;
                Executor executor = control.executor;
                str = "addCaptureRequestOptions";
                executor.execute(new CaptureOptionsUpdater(control, completer, 1));
                break;
            default:
                Camera2ControlState control2 = this.control;
                Executor executor2 = control2.executor;
                str = "clearCaptureRequestOptions";
                executor2.execute(new CaptureOptionsUpdater(control2, completer, 0));
                break;
        }
        return str;
    }
}
