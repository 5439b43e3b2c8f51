package androidx.camera.camera2.internal.compat.workaround;

/**
 * The app's own three-switch holder under camera-camera2's numbered name (not a camera class):
 * PluginManager's default config (all off) and the OOM scan's hprof dump/crop/fork switches, which
 * TaskHolder kind 5 prints.
 */
public final class c_2 {
    public final boolean a;
    public final boolean b;
    public final boolean c;

    public c_2(boolean a, boolean b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ")";
    }
}
