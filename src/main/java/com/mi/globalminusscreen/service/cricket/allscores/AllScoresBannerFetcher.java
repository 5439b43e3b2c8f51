/*
 * Reads the cricket_card_config remote value, or a built-in default JSON, and parses it with Gson
 * into a CricketRemoteConfig. If parsing succeeds and the AllScoresItem has a listener, its
 * sub-screen banner is posted to that CricketCardAllScoresActivity through the activity's
 * actionButton. Parsing errors are logged and treated as no config, so nothing is posted.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import app.util5.AppLogger;

import com.google.gson.Gson;
import com.mi.globalminusscreen.core.view.CoreViewUtils;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import app.dispatch.TaskRunner;

public final class AllScoresBannerFetcher implements Runnable {

    /**
     * Source of the listener that receives the banner; that listener is cast to
     * CricketCardAllScoresActivity, so it must be that type or null.
     */
    public final AllScoresItem manager;

    public AllScoresBannerFetcher(AllScoresItem manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String jsonToParse;

        // The two ids passed here are closed by MethodRecorder.o calls later in run: 11232 in
        // whichever branch below runs, and 11761 as the last step.
        RemoteConfigManager remoteConfig = CoreViewUtils.obtainTrackerWithRecord(11761, 11232);

        // Without a remote value the embedded default is parsed; it contains a
        // cricketSubScreenBanner object, so on that path a banner is still posted when a listener
        // exists.
        if (remoteConfig.hasRemoteValue("cricket_card_config")) {
            jsonToParse = remoteConfig.remoteConfig.getString("cricket_card_config");
            MethodRecorder.o(11232);
        } else {
            MethodRecorder.o(11232);
            jsonToParse = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://cdn.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
        }

        CricketRemoteConfig config;

        try {
            config = (CricketRemoteConfig) new Gson().fromJson(jsonToParse, new AllScoresItem$1$1().getType());
        } catch (Exception ex) {
            AppLogger.errorThrowable(
                    "Cricket-AllScoresItem ",
                    "fetchCricketRemoteConfigs - Exception while parsing json",
                    ex
            );
            // A null config skips the whole update block below, so a bad remote value shows no
            // banner instead of ending run with an exception.
            config = null;
        }

        AllScoresItem mgr = this.manager;
        MethodRecorder.i(11712);
        AppLogger.debug("Cricket-AllScoresItem ", "retrieveRemoteConfigData : ");

        if (config != null) {
            // A null listener means there is no activity to update, and the banner is dropped.
            CricketCardAllScoresActivity activity = (CricketCardAllScoresActivity) mgr.getListener();
            if (activity != null && config.getCricketSubScreenBanner() != null) {
                CricketSubScreenBanner cricketSubScreenBanner = config.getCricketSubScreenBanner();
                MethodRecorder.i(11739);
                AppLogger.debug("Cricket-AllScoresActivity", "updateSubScreenBanner : ");
                // The banner is wrapped in a TaskRunner and queued with actionButton.post, so the
                // activity update runs later from that view's queue rather than inside this run
                // call.
                activity.actionButton.post(
                        new TaskRunner(13, activity, cricketSubScreenBanner));
                MethodRecorder.o(11739);
            }
        }

        MethodRecorder.o(11712);
        MethodRecorder.o(11761);
    }
}
