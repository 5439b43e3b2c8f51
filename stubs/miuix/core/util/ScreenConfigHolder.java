// Stand-in for the maker's miuix holder of the screen configuration the app started with (miuix.app.Application).
package miuix.core.util;

import miuix.view.ConfigurationSnapshot;

public final class ScreenConfigHolder {
    /** The configuration taken when the application was created; null once invalidated. */
    public static volatile ConfigurationSnapshot configSnapshot;

    private ScreenConfigHolder() {
    }

    /** Drops the held configuration after a configuration change. */
    public static void invalidate() {
        configSnapshot = null;
    }
}
