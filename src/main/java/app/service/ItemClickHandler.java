/*
 * Routes taps on home-screen widget views. dispatchItemClick is the entry point: while privacy
 * consent is pending it hands the intent to the privacy flow, and otherwise it maps the intent
 * action to a widget label and passes the intent to a WidgetClickTask run through MergedUtils. The
 * other static methods each serve one widget family (booking, cricket, commerce DPA, game feed,
 * news feed, sports or health). They mark the card clicked, open an app, deep link, web page or
 * activity, and then report the click to TrackReporter. The class has no fields of its own besides
 * the log tag; the shared state it reads or writes is static: AnalyticsTracker.eventSource, the
 * ZenteNexViewModel flags and StepsUpdateHelper's fields.
 */
package app.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.executor.i;

import app.booking.BookingManager;
import app.helper.AppHelper;
import com.mi.globalminusscreen.utils.LogUtils;
import app.pelredex.PelreDexUtil;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;

import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.business.search.viewmodel.WidgetClickTask;
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel;
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.CommerceDpaTrackTask;
import com.mi.globalminusscreen.service.track.TrackActivityNames;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.utiltools.util.AnalysisUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.Objects;

import app.kotlin.reflect.MergedUtils;

/**
 * Declared abstract and holding only static members, so callers use it through the class name.
 */
public abstract class ItemClickHandler {

    /**
     * Log tag for the generic messages; the game, cricket and utility paths log under their own
     * literal tags.
     */
    private static final String TAG = "Widget-ItemClickService";

    /**
     * Null context or intent returns at once with no work. Otherwise the action only selects a
     * label, className, which runWidgetTask receives together with the widget id and a lambda that
     * invokes WidgetClickTask(2, intent, context); this method does no per-widget handling itself.
     */
    public static void dispatchItemClick(Context context, Intent intent) {
        MethodRecorder.i(15209);
        if (context != null && intent != null) {
            Logger2.debug(TAG, RecorderUtils.newRecordedBuilder(15210, "onHandleWork ： ").append(intent.getAction()).toString());
            // While consent is pending, the original intent goes to PrivacyActivity.start and no
            // click task is scheduled for this tap.
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.info(TAG, "onReceive... isPrivacy return ");
                PrivacyActivity.start(context, intent);
                MethodRecorder.o(15210);
                MethodRecorder.o(15209);
                return;
            }
            MethodRecorder.i(15211);
            String action = intent.getAction();
            // className starts empty, so an unknown action, a null action (switched as the empty
            // string) or a MediaPro click without its bundle all reach runWidgetTask with "". Only
            // the booking branch can set it to null.
            String className = "";
            switch (action != null ? action : "") {
                case "com.mi.globalminusscreen.service.ecommerce.ECOMMERCE_CLICK":
                    MethodRecorder.o(15211);
                    className = "commerce_widget";
                    break;
                case "health.action.HEALTH_BLANK_CLICK":
                case "health.action.HEALTH_SETUP_CLICK":
                case "health.action.HEALTH_DETAIL_BTN_CLICK":
                case "health.action.HEALTH_DETAIL_SHORTCUT_CLICK":
                case "health.action.HEALTH_SET_GOAL_CLICK":
                    MethodRecorder.o(15211);
                    className = "HealthWidgetProvider";
                    break;
                case "health.action.HEALTH_2_1_CLICK":
                    MethodRecorder.o(15211);
                    className = "HealthWidgetProvider_2x1";
                    break;
                // The 2x2 MAML health widget may name itself through the widget_name extra; a
                // missing or empty extra falls back to the fixed default name.
                case "health.action.HEALTH_2_2_MAML_CLICK":
                    className = intent.getStringExtra("widget_name");
                    if (TextUtils.isEmpty(className)) {
                        className = "ma_e305f8381785f399cb3d1c6716125986_1";
                    }
                    MethodRecorder.o(15211);
                    break;
                case "com.mi.globalminusscreen.UTILITIES_ITEM_CLICK":
                    MethodRecorder.o(15211);
                    className = "UtilitiesWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.CRICKET_WIDGET_BTN_FOLLOW":
                case "com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN":
                case "com.mi.globalminusscreen.CRICKET_WIDGET_EMPTY":
                case "com.mi.globalminusscreen.CRICKET_WIDGET_ITEM_CLICK":
                    MethodRecorder.o(15211);
                    className = "CricketWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.NOVEL_WIDGET_MORE":
                case "com.mi.globalminusscreen.NOVEL_WIDGET_ITEM_CLICK":
                    MethodRecorder.o(15211);
                    className = "NovelWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.NEWSFEED_WIDGET_ITEM_CLICK":
                case "com.mi.globalminusscreen.NEWSFEED_WIDGET_BOTTOM_BTN":
                    MethodRecorder.o(15211);
                    className = "DraneNiaProvider";
                    break;
                case "com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK":
                case "com.mi.globalminusscreen.PELREDEX_WIDGET_EMPTY":
                    MethodRecorder.o(15211);
                    className = "PelreDexWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK":
                case "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY":
                case "com.mi.globalminusscreen.VIDEOS_WIDGET_HEADLINE":
                case "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_BTN":
                case "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_ARROW":
                    MethodRecorder.o(15211);
                    className = "VideosWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.BOOKING_WIDGET_BG":
                case "com.mi.globalminusscreen.BOOKING_WIDGET_SEARCH":
                case "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_CLICK":
                case "com.mi.globalminusscreen.BOOKING_WIDGET_RECOMMEND_ITEM_CLICK":
                case "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_LOCATION_CLICK":
                    // Only the two booking provider class names are mapped, each to its short
                    // form, e.g. the 4x2 provider's full name becomes "BookingWidgetProvider4x2";
                    // a missing or different booking_type leaves className null.
                    String bookingType = intent.getStringExtra("booking_type");
                    if (bookingType != null && (TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2")
                        || TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2"))) {
                        MethodRecorder.o(15211);
                        className = TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2") ?
                            "BookingWidgetProvider4x2" : "BookingWidgetProvider2x2";
                    } else {
                        MethodRecorder.o(15211);
                        className = null;
                    }
                    break;
                case "com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK":
                    MethodRecorder.o(15211);
                    className = "commerce_dpa_widget";
                    break;
                case "advancetools.action.ADVANCETOOLS_OPTIMIZE":
                case "advancetools.action.ADVANCETOOLS_FACEBOOK":
                case "advancetools.action.ADVANCETOOLS_WHATSAPP":
                case "advancetools.action.ADVANCETOOLS_SCAN":
                    MethodRecorder.o(15211);
                    className = "AdvancedToolsWidgetProvider";
                    break;
                case "com.mi.globalminusscreen.MediaPro_WIDGET_PROMOTION_CLICK":
                    // media_widget_type 0 means "social"; any other value, including the -1 used
                    // when the key is absent, means "experience". A missing bundle keeps className
                    // "".
                    Bundle bundle = intent.getBundleExtra("media_widget_bundle");
                    if (bundle != null) {
                        int mediaWidgetType = bundle.getInt("media_widget_type", -1);
                        if (mediaWidgetType == 0) {
                            className = "social";
                        } else {
                            className = "experience";
                        }
                    }
                    MethodRecorder.o(15211);
                    break;
                default:
                    MethodRecorder.o(15211);
                    break;
            }
            // A missing appWidgetId extra becomes the string "-1".
            String widgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
            // The WidgetClickTask is built inside the lambda, so it is only constructed if and
            // when runWidgetTask runs that lambda.
            MergedUtils.runWidgetTask(() -> new com.mi.globalminusscreen.picker.business.search.viewmodel.WidgetClickTask(2, intent, context).invoke(), widgetId, className);
            MethodRecorder.o(15210);
            MethodRecorder.o(15209);
            return;
        }
        MethodRecorder.o(15209);
    }

    /**
     * Does nothing, not even tracking, unless booking_type is one of the two booking provider
     * class names. A non-empty booking_deeplink is opened through BookingManager.openDeepLink,
     * otherwise BookingManager.launchDefault runs. Tracking then uses the short name and size
     * derived from the type, plus "native" when a deep link was present or "h5" when not; e.g. a
     * 2x2 type with no deep link tracks BookingWidgetProvider2x2, "2_2", "h5".
     */
    public static void handleBookingClick(Context context, String WidgetName, Intent intent) {
        MethodRecorder.i(15246);
        String bookingType = intent.getStringExtra("booking_type");
        if (bookingType != null && (TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2")
            || TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2"))) {
            // The card is marked clicked under the full provider class name before anything is
            // launched.
            AppHelper.setCardClicked(bookingType);
            String deepLink = intent.getStringExtra("booking_deeplink");
            if (!TextUtils.isEmpty(deepLink)) {
                BookingManager.openDeepLink(context, deepLink);
            } else {
                BookingManager.launchDefault(context);
            }

            boolean is4x2 = TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2");
            TrackReporter.trackWidgetClickSimple(is4x2 ? "BookingWidgetProvider4x2" : "BookingWidgetProvider2x2", String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                is4x2 ? "4_2" : "2_2", "com.booking", "app_vault",
                WidgetName, TextUtils.isEmpty(deepLink) ? "h5" : "native");
        }
        MethodRecorder.o(15246);
    }

    /**
     * Has the same checks, launch and tracking as handleBookingClick under its own recorder id; an
     * edit to one is not picked up by the other.
     */
    public static void handleBookingCardClick(Context context, String WidgetName, Intent intent) {
        MethodRecorder.i(15247);
        String bookingType = intent.getStringExtra("booking_type");
        if (bookingType != null && (TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2")
            || TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2"))) {
            AppHelper.setCardClicked(bookingType);
            String deepLink = intent.getStringExtra("booking_deeplink");
            if (!TextUtils.isEmpty(deepLink)) {
                BookingManager.openDeepLink(context, deepLink);
            } else {
                BookingManager.launchDefault(context);
            }

            boolean is4x2 = TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2");
            TrackReporter.trackWidgetClickSimple(is4x2 ? "BookingWidgetProvider4x2" : "BookingWidgetProvider2x2", String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                is4x2 ? "4_2" : "2_2", "com.booking", "app_vault",
                WidgetName, TextUtils.isEmpty(deepLink) ? "h5" : "native");
        }
        MethodRecorder.o(15247);
    }

    /**
     * Marks the cricket card clicked, opens the all-scores page, then tracks the click. from_name
     * follows the global AnalyticsTracker.eventSource, not anything in the incoming intent.
     */
    public static void openAllCricketScores(Context context, Intent intent, boolean isMore) {
        MethodRecorder.i(15218);
        AppHelper.setCardClicked("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider");
        // -1 is used when the extra is missing, and that value still flows into the tournament
        // lookup, the extras and the tracking.
        int appWidgetId = intent.getIntExtra("appWidgetId", -1);

        MethodRecorder.i(13634);
        Logger2.debug("Cricket-Utils", " openAllScoresPage ");
        Intent allScoresIntent = new Intent("com.mi.globalminusscreen.cricket.ALL_SCORES");
        Bundle extras = new Bundle();
        // The widget's favourite tournament, looked up by widget id, is passed under
        // key_fav_series.
        extras.putString("key_fav_series", app.util.AppUtils.getFavTournament(appWidgetId));
        extras.putInt("appWidgetId", appWidgetId);
        allScoresIntent.putExtras(extras);
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_ixbeno")) {
            allScoresIntent.putExtra("from_name", "from_ixbeno");
        } else {
            allScoresIntent.putExtra("from_name", "from_desktop_widget");
        }
        // No result of the start is checked, so the tracking below runs whatever happens here.
        AppUtils.safeStartActivity(context, allScoresIntent);
        MethodRecorder.o(13634);

        Bundle sourceBundle = app.util.AppUtils.Companion.buildSourceBundle(appWidgetId);

        String eventName;
        // The event is "more" when the caller says so or the tapped view was the bottom button;
        // every other tap, such as the empty-state view, is tracked as "empty".
        if (isMore || Objects.equals(intent.getAction(), "com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN")) {
            eventName = "more";
        } else {
            eventName = "empty";
        }

        TrackReporter.trackWidgetClickDetail(sourceBundle, "CricketWidgetProvider", String.valueOf(appWidgetId),
            null, "4_4", TrackActivityNames.cricketAllScoresActivityName,
            "app_vault", eventName, "native", null);

        MethodRecorder.o(15218);
    }

    /**
     * Reads the tapped position, snapshots the ZenteNexViewModel load and ad flags, decodes the
     * card and optional item content from JSON extras, opens the link of the item or the whole
     * card, sends its click-tracking URLs, and finally queues a CommerceDpaTrackTask with all of
     * it.
     */
    public static void handleCommerceDpaClick(Context context, Intent intent) {
        MethodRecorder.i(15245);
        String position = intent.getStringExtra("position");
        int appWidgetId = intent.getIntExtra("appWidgetId", -1);
        String dpaSkuPosition = "";

        // Title and image of the same slot share one SKU label, e.g. "img_3" and "title_3" both
        // give "sku_3"; any other position, such as "ad", leaves the label empty.
        if (position != null) {
            switch (position) {
                case "title_1":
                case "img_1":
                    dpaSkuPosition = "sku_1";
                    break;
                case "title_2":
                case "img_2":
                    dpaSkuPosition = "sku_2";
                    break;
                case "title_3":
                case "img_3":
                    dpaSkuPosition = "sku_3";
                    break;
                case "title_4":
                case "img_4":
                    dpaSkuPosition = "sku_4";
                    break;
                case "title_5":
                case "img_5":
                    dpaSkuPosition = "sku_5";
                    break;
                case "title_6":
                case "img_6":
                    dpaSkuPosition = "sku_6";
                    break;
            }
        }

        // The flags are read before the card is checked, so they reflect the state at the tap even
        // though the early return below may discard them.
        boolean isPackagesLoad = ZenteNexViewModel.getPackagesLoaded();
        boolean isLoadEnd = ZenteNexViewModel.getDataLoaded();
        boolean isAdsLaunch = ZenteNexViewModel.getAdsLoading();
        boolean isAdsShown = ZenteNexViewModel.getAdsShown();
        MethodRecorder.i(3200);
        boolean isPendingRefresh = ZenteNexViewModel.pendingRefresh;
        MethodRecorder.o(3200);
        MethodRecorder.i(3202);
        boolean widgetAdded = ZenteNexViewModel.getWidgetAdded();
        MethodRecorder.o(3202);

        // A null bean from either JSON extra is treated below as "no card" or "no item".
        Card card = (Card) GsonUtil.jsonToBean(Card.class, intent.getStringExtra("operation_card"));
        Card.Content content = (Card.Content) GsonUtil.jsonToBean(Card.Content.class, intent.getStringExtra("operation_card_content"));

        // Both a card and a non-empty position are required; without either, nothing is opened or
        // tracked.
        if (card == null || (TextUtils.isEmpty(position))) {
            Logger2.warn(TAG, "card is null || position is null. return");
            MethodRecorder.o(15245);
            return;
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG,
                "click position = " + position
                    + ", appWidgetId = " + appWidgetId
                    + ", card =\n " + GsonUtil.toJson(card)
                    + ", dpaSkuPosition= " + dpaSkuPosition
                    + ", ");
        }

        if (Logger2.isWarnEnabled()) {
            i.y(context, "  deeplinkUrl  :  " + card.getDeepLink());
        }

        // With no item content the tap counts as a card tap: the card link opens unless position
        // is "ad", while the card's click tracking is sent either way. With content, the item's
        // own link, package and app link are used and its own tracking is sent.
        if (content == null) {
            Logger2.debug(TAG, "click card");
            if (!TextUtils.equals("ad", position)) {
                AppUtils.openLink(card.getDeepLink(), card.getLinkPkg(), card.getAppLink());
            }
            AnalyticsTracker.trackPageAsync(context, card.getClickTracking());
        } else {        // 点击操作卡片中某一item
            Logger2.debug(TAG, "click item");
            AppUtils.openLink(content.getDeepLink(), content.getPkg(), content.getAppLink());
            AnalyticsTracker.trackPageAsync(context, content.getClickTracking());
        }

        // source may be null and is passed on as is.
        String configId = OperationHelper.getModuleConfigId("commerce_dpa");
        String source = intent.getStringExtra("source");
        String style = intent.getStringExtra("style");
        // A missing style extra is reported as "commerce_dpa1".
        if (style == null) {
            style = "commerce_dpa1";
        }
        MethodRecorder.i(13987);
        // no tracking while privacy consent is still pending
        if (!PrivacyConsent.needsPrivacyFlow()) {
            // Booleans reach the task as "1" or "0"; e.g. loaded packages and no ad shown give
            // isPackagesLoad "1" and isAdsShown "0".
            TaskExecutor.execute(new CommerceDpaTrackTask(configId,
                String.valueOf(appWidgetId), position, dpaSkuPosition,
                isPackagesLoad ? "1" : "0", isLoadEnd ? "1" : "0",
                isAdsLaunch ? "1" : "0", isAdsShown ? "1" : "0", style,
                isPendingRefresh ? "1" : "0", widgetAdded ? "1" : "0", source));
        }
        MethodRecorder.o(13987);
        MethodRecorder.o(15245);
    }

    /**
     * Ad taps (is_ad true with a non-negative ad_index) report the ad when getAd finds it; other
     * taps try the game center deep link and fall back to a web page. Both paths end by marking
     * the card clicked and tracking a widget click whose is_config is "1" only when the built-in
     * default page was opened.
     */
    public static void handlePelreDexClick(Context context, Intent intent) {
        MethodRecorder.i(15215);
        // Stays false unless every check in the deep-link chain below passes.
        boolean canUseDeeplink = false;

        boolean isAd = intent.getBooleanExtra("is_ad", false);
        int adIndex = intent.getIntExtra("ad_index", -1);
        int appWidgetId = intent.getIntExtra("appWidgetId", -1);
        // item_position is read here as docid, while the normal path reads the separate docid
        // extra as docId; these are two different extras.
        String docid = intent.getStringExtra("item_position");

        String activityName;
        String item_config = "0";

        // A negative ad_index, the default when the extra is missing, sends an is_ad tap down the
        // normal content path.
        if (isAd && adIndex >= 0) {
            // 处理广告点击
            if (PelreDexUtil.getInstance().getAd(appWidgetId, adIndex) != null) {
                PelreDexUtil pelreDexUtil = PelreDexUtil.getInstance();
                MethodRecorder.i(12592);
                // The deferred task only gets a position made of digits, so a signed or
                // non-numeric value never reaches it.
                if (docid != null && TextUtils.isDigitsOnly(docid)) {
                    TaskExecutor.submit(new androidx.activity.MultiDeferredRunnable(pelreDexUtil, appWidgetId, docid, 25));
                }
                MethodRecorder.o(12592);

                // 上报点击位置，范围限制在 0..3
                if (docid != null) {
                    try {
                        int contentIndex = Integer.parseInt(docid);
                        // The slot is clamped to 0..3: "7" reports 3 and "-1" reports 0; a value
                        // that does not parse is only logged, and a null position reports 0.
                        contentIndex = Math.max(0, Math.min(contentIndex, 3));
                        PelreDexUtil.reportContentClick(contentIndex);
                    } catch (NumberFormatException e) {
                        Logger2.warn("Widget-PelreDex", "解析广告位置信息失败: ".concat(docid));
                    }
                } else {
                    PelreDexUtil.reportContentClick(0);
                }

                MethodRecorder.i(12579);
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_id", "mint_games_ad");
                TrackReporter.trackBundleEvent(itemBundle, "game_item_click");
                MethodRecorder.o(12579);
            }
            activityName = "com.mi.globalminusscreen";
        } else {
            // 处理普通内容点击
            String pelreDexDeeplink = intent.getStringExtra("PelreDexDeeplink");
            String pelreDexUrl = intent.getStringExtra("PelreDexUrl");
            String docId = intent.getStringExtra("docid");

            MethodRecorder.i(12569);
            MethodRecorder.i(12578);
            // the game center deeplink is only used when the source, install state, oobe, privacy and version allow it
            if (com.bumptech.glide.PrefHelpers.getString("mint_games_source", "gamecenter").equals("browser")) {
                Logger2.debug("Widget-PelreDexUtil", "can not use Deeplink for not is content of gamecenter");
                MethodRecorder.o(12578);
            } else if (!AppUtils.isAppInstalled(context, "com.xiaomi.glgm")) {
                Logger2.debug("Widget-PelreDexUtil", "can not use Deeplink for not installed gamecenter");
                MethodRecorder.o(12578);
            } else {
                MethodRecorder.i(9789);
                // A missing setting reads as 0 and counts as not agreed.
                boolean oobeAgreed = Settings.Secure.getInt(context.getContentResolver(), "privacy_terms_additional_agreed", 0) == 1;
                MethodRecorder.o(9789);
                if (!oobeAgreed) {
                    Logger2.debug("Widget-PelreDexUtil", "can not use Deeplink for not oobe");
                    MethodRecorder.o(12578);
                } else {
                    MethodRecorder.i(9788);
                    boolean privacyAllowed = false;
                    try {
                        // The privacy check is called by reflection on a platform settings class;
                        // if the class or method is missing, the call throws, or the result is not
                        // a Boolean, privacyAllowed stays false and the web page is used.
                        Class privacyClass = Class.forName("android.provider.MiuiSettings$Privacy");
                        Object result = privacyClass.getMethod("isEnabled", Context.class, String.class)
                            .invoke(privacyClass, context, "com.xiaomi.glgm");
                        if (result instanceof Boolean) {
                            privacyAllowed = (Boolean) result;
                        }
                    } catch (Exception e) {
                        Logger2.debug("Widget-Util", "getSettingPrivacyAllowed(com.xiaomi.glgm), " + e.getMessage());
                    }
                    MethodRecorder.o(9788);
                    if (!privacyAllowed) {
                        Logger2.debug("Widget-PelreDexUtil", "can not use Deeplink for not allowed privacy of gamecenter");
                        MethodRecorder.o(12578);
                        canUseDeeplink = false;
                    } else {
                        int versionCode = AppUtils.getVersionCode(context, "com.xiaomi.glgm");
                        // Any installed version below this minimum code is logged and keeps the
                        // web fallback.
                        if (versionCode >= 2023121800) {
                            MethodRecorder.o(12578);
                            canUseDeeplink = true;
                        } else {
                            Logger2.debug("Widget-PelreDexUtil", "can not use Deeplink for versionCode = " + versionCode);
                            MethodRecorder.o(12578);
                            canUseDeeplink = false;
                        }
                    }
                }
            }

            if (canUseDeeplink) {
                MethodRecorder.i(12571);
                boolean opened;
                Intent launchIntent = null;
                // With no deep link extra, the game center's launcher intent is used; when a deep
                // link is given, or the package has no launcher activity, the VIEW intent path
                // below runs instead.
                if (TextUtils.isEmpty(pelreDexDeeplink)) {
                    launchIntent = context.getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage("com.xiaomi.glgm");
                }
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(launchIntent);
                        opened = true;
                    } catch (Exception e) {
                        opened = false;
                    }
                    MethodRecorder.o(12571);
                } else {
                    // Placeholders in the deep link are filled before it becomes the VIEW intent's
                    // data, and setPackage restricts resolution to the game center package.
                    String replacedLink = AnalysisUtils.replaceUrlPlaceholders(context, pelreDexDeeplink, false);
                    LogUtils.debugConcat("replaceLink:", replacedLink, "Widget-PelreDexUtil");
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
                            viewIntent.putExtra("", "");
                            Logger2.debug("Widget-PelreDexUtil", "openAppWithLink:the key is, the value is");
                        }
                        viewIntent.setData(Uri.parse(replacedLink));
                        viewIntent.addFlags(268468224);
                        if (!TextUtils.isEmpty("com.xiaomi.glgm")) {
                            viewIntent.setPackage("com.xiaomi.glgm");
                        }
                        context.startActivity(viewIntent);
                        opened = true;
                    } catch (ActivityNotFoundException e) {
                        Logger2.error("Widget-PelreDexUtil", "openAppWithLink ActivityNotFoundException", e);
                        opened = false;
                    } catch (Exception e) {
                        Logger2.error("Widget-PelreDexUtil", "openAppWithLink", e);
                        opened = false;
                    }
                    MethodRecorder.o(12571);
                }
                // A failed launch from either path falls through to the web page, the same as when
                // the deep link is not allowed.
                if (opened) {
                    MethodRecorder.o(12569);
                    activityName = "com.xiaomi.glgm";
                } else {
                    // Falls back to the built-in page when no PelreDexUrl is sent. activityName
                    // is whatever openUrl returns.
                    activityName = AppUtils.openUrl(context,
                        TextUtils.isEmpty(pelreDexUrl)
                            ? "https://play.example/recommend/index.html?sty=1&mc=screen-op01" : pelreDexUrl);
                    MethodRecorder.o(12569);
                }
            } else {
                activityName = AppUtils.openUrl(context,
                    TextUtils.isEmpty(pelreDexUrl)
                        ? "https://play.example/recommend/index.html?sty=1&mc=screen-op01" : pelreDexUrl);
                MethodRecorder.o(12569);
            }

            // 使用默认链接打开网页时标记为默认配置
            MethodRecorder.i(12577);
            // A null activityName from openUrl, or a game center launch, keeps "0" even when no
            // PelreDexUrl was sent.
            if (activityName != null && !"com.xiaomi.glgm".equals(activityName) && TextUtils.isEmpty(pelreDexUrl)) {
                item_config = "1";
            }
            MethodRecorder.o(12577);

            // The slot report needs both extras: docid names the item and item_position gives the
            // slot, clamped to 0..3 as in the ad path.
            if (docId != null && docid != null) {
                try {
                    int contentIndex = Integer.parseInt(docid);
                    contentIndex = Math.max(0, Math.min(contentIndex, 3));
                    PelreDexUtil.reportContentClick(contentIndex);
                } catch (NumberFormatException e) {
                    Logger2.warn("Widget-PelreDex", "解析游戏位置信息失败: ".concat(docid));
                }
            }

            // game_item_click gets the docid extra as item_id, where the ad path sends the fixed
            // "mint_games_ad".
            if (docId != null) {
                MethodRecorder.i(12579);
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_id", docId);
                TrackReporter.trackBundleEvent(itemBundle, "game_item_click");
                MethodRecorder.o(12579);
            }
        }

        // 记录点击事件
        AppHelper.setCardClicked("com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider");
        // For ad taps item_config stays "0" and activityName is the app's own package. Tracking
        // uses "content" and "h5" here even when the game center opened natively.
        Bundle bundle = new Bundle();
        bundle.putString("is_config", item_config);

        TrackReporter.trackWidgetClickDetail(
            bundle,
            "PelreDexWidgetProvider",
            String.valueOf(appWidgetId),
            null,
            "4_2",
            activityName,
            "app_vault",
            "content",
            "h5",
            null
        );

        MethodRecorder.o(15215);
    }

    /**
     * Opens the news item in a web page and reports it three ways: the newsfeed click event, the
     * item's click-tracking URLs, and the generic widget click. The intent must carry
     * newsfeed_bundle, which is read without a null check.
     */
    public static void handleNewsFeedItemClick(Context context, Intent intent) {
        MethodRecorder.i(15228);
        Logger2.debug(TAG, " onNewsFeedItemClick ");
        Bundle bundle = intent.getBundleExtra("newsfeed_bundle");
        AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider");
        // Ad items pass isClick false to openWebPage; any other newsType, including a missing one,
        // passes true.
        boolean isClick = !TextUtils.equals(bundle.getString("newsType"), "ad");
        AppUtils.openWebPage(context, bundle.getString("newsUrl"), isClick, true, "newsfeed");
        TrackReporter.trackNewsfeedClick(bundle.getInt("newsfeed_status", -1), bundle.getString("doc_id"), bundle.getString("content_type"));

        // The tracking URL list is optional and is read as a Serializable cast to List<String>.
        if (bundle.getSerializable("news_click_trackurl") != null) {
            AnalyticsTracker.trackListAsync(context, (List<String>) bundle.getSerializable("news_click_trackurl"), false);
        }
        // Widget name and size come straight from the intent extras and are reported as the widget
        // sent them.
        TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"), String.valueOf(intent.getIntExtra("appWidgetId", -1)),
            intent.getStringExtra("widget_size"), TrackActivityNames.newsActivityName, "app_vault",
            "content", "h5");
        MethodRecorder.o(15228);
    }

    /**
     * Opens the full news activity and reports both the news_more element click and a widget
     * "more" click with the fixed size "4_2" and "native".
     */
    public static void handleNewsFeedMoreClick(Context context, Intent intent) {
        MethodRecorder.i(15227);
        {
            AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider");
            String appWidgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
            NewsActivity.launch(context);
            TrackReporter.trackElementClickInternal("news_more", false);
            TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"),
                appWidgetId,
                "4_2",
                TrackActivityNames.newsActivityName,
                "app_vault",
                "more",
                "native");
        }
        MethodRecorder.o(15227);
    }


    /**
     * A null summer_game_url only logs and opens nothing; an empty string is not null and still
     * goes to openWebPage. Tracking runs in both cases, with the clicked item name from the
     * extras, which may be null.
     */
    public static void handleDorbeToClick(Context context, Intent intent) {
        MethodRecorder.i(15249);
        String url = intent.getStringExtra("summer_game_url");
        AppHelper.setCardClicked("com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider");
        if (url == null) {
            Logger2.debug(TAG, "click url empty");
        } else {
            AppUtils.openWebPage(context, url, null, true, "DorbeToWidgetProvider");
            Logger2.debug(TAG, "click item");
        }
        String itemName = intent.getStringExtra("summer_game_click_item");
        TrackReporter.trackWidgetClickSimple("DorbeToWidgetProvider", String.valueOf(intent.getIntExtra("appWidgetId", -1)),
            "4_4", "none", "app_vault",
            itemName, "h5");
        MethodRecorder.o(15249);
    }

    /**
     * from_name is chosen in this order: the global ixbeno source first, then the 2*1 desktop
     * source, then the default desktop widget. StepsUpdateHelper's static fields get the same
     * values before the activity starts.
     */
    public static void startHealthDetailActivity(Context context, String appWidgetId, boolean isSetGoal, String sourceName) {
        MethodRecorder.i(15243);
        if (Logger2.isDebugEnabled()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("startActivity : isSetGoal = ").append(isSetGoal)
                .append(",appWidgetId = ").append(appWidgetId).append(", fromName = "), sourceName, TAG);
        }
        // isSetGoal goes into the activity extras and also into the static
        // StepsUpdateHelper.isSetGoal, so both places carry the same flag.
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("isSetGoal", isSetGoal);
        StepsUpdateHelper.getInstance();
        MethodRecorder.i(11580);
        StepsUpdateHelper.isSetGoal = isSetGoal;
        MethodRecorder.o(11580);
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_ixbeno")) {
            intent.putExtra("from_name", "from_ixbeno");
            StepsUpdateHelper.getInstance();
            MethodRecorder.i(11582);
            StepsUpdateHelper.fromName = "from_ixbeno";
            MethodRecorder.o(11582);
        } else if (TextUtils.equals(sourceName, "from_desktop_2*1")) {
            intent.putExtra("from_name", "from_desktop_2*1");
            StepsUpdateHelper.getInstance();
            MethodRecorder.i(11582);
            StepsUpdateHelper.fromName = "from_desktop_2*1";
            MethodRecorder.o(11582);
        } else {
            intent.putExtra("from_name", "from_desktop_widget");
            StepsUpdateHelper.getInstance();
            MethodRecorder.i(11582);
            StepsUpdateHelper.fromName = "from_desktop_widget";
            MethodRecorder.o(11582);
        }
        intent.setFlags(268468224);
        // appWidgetId is put as a String extra, not an int, so the receiving activity has to read
        // it as a string.
        intent.putExtra("appWidgetId", appWidgetId);
        AppUtils.startActivityFromWidget(context, intent);
        MethodRecorder.o(15243);
    }
}
