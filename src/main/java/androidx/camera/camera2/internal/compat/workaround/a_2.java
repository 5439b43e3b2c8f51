package androidx.camera.camera2.internal.compat.workaround;

/**
 * The outcome of posting a messenger message (android.support.v4.media.MultiRoleCallback.postMessage): a is true
 * once a registered messenger received it, b when the last messenger called handled it.
 */
public final class a_2 {
    public final boolean a;
    public final boolean b;

    public a_2(boolean a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
