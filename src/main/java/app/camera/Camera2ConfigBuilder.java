/*
 * Collects capture options in optionsBuilder and turns them into a CaptureConfigHolder. create()
 * makes an empty builder and hands it, with the given options, to options.f inside a
 * CallbackHolder before returning it. build() later wraps optionsBuilder through t1_2.i.
 */
package app.camera;

import androidx.camera.core.c0_2;
import androidx.camera.core.impl.n1;
import androidx.camera.core.impl.o1_2;
import androidx.camera.core.impl.t0_2;
import androidx.camera.core.impl.t1_2;

import app.dispatch5.CallbackHolder;

public final class Camera2ConfigBuilder implements c0_2 {
    public final o1_2 optionsBuilder = o1_2.l();

    public static Camera2ConfigBuilder create(t0_2 options) {
        Camera2ConfigBuilder builder = new Camera2ConfigBuilder();
        options.f(new CallbackHolder(builder, options));
        return builder;
    }

    public final CaptureConfigHolder build() {
        return new CaptureConfigHolder(t1_2.i(this.optionsBuilder));
    }

    @Override // androidx.camera.core.c0_2
    public final n1 m() {
        throw null;
    }
}
