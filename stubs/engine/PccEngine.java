// Stand-in for the device's private compute engine (a system service that this host lacks): every call fails as on a
// device without it, and the callers fall back to an empty result.
package engine;

import pcc.PccRequest;

public final class PccEngine {
    private PccEngine() {
    }

    public static PccRequest encrypt(String sessionId, PccRequest request) {
        throw new IllegalStateException("private compute engine is not available");
    }

    public static PccRequest decrypt(String sessionId, PccRequest request) {
        throw new IllegalStateException("private compute engine is not available");
    }
}
