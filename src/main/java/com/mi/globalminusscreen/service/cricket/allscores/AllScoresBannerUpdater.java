/*
 * Reads the same cricket_card_config key, or the built-in default, and parses it with Gson. If the
 * all-scores activity is available and the config has a sub-screen banner section, it hands that
 * banner to the activity by posting a DispatchRunnable to the activity's actionButton. Only the
 * parse step is guarded: a parse failure becomes null and the banner update is skipped.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import com.google.gson.Gson;
import com.mi.globalminusscreen.core.view.CoreViewUtils;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import app.config2.RemoteConfigManager;

import app.task2.DispatchRunnable;

public final class AllScoresBannerUpdater implements Runnable {

    public final AllScoresDataManager dataManager;

    public AllScoresBannerUpdater(AllScoresDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void run() {
        // The helper returns the RemoteConfigManager and opens records 11937 and 11631. 11631 is
        // closed in each branch below, and 11937 is closed at the very end.
        RemoteConfigManager remoteConfig = CoreViewUtils.obtainTrackerWithRecord(11937, 11631);
        String remoteConfigString;
        if (remoteConfig.hasRemoteValue("cricket_card_config")) {
            remoteConfigString = remoteConfig.remoteConfig.getString("cricket_card_config");
            MethodRecorder.o(11631);
        } else {
            MethodRecorder.o(11631);
            // Built-in default used when no remote value is present
            remoteConfigString = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://cdn.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
        }

        CricketRemoteConfig cricketRemoteConfig;
        try {
            // A parse failure is logged and turned into null. The null makes the check below skip
            // the banner update while every exit record is still made.
            cricketRemoteConfig = (CricketRemoteConfig) new Gson().fromJson(remoteConfigString,
                    new AllScoresItem$1$1().getType());
        } catch (Exception e) {
            AppLog.errorWithThrowable("Cricket-AllScoresItem ", "fetchCricketRemoteConfigs - Exception while parsing json", e);
            cricketRemoteConfig = null;
        }

        AllScoresDataManager manager = this.dataManager;
        MethodRecorder.i(11947);
        AppLog.debug("Cricket-AllScoresItem ", "retrieveRemoteConfigData : ");
        // The cast assumes the manager's activity is a CricketCardAllScoresActivity. Any other
        // type would throw ClassCastException out of run, because this step is not inside the try.
        CricketCardAllScoresActivity activity = (CricketCardAllScoresActivity) manager.getActivity();
        // All three conditions must hold. The default JSON contains a cricketSubScreenBanner, so
        // even without a remote value the update goes ahead whenever the activity is present.
        if (cricketRemoteConfig != null && activity != null
                && cricketRemoteConfig.getCricketSubScreenBanner() != null) {
            CricketSubScreenBanner subScreenBanner = cricketRemoteConfig.getCricketSubScreenBanner();
            MethodRecorder.i(11969);
            AppLog.debug("Cricket-AllScoresActivity", "updateSubScreenBanner : ");
            // Posting to actionButton applies the banner on the UI thread.
            activity.actionButton.post(new DispatchRunnable(11, activity, subScreenBanner));
            MethodRecorder.o(11969);
        }
        // Exits are recorded in reverse order of entry: 11947 first, then 11937.
        MethodRecorder.o(11947);
        MethodRecorder.o(11937);
    }
}
