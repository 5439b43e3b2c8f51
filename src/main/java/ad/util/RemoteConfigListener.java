package ad.util;

import android.content.SharedPreferences;

import app.util4.Logger2;

import com.mi.selletec.ui.config.remote.GlobalConfigListener;
import com.mi.selletec.ui.config.remote.RemoteConfig;
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher;

import p.haeg.adapters.an_2;
import p.haeg.adapters.kp_2;
import p.haeg.adapters.ma;
import p.haeg.adapters.na_2;
import p.haeg.adapters.ow;
import app.util6.FloatingWindowUtils;
import finder.config.SearchConfig;

public final class RemoteConfigListener implements ma, RemoteConfigFetcher.OnCompleteListener {
    public final int type;
    public final Object obj;
    public final boolean isNeedCheckFileCdn;

    /**
     * This constructor always sets type to 2 and holds a RemoteConfig for use through onComplete.
     */
    public RemoteConfigListener(RemoteConfig remoteConfig, boolean isNeedCheckFileCdn) {
        type = 2;
        obj = remoteConfig;
        this.isNeedCheckFileCdn = isNeedCheckFileCdn;
    }

    /**
     * This constructor holds a kp_2 for the a callback. Type 0 there routes to an_2.b, and every
     * other type to ow.a.
     */
    public RemoteConfigListener(boolean flag, kp_2 params, int type) {
        this.type = type;
        isNeedCheckFileCdn = flag;
        obj = params;
    }

    @Override
    public void onComplete(boolean success) {
        final RemoteConfig remoteConfig = (RemoteConfig) this.obj;
        boolean isNeedCheckFileCdn = this.isNeedCheckFileCdn;
        Logger2.i("GlobalRemoteConfig", "fetch remote config: " + success);
        // b turns true only when the server forces its config and the local flag was not already
        // set.
        boolean b = false;
        if (success) {
            boolean s = RemoteConfig.instance.getBoolean2("finder_force_server_config", false);
            if (s && !((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
                // The stored data version is blanked only at the moment forcing starts.
                SearchConfig.getPrefs().putString("MI-DATA-VERSION", "");
                b = true;
            }
            Logger2.d("FinderConfig", "set force server config: " + s);
            // The server value is stored either way, so the next successful fetch sees the flag as
            // already set.
            FloatingWindowUtils.getUiConfig().putBoolean("remote_branch_force_use_server_config", s);
            RemoteConfig.applyConfig(RemoteConfig.instance);
        }
        // This fetch runs even after a failed fetch. Its second argument is true if forcing just
        // began or the caller asked for it.
        remoteConfig.fetchConfig(new GlobalConfigListener(remoteConfig, 1), b || isNeedCheckFileCdn);
    }

    @Override
    public void a(na_2 result, String message, Object response) {
        kp_2 params = (kp_2) this.obj;
        boolean isNeedCheckFileCdn = this.isNeedCheckFileCdn;
        p.haeg.w.l_2 httpResult = (p.haeg.w.l_2) response;
        if (type == 0) {
            an_2.b(isNeedCheckFileCdn, params, result, message, httpResult);
        } else {
            ow.a(isNeedCheckFileCdn, params, result, message, httpResult);
        }
    }
}
