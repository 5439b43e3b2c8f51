package androidx.camera.core.impl.utils;

import android.content.res.Resources;
import android.text.TextUtils;

/** Static helpers that their callers reach as p_2 (an R8 merge, no camera code): argument checks and dp sizes. */
public final class p_2 {

    private p_2() {
    }

    public static void a(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void b(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    /** dp to pixels on this screen. */
    public static int K(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
