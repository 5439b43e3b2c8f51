/*
 * Takes processing requests and hands each one to the processor's executor as a ProcessingTask. If
 * the request was already aborted, it closes the request's image instead, so the image is released
 * without being processed. Kind 0 builds the task with 1 and drops aborted requests silently.
 * Every other kind builds it with 0 and logs a warning for an aborted postview image.
 */
package app.callbacks;

import androidx.camera.core.Logger;

public final class GuardedConsumer implements androidx.core.util.Consumer {
    public final int kind;
    public final ImageProcessingNode processor;

    public GuardedConsumer(ImageProcessingNode node, int kind) {
        this.kind = kind;
        processor = node;
    }

    @Override
    public final void accept(final Object object) {
        try {
    switch (kind) {
        default: {
            ProcessingRequest request = (ProcessingRequest) object;
            if (request.info.state.aborted) {
                Logger.w("ProcessingNode", "The postview image is closed due to request aborted");
                request.image.close();
                return;
            } else {
                ProcessingTask processingTask = new ProcessingTask(processor, request, 0);
                processor.executor.execute(processingTask);
            }
            return;
        }
        case 0: {
            ProcessingRequest request = (ProcessingRequest) object;
            if (request.info.state.aborted) {
                request.image.close();
                return;
            } else {
                ProcessingTask processingTask = new ProcessingTask(processor, request, 1);
                processor.executor.execute(processingTask);
            }
        }
    }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
