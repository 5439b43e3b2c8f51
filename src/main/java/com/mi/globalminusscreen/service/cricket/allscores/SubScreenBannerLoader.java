/*
 * Loads the same cricket card config as the data loader and parses it with Gson. When the parse
 * succeeds, the scores manager has an activity and the config has a sub-screen banner section, it
 * posts a TaskRunner carrying that banner to the activity's action button. A parse failure is
 * logged and treated like a missing config, so nothing is posted.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import util.AppLog;
import app.config2.RemoteConfigManager;
import app.dispatch.TaskRunner;

import com.google.gson.Gson;
import com.mi.globalminusscreen.core.view.CoreViewUtils;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class SubScreenBannerLoader implements Runnable {
    public final AllScoresManager scoresItem;

    public SubScreenBannerLoader(AllScoresManager scoresItem) {
        this.scoresItem = scoresItem;
    }

    @Override
    public void run() {
        // Gets the remote config manager and passes the two recorder ids; 9126 is closed on each
        // branch below and 12753 at the very end of run().
        RemoteConfigManager remoteConfig = CoreViewUtils.obtainTrackerWithRecord(12753, 9126);
        String obj;
        // Without a remote value for the key, the built-in default JSON is parsed instead, and it
        // does contain a sub-screen banner section.
        if (remoteConfig.hasRemoteValue("cricket_card_config")) {
            obj = remoteConfig.remoteConfig.getString("cricket_card_config");
            MethodRecorder.o(9126);
        } else {
            MethodRecorder.o(9126);
            obj = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://images.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
        }

        CricketRemoteConfig cricketRemoteConfig;
        // Only parsing is guarded here; a failure while reading remote config is not caught in
        // this method.
        try {
            cricketRemoteConfig = new Gson().fromJson(obj, new CricketRemoteConfigTypeToken().getType());
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("Cricket-AllScoresItem ",
                    "fetchCricketRemoteConfigs - Exception while parsing json",
                    e);
            cricketRemoteConfig = null;
        }
        AllScoresManager allScoresManager = this.scoresItem;
        MethodRecorder.i(12744);
        AppLog.logDebug("Cricket-AllScoresItem ", "retrieveRemoteConfigData : ");
        // All three checks must pass. A null activity means there is no screen to update, and a
        // config without a banner section has nothing to show.
        if (cricketRemoteConfig != null && (CricketCardAllScoresActivity) allScoresManager.activity != null && cricketRemoteConfig.getCricketSubScreenBanner() != null) {
            CricketSubScreenBanner banner = cricketRemoteConfig.getCricketSubScreenBanner();
            CricketCardAllScoresActivity activity = (CricketCardAllScoresActivity) allScoresManager.activity;
            MethodRecorder.i(12721);
            AppLog.logDebug("Cricket-AllScoresActivity", "updateSubScreenBanner : ");
            // The update is queued on the action button through post rather than applied directly,
            // so it runs on that view's message queue and not on the loader's thread.
            activity.actionButton.post(new TaskRunner(13, activity, banner));
            MethodRecorder.o(12721);
        }
        MethodRecorder.o(12744);
        MethodRecorder.o(12753);
    }
}
