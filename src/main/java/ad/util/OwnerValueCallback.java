/*
 * Receives a WebView script result, casts it to String and forwards it to
 * AdWebController.handleUrlResult together with the stored loader and weak reference.
 */
package ad.util;

import android.webkit.ValueCallback;

import java.lang.ref.WeakReference;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

/**
 * Has no kind field, so every value received goes to the owner's handleUrlResult.
 */
public final class OwnerValueCallback implements ValueCallback {
    public final AdWebController owner;
    public final SafeCallable loader;
    public final WeakReference ref;

    public OwnerValueCallback(WeakReference weakReference, SafeCallable safeCallable, AdWebController adWebController) {
        this.owner = adWebController;
        this.loader = safeCallable;
        this.ref = weakReference;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // A value that is not a String makes this cast throw; null passes through as null.
        String value = (String) obj;
        this.owner.handleUrlResult(this.loader, this.ref, value);
    }
}
