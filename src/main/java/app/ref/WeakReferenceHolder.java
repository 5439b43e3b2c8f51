package app.ref;

import androidx.camera.core.impl.utils.p_2;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHolder extends p_2 {
    /**
     * The referent may be cleared at any time; check get() for null.
     */
    public WeakReference reference;
}
