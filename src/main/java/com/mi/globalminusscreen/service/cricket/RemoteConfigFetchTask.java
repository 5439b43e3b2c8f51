/*
 * Reads the cricket_card_config remote value, or a built-in JSON default when no remote value
 * exists, parses it with Gson into a CricketRemoteConfig, and copies its ad list and tournament
 * countdown list onto the given CricketDataManager. Only non-null lists overwrite the manager's
 * fields, so a config missing either key leaves the earlier value in place. Any exception while
 * fetching or parsing is logged and swallowed, so run never throws to its caller.
 */
package com.mi.globalminusscreen.service.cricket;

import app.util5.AppLogger;

import com.google.gson.Gson;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;

/**
 * A one-shot {@link Runnable} that reads the Cricket card config from
 * Remote Config and caches its ads and countdowns in {@link CricketDataManager}.
 */
public final class RemoteConfigFetchTask implements Runnable {

    /**
     * Target whose cricketAds and tournamentCountDowns fields this task writes; it is set once at
     * construction.
     */
    public final CricketDataManager manager;
    /**
     * Read only after the manager fields are updated; when false the final branch is skipped.
     */
    public final boolean            notifyAfterFetch;

    public RemoteConfigFetchTask(CricketDataManager manager, boolean notifyAfterFetch) {
        this.manager          = manager;
        this.notifyAfterFetch = notifyAfterFetch;
    }

    @Override
    public void run() {
        CricketDataManager manager = this.manager;
        MethodRecorder.i(11766);
        try {
            RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
            MethodRecorder.i(11232);
            String configValue;
            // hasRemoteValue picks the source: with a remote value the fetched string is parsed,
            // otherwise the embedded default is used.
            if (remoteConfig.hasRemoteValue("cricket_card_config")) {
                configValue = remoteConfig.remoteConfig.getString("cricket_card_config");
                MethodRecorder.o(11232);
            } else {
                MethodRecorder.o(11232);
                configValue = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://cdn.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
            }

            // Gson returns null for empty JSON input, which the null check below handles;
            // malformed JSON throws instead and lands in the catch.
            CricketRemoteConfig cricketRemoteConfig = (CricketRemoteConfig) new Gson()
                    .fromJson(configValue, new CricketDataManager$4$1().getType());

            MethodRecorder.i(11650);
            if (cricketRemoteConfig != null) {
                // With the embedded default, cricketAd is an empty array, so getCricketAd()
                // returns an empty, non-null list and cricketAds is cleared rather than kept.
                if (cricketRemoteConfig.getCricketAd() != null) {
                    manager.cricketAds = cricketRemoteConfig.getCricketAd();
                }
                if (cricketRemoteConfig.getCricketTournamentCountDown() != null) {
                    manager.tournamentCountDowns = cricketRemoteConfig.getCricketTournamentCountDown();
                }
            }
            MethodRecorder.o(11650);
            if (notifyAfterFetch) {
                MethodRecorder.i(11651);
                MethodRecorder.o(11651);
            }

        } catch (Exception e) {
            // The exception is logged, not rethrown; any manager field already assigned before the
            // failure keeps its new value.
            AppLogger.errorThrowable("Cricket-DataManager", "Exception while executing fetchCricketRemoteConfigs", e);
        }
        MethodRecorder.o(11766);
    }
}
