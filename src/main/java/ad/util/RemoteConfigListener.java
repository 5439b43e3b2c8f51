/*
 * Serves two callbacks from one object: onComplete after a remote config fetch, and onResult after
 * an ad report request. Which one works depends on the constructor, since each method casts obj to
 * its own type without checking: the RemoteConfig constructor, with type fixed at 2, fits
 * onComplete, and the AdParams constructor fits onResult. The boolean field is handed on in both
 * paths.
 */
package ad.util;

import android.content.SharedPreferences;

import app.util4.Logger2;

import com.mi.selletec.ui.config.remote.GlobalConfigListener;
import com.mi.selletec.ui.config.remote.RemoteConfig;
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher;

import p.haeg.adapters.AdParams;
import p.haeg.adapters.AdResult2;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.HttpSuccessResult;
import p.haeg.adapters.ReportCallback;
import p.haeg.adapters.WebAdRenderer;
import app.util6.FloatingWindowUtils;
import finder.config.SearchConfig;

public final class RemoteConfigListener implements ReportCallback, RemoteConfigFetcher.OnCompleteListener {
    public final int type;
    public final Object obj;
    public final boolean isNeedCheckFileCdn;

    public RemoteConfigListener(RemoteConfig remoteConfig, boolean isNeedCheckFileCdn) {
        type = 2;
        obj = remoteConfig;
        this.isNeedCheckFileCdn = isNeedCheckFileCdn;
    }

    /**
     * This constructor holds the ad request for the onResult callback. Type 0 there routes to
     * WebAdRenderer.saveSampleIfEnabled, and every other type to AdWebController.saveSampleIfNeeded.
     */
    public RemoteConfigListener(boolean flag, AdParams params, int type) {
        this.type = type;
        isNeedCheckFileCdn = flag;
        obj = params;
    }

    @Override
    public void onComplete(boolean success) {
        final RemoteConfig remoteConfig = (RemoteConfig) this.obj;
        boolean isNeedCheckFileCdn = this.isNeedCheckFileCdn;
        Logger2.i("GlobalRemoteConfig", "fetch remote config: " + success);
        boolean b = false;
        if (success) {
            // Reads the flag from the shared RemoteConfig.instance, not from obj.
            boolean s = RemoteConfig.instance.getBoolean2("finder_force_server_config", false);
            // Only a switch from off to on counts: if the saved preference is already true,
            // MI-DATA-VERSION is left alone and b stays false.
            if (s && !((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
                SearchConfig.getPrefs().putString("MI-DATA-VERSION", "");
                b = true;
            }
            Logger2.d("FinderConfig", "set force server config: " + s);
            // The new value is saved after the comparison above, so the next successful fetch
            // compares against it.
            FloatingWindowUtils.getUiConfig().putBoolean("remote_branch_force_use_server_config", s);
            RemoteConfig.applyConfig(RemoteConfig.instance);
        }
        // Runs after failure as well as success. Example: success, server flag true, saved flag
        // false and field false give a second argument of true.
        remoteConfig.fetchConfig(new GlobalConfigListener(remoteConfig, 1), b || isNeedCheckFileCdn);
    }

    @Override
    public void onResult(AdResult2 result, String message, Object response) {
        AdParams params = (AdParams) this.obj;
        boolean isNeedCheckFileCdn = this.isNeedCheckFileCdn;
        HttpSuccessResult httpResult = (HttpSuccessResult) response;
        if (type == 0) {
            WebAdRenderer.saveSampleIfEnabled(isNeedCheckFileCdn, params, result, message, httpResult);
        } else {
            AdWebController.saveSampleIfNeeded(isNeedCheckFileCdn, params, result, message, httpResult);
        }
    }
}
