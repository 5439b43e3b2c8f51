/*
 * Writes the finder query mode into global system settings as 1 or 0, through the content resolver
 * of AdEventAdapter's shared instance, and logs each call.
 */
package finder.config;

import android.provider.Settings;

import app.util4.Logger2;

import app.icon2.AdEventAdapter;

public abstract class FinderGlobalConfig extends AdEventAdapter {
    public static void setFinderQueryMode(boolean z) {
        Logger2.i("FinderGlobalConfig", "setSettingFinderQueryMode():" + z);
        AdEventAdapter adEventAdapter = AdEventAdapter.getInstance();
        Settings.Global.putInt(adEventAdapter.resolver, "com.mi.finder.ui.home." + "setting_finder_query", z ? 1 : 0);
    }

    protected FinderGlobalConfig() {
        // Passes null to the AdEventAdapter constructor.
        super(null);
    }
}
