package finder.config;

import android.content.ContentResolver;
import android.provider.Settings;

import androidx.camera.core.impl.utils.p_2;

import app.icon2.AdEventAdapter;

public abstract class FinderGlobalConfig extends AdEventAdapter {
    public static void setFinderQueryMode(boolean z) {
        p_2.C("FinderGlobalConfig", "setSettingFinderQueryMode():" + z);
        AdEventAdapter adEventAdapter = AdEventAdapter.o();
        // Writes a global setting, 1 for true and 0 for false. Writing Settings.Global needs
        // WRITE_SECURE_SETTINGS.
        Settings.Global.putInt((ContentResolver) adEventAdapter.h, "com.mi.finder.ui.home." + "setting_finder_query", z ? 1 : 0);
    }

    protected FinderGlobalConfig() {
        super(0);
    }
}
