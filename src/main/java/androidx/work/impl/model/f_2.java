/*
 * Acts both as a remote-config listener and as an ObjectBox cursor factory. As a listener it
 * copies four remote home-screen switches into the local UI preferences. As a factory it creates
 * search alias cursors. The two roles share no state.
 */
package androidx.work.impl.model;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mi.selletec.ui.config.remote.ConfigUpdater;
import com.mi.selletec.ui.config.remote.RemoteConfig;

import androidx.camera.core.impl.utils.CommonUtils;

import io.branch.search.sesame_lite.internal.SearchAliasCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Nothing reads g; the callbacks behave the same for every instance.
 */
public final class f_2 implements ConfigUpdater, io.objectbox.internal.CursorFactory {
    public final int g;

    public f_2(int i) {
        this.g = i;
    }

    public f_2(Object obj, int i) {
        this.g = i;
    }

    /**
     * g is fixed at 15.
     */
    public f_2() {
        this.g = 15;
        new androidx.collection.ArrayMap(0);
        new SparseArray();
        new androidx.collection.LongSparseArray();
        new androidx.collection.ArrayMap(0);
    }

    @Override
    public void onConfigUpdated(RemoteConfig config) {
        // Remote keys that are missing fall back to false or null, so an absent boolean switch
        // turns the stored one off.
        boolean sdkSupport = config.getBoolean2("finder_home_support", false);
        boolean globalSearchSupport = config.getBoolean2("s_search_home_support", false);
        String sdkBlackVersion = config.getString2("finder_home_version_black", null);
        boolean keepAliveService = config.getBoolean2("finder_home_alive_service", false);
        CommonUtils.logInfo("MiuiHomeRemoteConfig", "MiuiHome updateLocalConfig(): sdkSupport:" + sdkSupport +
                " globalSearchSupport:" + globalSearchSupport + ", sdkBlackVersion:" + sdkBlackVersion
                + ", keepAliveService:" + keepAliveService);
        // Only write values that differ from the stored ones
        if (((SharedPreferences) app.util6.FloatingWindowUtils.getUiConfig().delegate)
                .getBoolean("remote_miuihome_support_0x10001", false) != sdkSupport) {
            app.util6.FloatingWindowUtils.getUiConfig().putBoolean(
                    "remote_miuihome_support_0x10001", sdkSupport);
        }
        if (((SharedPreferences) app.util6.FloatingWindowUtils.getUiConfig().delegate)
                .getBoolean("remote_miuihome_search_support_0x10004", false) != globalSearchSupport) {
            app.util6.FloatingWindowUtils.getUiConfig().putBoolean(
                    "remote_miuihome_search_support_0x10004", globalSearchSupport);
        }

        // An empty or missing black-version value leaves the stored one unchanged, unlike the
        // boolean switches.
        if (!TextUtils.isEmpty(sdkBlackVersion)) {
            if (!sdkBlackVersion.equals(((SharedPreferences) app.util6.FloatingWindowUtils.getUiConfig().delegate)
                    .getString("remote_miuihome_black_version_0x10002", null))) {
                app.util6.FloatingWindowUtils.getUiConfig().putString(
                        "remote_miuihome_black_version_0x10002", sdkBlackVersion);
            }
        }

        if (((SharedPreferences) app.util6.FloatingWindowUtils.getUiConfig().delegate)
                .getBoolean("remote_miuihome_alive_service_0x10003", false) != keepAliveService) {
            app.util6.FloatingWindowUtils.getUiConfig().putBoolean(
                    "remote_miuihome_alive_service_0x10003", keepAliveService);

        }
    }

    /**
     * ObjectBox calls this to wrap a native cursor handle within a transaction as a
     * SearchAliasCursor.
     */
    @Override
    public final Cursor createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        return new SearchAliasCursor(transaction, cursor, boxStore);
    }
}
