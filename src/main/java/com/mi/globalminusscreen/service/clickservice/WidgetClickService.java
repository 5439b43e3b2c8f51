/*
 * Handles taps on home-screen widgets away from the widget providers. A provider enqueues the
 * tapped intent through enqueueWidgetClick, and onHandleWork switches on its action to open
 * videos, games, novels, news, cricket scores, a health screen or a security-center tool. Content
 * branches first report the tap to WidgetManager with the provider class name, then launch the
 * target. Every launching branch records a click through StatUtils.trackWidgetClick with the
 * widget id extra, a fixed size label, and the package, URL or component that was opened. Nothing
 * runs until privacy consent is given, and unknown actions fall through to default untouched.
 */
package com.mi.globalminusscreen.service.clickservice;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import base.global.core.common.navigation.IntentUtils;
import base.global.core.common.navigation.WebUtils;
import base.global.core.service.advanced.cleanup.apps.AppInstallChecker;
import base.global.core.service.cricket.prefs.CricketManager;
import base.global.core.service.mintgames.MintGamesManager;
import base.global.core.service.novel.NovelManager;
import base.global.core.service.stat.StatConstants;
import base.global.core.service.stat.StatUtils;
import base.global.core.service.videos.source.VideosManager;
import base.global.core.service.widget.WidgetManager;
import app.utils.CommonUtils;
import com.mi.globalminusscreen.utils.LogUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity;
import com.mi.globalminusscreen.service.novel.bean.NovelsBean;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.data.VideoItem;

import java.util.List;

/**
 * Work arrives through enqueueWork and is delivered to onHandleWork, both from the parent class,
 * so every click is handled by the switch below rather than in the provider.
 */
public class WidgetClickService extends SafeJobIntentService {

    /**
     * Every click uses the same job id, 1000, with this service as the component. The intent's
     * action must match one of the case labels in onHandleWork, or the work is dropped in default.
     */
    public static void enqueueWidgetClick(Context context, Intent intent) {
        enqueueWork(context, new ComponentName(context, WidgetClickService.class), 1000, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("Widget-ItemClickService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("Widget-ItemClickService", "onDestroy");
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // The action is both logged and switched on below. A switch on a null String throws
        // NullPointerException, so callers must always set an action.
        LogUtils.log("Widget-ItemClickService", "onHandleWork ： " + intent.getAction());
        // Returning here also skips the statistics, so a blocked tap leaves no click record. The
        // toast uses the application instance because a service has no window of its own.
        if(PrivacyConsent.needsPrivacyFlow()) { //未同意隐私协议时不处理点击
            LogUtils.log("Widget-ItemClickService", "onReceive... isPrivacy return ");
            CommonUtils.showToast(PAApplication.getInstance(), R.string.pa_privacy_agree);
            return;
        }

        // These two locals carry the value handed to trackWidgetClick. Despite its name,
        // packageName may hold whatever string a launcher returns, or a web URL in the novel
        // branch.
        String packageName = null;
        String cpId = null;
        // Each case reads appWidgetId from the intent's string extras, so providers must put it as
        // a String, not an int.
        switch (intent.getAction()) {
            case "com.mi.globalminusscreen.VIDEOS_WIDGET_MORE":
                // 无网络且没有缓存数据时不处理
                if (!CommonUtils.isNetworkConnected(PAApplication.getInstance())) {
                    // This check runs only when offline. With a network the cache is never
                    // consulted; offline with a null or empty cache, break leaves the switch
                    // before reporting the click, opening anything or tracking.
                    List<ServerVideoItems.DocsBean> list = VideosManager.getInstance().getCachedVideos();
                    if (list == null || list.size() <= 0) {
                        break;
                    }
                }
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                // A null item asks VideosManager for the general video entry. Its return value
                // becomes the click target recorded on the next line.
                packageName = VideosManager.getInstance().openVideo(this, null);
                // The literals "4_2" and "app_vault" are fixed labels shared by the 4_2 widgets in
                // this switch. Keep them in step with the other branches when adding one.
                StatUtils.trackWidgetClick("VideosWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", packageName, "app_vault");
                break;
            case "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK":
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");

                // A VideoItem is rebuilt from the extras the provider attached. The id is parsed
                // out of the URL rather than passed directly, so a URL that parseVideoId cannot
                // read leaves videoId as whatever that method returns.
                VideoItem videoItem = new VideoItem();
                videoItem.owner = intent.getStringExtra("VideosSource");
                videoItem.thumbnail = intent.getStringExtra("VideosImage");
                videoItem.title = intent.getStringExtra("VideosTitle");
                String url = intent.getStringExtra("VideosUrl");
                videoItem.videoId = VideosManager.parseVideoId(url);
                packageName = VideosManager.getInstance().openVideo(this, videoItem);
                StatUtils.trackWidgetClick("VideosWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", packageName, "app_vault");
                break;
            // Same offline guard as the video branch, but it checks the cached game list from
            // MintGamesManager.
            case "com.mi.globalminusscreen.PELREDEX_WIDGET_MORE":
                if (!CommonUtils.isNetworkConnected(PAApplication.getInstance())) {
                    List<PelreDexInfo.DataBean.DocsBean> list2 = MintGamesManager.getCachedGames();
                    if (list2 == null || list2.size() <= 0) {
                        break;
                    }
                }
                // An empty string, not null, is passed as the game URL for the "more" entry. Here
                // the game opens before the widget click is reported, the reverse of the video
                // branches.
                packageName = MintGamesManager.openGame(this, "");
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.mintgames.PelreDexWidgetProvider");
                StatUtils.trackWidgetClick("PelreDexWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", packageName, "app_vault");
                break;
            case "com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK":
                // The item's game link comes only from the PelreDexUrl extra.
                String pelredexUrl = intent.getStringExtra("PelreDexUrl");
                packageName = MintGamesManager.openGame(this, pelredexUrl);
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.mintgames.PelreDexWidgetProvider");
                StatUtils.trackWidgetClick("PelreDexWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", packageName, "app_vault");
                break;
            // Offline, the novel "more" tap proceeds only if NovelManager still holds cached
            // novels.
            case "com.mi.globalminusscreen.NOVEL_WIDGET_MORE":
                if (!CommonUtils.isNetworkConnected(PAApplication.getInstance())) {
                    List<NovelsBean> novelsBeanList = NovelManager.getInstance().getCachedNovels();
                    if (novelsBeanList == null || novelsBeanList.size() <= 0) {
                        break;
                    }
                }
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.novel.NovelWidgetProvider");
                // cpId starts as the reader app's package and stays so when the app is installed,
                // because openDeeplink's result is not stored. Otherwise the more-page URL is
                // opened in a web view and cpId takes that call's return value.
                cpId = "mobi.mangatoon.novel";
                if (WebUtils.isAppInstalled(this, "mobi.mangatoon.novel")) {
                    WebUtils.openDeeplink(this, NovelManager.getInstance().getMoreDeeplinkUrl());
                } else {
                    // packageName is used here only to hold the URL. The tracked value is cpId.
                    packageName = NovelManager.getInstance().getMoreUrl();
                    cpId = WebUtils.openWebViewActivityCheckDevice(this, packageName, true, true);
                }
                StatUtils.trackWidgetClick("NovelWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", cpId, "app_vault");
                break;
            case "com.mi.globalminusscreen.NOVEL_WIDGET_ITEM_CLICK":
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.novel.NovelWidgetProvider");
                // The provider supplies both a deep link and a detail URL, so the same tap can go
                // to the installed app or to a web view.
                String novelConDeeplinkUrl = intent.getStringExtra("NovelDeeplinkUrl");
                String novelConUrl = intent.getStringExtra("NovelDetailUrl");
                cpId = "mobi.mangatoon.novel";
                if (WebUtils.isAppInstalled(this, "mobi.mangatoon.novel")) {
                    LogUtils.log("Widget-ItemClickService", "MANGATOON_NOVEL_PACKAGENAME ");
                    WebUtils.openDeeplink(this, novelConDeeplinkUrl);
                } else {
                    LogUtils.log("Widget-ItemClickService", "openWebViewActivityCheckDevice ");
                    // When the reader app is missing, cpId is replaced by the value
                    // openWebViewActivityCheckDevice returns, and that value is what gets tracked.
                    cpId = WebUtils.openWebViewActivityCheckDevice(this, novelConUrl, true, true);
                }
                StatUtils.trackWidgetClick("NovelWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", cpId, "app_vault");
                break;
            case "com.mi.globalminusscreen.NEWSFEED_WIDGET_BOTTOM_BTN":
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider");
                NewsActivity.start(this);
                // The bottom button is counted twice: once as a generic "news_more" event and once
                // as a widget click with the news source constant.
                StatUtils.trackEvent("news_more");
                StatUtils.trackWidgetClick("DraneNiaProvider", intent.getStringExtra("appWidgetId"), "4_4", StatConstants.SOURCE_NEWS, "app_vault");
                break;
            case "com.mi.globalminusscreen.NEWSFEED_WIDGET_ITEM_CLICK":
                LogUtils.log("Widget-ItemClickService", " onNewsFeedItemClick ");
                String newsUrl = intent.getStringExtra("newsUrl");
                String newsType = intent.getStringExtra("newsType");
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider");
                // TextUtils.equals accepts null, so a missing newsType counts as non-ad. For
                // example, "ad" gives false, while "article" or null gives true.
                boolean isTransition = !TextUtils.equals(newsType, "ad");
                String deepLink = WebUtils.openWebViewActivityCheckDevice(this, newsUrl, isTransition, true);
                // The item statistic reads newsfeed_status with -1 as the default when the extra
                // is absent, alongside the doc id and content type.
                StatUtils.trackNewsItemClick(intent.getIntExtra("newsfeed_status", -1), intent.getStringExtra("doc_id"), intent.getStringExtra("content_type"));
                // The widget-click target is whatever string the web-view opener returned for this
                // URL.
                StatUtils.trackWidgetClick("DraneNiaProvider", intent.getStringExtra("appWidgetId"), "4_4", deepLink, "app_vault");
                break;
            case "com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN":
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider");
                String appWidgetId = intent.getStringExtra("appWidgetId");
                LogUtils.log("Widget-CricketUtils", " openAllScoresPage ");
                // The all-scores screen is reached through an implicit action, so any activity
                // registered for that action receives it.
                Intent allScoresIntent = new Intent("com.mi.globalminusscreen.cricket.ALL_SCORES");
                Bundle bundle = new Bundle();
                // The favourite series and the widget id travel in one Bundle copied into the
                // intent's extras.
                bundle.putString("key_fav_series", CricketManager.getFavSeries());
                bundle.putString("appWidgetId", appWidgetId);
                allScoresIntent.putExtras(bundle);
                // The launch goes through startActivitySafely instead of startActivity.
                WebUtils.startActivitySafely(this, allScoresIntent);
                StatUtils.trackWidgetClick("CricketWidgetProvider", intent.getStringExtra("appWidgetId"), "4_4", StatConstants.SOURCE_CRICKET, "app_vault");
                break;
            case "com.mi.globalminusscreen.CRICKET_WIDGET_ITEM_CLICK":
                WidgetManager.getInstance().onWidgetClick("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider");
                String scoreUrl = intent.getStringExtra("Link");
                // The query suffix is appended verbatim, so Link must not already contain a query
                // string. This branch passes the application instance and false as the last flag,
                // unlike the other web-view calls here.
                packageName = WebUtils.openWebViewActivityCheckDevice(PAApplication.getInstance(), scoreUrl + "?key1=micricket", true, false);
                StatUtils.trackWidgetClick("CricketWidgetProvider", intent.getStringExtra("appWidgetId"), "4_4", packageName, "app_vault");
                break;
            // The setup, blank-area and detail taps all open the same detail screen with isSetGoal
            // false. Only the set-goal action further down passes true.
            case "health.action.HEALTH_SETUP_CLICK":
                startExerciseDetail(this, intent.getStringExtra("appWidgetId"), false);
                StatUtils.trackWidgetClick("HealthWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", StatConstants.SOURCE_HEALTH, "app_vault");
                break;
            case "health.action.HEALTH_BLANK_CLICK":
                startExerciseDetail(this, intent.getStringExtra("appWidgetId"), false);
                StatUtils.trackWidgetClick("HealthWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", StatConstants.SOURCE_HEALTH, "app_vault");
                break;
            case "health.action.HEALTH_DETAIL_BTN_CLICK":
                startExerciseDetail(this, intent.getStringExtra("appWidgetId"), false);
                StatUtils.trackWidgetClick("HealthWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", StatConstants.SOURCE_HEALTH, "app_vault");
                break;
            case "health.action.HEALTH_SET_GOAL_CLICK":
                startExerciseDetail(this, intent.getStringExtra("appWidgetId"), true);
                StatUtils.trackWidgetClick("HealthWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", StatConstants.SOURCE_HEALTH, "app_vault");
                break;
            // Opens an explicit security-center activity with auto-optimize requested. Any
            // exception from the launch, such as a missing activity, is caught, so the stat after
            // the try still records the tap.
            case "advancetools.action.ADVANCETOOLS_OPTIMIZE":
                try {
                    Intent optimizeIntent = new Intent();
                    optimizeIntent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.securityscan.MainActivity"));
                    optimizeIntent.putExtra("extra_auto_optimize", true);
                    optimizeIntent.putExtra("enter_homepage_way", "app_vault");
                    optimizeIntent.putExtra("appWidgetId", intent.getStringExtra("appWidgetId"));
                    // A new task is required because the launch comes from a service context.
                    // CLEAR_TASK also resets any task that activity already has.
                    optimizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(optimizeIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", "com.miui.securityscan.MainActivity", "app_vault");
                break;
            case "advancetools.action.ADVANCETOOLS_FACEBOOK":
                // widgetId is declared here and reused by the WhatsApp case below; Java scopes it
                // to the whole switch block.
                String widgetId = intent.getStringExtra("appWidgetId");
                try {
                    // When the Facebook app is present, the tap is tracked and the deep-clean
                    // screen opens. The break inside the try then leaves the switch, skipping the
                    // fallback.
                    if (AppInstallChecker.isInstalled("com.facebook.katana")) {
                        StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", widgetId, "4_2", "com.facebook.katana", "app_vault");
                        startActivity(IntentUtils.getDeepCleanIntent(this, "app_vault", "miui.intent.action.GARBAGE_DEEPCLEAN_FACEBOOK"));
                        break;
                    }
                    // The fallback is tracked before its launch, so the click is recorded even if
                    // startActivity throws and the exception is swallowed.
                    StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", widgetId, "4_2", "com.miui.securitycenter.action.TRANSITION", "app_vault");
                    LogUtils.log("Widget-advanced", "getAppLockIntent : ");
                    Intent appLockIntent = new Intent("com.miui.securitycenter.action.TRANSITION");
                    appLockIntent.putExtra("appWidgetId", widgetId);
                    appLockIntent.putExtra("enter_way", "app_vault");
                    appLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(appLockIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "advancetools.action.ADVANCETOOLS_WHATSAPP":
                // This is assignment, not declaration, since the variable comes from the Facebook
                // case. Removing that declaration would break compilation here.
                widgetId = intent.getStringExtra("appWidgetId");
                LogUtils.log("Widget-advanced", "startWhatsAppCleanUp : ");
                try {
                    // Same pattern as Facebook: the WhatsApp deep clean if installed, otherwise
                    // the general cleanup intent with its own stat label.
                    if (AppInstallChecker.isInstalled("com.whatsapp")) {
                        StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", widgetId, "4_2", "com.whatsapp", "app_vault");
                        startActivity(IntentUtils.getDeepCleanIntent(this, "app_vault", "miui.intent.action.GARBAGE_DEEPCLEAN_WHATSAPP"));
                        break;
                    }
                    StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", widgetId, "4_2", "miui.intent.action.GARBAGE_CLEANUP", "app_vault");
                    startActivity(IntentUtils.getCleanupIntent(this, "app_vault", false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Mirrors the optimize branch but targets the antivirus activity and adds no
            // auto-optimize extra.
            case "advancetools.action.ADVANCETOOLS_SCAN":
                try {
                    Intent scanIntent = new Intent();
                    scanIntent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.antivirus.activity.MainActivity"));
                    scanIntent.putExtra("enter_homepage_way", "app_vault");
                    scanIntent.putExtra("appWidgetId", intent.getStringExtra("appWidgetId"));
                    scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(scanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatUtils.trackWidgetClick("AdvancedToolsWidgetProvider", intent.getStringExtra("appWidgetId"), "4_2", "com.miui.antivirus.activity.MainActivity", "app_vault");
                break;

            // Unknown actions are ignored silently, with no toast and no statistics.
            default:
                break;
        }
    }

    /**
     * Static, so providers or other screens can open the health detail with any Context. NEW_TASK
     * lets a non-activity context such as this service start it. isSetGoal tells the screen
     * whether to open in goal-setting mode.
     */
    public static void startExerciseDetail(Context context, String appWidgetId, boolean isSetGoal) {
        LogUtils.log("Widget-ItemClickService", "startActivity : isSetGoal = "
                + isSetGoal + ",appWidgetId = " + appWidgetId);

        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("isSetGoal", isSetGoal);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("appWidgetId", appWidgetId);
        context.startActivity(intent);
    }

}
