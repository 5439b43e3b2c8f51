/*
 * Holds one j0_2 session reference, null until something assigns it.
 */
package app.camera;

import androidx.camera.camera2.internal.j0_2;

public final class Camera2SessionHolder {
    public j0_2 session;
}
