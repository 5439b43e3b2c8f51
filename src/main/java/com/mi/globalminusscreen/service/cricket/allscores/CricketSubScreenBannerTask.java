/*
 * Reads the cricket card config in the background and hands its sub-screen banner to the attached
 * all-scores activity. The JSON comes from the "cricket_card_config" remote value when present,
 * otherwise from the built-in default string. A parse failure is logged and leaves the config
 * null, so nothing is posted. The banner is passed only when the presenter still has an activity
 * attached and the config has a banner section. It is then posted as a runnable on the activity's
 * banner button, so the UI update happens on the UI thread.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import com.google.gson.Gson;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.config2.RemoteConfigManager;
import app.dispatch.TaskRunner;
import com.mi.globalminusscreen.core.view.CoreViewUtils;

public final class CricketSubScreenBannerTask implements Runnable {
    public final AllScoresItem presenter;

    public CricketSubScreenBannerTask(AllScoresItem presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        RemoteConfigManager instance = CoreViewUtils.obtainTrackerWithRecord(13779, 12725);
        // Built-in default, used only when the remote config has no value for the key.
        String contents = "{\"cricketButtons\":[{\"buttonTitle\":\"News\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup?key1=micricket\"},{\"buttonTitle\":\"Schedule\",\"buttonUrl\":\"https://www.sportskeeda.com/go/icc-cricket-world-cup/schedule?key1=micricket\"}],\"cricketAd\":[],\"cricketTournamentCountDown\":[{\"slugID\":\"\",\"bannerTitle\":\"\",\"showTimer\":false,\"link\":\"\",\"webViewTitle\":\"\"}],\"cricketSubScreenBanner\":{\"top_banner\":{\"url_action\":\"\",\"url_icon\":\"\",\"more_banner\":[{\"url_action\":\"https://www.sportskeeda.com/fantasy-cricket-mantra?key1=micricketallsportsbanner\",\"url_icon\":\"http://static.example/download/webp/GlobalBrowser/0174d84cd27644b3f075210b37197615bef79c129/a.png\",\"openInBrowser\":true,\"packageName\":\"\",\"className\":\"\"}]}}}";
        if (instance.hasRemoteValue("cricket_card_config")) {
            contents = instance.remoteConfig.getString("cricket_card_config");
            MethodRecorder.o(12725);
        } else {
            MethodRecorder.o(12725);
        }
        CricketRemoteConfig cricketRemoteConfig = null;
        try {
            cricketRemoteConfig = (CricketRemoteConfig) new Gson().fromJson(contents, new CricketRemoteConfigTypeToken().getType());
        } catch (Exception e) {
            Logger2.errorWithThrowable("Cricket-AllScoresItem ", "fetchCricketRemoteConfigs - Exception while parsing json", e);
        }
        AllScoresItem allScoresItem = this.presenter;
        allScoresItem.getClass();
        MethodRecorder.i(13730);
        Logger2.debug("Cricket-AllScoresItem ", "retrieveRemoteConfigData : ");
        // With no parsed config, no attached activity, or no banner section, the task ends without
        // changing the screen.
        if (cricketRemoteConfig != null) {
            CricketCardAllScoresActivity cricketCardAllScoresActivity = (CricketCardAllScoresActivity) allScoresItem.getListener();
            if (cricketCardAllScoresActivity != null && cricketRemoteConfig.getCricketSubScreenBanner() != null) {
                CricketSubScreenBanner cricketSubScreenBanner = cricketRemoteConfig.getCricketSubScreenBanner();
                cricketCardAllScoresActivity.getClass();
                MethodRecorder.i(13746);
                Logger2.debug("Cricket-AllScoresActivity", "updateSubScreenBanner : ");
                // actionButton.post queues the update on the UI thread, so this background task
                // never touches the views directly.
                cricketCardAllScoresActivity.actionButton.post(new TaskRunner(13, cricketCardAllScoresActivity, cricketSubScreenBanner));
                MethodRecorder.o(13746);
            }
        }
        MethodRecorder.o(13730);
        MethodRecorder.o(13779);
    }
}
