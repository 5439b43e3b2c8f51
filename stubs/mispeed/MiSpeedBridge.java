// Stand-in for the ROM's MiSpeed boost service bridge (the system's hidden performance service): this host runs
// no such service, so permission is always refused and no boost request is ever sent.
package mispeed;

import java.lang.reflect.Method;

public final class MiSpeedBridge {

    /** The service object the request methods are invoked on; none here. */
    public static Object bridgeInstance;

    /** The service's CPU, GPU and thread-priority requests; none here. */
    public static Method cpuHighFreqMethod;
    public static Method gpuHighFreqMethod;
    public static Method threadPriorityMethod;

    private MiSpeedBridge() {
    }

    /** False: no MiSpeed service grants this uid anything here. */
    public static boolean checkPermission(int uid) {
        return false;
    }

    /** Binds a render thread to a core; reached only after checkPermission, so never here. */
    public static int bindCore(int uid, Object target, int type) {
        throw new UnsupportedOperationException("no MiSpeed service on this host");
    }
}
