/*
 * Reads the cricket card configuration JSON from remote config, or a built-in default string when
 * the key has no remote value. It parses the JSON with Gson and copies the ad list and tournament
 * countdown list into the shared CricketDataManager. As a Runnable, it runs on whatever thread the
 * caller submits it to. Any exception during reading or parsing is logged and not rethrown, so the
 * manager keeps whatever lists it already held.
 */
package com.mi.globalminusscreen.service.cricket;

import com.google.gson.Gson;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import app.config2.RemoteConfigManager;

public final class CricketConfigFetcher implements Runnable {

    /**
     * Shared manager whose cricketAds and tournamentCountDowns fields this task overwrites in
     * place.
     */
    public final CricketDataManager dataManager;
    public final boolean refresh;

    public CricketConfigFetcher(CricketDataManager dataManager, boolean refresh) {
        this.dataManager = dataManager;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        CricketDataManager manager = this.dataManager;
        MethodRecorder.i(12053);
        try {
            RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
            MethodRecorder.i(11631);
            String configJson;
            // The default string is chosen whenever the key is absent. The 11631 exit record is
            // made in both branches, so it always pairs with the entry just above.
            if (remoteConfig.hasRemoteValue("cricket_card_config")) {
                configJson = remoteConfig.remoteConfig.getString("cricket_card_config");
                MethodRecorder.o(11631);
            } else {
                MethodRecorder.o(11631);
                // Built-in default used when no remote value is present
                configJson = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://cdn.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
            }
            // The anonymous type-token subclass gives Gson the target type. Malformed JSON throws
            // here and jumps to the catch, leaving the manager's fields untouched.
            CricketRemoteConfig config = (CricketRemoteConfig) new Gson()
                    .fromJson(configJson, new CricketDataManager$4$1().getType());
            MethodRecorder.i(12001);
            // A list is replaced only when it is non-null in the parsed config, so a config that
            // omits a key keeps the earlier list. An empty array, such as cricketAd in the
            // default, does replace it with an empty list.
            if (config != null) {
                if (config.getCricketAd() != null) {
                    manager.cricketAds = config.getCricketAd();
                }
                if (config.getCricketTournamentCountDown() != null) {
                    manager.tournamentCountDowns = config.getCricketTournamentCountDown();
                }
            }
            MethodRecorder.o(12001);
            if (refresh) {
                MethodRecorder.i(12002);
                MethodRecorder.o(12002);
            }
        } catch (Exception e) {
            // Errors are logged rather than propagated. Execution then falls through, so the outer
            // 12053 exit below is still recorded.
            AppLog.errorWithThrowable("Cricket-DataManager", "Exception while executing fetchCricketRemoteConfigs", e);
        }
        MethodRecorder.o(12053);
    }
}
