/*
 * Abstract base holding a WeakReference whose get returns null once its referent is collected.
 */
package app.ref;

import androidx.camera.core.impl.utils.CommonUtils;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHolder extends CommonUtils {
    public WeakReference reference;
}
