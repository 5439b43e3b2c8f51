/*
 * Gives each capture event handler a body chosen by index. For index 1 the handler only copies its
 * arguments into locals, and for any other index it returns at once, so no index has a visible
 * effect.
 */
package app.callbacks;

// Capture callback whose handlers ignore every event.
public final class NoopCaptureCallback extends androidx.camera.core.impl.t_2 {
    /**
     * Selects the switch branch in a, b and c, and no other member reads it.
     */
    public final int index;

    public NoopCaptureCallback(int index) {
        super();
        this.index = index;
    }

    private final void noopEvent(int captureConfigId) {}

    private final void noopResult(int captureConfigId, androidx.camera.core.impl.x_2 cameraCaptureResult) {}

    private final void noopFailure(int captureConfigId, androidx.camera.core.impl.w_2 cameraCaptureFailure) {}

    @Override
    public final void a(int captureConfigId) {
    switch (index) {
        default: {
            return;
        }
        // After copying the argument, control falls out of the switch, which has no more effect
        // than the default branch.
        case 1: {
            final int captureConfigId2 = captureConfigId;
        }
    }
    }

    @Override
    public final void b(int captureConfigId, androidx.camera.core.impl.x_2 cameraCaptureResult) {
    switch (index) {
        default: {
            return;
        }
        case 1: {
            final int captureConfigId2 = captureConfigId;
            final androidx.camera.core.impl.x_2 cameraCaptureResult2 = cameraCaptureResult;
        }
    }
    }

    @Override
    public final void c(int captureConfigId, androidx.camera.core.impl.w_2 cameraCaptureFailure) {
    switch (index) {
        default: {
            return;
        }
        case 1: {
            final int captureConfigId2 = captureConfigId;
            final androidx.camera.core.impl.w_2 cameraCaptureFailure2 = cameraCaptureFailure;
        }
    }
    }
}
