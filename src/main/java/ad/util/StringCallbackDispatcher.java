/*
 * Forwards a WebView string result to one of three controller handlers. kind decides how owner and
 * loader are cast. Kinds 0 and 1 expect an AdWebController with a SafeCallable, and every other
 * kind expects an AdWebController2 with an AtomicBoolean. An instance built with the wrong types
 * fails with ClassCastException when the value arrives.
 */
package ad.util;

import android.webkit.ValueCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.AdWebController2;
import p.haeg.adapters.SafeCallable;

public final class StringCallbackDispatcher implements ValueCallback {
    // Selects which controller handles the received string.
    public final int kind;
    public final Object loader;
    public final Object owner;

    /**
     * Mind the argument order: the first object becomes owner and the second becomes loader.
     */
    public StringCallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.loader = obj2;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        switch (this.kind) {
            case 0:
                ((AdWebController) this.owner).handleHtmlResult((SafeCallable) this.loader, (String) obj);
                return;
            case 1:
                ((AdWebController) this.owner).processTagResult((SafeCallable) this.loader, (String) obj);
                return;
            default:
                AdWebController2.processFlagged((AdWebController2) this.owner, (AtomicBoolean) this.loader, (String) obj);
                return;
        }
    }
}
