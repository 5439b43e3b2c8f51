package androidx.camera.camera2.internal.compat.workaround;

/**
 * The outcome of posting a messenger message (android.support.v4.media.MultiRoleCallback.postMessage): posted is
 * true once a registered messenger received it, handled when the last messenger called handled it.
 */
public final class MessengerPostResult {
    public final boolean posted;
    public final boolean handled;

    public MessengerPostResult(boolean posted, boolean handled) {
        this.posted = posted;
        this.handled = handled;
    }
}
