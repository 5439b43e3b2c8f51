/*
 * Reads the cricket card config from remote config, or uses a built-in JSON default when no remote
 * value exists, and parses it with Gson into a CricketRemoteConfig. The parse target type comes
 * from the TypeToken subclass in this package. If parsing succeeds, the config has a sub-screen
 * banner, and the item's listener is set, the banner is handed to the listener activity. The
 * banner update is posted through the activity's bannerImage, so it runs on that view's queue
 * rather than inside run.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import com.google.gson.Gson;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import app.config2.RemoteConfigManager;

import com.mi.globalminusscreen.core.view.CoreViewUtils;

import app.dispatch.TaskRunner;

/**
 * Loads the cricket remote config and shows its sub-screen banner on the attached activity.
 */
public final class AllScoresBannerLoader implements Runnable {
    /**
     * Supplies the listener; run casts it to CricketCardAllScoresActivity, so any other listener
     * type throws ClassCastException.
     */
    public final AllScoresItem manager;

    public AllScoresBannerLoader(AllScoresItem manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        RemoteConfigManager cm = CoreViewUtils.obtainTrackerWithRecord(13015, 13936);
        String cricketConfig;

        // A remote value always wins; the embedded default also carries a sub-screen banner, so a
        // banner still shows without remote config.
        if (cm.hasRemoteValue("cricket_card_config")) {
            cricketConfig = cm.remoteConfig.getString("cricket_card_config");
            MethodRecorder.o(13936);
        } else {
            MethodRecorder.o(13936);
            cricketConfig = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://cdn.example/download/webp/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
        }

        CricketRemoteConfig cricketRemoteConfig;
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type listType = new AllScoresItem$1$1()
                    .getType();
            // Any parse exception is caught below and becomes a null config, so malformed JSON
            // only skips the banner update.
            cricketRemoteConfig = gson.fromJson(cricketConfig, listType);
        } catch (Exception e) {
            AppLog.error("Cricket-AllScoresItem ", "fetchCricketRemoteConfigs - Exception while parsing json", e);
            cricketRemoteConfig = null;
        }
        AllScoresItem manager = this.manager;
        manager.getClass();
        MethodRecorder.i(13008);
        AppLog.debug("Cricket-AllScoresItem ", "retrieveRemoteConfigData : ");
        CricketCardAllScoresActivity activity = (CricketCardAllScoresActivity) manager.getListener();
        // A null config, no listener, or no banner in the config leaves the activity untouched.
        if (cricketRemoteConfig != null && activity != null
                && cricketRemoteConfig.getCricketSubScreenBanner() != null) {
            CricketSubScreenBanner cricketSubScreenBanner = cricketRemoteConfig.getCricketSubScreenBanner();
            activity.getClass();
            MethodRecorder.i(13042);
            AppLog.debug("Cricket-AllScoresActivity", "updateSubScreenBanner : ");
            activity.bannerImage.post(new TaskRunner(13, activity, cricketSubScreenBanner));
            MethodRecorder.o(13042);
        }
        MethodRecorder.o(13008);
        MethodRecorder.o(13015);
    }
}
