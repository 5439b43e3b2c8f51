// Stand-in for the maker's miuix blur capability check: view background blur is a feature of the maker's system, absent on this host.
package miuix.core.util;

import android.content.Context;

public final class BlurSupport {
    /** Whether the system offers view background blur at all. */
    public static final boolean supported = false;

    private BlurSupport() {
    }

    /** Whether blur may be used now in this context (needs the system feature). */
    public static boolean isEnabled(Context context) {
        return supported;
    }
}
