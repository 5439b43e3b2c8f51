/*
 * Runnable that, when run, passes the stored exception to one of two static EventDispatcher calls:
 * f when kind is 0 and c for any other kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.audio;

/** Posts an exception event to the dispatcher; {@code kind} selects which one. */
public final class ExceptionEventTask implements Runnable {
    public final int kind;

    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final Exception exception;

    public ExceptionEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is matched, and any other kind, negatives included, goes to c.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.f(this.dispatcher, this.exception);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.c(this.dispatcher, this.exception);
                return;
        }
    }
}
