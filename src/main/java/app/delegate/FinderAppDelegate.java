/*
 * Reacts to a region change by clearing region-dependent caches and reloading locale information.
 * It then schedules a remote-config refresh, saves the new region, and points the API client at
 * either a mock host or a host resolved from stored config. getRemoteHost does the resolving and
 * logs how long it took.
 */
package app.delegate;

import app.util4.Logger2;
import android.content.SharedPreferences;

import app.ads.Strings;
import app.brs.BrsApi;
import app.callbacks4.AppCallbackHub;
import app.config.RemoteConfigStore;
import app.dispatch4.DispatchRunnable;
import app.device.DeviceInfo2;
import executor.AppExecutors;
import finder.config.SearchConfig;

import com.mi.selletec.common.bean.Auth;
import com.mi.selletec.ui.config.apihost.ApiHostResolver;
import com.mi.selletec.ui.config.remote.RemoteConfig;
import com.mi.globalminusscreen.PAApplication;

import java.util.HashMap;

public final class FinderAppDelegate {
    public AppCallbackHub remoteConfig;
    public int version;

    public static PAApplication application;
    public static Auth auth;
    public static Auth tempAuth;

    public static String getRemoteHost() {
        long currentTimeMillis = System.currentTimeMillis();
        // An absent "remote_host_config" preference is passed to the resolver as an empty string.
        String domain = ApiHostResolver.resolveHost(((SharedPreferences) SearchConfig.getPrefs().delegate).getString("remote_host_config", ""));
        Logger2.i("FinderAppDelegate", Strings.newBuilderThree("remote host = ", domain, " , cost = ").append(System.currentTimeMillis() - currentTimeMillis).append("ms").toString());
        return domain;
    }

    /**
     * The steps run in a fixed order. The cached region and parameters must be cleared before
     * getRegion runs, so that it recomputes the region instead of returning the old value.
     */
    public static void onRegionChanged() {
        app.common3.CommonUtils.region = null;
        HashMap cachedParams = DeviceInfo2.cachedParams;
        cachedParams.clear();
        Logger2.d("LoaderUtils", "params cleared:" + cachedParams.size());
        app.bridge.CommonUtils.initLocaleInfo();
        RemoteConfigStore remoteConfig = RemoteConfig.instance;
        // The refresh runs only when a RemoteConfig instance exists, and it runs asynchronously on
        // the CPU executor, so it may finish after this method returns.
        if (remoteConfig != null) {
            AppExecutors.cpuExecutor.execute(new DispatchRunnable(remoteConfig, 14));
        }
        String region = app.common3.CommonUtils.getRegion();
        SearchConfig.getPrefs().putString("last_locale_region", region);
        // Mock mode takes precedence, and sandbox mode is ignored while it is on.
        if (((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("use_mock_mode", false)) {
            BrsApi.setHost("mock-api.example/mock/4011", false);
        } else {
            boolean sandboxMode = SearchConfig.isSanboxMode();
            BrsApi.setHost(getRemoteHost(), sandboxMode);
        }
        Logger2.i("FinderAppDelegate", "onRegionChanged");
    }
}
