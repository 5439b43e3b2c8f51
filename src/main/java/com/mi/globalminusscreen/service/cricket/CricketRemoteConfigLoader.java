/*
 * Loads the cricket card's remote config in the background and copies its ad list and tournament
 * countdown list into CricketDataManager. The JSON comes from the "cricket_card_config" remote
 * value when one exists, otherwise from the built-in default string, and Gson turns it into a
 * CricketRemoteConfig. Any exception, from the config lookup or the parse, is logged and leaves
 * the manager's fields as they were.
 */
package com.mi.globalminusscreen.service.cricket;

import com.google.gson.Gson;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.config2.RemoteConfigManager;

public final class CricketRemoteConfigLoader implements Runnable {
    public final CricketDataManager dataManager;
    public final boolean refresh;

    public CricketRemoteConfigLoader(CricketDataManager dataManager, boolean refresh) {
        this.dataManager = dataManager;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        CricketDataManager dataManager = this.dataManager;
        MethodRecorder.i(13685);
        try {
            // Built-in default, replaced below only when the remote config holds a value for the
            // key.
            String contents = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://static.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
            RemoteConfigManager instance = RemoteConfigManager.getInstance();
            instance.getClass();
            MethodRecorder.i(12725);
            if (instance.hasRemoteValue("cricket_card_config")) {
                contents = instance.remoteConfig.getString("cricket_card_config");
                MethodRecorder.o(12725);
            } else {
                MethodRecorder.o(12725);
            }
            // A JSON text of null makes Gson return null, and that case is handled by the check
            // below.
            CricketRemoteConfig cricketRemoteConfig = (CricketRemoteConfig) new Gson().fromJson(contents, new CricketDataManager$4$1().getType());
            dataManager.getClass();
            MethodRecorder.i(13787);
            // Each list is copied only when its section is non-null, so a config missing a section
            // keeps the value already loaded instead of erasing it.
            if (cricketRemoteConfig != null) {
                if (cricketRemoteConfig.getCricketAd() != null) {
                    dataManager.cricketAds = cricketRemoteConfig.getCricketAd();
                }
                if (cricketRemoteConfig.getCricketTournamentCountDown() != null) {
                    dataManager.tournamentCountDowns = cricketRemoteConfig.getCricketTournamentCountDown();
                }
            }
            MethodRecorder.o(13787);
            if (this.refresh) {
                MethodRecorder.i(13788);
                MethodRecorder.o(13788);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("Cricket-DataManager", "Exception while executing fetchCricketRemoteConfigs", e);
        }
        MethodRecorder.o(13685);
    }
}
