/*
 * Routes camera capture events to the object in target, picking the path by kind. Kind 1 stores
 * each result in the target's map and then calls its g(). Kind 2 passes each result to the capture
 * callbacks of every use case, through a weakly held SharedUseCases. Kind 0 reacts only to d, by
 * posting a TaskRunnable to an executor.
 */
package app.callbacks;

import androidx.camera.core.f1_2;
import androidx.camera.core.g2_2;
import androidx.camera.core.impl.i2_2;

import app.scale.CaptureResultImageInfo;
import app.scale.SharedUseCases;
import camera.usecase.CaptureResultEntry;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public final class CaptureCallbackAdapter extends androidx.camera.core.impl.t_2 {
    /**
     * Fixed at construction. b acts on 1 and 2, d acts on 0, and any other value makes both
     * methods return without effect.
     */
    public final int kind;
    public final Object target;

    // Holds the owner weakly so this callback does not keep it alive.
    public CaptureCallbackAdapter(SharedUseCases sharedUseCases) {
        kind = 2;
        target = new WeakReference<>(sharedUseCases);
    }

    @Override
    public final void b(int captureConfigId, androidx.camera.core.impl.x_2 cameraCaptureResult) {
    switch (kind) {
        case 1: {
            f1_2 imageReader = (f1_2) target;
            final androidx.camera.core.impl.x_2 cameraCaptureResult2 = cameraCaptureResult;
            // The map update and the g() call run under the target's lock object g. They are
            // skipped once its flag k is set, so results that arrive after that are dropped.
            synchronized (imageReader.g) {
                if (!imageReader.k) {
                    imageReader.o.put(cameraCaptureResult2.e(), new CaptureResultEntry(cameraCaptureResult2));
                    imageReader.g();
                }
            }
            return;
        }
        case 2: {
            final int captureConfigId2 = captureConfigId;
            final androidx.camera.core.impl.x_2 cameraCaptureResult3 = cameraCaptureResult;
            // A cleared reference means the owner was collected, and the result is then ignored.
            SharedUseCases sharedUseCases = (SharedUseCases) ((WeakReference) target).get();
            if (sharedUseCases != null) {
                // Forward the result to every capture callback of each use case.
                for (g2_2 useCase : (HashSet<g2_2>) sharedUseCases.useCases) {
                    i2_2 capturePipeline = useCase.o;


                        for (androidx.camera.core.impl.t_2 captureCallback : (List<androidx.camera.core.impl.t_2>) capturePipeline.g.e) {
                            // A new info object is built for each callback, wrapping the same
                            // result with the pipeline's g.g value and -1L.
                            CaptureResultImageInfo captureResultImageInfo = new CaptureResultImageInfo(cameraCaptureResult3, capturePipeline.g.g, -1L);
                            captureCallback.b(captureConfigId2, captureResultImageInfo);
                        }
                }
            }
            return;
        }
        default: {
            return;
        }
    }
    }

    @Override
    public final void d(int captureConfigId) {
        if (kind != 0) {
            return;
        }
        com.bumptech.glide.SharedStatics.A().execute(new TaskRunnable(this, 0));
    }

    /**
     * The target's type must fit kind, or the casts in b throw ClassCastException; kind 2 needs a
     * WeakReference target.
     */
    public CaptureCallbackAdapter(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }



}
