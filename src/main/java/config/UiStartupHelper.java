package config;

import android.content.Context;

/**
 * The UI start step the application runs first in its main process. Its one caller passes the
 * application, no options and false; the tree shows none of its work, so init does nothing.
 */
public final class UiStartupHelper {

    private UiStartupHelper() {
    }

    public static void init(Context context, Object options, boolean flag) {
    }
}
