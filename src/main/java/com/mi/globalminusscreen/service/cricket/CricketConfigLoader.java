/*
 * Reads the cricket card config JSON from remote config, or from a built-in default string when
 * the key is absent, parses it with Gson, and copies its ad and tournament countdown lists onto
 * the given CricketDataManager. All work happens in run(), so the loader can be handed to any
 * executor. Any exception during lookup or parsing is logged instead of propagated.
 */
package com.mi.globalminusscreen.service.cricket;

import util.AppLog;
import app.config2.RemoteConfigManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class CricketConfigLoader implements Runnable {
    /**
     * Shared data holder whose ad and countdown fields this loader overwrites.
     */
    public final CricketDataManager manager;
    public final boolean forceRefresh;

    public CricketConfigLoader(CricketDataManager manager, boolean forceRefresh) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        CricketDataManager manager = this.manager;
        MethodRecorder.i(12755);
        try {
            RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
            MethodRecorder.i(9126);
            String configJson;
            // The remote string is used only when the key actually has a remote value; otherwise
            // the embedded default applies, which has an empty ad list and one countdown entry
            // with blank fields.
            if (remoteConfig.hasRemoteValue("cricket_card_config")) {
                configJson = remoteConfig.remoteConfig.getString("cricket_card_config");
                MethodRecorder.o(9126);
            } else {
                MethodRecorder.o(9126);
                configJson = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://images.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
            }
            CricketRemoteConfig config = new Gson().fromJson(configJson, new TypeToken<CricketRemoteConfig>() {
            }.getType());
            MethodRecorder.i(12626);
            // Gson yields null for empty input, so a null config leaves the manager untouched. A
            // missing list also keeps the manager's earlier value, while an empty list does
            // replace it.
            if (config != null) {
                if (config.getCricketAd() != null) {
                    manager.cricketAds = config.getCricketAd();
                }
                if (config.getCricketTournamentCountDown() != null) {
                    manager.tournamentCountDowns = config.getCricketTournamentCountDown();
                }
            }
            MethodRecorder.o(12626);
            if (forceRefresh) {
                MethodRecorder.i(12627);
                MethodRecorder.o(12627);
            }
        } catch (Exception e) {
            // The exception is swallowed after logging, so the caller gets no failure signal and
            // the manager keeps its previous lists.
            AppLog.logErrorWithThrowable("Cricket-DataManager", "Exception while executing fetchCricketRemoteConfigs", e);
        }
        MethodRecorder.o(12755);
    }
}
