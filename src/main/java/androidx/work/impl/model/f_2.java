package androidx.work.impl.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mi.selletec.ui.config.remote.ConfigUpdater;
import com.mi.selletec.ui.config.remote.RemoteConfig;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import listeners.ResultCallback;
import app.util.AppUtils;
import androidx.camera.core.impl.utils.CommonUtils;
import app.common2.DeviceInfo;
import app.util4.Logger2;
import app.drasatia.AppServiceHelper;
import gamesdk.SdkException;
import search.result2.QueryFailure;

import io.branch.search.sesame_lite.internal.SearchAliasCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.io.Serializable;
import java.util.List;

/**
 * Only e reads g. The other callbacks behave the same for every instance.
 */
public final class f_2 implements androidx.core.view.z_2, androidx.profileinstaller.c_2, ConfigUpdater, ResultCallback, an.LoadCallback, lg.EventListener, um.ValueConsumer, io.objectbox.internal.CursorFactory {
    public final int g;

    public f_2(int i) {
        this.g = i;
    }

    /**
     * obj is ignored.
     */
    public f_2(Object obj, int i) {
        this.g = i;
    }

    /**
     * g is fixed at 15, which takes the default branch in e.
     */
    public f_2() {
        this.g = 15;
        new androidx.collection.ArrayMap(0);
        new SparseArray();
        new androidx.collection.LongSparseArray();
        new androidx.collection.ArrayMap(0);
    }

    @Override
    public final void a(int i, int j, int k, boolean flag) {
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        io.reactivex.plugins.RxJavaPlugins.onError(
                new OnErrorNotImplementedException(error));
    }

    @Override
    public final void b(int i, Serializable event) {

    }

    @Override
    public final void c(int i, int j, int k, int l) {

    }

    @Override
    public final void d(INativeAd nativeAd) {
        MethodRecorder.i(11871);
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", "1.386.4.1");
        TrackReporter.trackBundleEvent(bundle, "ixbeno_ad_view_value");
        MethodRecorder.o(11871);
    }

    @Override
    public final void e(AppUtils result) {
        // Both branches only log, and only for a QueryFailure. Case 10 uses Logger2 and wraps the
        // work in MethodRecorder.
        switch (this.g) {
            case 10:
                MethodRecorder.i(7152);
                if (result instanceof QueryFailure) {
                    Logger2.errorLog("AiSearchManager", "onCallback: query is empty");
                }
                MethodRecorder.o(7152);
                return;
            default:

                if (result instanceof QueryFailure) {
                    CommonUtils.logError("AiSearchManager", "onCallback: query is empty");
                }
                return;
        }
    }


    @Override
    public final void f() {

    }



    @Override
    public void onConfigUpdated(RemoteConfig config) {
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

        // An empty or missing black version never clears the stored one.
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

    @Override
    public final void i(SdkException exception) {
        // A null exception is reported as code 1000. A null message, from any exception, becomes
        // "UNKNOWN".
        int code;
        if (exception != null) {
            code = exception.code;
        } else {
            code = 1000;
        }
        String message = null;
        if (exception != null) {
            message = exception.message;
        }
        if (message == null) {
            message = "UNKNOWN";
        }
        AppServiceHelper.onLoadMoreError(code, message);

    }

    @Override
    public final void m(List data) {
        if (data == null) {
            AppServiceHelper.onLoadMoreError(1006, "data is empty!");
        } else {
            MethodRecorder.i(5936);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("PopularGameHelper", "GameRankListLoader loadMore onLoadFinished, data = " + data);
            }
            MethodRecorder.i(5914);
            // The cache key carries the device suffix, so each suffix keeps its own copy.
            app.util3.CacheManager.saveString(pd.TextHelper.concat("popular_game_cache_data_", DeviceInfo.getCacheSuffix()),
                    GsonUtil.toJson(data));
            AppUtils.cachedGameList = data;
            MethodRecorder.o(5914);
            AppUtils.gameList = data;
            // loadingConfig is reset only on this success path.
            AppUtils.loadingConfig = false;
            MethodRecorder.o(5936);

        }
    }

    @Override
    public final Cursor createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        return new SearchAliasCursor(transaction, cursor, boxStore);
    }
}
