package androidx.camera.camera2.internal.compat.workaround;

/**
 * The app's own three-switch holder under camera-camera2's numbered name (not a camera class):
 * PluginManager's default config (all off) and the OOM scan's hprof dump/crop/fork switches, which
 * TaskHolder kind 5 prints.
 */
public final class HprofScanConfig {
    public final boolean dumpHprof;
    public final boolean crop;
    public final boolean fork;

    public HprofScanConfig(boolean dumpHprof, boolean crop, boolean fork) {
        this.dumpHprof = dumpHprof;
        this.crop = crop;
        this.fork = fork;
    }

    @Override
    public String toString() {
        return "(" + dumpHprof + ", " + crop + ", " + fork + ")";
    }
}
