/*
 * Reports one widget addition as analytics parameters. run starts a Bundle with the widget name,
 * then adds the alias, the position and provider-specific style or state keys chosen by substring
 * or exact-name matches. It then adds size, sources, add type, page type, add time and the
 * caller's extras. Next it searches the current widget cards, including items inside stacks, for
 * the widget id, so it can attach a targeting trace and football cpType. Finally it passes the
 * bundle, click type and tags to AnalyticsTracker.addWidgetTags and calls
 * TrackReporter.trackItemClickCommon. It also rewrites the shared AnalyticsTracker.eventSource
 * when that value is unknown or empty.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.service.operation.targeting.active.ActiveTargetingHelper;
import com.mi.globalminusscreen.service.sticker.repository.StickerDataSource;
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.booking.BookingManager;
import app.widget.card.WidgetCard;
import app.config2.RemoteConfigManager;
import football.cache.FootballCardCache;
import football.cache.FootballCardData;
import app.util4.Logger2;
import app.newsfeed.NewsFeedStyleHelper;
import app.stat.PickerStatHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import org.json.JSONObject;

public final class WidgetAddTrack implements Runnable {

    /**
     * Must not be null, because run calls contains and equals-style checks on it directly.
     */
    public final String widgetName;
    public final String widgetSource;
    public final List widgetList;
    public final String widgetId;
    public final String widgetDetail;
    public final String widgetSize;
    public final String targetAppName;
    public final String widgetAddSource;
    public final String pageType;
    /**
     * Merged after the standard keys, so an extra with the same name overrides keys like
     * widget_detail, add_type or page_type. Keys added later, such as is_authorize, widget_cover,
     * Target and cpType, override the extras in turn.
     */
    public final Bundle extras;

    public WidgetAddTrack(Bundle extras, String widgetName, String widgetSource,
                          String widgetId, String widgetDetail, String widgetSize,
                          String targetAppName, String widgetAddSource, String pageType,
                          List widgetList) {
        this.widgetName = widgetName;
        this.widgetSource = widgetSource;
        this.widgetList = widgetList;
        this.widgetId = widgetId;
        this.widgetDetail = widgetDetail;
        this.widgetSize = widgetSize;
        this.targetAppName = targetAppName;
        this.widgetAddSource = widgetAddSource;
        this.pageType = pageType;
        this.extras = extras;
    }

    @Override
    public void run() {
        String widgetName = this.widgetName;
        String widgetSource = this.widgetSource;
        List widgetList = this.widgetList;
        String widgetId = this.widgetId;
        String widgetDetail = this.widgetDetail;
        String widgetSize = this.widgetSize;
        String targetAppName = this.targetAppName;
        String widgetAddSource = this.widgetAddSource;
        String pageType = this.pageType;
        Bundle extras = this.extras;
        // Every key below goes into this one Bundle, which is what addWidgetTags finally receives.
        Bundle params = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", widgetName);
        // Track info found from name, source and list supplies the alias here and the tags passed
        // on at the very end.
        HomeTrackInfo addTrackInfo = PushAndAttestationHelpers.getWidgetTrackInfo(widgetName, widgetSource, widgetList);
        String info = addTrackInfo.alias;
        // widget_alias is left out, rather than sent empty, when the alias is null or empty.
        if (!TextUtils.isEmpty(info)) {
            params.putString("widget_alias", info);
        }
        // Matching is by substring, so any name containing ShortCutsCardView gets fixed position 1
        // and any containing apprecommend gets 2. Only other widgets take their position from the
        // id and get the provider-specific keys below.
        if (widgetName.contains("ShortCutsCardView")) {
            params.putInt("widget_position", 1);
        } else if (widgetName.contains("apprecommend")) {
            params.putInt("widget_position", 2);
        } else {
            params.putInt("widget_position", TrackReporter.getWidgetIndex(widgetId));
            if (widgetName.contains("CricketWidgetProvider")) {
                params.putString("widget_style", com.bumptech.glide.AppExtensions.getCricketLayoutKey());
                // The source bundle is added only for an all-digit id, which is the form
                // Integer.parseInt accepts.
                if (TextUtils.isDigitsOnly(widgetId)) {
                    params.putAll(app.util.AppUtils.Companion.buildSourceBundle(Integer.parseInt(widgetId)));
                }
            } else if (widgetName.contains("VideosWidgetProvider") || widgetName.contains("VideosWidgetProvider4x4")) {
                params.putString("widget_style", VideoStyleHelper.getWidgetStyle(widgetName));
                int uiStyle = VideoStyleHelper.getUiStyle(widgetName);
                VideoWidgetHelper.getInstance();
                List localVideoItems = VideoWidgetHelper.getLocalVideoItems(uiStyle);
                // widget_state is "1" when local video items exist for the widget's UI style, and
                // "0" when that list is null or empty.
                params.putString("widget_state", localVideoItems != null && !localVideoItems.isEmpty() ? "1" : "0");
            } else if (widgetName.contains("NewsFeedWidgetProvider2x2") || widgetName.contains("NewsFeedWidgetProvider4x2")) {
                params.putString("widget_style", NewsFeedStyleHelper.getProviderStyle(widgetName));
            } else if ("BookingWidgetProvider4x2".equalsIgnoreCase(widgetName) || "BookingWidgetProvider2x2".equalsIgnoreCase(widgetName)) {
                boolean hasAvailableWidgets = BookingManager.findEndingItem() != null;
                params.putString("widget_id", widgetId);
                params.putString("booking_state", String.valueOf(hasAvailableWidgets ? 1 : 0));
            } else if ("ConstellationWidgetProvider".equalsIgnoreCase(widgetName)
                    || "ConstellationWidgetProvider2x1".equalsIgnoreCase(widgetName)) {
                MethodRecorder.i(4005);
                String style = RemoteConfigManager.getInstance().getStarUiStyle();
                // The remote star style is expected as JSON with a style field; if parsing throws,
                // the error is logged and star_0 is used. For example {"style":"star_1"} gives
                // star_1, while a missing field gives an empty string and so star_0.
                try {
                    style = new JSONObject(style).optString("style");
                } catch (Exception e) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.D("get style error. ", style, "ConstellationUtils");
                    style = "star_0";
                }
                // only "star_1" is kept, anything else falls back to "star_0"
                String widgetStyle = !TextUtils.equals("star_1", style) ? "star_0" : "star_1";
                MethodRecorder.o(4005);
                params.putString("widget_style", widgetStyle);
            } else if (widgetName.contains("PelreDexWidgetProvider")) {
                // Game source defaults to gamecenter and is_api to 0 when the preferences are
                // unset, and is_api is sent as decimal text.
                params.putString("game_source", com.bumptech.glide.PrefHelpers.getString("mint_games_source", "gamecenter"));
                params.putString("is_api", String.valueOf(com.bumptech.glide.PrefHelpers.getInt("mint_games_is_api", 0)));
            }
        }
        params.putString("widget_detail", widgetDetail);
        params.putString("widget_size", widgetSize);
        params.putString("target_app_display_name", targetAppName);
        params.putString("widget_add_source", widgetAddSource);
        String type = TrackReporter.getAddWayByWidgetId(widgetId);
        params.putString("add_type", type);
        // An unknown or empty shared eventSource is replaced with from_desktop_widget before it is
        // reported, and the new value stays in AnalyticsTracker for later events too.
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
            AnalyticsTracker.eventSource = "from_desktop_widget";
        }
        params.putString("from_name", AnalyticsTracker.eventSource);
        String[] strArr = PickerStatHelper.excludedProviders;
        // widgetId is parsed here for every widget, so an id that is not a decimal int makes run
        // throw NumberFormatException before the event is handed on.
        params.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(widgetId), widgetName));
        if (!TextUtils.isEmpty(pageType)) {
            params.putString("page_type", pageType);
        }
        PickerStatHelper.putAddTimeFromString(-1, widgetId, params);
        params.putAll(extras);
        // Recommend-size widgets report the screen time switch as is_authorize; otherwise only the
        // one exact sticker widget name gets a widget_cover key.
        if (TrackReporter.isRecommendSizeWidget(widgetName)) {
            boolean booleanPref = com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(2203, 2203, "screen_time_enable_switch", false);
            params.putString("is_authorize", booleanPref ? "1" : "0");
        } else {
            MethodRecorder.i(13980);
            boolean isStickerWidget = TextUtils.equals("ma_a4e6b9a21a31a123d7e9edb8d9699fa1_2x2", widgetName);
            MethodRecorder.o(13980);
            if (isStickerWidget) {
                // widget_cover stays "none" when the widget info or its entity is missing, or when
                // the image position for the origin widget id is empty.
                String widgetIndexFromStaticMap = "none";
                Pair pair = MamlWidgetCompat.getWidgetInfo(PAApplication.getInstance(), widgetId);
                if (pair != null && pair.getFirst() != null) {
                    int originWidgetId = ((WidgetInfoEntity) pair.getFirst()).originWidgetId;
                    StickerDataSource stickerDataSource = StickerDataSource.INSTANCE;
                    widgetIndexFromStaticMap = StickerDataSource.getImageXY(String.valueOf(originWidgetId));
                    if(TextUtils.isEmpty(widgetIndexFromStaticMap)) {
                        widgetIndexFromStaticMap = "none";
                    }
                }
                params.putString("widget_cover", widgetIndexFromStaticMap);
            }
        }
        MethodRecorder.i(13977);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("CommonTracker", "getAddWayByID widgetID = " + widgetId);
        }
        List widgetCards = TrackReporter.getAllWidgetCards();
        ItemInfo widgetInfo = null;
        int i = 0;
        // find the card holding the widget; a stack card counts when one of its items matches
        search:
        while (true) {
            // When no card matches, the loop ends with widgetInfo null, so the targeting trace and
            // cpType steps below are skipped.
            if (i >= widgetCards.size()) {
                MethodRecorder.o(13977);
                widgetInfo = null;
                break;
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("CommonTracker", "getWidgetIndex widgetCards.widgetID = " + ((WidgetCard)widgetCards.get(i)).getItemInfo().getWidgetId());
            }
            widgetInfo = ((WidgetCard)widgetCards.get(i)).getItemInfo();
            // When an item inside a stack matches, widgetInfo stays the stack's own ItemInfo. The
            // add way and AI maml checks below therefore read the stack, not the inner item.
            if (widgetInfo instanceof StackItemInfo) {
                Iterator it = ((CopyOnWriteArrayList) ((StackItemInfo)widgetInfo).getItemInfos()).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (String.valueOf(((ItemInfo)it.next()).getWidgetId()).equals(widgetId)) {
                        MethodRecorder.o(13977);
                        break search;
                    }
                }
            }
            // Card ids are compared as decimal text, so an id written with leading zeros such as
            // "07" never matches widget 7.
            if (String.valueOf(((WidgetCard)widgetCards.get(i)).getItemInfo().getWidgetId()).equals(widgetId)) {
                widgetInfo = ((WidgetCard)widgetCards.get(i)).getItemInfo();
                MethodRecorder.o(13977);
                break;
            }
            i++;
        }
        AssistAiOptionsUtil.ensureInitialized();
        if (widgetInfo != null) {
            // Only a widget added with add way 1012 gets a targeting trace, and only a non-empty
            // trace is written as Target.
            if (widgetInfo.addWay == 1012) {
                ConcurrentHashMap concurrentHashMap = ActiveTargetingHelper.traceCache;
                String trace = ActiveTargetingHelper.getTrace(widgetInfo.implUniqueCode);
                if (trace != null && !TextUtils.isEmpty(trace)) {
                    params.putString("Target", trace);
                }
            }
        }
        if (widgetInfo != null) {
            // cpType is added only for AI maml widgets, and only when cached football card data
            // exists.
            if (TrackReporter.isAiMamlWidget(widgetInfo)) {
                FootballCardData cachedData = FootballCardCache.getCachedData();
                if (cachedData != null) {
                    params.putInt("cpType", cachedData.cpType);
                }
            }
        }
        // No key is added after this point: the click type for the id and the tags from the
        // earlier track info lookup are passed with params to addWidgetTags.
        String clickType = TrackReporter.getWidgetClickType(widgetId);
        AnalyticsTracker.getInstance().addWidgetTags(clickType, params, addTrackInfo.tags);
        TrackReporter.trackItemClickCommon();
    }
}
