/*
 * Wraps a fixed t0_2 config and returns that same instance from j(); Camera2ConfigBuilder.build()
 * creates it.
 */
package app.camera;

import androidx.camera.core.impl.a2;
import androidx.camera.core.impl.t0_2;

public class CaptureConfigHolder implements a2 {
    public final t0_2 config;

    public CaptureConfigHolder(t0_2 config) {
        this.config = config;
    }

    @Override // androidx.camera.core.impl.a2
    public final t0_2 j() {
        return this.config;
    }
}
