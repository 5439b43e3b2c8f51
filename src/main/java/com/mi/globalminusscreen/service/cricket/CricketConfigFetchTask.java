/*
 * Loads the cricket card configuration and copies its ads and tournament countdowns into the
 * shared CricketDataManager. A value stored under the remote key is preferred; otherwise a
 * built-in JSON string is used. Gson parses the text into CricketRemoteConfig, and only the
 * non-null lists overwrite the manager's fields. Any exception during lookup, parsing or
 * assignment is caught and logged, so run never throws to whoever executes the task.
 */
package com.mi.globalminusscreen.service.cricket;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;

import app.util5.AppLogger;

public final class CricketConfigFetchTask implements Runnable {

    public final CricketDataManager manager;
    /**
     * Set to true when the task is scheduled by the config-update broadcast handler.
     */
    public final boolean notifyChange;

    public CricketConfigFetchTask(CricketDataManager manager, boolean notifyChange) {
        this.manager = manager;
        this.notifyChange = notifyChange;
    }

    @Override
    public final void run() {
        CricketDataManager manager = this.manager;
        MethodRecorder.i(8589);
        try {
            RemoteConfigManager configStore = RemoteConfigManager.getInstance();
            MethodRecorder.i(11878);
            String configJson;
            // The key is checked before reading, so a stored remote value always wins over the
            // built-in default.
            if (configStore.hasRemoteValue("cricket_card_config")) {
                configJson = configStore.remoteConfig.getString("cricket_card_config");
                MethodRecorder.o(11878);
            } else {
                MethodRecorder.o(11878);
                // Built-in default used when no remote value is present
                configJson = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://assets.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
            }
            // Malformed JSON makes Gson throw a syntax exception, which the outer catch logs
            // instead of propagating.
            CricketRemoteConfig config = (CricketRemoteConfig) new Gson()
                    .fromJson(configJson, new TypeToken<CricketRemoteConfig>() {
                    }.getType());
            MethodRecorder.i(8619);
            // Each list is assigned only if present, so a config missing a key keeps the manager's
            // previous list; an empty array, like the default's "cricketAd":[], is non-null and
            // does replace it.
            if (config != null) {
                if (config.getCricketAd() != null) {
                    manager.cricketAds = config.getCricketAd();
                }
                if (config.getCricketTournamentCountDown() != null) {
                    manager.tournamentCountDowns = config.getCricketTournamentCountDown();
                }
            }
            MethodRecorder.o(8619);
            if (notifyChange) {
                MethodRecorder.i(8620);
                MethodRecorder.o(8620);
            }
        } catch (Exception e) {
            // Logged under the same tag as the receiver's series log.
            AppLogger.error("Cricket-DataManager", "Exception while executing fetchCricketRemoteConfigs", e);
        }
        MethodRecorder.o(8589);
    }
}
