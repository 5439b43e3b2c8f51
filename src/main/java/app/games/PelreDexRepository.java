/*
 * Decides whether the game list is due to be fetched and, if so, builds the request parameters and
 * hands them to PelreDexRequest. The repository is a lazily created singleton, and its first
 * construction also creates the shared PelreDexRequest. fetchGames checks the time since the last
 * request under a lock on the PelreDexUtil instance and stamps the new time only when privacy
 * consent allows. Outside the lock, it reads game_source to choose browser or game center
 * parameters. It returns the fetched docs, or null when the fetch is not due, gets no body or
 * throws.
 */
package app.games;

import android.content.Context;
import android.os.Build;

import app.config2.RemoteConfigManager;
import app.pelredex.PelreDexUtil;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.utils.CommonUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.List;

import static app.util3.AppUtils.getConfigManager;

public final class PelreDexRepository {

  /**
   * Being volatile lets the double-checked lock in getInstance publish a fully constructed
   * repository to threads that skip the synchronized block.
   */
  public static volatile PelreDexRepository instance = null;

  public final PAApplication app;

  public final PelreDexRequest requester;

    public static PelreDexRepository getInstance() {
        MethodRecorder.i(12543);
        if (instance == null) {
            synchronized (PelreDexRepository.class) {
                if (instance == null) {
                    instance = new PelreDexRepository();
                }
            }
        }
        MethodRecorder.o(12543);
        return instance;
    }

    /**
     * The shared PelreDexRequest is created on first use with the same double-checked pattern.
     */
    public PelreDexRepository() {
        // The application is used by fetchGames for the package name, network type and client
        // info, and by PelreDexCallback to look up RecommendUtils.
        this.app = PAApplication.getInstance();
        MethodRecorder.i(12539);
        if (PelreDexRequest.instance == null) {
            synchronized (PelreDexRequest.class) {
                if (PelreDexRequest.instance == null) {
                    PelreDexRequest.instance = new PelreDexRequest();
                }
            }
        }
        MethodRecorder.o(12539);
        this.requester = PelreDexRequest.instance;
    }

    public final List fetchGames(boolean gamesUseBrowser) {
        MethodRecorder.i(12544);
        // 24 hours in milliseconds is 86,400,000.
        long TIME_24_HOURS = 24 * 60 * 60 * 1000;
        PelreDexUtil pelreDex = PelreDexUtil.getInstance();

        boolean isAPIDateTrue = false;
        // Holding the PelreDexUtil lock makes the due check and the timestamp update one step, so
        // two callers cannot both see the fetch as due and both stamp it.
        synchronized (pelreDex) {
            MethodRecorder.i(12549);
            long currentTime = System.currentTimeMillis();
            // Request at most once every 24 hours; in browser mode only after a refresh outside the launcher
            if (gamesUseBrowser) {
                // Math.abs treats a last request time in the future the same as one in the past;
                // for example, a gap of 90,000,000 ms either way exceeds 86,400,000 and makes the
                // fetch due.
                isAPIDateTrue = Math.abs(currentTime - pelreDex.lastRequestTime) > TIME_24_HOURS
                        && PelreDexUtil.refreshedOutsideLauncher;
            } else {
                isAPIDateTrue = Math.abs(currentTime - pelreDex.lastRequestTime) > TIME_24_HOURS;
            }
            // Under restricted consent the time is not advanced and refreshedOutsideLauncher stays set, yet the
            // request below still goes out, without client_info.
            if (isAPIDateTrue && !PrivacyConsent.needsPrivacyFlow()) {
                long currentTimeMillis = System.currentTimeMillis();
                MethodRecorder.i(12551);
                Logger2.debug("Widget-PelreDexUtil", "updateRequestTimeStamp " + currentTimeMillis);
                pelreDex.lastRequestTime = currentTimeMillis;
                PrefHelpers.putLong("timestamp_pelredex_request_time", currentTimeMillis);
                MethodRecorder.o(12551);
                // From now on, browser mode waits until refreshedOutsideLauncher is true again.
                PelreDexUtil.refreshedOutsideLauncher = false;
            }
            MethodRecorder.o(12549);
        }

        List<PelreDexInfo.DataBean.DocsBean> docsBeans = null;
        // gamesUseBrowser only affects the timing check above; the request mode below comes from
        // the game_source config alone.
        if (isAPIDateTrue) {
            PelreDexRequest mintGameReq = this.requester;
            Context context = this.app;
            mintGameReq.getClass();
            MethodRecorder.i(12540);
            HashMap hashMap = new HashMap();
            MethodRecorder.i(12573);
            String requestType;
            // game_source comes from the remote value if present, else from the local value, else
            // it defaults to "gamecenter"; only the exact string "browser" selects browser mode.
            RemoteConfigManager instance = getConfigManager(12735);
            if (instance.hasRemoteValue("game_source")) {
                requestType = instance.remoteConfig.getString("game_source");
                MethodRecorder.o(12735);
            } else if (RemoteConfigManager.hasLocalValue("game_source")) {
                requestType = RemoteConfigManager.getLocalString("game_source");
                MethodRecorder.o(12735);
            } else {
                MethodRecorder.o(12735);
                requestType = "gamecenter";
            }
            boolean useBrowser = requestType.equals("browser");
            MethodRecorder.o(12573);
            Logger2.debug("Widget-PelreDexRequest", "pelredex request useBrowser is " + useBrowser);
            try {
                hashMap.put("action", "slid");
                hashMap.put("doctime", "0");
                // Browser mode asks for 25 items on ixbeno_games with region GLOBAL and no page.
                // Otherwise it asks for 12 items with the cached region and a page number.
                hashMap.put("count", useBrowser ? "25" : "12");
                hashMap.put("channel", useBrowser ? "ixbeno_games" : "ixbeno_game_center");
                // The same millisecond value is sent as timestamp and passed to getClientInfo, so
                // the two always agree.
                long currentTimeMillis = System.currentTimeMillis();
                hashMap.put("timestamp", String.valueOf(currentTimeMillis));
                // version_code and version_name are fixed values sent with every request.
                hashMap.put("version_code", String.valueOf(20260722));
                hashMap.put("version_name", "13.73.0");
                hashMap.put("server_code", "100");
                hashMap.put("type", AppUtils.getDeviceType());
                hashMap.put("miui_version", AppUtils.getMiuiVersion());
                hashMap.put("device", Build.DEVICE);
                hashMap.put("r", useBrowser ? "GLOBAL" : DeviceUtils2.getCachedRegion());
                hashMap.put("l", "en");
                hashMap.put("pkg", context.getPackageName());
                hashMap.put("network", CommonUtils.getNetworkType(context));
                if (!useBrowser) {
                    MethodRecorder.i(12554);
                    // Load the stored page once, then request the following page
                    int page = PelreDexUtil.pageIndex;
                    // Page 0 means nothing is loaded yet. For example, a stored page 3 gives a
                    // request for page 4. pageIndex is not advanced here, so repeated calls send
                    // the same page.
                    if (page == 0) {
                        PelreDexUtil.pageIndex = PrefHelpers.getInt("mint_games_page", page);
                    }
                    int nextPage = PelreDexUtil.pageIndex + 1;
                    MethodRecorder.o(12554);
                    hashMap.put("page", String.valueOf(nextPage));
                    Logger2.debug("Widget-PelreDexRequest", "pelredex request page is " + nextPage);
                }
                // client_info is added only when no privacy flow is needed, which is the same
                // condition that advances the stored request time above.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    String string = String.valueOf(currentTimeMillis);
                    com.mi.globalminusscreen.utiltools.util.EncryptUtils instance2 = EncryptUtils.getInstance(context);
                    instance2.getClass();
                    hashMap.put("client_info", EncryptUtils.getClientInfo(context, string));
                }
                hashMap.put("dc", Build.PRODUCT);
                hashMap.put("dm", com.bumptech.glide.BaseRequestCallback.getSystemProperty("ro.product.mod_device"));
                docsBeans = PelreDexRequest.fetchGameDocs(useBrowser, hashMap);
            } catch (Exception e) {
                e.printStackTrace();
                MethodRecorder.o(12540);
                MethodRecorder.o(12544);
                return docsBeans;
            }
            MethodRecorder.o(12540);
            MethodRecorder.o(12544);
            return docsBeans;
        }
        MethodRecorder.o(12544);
        // When the fetch is not due, no request is made and null is returned, the same as for a
        // failed fetch, so callers cannot tell the two apart.
        return null;
    }
}
