package app.delegate;

import android.content.SharedPreferences;

import androidx.camera.core.impl.utils.p_2;

import app.ads.Strings;
import app.brs.BrsApi;
import app.callbacks4.AppCallbackHub;
import app.config.RemoteConfigStore;
import app.dispatch4.DispatchRunnable;
import app.device.DeviceInfo2;
import executor.AppExecutors;
import finder.config.SearchConfig;

import org.apache.commons.compress.archivers.sevenz.a_2;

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
        // The elapsed time covers the preference read and host resolution, and is logged in
        // milliseconds.
        String domain = ApiHostResolver.resolveHost(((SharedPreferences) SearchConfig.getPrefs().sharedPreferences).getString("remote_host_config", ""));
        p_2.C("FinderAppDelegate", Strings.newBuilderThree("remote host = ", domain, " , cost = ").append(System.currentTimeMillis() - currentTimeMillis).append("ms").toString());
        return domain;
    }

    public static void onRegionChanged() {
        // The region and cached params are reset before locale info is reinitialized and the
        // region is read back below.
        app.common3.CommonUtils.region = null;
        HashMap cachedParams = DeviceInfo2.cachedParams;
        cachedParams.clear();
        a_2.o("LoaderUtils", "params cleared:" + cachedParams.size());
        app.bridge.CommonUtils.initLocaleInfo();
        RemoteConfigStore remoteConfig = RemoteConfig.instance;
        // The remote config refresh runs on the CPU executor, and only once the config instance
        // exists.
        if (remoteConfig != null) {
            AppExecutors.cpuExecutor.execute(new DispatchRunnable(remoteConfig, 14));
        }
        String region = app.common3.CommonUtils.getRegion();
        // The newly computed region is persisted as the last known locale region.
        SearchConfig.getPrefs().putString("last_locale_region", region);
        // Mock mode overrides the remote host and always disables sandbox.
        if (((SharedPreferences) SearchConfig.getPrefs().sharedPreferences).getBoolean("use_mock_mode", false)) {
            BrsApi.setHost("api.example/mock/4011", false);
        } else {
            boolean sandboxMode = SearchConfig.isSanboxMode();
            BrsApi.setHost(getRemoteHost(), sandboxMode);
        }
        p_2.C("FinderAppDelegate", "onRegionChanged");
    }
}
