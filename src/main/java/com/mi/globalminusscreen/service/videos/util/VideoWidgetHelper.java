/*
 * Decides whether the videos widget card is shown, stores and reads the server's video list, and
 * opens a clicked video in a browser, a video player app, a deep link or a plain web URL, with
 * fallbacks between them. Visibility comes from a stored enable state and, when that state is
 * undecided, a list of blocked region codes. Both are held on a lazily built singleton. Server
 * JSON is written by saveVideosData under preference keys built from the cached region and the
 * normalized style. getLocalVideoItems reads it back, parses it and keeps the result in the static
 * serverItemsCache. For clicks, wrapIntentWithDocsBean copies a document's fields onto an intent
 * as extras, and startContentVideos later reads those same extra keys to pick a launch path.
 */
package com.mi.globalminusscreen.service.videos.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.ads.Strings;

import com.bumptech.glide.PrefHelpers;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.data.VideoItem;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.config2.RemoteConfigManager;
import app.widget.RecorderUtils;
import app.util4.AppVersionCache;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class VideoWidgetHelper {
    /**
     * Two-letter region codes matched exactly against DeviceUtils2.getCachedRegion in
     * needShowVideosCard. reloadVideosConfig installs this array as regionCodes only when the
     * stored enable state is -1, and a match then hides the card.
     */
    public static final String[] unsupportedRegions = {
            "IN", "IR", "KP", "SY", "CU", "SD", "VE", "HK", "MO", "TW", "SG", "MY", "UZ",
            "KG", "MM", "PS"};
    /**
     * Assigned only inside the class lock in getInstance. Being volatile, it lets other threads
     * see regionSupport already set to -1 once they see the reference.
     */
    public static volatile VideoWidgetHelper instance;
    /**
     * Stays null until reloadVideosConfig reads a state of -1. needShowVideosCard treats null here
     * together with regionSupport -1 as "config not loaded yet".
     */
    public String[] regionCodes;
    /**
     * The enable state from PickerDataManager. 1 forces the card on and 2 forces it off. -1 defers
     * to the region list, and any other value shows the card unless a region list was installed
     * earlier.
     */
    public int regionSupport;
    /**
     * Maps the raw, unnormalized uiStyle, boxed as an Integer key, to the parsed DocsBean list. It
     * is static and concurrent, so all callers and threads share it. In this file only
     * getLocalVideoItems fills it or removes entries.
     */
    public static final ConcurrentHashMap serverItemsCache =
            new ConcurrentHashMap<>();

    /**
     * Double-checked locking. The field is read once into a local, then read again under the lock,
     * so only one instance is ever built. regionSupport is set to -1 before the instance is
     * published, so the first needShowVideosCard call always loads the config.
     */
    public static VideoWidgetHelper getInstance() {
        MethodRecorder.i(13400);
        VideoWidgetHelper helper = instance;
        if (helper == null) {
            synchronized (VideoWidgetHelper.class) {
                helper = instance;
                if (helper == null) {
                    helper = new VideoWidgetHelper();
                    helper.regionSupport = -1;
                    instance = helper;
                }
            }
        }
        MethodRecorder.o(13400);
        return helper;
    }

    public boolean needShowVideosCard() {
        StringBuilder builder = RecorderUtils.newRecordedBuilder(13407, "needShowVideosCard mIsSupportRegion = ");
        LogAndPrefShortcuts.s("Widget-Videos", regionSupport, builder);
        // Lazy load. After a -1 result, regionCodes becomes non-null, and after any other result
        // regionSupport is no longer -1, so this call runs at most once per instance.
        if (regionCodes == null && regionSupport == -1) {
            reloadVideosConfig();
        }
        if (regionSupport == 1) {
            MethodRecorder.o(13407);
            return true;
        }
        if (regionSupport == 2) {
            MethodRecorder.o(13407);
            return false;
        }
        // Example with state -1: cached region "SG" is in the list, so the method returns false.
        // Region "ID" is not in the list, so it falls through to true. An empty or null cached
        // region returns false before the loop runs.
        if (regionCodes != null && regionCodes.length > 0) {
            String cachedRegion = DeviceUtils2.getCachedRegion();
            if (TextUtils.isEmpty(cachedRegion)) {
                MethodRecorder.o(13407);
                return false;
            }
            for (String region : regionCodes) {
                if (TextUtils.equals(region, cachedRegion)) {
                    MethodRecorder.o(13407);
                    return false;
                }
            }
        }
        // Reached when the state is neither 1 nor 2 and either no region list is set or the cached
        // region is not in it.
        MethodRecorder.o(13407);
        return true;
    }

    /**
     * Reads the stored enable state for the videos widget provider. regionCodes is never cleared
     * here, so a list installed by an earlier -1 result stays even if the state later changes.
     */
    public void reloadVideosConfig() {
        MethodRecorder.i(13406);
        regionSupport = PickerDataManager.getInstance()
                .getWidgetEnableState(VideosWidgetProvider.class.getName());
        StringBuilder builder = new StringBuilder("reloadVideosConfig !lite mIsSupportRegion = ");
        LogAndPrefShortcuts.s("Widget-Videos", regionSupport, builder);
        if (regionSupport == -1) {
            // The shared static array is assigned, not a copy, so changing regionCodes elements
            // would also change unsupportedRegions.
            regionCodes = unsupportedRegions;
        }
        MethodRecorder.o(13406);
    }

    /**
     * The key depends on the normalized style only, not on the region. Example: a 1x1-family style
     * reads "timestamp_videos_request_time_style_11". The method returns 0 when nothing was
     * stored.
     */
    public static long getRequestTimestamp(int uiStyle) {
        long lastRequestTime = PrefHelpers.getLong(RecorderUtils.newRecordedBuilder(13409, "timestamp_videos_request_time_style_")
                .append(normalizeStyle(uiStyle)).toString(), 0L);
        MethodRecorder.o(13409);
        return lastRequestTime;
    }

    /**
     * Collapses each style family to one code so that every variant shares the same preference
     * keys. The checks run in order and the first match wins: 2x gives 21, 1x1 gives 11, 3x gives
     * 311, and 511 or 5x gives 511.
     */
    public static int normalizeStyle(int uiStyle) {
        MethodRecorder.i(13426);
        int style;
        if (VideoStyleHelper.isStyle2x(uiStyle)) {
            style = 21;
        } else if (VideoStyleHelper.isStyle1x1(uiStyle)) {
            style = 11;
        } else if (VideoStyleHelper.isStyle3x(uiStyle)) {
            style = 311;
        } else if (VideoStyleHelper.isStyle511(uiStyle) || VideoStyleHelper.isStyle5x(uiStyle)) {
            style = 511;
        } else if (Logger2.isDebugEnabled() && !VideoStyleHelper.isZeroStyle(uiStyle)) {
            IllegalArgumentException e = new IllegalArgumentException(
                    Strings.formatIndexed(uiStyle, "video ui style ", "not correct!"));
            MethodRecorder.o(13426);
            throw e;
        } else {
            style = uiStyle;
        }
        MethodRecorder.o(13426);
        return style;
    }

    /**
     * Example: cached region "ID" and a 2x style give "videos_data_ID_style_21". Changing region
     * switches to different keys, so data saved under one region is not read under another. A null
     * region is appended as the text "null" by StringBuilder.
     */
    public static String getDataKey(int uiStyle) {
        String key = RecorderUtils.newRecordedBuilder(13422, "videos_data_").append(DeviceUtils2.getCachedRegion())
                .append("_style_").append(normalizeStyle(uiStyle)).toString();
        MethodRecorder.o(13422);
        return key;
    }

    /**
     * Paired with getDataKey. saveVideosData writes both keys together, and getLocalVideoItems
     * measures the "tiktok" expiry window from the value stored here.
     */
    public static String getTimestampKey(int uiStyle) {
        String key = RecorderUtils.newRecordedBuilder(13423, "videos_data_timestamp_").append(DeviceUtils2.getCachedRegion())
                .append("_style_").append(normalizeStyle(uiStyle)).toString();
        MethodRecorder.o(13423);
        return key;
    }

    /**
     * Holds the source label that saveVideosData stored for this region and style. getVideoSource
     * and isSourceVideoPool read it.
     */
    public static String getSourceKey(int uiStyle) {
        String sourceKey = RecorderUtils.newRecordedBuilder(13427, "videos_source_").append(DeviceUtils2.getCachedRegion())
                .append("_style_").append(normalizeStyle(uiStyle)).toString();
        MethodRecorder.o(13427);
        return sourceKey;
    }

    public static String getVideoSource(int uiStyle) {
        MethodRecorder.i(13417);
        // Falls back to "videopool" when no source has been stored for this region and style yet.
        String source = PrefHelpers.getString(getSourceKey(uiStyle), "videopool");
        MethodRecorder.o(13417);
        return source;
    }

    public static boolean isSourceVideoPool(int uiStyle) {
        MethodRecorder.i(13418);
        String videoSource = getVideoSource(uiStyle);
        boolean isVideoPool = TextUtils.equals(videoSource, "videopool");
        MethodRecorder.o(13418);
        return isVideoPool;
    }

    /**
     * Writes the raw JSON and the current time under region- and style-specific keys. Neither the
     * JSON nor serverItemsCache is touched beyond those preference writes.
     */
    public static void saveVideosData(int uiStyle, String source, String data) {
        MethodRecorder.i(13416);
        PrefHelpers.putString(getDataKey(uiStyle), data);
        PrefHelpers.putLong(getTimestampKey(uiStyle), System.currentTimeMillis());
        // For the zero style, data and timestamp are written but no source. getVideoSource for
        // that style keeps returning whatever was stored before, or "videopool".
        if (!VideoStyleHelper.isZeroStyle(uiStyle)) {
            PrefHelpers.putString(getSourceKey(uiStyle), TextUtils.isEmpty(source) ? "videopool" : source);
            // This throw happens after the fallback "videopool" has already been written, so even
            // in debug builds the preferences hold the fallback.
            if (Logger2.isDebugEnabled() && TextUtils.isEmpty(source)) {
                throw LogAndPrefShortcuts.illegalArgument(13416, "source cannot be null");
            }
        }
        MethodRecorder.o(13416);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        MethodRecorder.i(13402);
        // A null collection counts as empty, so callers can pass nullable lists straight from
        // beans.
        boolean isEmpty = collection == null || collection.isEmpty();
        MethodRecorder.o(13402);
        return isEmpty;
    }

    /**
     * True only when com.miui.videoplayer is installed and its version code is at least the fixed
     * threshold. The version is read directly through AppUtils here, while checkAppVersionAchieved
     * uses AppVersionCache.
     */
    public static boolean isMiVideoAvailable() {
        MethodRecorder.i(13413);
        if (!AppUtils.isAppInstalled(PAApplication.getInstance(), "com.miui.videoplayer")) {
            MethodRecorder.o(13413);
            return false;
        }
        long mivideoVersion = AppUtils.getAppVersionCode(PAApplication.getInstance(), "com.miui.videoplayer");
        boolean isValid = mivideoVersion >= 2021081300L;
        MethodRecorder.o(13413);
        return isValid;
    }

    public static void logInfo(String msg) {
        MethodRecorder.i(13404);
        Logger2.debug("Widget-Videos", String.valueOf(msg));
        MethodRecorder.o(13404);
    }

    /**
     * Returns the docs for a style in three steps. First it expires stale "tiktok" data. Then it
     * returns the cached list if there is one. Otherwise it parses the stored JSON, adjusts it and
     * caches it. It returns null when nothing usable exists.
     */
    public static List<ServerVideoItems.DocsBean> getLocalVideoItems(int uiStyle) {
        Logger2.debug("Widget-Videos", RecorderUtils.newRecordedBuilder(13420, " parseServerDataFromLocal isUIThread = ")
                .append(TaskExecutor.isMainThread()).toString());

        MethodRecorder.i(13425);
        // The expiry check runs before the cache lookup. An expired style's cache entry is
        // therefore removed before it could be returned.
        if (!VideoStyleHelper.isZeroStyle(uiStyle)) {
            String source = getVideoSource(uiStyle);
            Logger2.debug("Widget-Videos", "clearExpiredDataIfNeed: " + source);
            if (TextUtils.equals(source, "tiktok")) {
                MethodRecorder.i(13424);
                long startTime = PrefHelpers.getLong(getTimestampKey(uiStyle), -1L);
                // When no save time is stored (0 or less), the clock starts now and is stored.
                // Data without a recorded save time thus gets the full window, counted from its
                // first read.
                if (startTime <= 0) {
                    startTime = System.currentTimeMillis();
                    PrefHelpers.putLong(getTimestampKey(uiStyle), startTime);
                }
                MethodRecorder.o(13424);
                long currentTime = System.currentTimeMillis();
                // TikTok data is kept for 15 minutes at most.
                if (currentTime - startTime > 900000L) {
                    Logger2.warn("Widget-Videos", "tiktok data expired, clear style " + uiStyle);
                    PrefHelpers.putString(getDataKey(uiStyle), "");
                    serverItemsCache.remove(uiStyle);
                }
            }
        }
        MethodRecorder.o(13425);

        // A cached empty list counts as a miss and falls through to the preferences.
        List videoItems = (List) serverItemsCache.get(uiStyle);
        if (videoItems != null && !videoItems.isEmpty()) {
            MethodRecorder.o(13420);
            return videoItems;
        }
        MethodRecorder.i(13421);
        String data = PrefHelpers.getString(getDataKey(uiStyle));
        MethodRecorder.o(13421);

        // Covers data never saved for this region and style, and data blanked by the expiry above.
        if (TextUtils.isEmpty(data)) {
            Logger2.debug("Widget-Videos", " parseServerDataFromDB return null 1");
            MethodRecorder.o(13420);
            return null;
        }

        try {
            ServerVideoItems serverVideoItems = (ServerVideoItems) GsonUtil.jsonToBean(ServerVideoItems.class, data);
            if (serverVideoItems != null && serverVideoItems.getDocs() != null && !serverVideoItems.getDocs().isEmpty()) {
                videoItems = new ArrayList<>(serverVideoItems.getDocs());
                // For 511 and 5x styles with a "tiktok" source and a more-action entry, the last
                // doc is overwritten rather than added. Five docs therefore become four videos
                // plus the more action, and the list length stays the same.
                if ((VideoStyleHelper.isStyle511(uiStyle) || VideoStyleHelper.isStyle5x(uiStyle))
                        && TextUtils.equals("tiktok", serverVideoItems.getSource())
                        && serverVideoItems.getMoreAction() != null) {
                    if (!videoItems.isEmpty()) {
                        videoItems.set(videoItems.size() - 1, serverVideoItems.getMoreAction());
                        Logger2.debug("Widget-Videos", "set tiktok more action");
                    }
                }
                // The adjusted list is cached, so later cache hits also return the more-action
                // entry without re-parsing.
                serverItemsCache.put(uiStyle, videoItems);
                Logger2.debug("Widget-Videos", " parseServerDataFromDB return " + videoItems.size());
                MethodRecorder.o(13420);
                return videoItems;
            }
        } catch (Exception e) {
            logInfo("parseServerDataFromDB exception : " + e);
        }
        Logger2.debug("Widget-Videos", " parseServerDataFromDB return null 3");
        MethodRecorder.o(13420);
        return null;
    }

    /**
     * Returns the parsed object only when its docs list is non-empty, otherwise null. Unlike
     * getLocalVideoItems, it does not cache, does no "tiktok" handling, and does not catch
     * exceptions from GsonUtil.
     */
    public static ServerVideoItems parseServerData(String data) {
        MethodRecorder.i(13419);
        if (TextUtils.isEmpty(data)) {
            MethodRecorder.o(13419);
            return null;
        }
        ServerVideoItems serverVideoItems = (ServerVideoItems) GsonUtil.jsonToBean(ServerVideoItems.class, data);
        if (serverVideoItems != null) {
            List originItems = serverVideoItems.getDocs();
            if (originItems != null && originItems.size() > 0) {
                VideoWidgetHelper.logInfo("requestVideosInfo：onResponse ==>> 数据库原始数据 OriginVideoItems.size() = " + originItems.size());
                MethodRecorder.o(13419);
                return serverVideoItems;
            }
        }
        MethodRecorder.o(13419);
        return null;
    }

    /**
     * Tries three paths in order: the default browser package when its version qualifies, then
     * com.miui.videoplayer when available, then a plain web link. It returns the package or label
     * of whichever path was taken. A null item opens the channel or home page instead of a
     * specific video.
     */
    public static String startBrowserByUrl(Context context, VideoItem item) {
        MethodRecorder.i(13411);
        MethodRecorder.i(13415);
        PAApplication application = PAApplication.getInstance();
        String targetApp = BrowserConstants.DEFAULT_BROWSER_PACKAGE;
        boolean isMiBrowserAvailable = false;
        if (AppUtils.isAppInstalled(application, targetApp)) {
            long browserVersion = AppUtils.getAppVersionCode(PAApplication.getInstance(), targetApp);
            // For the com.mi.globalbrowser package, one decimal digit is dropped from the version
            // before comparison. Example: 202003140 becomes 20200314, which passes. Exactly
            // 20200317 is rejected, as is anything at or below 20200313.
            if (targetApp.equals("com.mi.globalbrowser")) {
                browserVersion /= 10L;
            }
            isMiBrowserAvailable = browserVersion > 20200313L && browserVersion != 20200317L;
        }
        MethodRecorder.o(13415);
        if (isMiBrowserAvailable) {
            Logger2.debug("Widget-Videos", "startBrowserByUrl 1 targetAPP = mi_browser");
            StringBuilder sb = new StringBuilder("mibrowser://infoflow?channel=youtube-web");
            if (item != null) {
                // Adds the video id and the current time in milliseconds, so each click produces a
                // distinct URI.
                sb.append("&videoid=")
                        .append(item.videoId)
                        .append("&time=")
                        .append(System.currentTimeMillis());
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sb.toString()));
                intent.addFlags(268468224);
                // Installation is checked again against the caller's context. If that check fails,
                // no package is set, the intent goes to any handler, and the label "mi_browser" is
                // returned instead of the package name.
                if (AppUtils.isAppInstalled(context, targetApp)) {
                    intent.setPackage(targetApp);
                    Logger2.debug("Widget-Videos", "startBrowserByUrl 2 targetAPP = ".concat(targetApp));
                    if (item != null) {
                        MethodRecorder.i(13414);
                        boolean isYouTubeDetailSupported;
                        try {
                            // A missing package gives false. Any other exception here, for example
                            // from absent metadata, is not caught by this inner block and reaches
                            // the outer catch, which falls back.
                            isYouTubeDetailSupported = PAApplication.getInstance().getPackageManager()
                                    .getApplicationInfo(targetApp, PackageManager.GET_META_DATA).metaData
                                    .getBoolean("directly_jump_ytb_detail_enabled", false);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            isYouTubeDetailSupported = false;
                        }
                        MethodRecorder.o(13414);
                        if (isYouTubeDetailSupported) {
                            intent.setAction("com.mi.browser.detail.action.ytb");
                            intent.addCategory("com.mi.browser.detail.category.YTB");
                        }
                    }
                } else {
                    targetApp = "mi_browser";
                }
                // These extras are added on every path that reaches startActivity, whether or not
                // the package or detail action was set.
                if (item != null) {
                    intent.putExtra("title", item.title);
                    intent.putExtra("publisher", item.owner);
                    intent.putExtra("img", item.thumbnail);
                }
                context.startActivity(intent);
                MethodRecorder.o(13411);
                return targetApp;
            } catch (Exception e) {
                logInfo("startBrowserByUrl" + e);
                if (isMiVideoAvailable()) {
                    startMiVideoDetail(context, item);
                    MethodRecorder.o(13411);
                    return "mivideo";
                }
            }
        } else if (isMiVideoAvailable()) {
            startMiVideoDetail(context, item);
            MethodRecorder.o(13411);
            return "mivideo";
        }
        // Neither app could take the video, so open YouTube in whatever handles the link.
        String fallbackApp;
        // With no item, the browser's channel deep link is used when that package is installed,
        // and the YouTube home page otherwise. With an item, the watch URL is built from its
        // videoId. The returned value is whatever AppUtils reports.
        if (item == null) {
            if (AppUtils.isAppInstalled(context, BrowserConstants.DEFAULT_BROWSER_PACKAGE)) {
                MethodRecorder.i(9817);
                fallbackApp = AppUtils.openDeepLink(context, "mibrowser://infoflow?channel=youtube-web", false);
                MethodRecorder.o(9817);
            } else {
                fallbackApp = AppUtils.openUrl(context, "https://www.youtube.com");
            }
        } else {
            fallbackApp = AppUtils.openUrl(context, "https://www.youtube.com/watch?v=" + item.videoId);
        }
        Logger2.debug("Widget-Videos", "startBrowserByUrl return targetAPP = " + fallbackApp);
        MethodRecorder.o(13411);
        return fallbackApp;
    }

    public static void startMiVideoDetail(Context context, VideoItem item) {
        MethodRecorder.i(13412);
        try {
            StringBuilder sb = new StringBuilder();
            if (item != null) {
                sb.append("mv://YtbGlobalDetail?");
                sb.append("vid=").append(item.videoId);
                sb.append("&title=").append(Uri.encode(item.title));
                sb.append("&source=ixbeno_video");
                sb.append("&image_url=").append(Uri.encode(item.thumbnail));
            } else {
                sb.append("mv://Main?");
                sb.append("source=ixbeno_videomore");
            }
            Intent miVideointent = new Intent();
            miVideointent.setAction(Intent.ACTION_VIEW);
            miVideointent.setData(Uri.parse(sb.toString()));
            miVideointent.addFlags(268468224);
            context.startActivity(miVideointent);
        } catch (Exception ignored) {

        }
        MethodRecorder.o(13412);
    }

    /**
     * Opens a clicked card using the extras written by wrapIntentWithDocsBean. Video-pool cards go
     * to the configured app or a web view. Other cards follow the link info as a deep link, then a
     * one-link, then a store link. The return value labels the path taken: "mibrowser", "mivideo",
     * the web view result, or the stored source for the card's style.
     */
    public static String startContentVideos(Context context, Intent intent, long timestamp, String qid) {
        MethodRecorder.i(13430);
        boolean isContentVideos = intent.getBooleanExtra("isSourceVideoPool", false);
        if (isContentVideos) {
            MethodRecorder.i(12731);
            RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
            String cardType;
            // Lookup order is the local override first, then the remote value, then "mibrowser" by
            // default.
            if (RemoteConfigManager.hasLocalValue("video_target_app")) {
                cardType = RemoteConfigManager.getLocalString("video_target_app");
                MethodRecorder.o(12731);
            } else if (remoteConfig.hasRemoteValue("video_target_app")) {
                cardType = RemoteConfigManager.getRemoteString("video_target_app");
                MethodRecorder.o(12731);
            } else {
                MethodRecorder.o(12731);
                cardType = "mibrowser";
            }
            String cardTypeIntent;
            if (TextUtils.equals("mibrowser", cardType)) {
                MethodRecorder.i(13433);
                String videoUrl = intent.getStringExtra("VideosUrl");
                // If the browser is below the version threshold or missing, or anything fails
                // while building or starting the intent, VideosUrl is opened through
                // startContentVideosByWebView instead.
                boolean isMiBrowserAvailable = checkAppVersionAchieved(202304203, "com.mi.globalbrowser");
                if (!isMiBrowserAvailable) {
                    cardTypeIntent = startContentVideosByWebView(context, videoUrl);
                    MethodRecorder.o(13433);
                    MethodRecorder.o(13430);
                    return cardTypeIntent;
                } else {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("mibrowser://infoflow?videoid=");
                        // URLEncoder.encode throws on a null string. A missing VideosUrl or
                        // VideosImage extra therefore lands in the catch below and falls back to
                        // the web view.
                        sb.append(URLEncoder.encode(videoUrl, "UTF-8"));
                        sb.append("&stockid=").append(intent.getStringExtra("docid"));
                        sb.append("&channel=popin_video");
                        sb.append("&from=IxbeNo&native_article=7");
                        sb.append("&img=").append(URLEncoder.encode(intent.getStringExtra("VideosImage"), "UTF-8"));
                        sb.append("&publisher=").append(Uri.encode(intent.getStringExtra("VideosSource")));
                        sb.append("&views=").append(intent.getIntExtra("VideosViews", 0));
                        sb.append("&likes=").append(intent.getIntExtra("VideosLikes", 0));
                        sb.append("&comments=").append(intent.getIntExtra("VideosComments", 0));
                        sb.append("&forwards=").append(intent.getIntExtra("VideosShares", 0));
                        String sourceIconUri = intent.getStringExtra("VideosSourceIcon");
                        if (!TextUtils.isEmpty(sourceIconUri)) {
                            sb.append("&sourceIcon=").append(URLEncoder.encode(sourceIconUri, "UTF-8"));
                        }
                        String titleUri = intent.getStringExtra("VideosTitle");
                        if (!TextUtils.isEmpty(titleUri)) {
                            sb.append("&title=").append(URLEncoder.encode(titleUri, "UTF-8"));
                        }
                        // The extras JSON carries the fixed app version name and code plus the
                        // caller's timestamp and qid. It is appended through JSONObject.toString
                        // without URL encoding.
                        JSONObject extraObject = new JSONObject();
                        extraObject.put("versionName", "13.73.0");
                        extraObject.put("versionCode", String.valueOf(20260722));
                        extraObject.put("timestamp", timestamp);
                        extraObject.put("qid", qid);
                        sb.append("&extras=").append(extraObject);
                        Intent intent2 = new Intent();
                        MethodRecorder.i(13434);
                        PackageManager packageManager = PAApplication.getInstance().getPackageManager();
                        boolean supportsShortVideoIntent;
                        try {
                            // A browser metadata flag chooses between the short-video action and
                            // ACTION_VIEW. The flag reads false when the package is not found, and
                            // a null metaData throws into the outer catch.
                            supportsShortVideoIntent = packageManager.getPackageInfo("com.mi.globalbrowser",
                                    PackageManager.GET_META_DATA).applicationInfo.metaData
                                    .getBoolean("support_shorts_video_intent");
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            supportsShortVideoIntent = false;
                        }
                        MethodRecorder.o(13434);
                        intent2.setAction(supportsShortVideoIntent ? "com.mi.browser.detail.action.SHORT_VIDEO" : Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(sb.toString()));
                        intent2.putExtra("appsource", "ixbeno_video");
                        intent2.addFlags(268468224);
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Widget-Videos", "startContentVideosByMiBrowser-Action：" + intent2.getAction());
                            Logger2.debug("Widget-Videos", "startContentVideosByMiBrowser-data：" + intent2.getData());
                        }
                        context.startActivity(intent2);
                        cardTypeIntent = "mibrowser";
                    } catch (Exception e) {
                        app.util3.AppUtils.logException(e, new StringBuilder().append("startContentVideosByMiBrowser error: "), "Widget-Videos");
                        cardTypeIntent = startContentVideosByWebView(context, videoUrl);
                        MethodRecorder.o(13433);
                        MethodRecorder.o(13430);
                        return cardTypeIntent;
                    }
                    MethodRecorder.o(13433);
                }
            } else if (TextUtils.equals("mivideo", cardType)) {
                MethodRecorder.i(13435);
                String videoUrl = intent.getStringExtra("VideosUrl");
                JSONObject extraObject = new JSONObject();

                // Two thresholds apply. Below 2023011300 the web view is used. At or above
                // 2024013100 the SmallDetail path is chosen, and in between the YtbSmall path.
                boolean isMiVideoAvailable2 = checkAppVersionAchieved(2023011300, "com.miui.videoplayer");
                if (!isMiVideoAvailable2) {
                    cardTypeIntent = startContentVideosByWebView(context, videoUrl);
                    MethodRecorder.o(13435);
                    MethodRecorder.o(13430);
                    return cardTypeIntent;
                } else {
                    StringBuilder sb = new StringBuilder();
                    try {
                        if (checkAppVersionAchieved(2024013100, "com.miui.videoplayer")) {
                            sb.append("mv://SmallDetail?");
                        } else {
                            sb.append("mv://YtbSmall?");
                        }
                        sb.append("vid=").append(intent.getStringExtra("docid"));
                        sb.append("&play_params=cms_manual_platform");
                        sb.append("&source=ixbeno_video");
                        sb.append("&videoUrl=");
                        sb.append(URLEncoder.encode(videoUrl, "UTF-8"));
                        sb.append("&img=").append(URLEncoder.encode(intent.getStringExtra("VideosImage"), "UTF-8"));
                        // Unlike the browser branch, the publisher is appended here without
                        // encoding, while VideosUrl, image, icon and title are URL-encoded.
                        sb.append("&publisher=").append(intent.getStringExtra("VideosSource"));
                        sb.append("&views=").append(intent.getIntExtra("VideosViews", 0));
                        sb.append("&likes=").append(intent.getIntExtra("VideosLikes", 0));
                        sb.append("&comments=").append(intent.getIntExtra("VideosComments", 0));
                        sb.append("&forwards=").append(intent.getIntExtra("VideosShares", 0));
                        String sourceIconUri = intent.getStringExtra("VideosSourceIcon");
                        if (!TextUtils.isEmpty(sourceIconUri)) {
                            sb.append("&sourceIcon=").append(URLEncoder.encode(sourceIconUri, "UTF-8"));
                        }
                        String titleUri = intent.getStringExtra("VideosTitle");
                        if (!TextUtils.isEmpty(titleUri)) {
                            sb.append("&title=").append(URLEncoder.encode(titleUri, "UTF-8"));
                        }
                        extraObject.put("versionName", "13.73.0");
                        extraObject.put("versionCode", String.valueOf(20260722));
                        extraObject.put("timestamp", timestamp);
                        extraObject.put("qid", qid);
                        sb.append("&extras=").append(extraObject);
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(sb.toString()));
                        intent2.addFlags(268468224);
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Widget-Videos", "startContentVideosByMiVideo：" + intent2.getData());
                        }
                        context.startActivity(intent2);
                        cardTypeIntent = "mivideo";
                    } catch (Exception e) {
                        app.util3.AppUtils.logException(e, new StringBuilder().append("startContentVideosByMiVideo error: "), "Widget-Videos");
                        cardTypeIntent = startContentVideosByWebView(context, videoUrl);
                        MethodRecorder.o(13435);
                        MethodRecorder.o(13430);
                        return cardTypeIntent;
                    }
                    MethodRecorder.o(13435);
                }
            } else {
                // Any configured target other than "mibrowser" or "mivideo" goes straight to the
                // web view.
                cardTypeIntent = startContentVideosByWebView(context, intent.getStringExtra("VideosUrl"));
            }
            MethodRecorder.o(13430);
            return cardTypeIntent;
        } else {
            // Cards not from the video pool rely on the serialized LinkInfo extra. When it is
            // missing or of another type, only an error is logged and no launch is attempted.
            Object object = intent.getSerializableExtra("VideosLinkInfo");
            if (object instanceof ServerVideoItems.DocsBean.LinkInfo) {
                ServerVideoItems.DocsBean.LinkInfo linkInfo = (ServerVideoItems.DocsBean.LinkInfo) object;
                String deepLink = linkInfo.getDeepLink();
                String oneLink = linkInfo.getOneLink();
                String storeLink = linkInfo.getStoreLink();
                MethodRecorder.i(13431);
                boolean success = false;
                // The deep link is tried first. The one-link is opened only if the deep link is
                // empty or fails, and its result is not checked. The store link is tried only when
                // there is no one-link.
                if (!TextUtils.isEmpty(deepLink)) {
                    success = startByDeeplink(context, deepLink);
                }
                Logger2.debug("Widget-Videos", "start content videos by deeplink: " + success + ",deeplink: " + deepLink);
                if (success) {
                    MethodRecorder.o(13431);
                } else if (!TextUtils.isEmpty(oneLink)) {
                    AppUtils.openLink(context, oneLink, null, false);
                    Logger2.debug("Widget-Videos", "start content videos by oneLink: " + oneLink);
                    MethodRecorder.o(13431);
                } else {
                    if (!TextUtils.isEmpty(storeLink)) {
                        success = startByDeeplink(context, storeLink);
                    }
                    Logger2.debug("Widget-Videos", "start content videos by storeLink: " + success + ", storeLink: " + storeLink);
                    if (!success) {
                        Logger2.error("Widget-Videos", "no available link!");
                    }
                    MethodRecorder.o(13431);
                }
            } else {
                Logger2.error("Widget-Videos", "linkInfo not exist!" + object);
            }
            // Returns the stored source for the card's uiStyle extra, using 11 when that extra is
            // absent, whether or not a link opened.
            String videoSource = getVideoSource(intent.getIntExtra("uiStyle", 11));
            MethodRecorder.o(13430);
            return videoSource;
        }
    }

    /**
     * Returns true when startActivity returned without throwing. It returns false for a missing
     * handler or any other exception, which is how startContentVideos decides whether to try the
     * next link.
     */
    public static boolean startByDeeplink(Context context, String deeplink) {
        MethodRecorder.i(13432);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MethodRecorder.i(545);
            Log.i("Widget-Videos", "startByDeeplink ActivityNotFoundException");
            MethodRecorder.o(545);
            MethodRecorder.o(13432);
            return false;
        } catch (Exception e) {
            Logger2.warnWithThrowable("Widget-Videos", "startByDeeplink", e);
            MethodRecorder.o(13432);
            return false;
        }
        MethodRecorder.o(13432);
        return true;
    }

    /**
     * SneakyThrows lets the checked JSONException from JSONObject.put escape without a throws
     * clause.
     */
    @SneakyThrows
    public static void fillRequestParams(JSONObject jsonObject) {
        MethodRecorder.i(13440);
        PAApplication instance = PAApplication.getInstance();
        jsonObject.put("pkg_name", "com.mi.globalminusscreen");
        jsonObject.put("app_version", String.valueOf(20260722));
        // Personalized mode applies only when no privacy flow is pending and personalized service
        // is allowed: switch_rec "1" with the advertising id. Otherwise switch_rec is "0", and the
        // stored Firebase instance id is sent, or "" when none was saved.
        if (!PrivacyConsent.needsPrivacyFlow() && PrivacyConsent.isPersonalizedServiceAllowed(instance)) {
            jsonObject.put("switch_rec", "1");
            jsonObject.put("client_info", CommonUtils.getAdvertisingId(instance));
        } else {
            jsonObject.put("switch_rec", "0");
            MethodRecorder.i(9466);
            String firebaseInstanceId = PrefHelpers.getString("app_firebase_app_instance_id", "");
            MethodRecorder.o(9466);
            jsonObject.put("client_info", firebaseInstanceId);
        }
        // The timestamp is sent as a string of milliseconds, and the network type is upper-cased
        // before sending.
        jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
        jsonObject.put("language", DeviceUtils2.getLocale());
        jsonObject.put("brand", Build.BRAND);
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("net", app.utils.CommonUtils.getNetworkType(instance).toUpperCase());
        MethodRecorder.o(13440);
    }

    /**
     * These extra keys must match the ones startContentVideos reads. With a null bean, only
     * uiStyle and the widget name and size are written.
     */
    public static void wrapIntentWithDocsBean(Intent intent, ServerVideoItems.DocsBean bean, int uiStyle) {
        MethodRecorder.i(13441);
        if (bean != null) {
            intent.putExtra("VideosSource", bean.getSource())
                    .putExtra("VideosImage", isCollectionEmpty(bean.getImgs()) ? "" : bean.getImgs().get(0))
                    .putExtra("VideosTitle", bean.getTitle())
                    .putExtra("VideosUrl", bean.getUrl())
                    .putExtra("isContentVideos", true)
                    .putExtra("isSourceVideoPool", VideoWidgetHelper.isSourceVideoPool(uiStyle))
                    .putExtra("docid", bean.getDocid())
                    .putExtra("VideosSourceIcon", bean.getSourceIcon())
                    .putExtra("VideosViews", bean.getViews())
                    .putExtra("VideosLikes", bean.getLikes())
                    .putExtra("VideosShares", bean.getShares())
                    .putExtra("VideosComments", bean.getComments())
                    .putExtra("VideosLinkInfo", bean.getLinkInfo());
            Logger2.debug("Widget-Videos", "wrapIntentWithDocsBean, docId= " + bean.getDocid() + ", title= " + bean.getTitle() + ", LinkInfo= " + bean.getLinkInfo());

            intent.putStringArrayListExtra("VideosClickGetTrackings", bean.getClickTrackUrl());
            intent.putParcelableArrayListExtra("VideosClickPostTrackings", bean.getClickTrack());
        }
        intent.putExtra("uiStyle", uiStyle);
        // 2x styles are labelled as the 4x4 provider with size "4_4", and every other style as the
        // 4x2 provider with "4_2".
        intent.putExtra("widget_name", VideoStyleHelper.isStyle2x(uiStyle) ? "VideosWidgetProvider4x4" : "VideosWidgetProvider");
        intent.putExtra("widget_size", VideoStyleHelper.isStyle2x(uiStyle) ? "4_4" : "4_2");
        MethodRecorder.o(13441);
    }

    public static String startContentVideosByWebView(Context context, String videoUrl) {
        MethodRecorder.i(13436);
        if (Logger2.isDebugEnabled()) {
            Logger2.logConcat("startContentVideosByWebView：", videoUrl, "Widget-Videos");
        }
        // The parameter is reused for the result, so the method returns what AppUtils.openUrl
        // reports, not the URL it was given.
        videoUrl = AppUtils.openUrl(context, videoUrl);
        MethodRecorder.o(13436);
        return videoUrl;
    }

    /**
     * Returns false when the package is not installed. Otherwise it compares the cached version
     * with the given code, inclusive. Example: installed 2024013100 against threshold 2023011300
     * gives true, and against 2024013100 also true.
     */
    public static boolean checkAppVersionAchieved(int versionCode, String pkgName) {
        MethodRecorder.i(13429);
        PAApplication context = PAApplication.getInstance();
        boolean overSeveralVersion = false;
        if (AppUtils.isAppInstalled(context, pkgName)) {
            long realVersionCode = AppVersionCache.getAppVersion(pkgName);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("Widget-Videos", "checkAppVersionCodeAchieved: pkg[" + pkgName + "] versionCode[" + realVersionCode + "], targetVersionCode[" + versionCode + "]");
            }
            overSeveralVersion = realVersionCode >= versionCode;
        }
        MethodRecorder.o(13429);
        return overSeveralVersion;
    }
}
