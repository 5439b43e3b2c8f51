/*
 * Abstract Binder base for OverlayCallback implementations; it holds DEFAULT_CODE, zero, which the
 * proxy references.
 */
package app.overlay;

import android.os.Binder;

public abstract class OverlayCallbackStub extends Binder implements OverlayCallback {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
