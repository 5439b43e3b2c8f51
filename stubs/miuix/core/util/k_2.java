// Stand-in for the maker's miuix material helper (k_2 as its callers name it): the system draws a view's material
// (background blur and blend) from a token; that system feature is absent on this host (see BlurSupport).
package miuix.core.util;

import android.content.Context;
import android.view.View;

import miuix.theme.token.MaterialToken;

public class k_2 {
    /** Sets the view's material, or clears it with null; the host has no material renderer, so nothing is drawn. */
    public static void a(View view, MaterialToken token) {
    }

    /** Whether the system offers the material effect. */
    public static boolean b() {
        return BlurSupport.supported;
    }

    /** Whether the material effect may be used now in this context. */
    public static boolean c(Context context) {
        return BlurSupport.isEnabled(context);
    }
}
