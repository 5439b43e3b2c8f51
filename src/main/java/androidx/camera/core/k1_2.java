/*
 * Single-method callback that hands one d2_2 value to its implementer.
 */
package androidx.camera.core;

public interface k1_2 {
    void a(d2_2 cameraResult);
}
