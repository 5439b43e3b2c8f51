package io.branch.search.internal;

/**
 * A throwable that carries a message together with its original cause.
 */
public final class WrappedException extends Throwable {

    /**
     * The cause is not handed to super, so getCause() returns null; read originalCause instead.
     */
    public final Throwable originalCause;

    public WrappedException(String message, Throwable originalCause) {
        super(message);
        this.originalCause = originalCause;
    }

    public final Throwable getOriginalCause() {
        return originalCause;
    }
}
