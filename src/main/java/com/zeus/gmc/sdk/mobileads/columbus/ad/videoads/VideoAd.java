/*
 * Loads one video ad for a placement and then plays and reports it. The ad comes from cached or
 * server-fetched VAST markup, or from VAST text the caller passes in. It can play inline in a
 * caller's view or in a full-screen activity. loadAd runs its gate checks and starts a timeout on
 * a background executor; requestAdFromServer copies ad metadata on the UI thread; parseVast builds
 * the VideoAdInfo, starts the video preload and decides when LOADED is announced. The show methods
 * create a VideoPlayerView whose track listener feeds listener callbacks, analytics through
 * doTrack or reportInfo, and Open Measurement media events. Most state sits in mutable fields
 * shared across these threads, so each parse replaces the previous ad's info and preload listener,
 * and destroy detaches the player, ends the measurement session and drops the listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.iab.omid.library.xiaomi.adsession.AdEvents;
import com.iab.omid.library.xiaomi.adsession.CreativeType;
import com.iab.omid.library.xiaomi.adsession.media.InteractionType;
import com.iab.omid.library.xiaomi.adsession.media.MediaEvents;
import com.iab.omid.library.xiaomi.adsession.media.PlayerState;
import com.iab.omid.library.xiaomi.adsession.media.Position;
import com.iab.omid.library.xiaomi.adsession.media.VastProperties;
import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdInfoEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.ClickAreaInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.IAdInfoEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.OMEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.EndCardStyleResolver;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.GMCAdActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.TrackingUrlReporter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.VideoPlayerView;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdChoice;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdDisclaimer;
import com.zeus.gmc.sdk.mobileads.columbus.common.EndCardStyleInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalAdStyle;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.common.VideoStyleInfo;
import com.zeus.gmc.sdk.mobileads.columbus.internal.ad.AdEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.ad.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.internal.ad.IAdLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.api.ApiUrls;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickHandler;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickRequest;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.common.LoadTimeoutTracker;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.VideoDefaults;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch.AdSwitch;
import com.zeus.gmc.sdk.mobileads.columbus.internal.download.DownloadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.download.Downloader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.http.ServerResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.network.BandwidthMeter;
import com.zeus.gmc.sdk.mobileads.columbus.internal.om.OmSessionFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.player.PlayerHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.player.VideoTrackListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.sync.ConfigSyncer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.sync.SyncParams;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastParser;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vastmodel.TrackingEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vastmodel.VastAd;
import com.zeus.gmc.sdk.mobileads.columbus.internal.videocache.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.videocache.FirstFrameRetriever;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.PreloadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.PreloadMessage;
import com.zeus.gmc.sdk.mobileads.columbus.internal.videocache.VideoCacheUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.ProgressiveDownloadManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.VideoPreloadManager;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.AdDynamicStyle;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.StatefulBitmapData;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements IAdLoader so callers can load by tag or by bid and later destroy. Most public getters
 * return fields copied from the last served ad info, and they return null or 0 until a load fills
 * them.
 */
public class VideoAd implements IAdLoader {
    /**
     * Window in which a new load is refused after one was accepted. reportEvent and reportError
     * reset the shared timestamp to 0 once they pass their timeout check, which lifts the window
     * before the 10000 ms are up.
     */
    private static final int LOAD_INTERVAL_MS = 10000;
    /**
     * Upper bound handed to Downloader for each icon, image, pager image or screenshot download
     * started by this class.
     */
    private static final long DOWNLOAD_TIMEOUT_MS = 10000L;
    private static final String TAG = "VideoAd";
    /**
     * Start time in ms of the last accepted load. It is static and volatile, so every instance on
     * every thread sees one value, and 0 means the window is open.
     */
    private static volatile long lastLoadTime;
    private String dsEndCardStyleInfo;
    private Bitmap pauseIcon;
    private AdEvents adEvents;
    private String dsVideoStyleInfo;
    /**
     * Flag that callers set before show; doTrack copies it and isDefaultVideoStyle into the
     * impression report together with the matching reason strings.
     */
    private int isDefaultEndStyle;
    private String dcid;
    private VideoAdEvent.VideoEventListener adListener;
    private NativeAdInfo nativeAdInfo;
    private EndCardStyleInfo endCardStyleInfo;
    private com.iab.omid.library.xiaomi.adsession.AdSession adSession;
    private int endCardShowWay;
    private AnalyticsInfo loadAnalyticsInfo;
    /**
     * VAST tracking URLs grouped by event name. buildTrackingUrlMap rebuilds it for each parsed ad
     * and trackAdUrl reads it; it stays null until the first parse gets past the video and icon
     * check.
     */
    private Map<String, List<String>> trackingUrlMap;
    private Bitmap firstFrameBitmap;
    private InterstitialAdInfo interstitialAdInfo;
    private String privacyUrl;
    private String defaultEndStyleReason;
    /**
     * pauseIcon and this width are kept so that bindPlayerListeners can apply them to every player
     * created after setPauseIcon was called.
     */
    private int pauseIconSize;
    /**
     * Listener registered with one of the two preload managers for the current video URL.
     * parseVast and destroy unregister it from the same manager it was added to, which they pick
     * again with the same downloadFun and smart-loading test.
     */
    private PreloadListener preloadListener;
    private String privacyToken;
    private String bucketId;
    /**
     * Image URLs copied from the served ad info; ImagePagerLoader looks at the first five entries
     * at most.
     */
    private String[] images;
    private GetappsAppInfo getappsAppInfo;
    private VideoPlayerView videoPlayer;
    private AdChoice adChoice;
    private String screenSize;
    private String dspBrand;
    private String mediaExpIds;
    private String defaultVideoStyleReason;
    private int isDefaultVideoStyle;
    private AdDisclaimer disclaimer;
    private String videoStyleId;
    private String endStyleId;
    private VideoAdInfo videoAdInfo;
    private MediaEvents mediaEvents;
    private String bid;
    /**
     * Stamped when reportInfo sends event type 10 from the show path. It is used to compute
     * renderTime for type 11 reports and for the impression report.
     */
    private long renderStartTime;
    /**
     * Tracks the load timeout. Its isTimeout state makes reportError and reportEvent drop results
     * that arrive too late, and its isLoading state blocks overlapping loads.
     */
    private LoadTimeoutTracker timeoutTracker;
    private ImagePagerLoader imagePagerLoader;
    private GlobalAdStyle globalAdStyle;
    private VideoStyleInfo videoStyleInfo;
    /**
     * Filled when the listener reads getType on a CLICK event, so it describes the most recent
     * click the listener has seen.
     */
    public ClickAreaInfo mClickAreaInfo;
    /**
     * impressionTracked and startTracked make the impression and start reports happen once per
     * player. loadAd and clearLoadingFlags clear both, and onRewind clears startTracked so a
     * replay reports start again.
     */
    private volatile boolean impressionTracked = false;
    private volatile boolean startTracked = false;
    /**
     * Set by parseVast or by a preload success. isAdLoaded needs it together with a non-null
     * videoAdInfo.
     */
    private boolean adLoaded = false;
    private boolean cacheVastState = false;
    /**
     * Completed play count. getTrackTime and setTrackTime multiply it by the duration to turn the
     * current position into total elapsed time.
     */
    public int completeCount = 0;
    /**
     * Last elapsed/total string in whole seconds saved by setTrackTime. getTrackTime returns it
     * when the player cannot give a nonzero duration.
     */
    private String trackTime = "0/0";
    /**
     * Event types that doTrack drops before building any report; setTrackExcludedList replaces it.
     */
    private List<Integer> trackExcludedList = new ArrayList<>();
    /**
     * Duration string from the latest onStart callback.
     */
    private String videoDuration = "0";
    private boolean listState = false;
    private boolean canControlsVideoPlay = false;
    private boolean privacyDialogShowing = false;
    /**
     * True when loadAd took the VAST from the server or the cache, and false for caller-supplied
     * VAST. Only when it is true does the LOADED event also send the type 25 load report.
     */
    private boolean loadedBySdk = false;
    // reported when playback has not started 2s after the impression
    private Runnable viewTimeoutTask = new Runnable() {
        @Override
        public void run() {
            doTrack(createState(24), null, "0");
        }
    };
    /**
     * Default mute state applied to each new player in bindPlayerListeners; changing it does not
     * affect a player that already exists.
     */
    private boolean muted = true;
    private final Context context;
    private String tagId;
    /**
     * Held weakly so this ad does not keep the Activity alive. tryStartAdActivity uses it first
     * and falls back to the application context.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Both arguments are required and are checked before anything else. An Activity context is
     * also remembered weakly, so the full-screen activity can start inside that Activity's task.
     */
    public VideoAd(Context context, String tagId) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (tagId == null) {
            throw new IllegalArgumentException("tagId can not be null");
        }
        // Only the application context is stored, so the executor tasks and singletons that
        // receive this.context never hold on to an Activity.
        this.context = AndroidUtils.getApplicationContext(context);
        this.tagId = tagId;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        // The tracker must exist before any load, because loadAd, reportError and reportEvent call
        // it without a null check.
        createTimeoutTracker();
    }

    /**
     * Asks for exactly one ad. dcid, bucket and mediaExpIds stay null unless setBucket or
     * setMediaExpIds was called before the load.
     */
    private AdRequest buildRequest() {
        AdRequest request = new AdRequest();
        request.tagId = tagId;
        request.adCount = 1;
        request.dcid = this.dcid;
        request.bucketid = this.bucketId;
        request.mediaExpIds = mediaExpIds;
        return request;
    }

    /**
     * Single exit for a failed load. Once the timeout has fired it returns at once, so a late
     * failure cannot add a second error after TIMEOUT_ERROR. Otherwise it stops the timer, opens
     * the shared load window, notifies the listener on the UI thread and sends the type 25 load
     * report with the error code and the fill cost.
     */
    private void reportError(NativeAdError error) {
        if (timeoutTracker.isTimeout()) {
            return;
        }
        timeoutTracker.cancel();
        resetTimestamp();

        postError(error);
        if (loadAnalyticsInfo == null) {
            loadAnalyticsInfo = new AnalyticsInfo();
        }
        setAnalyticsErrorCode(error.getErrorCode());
        updateFillCost();
        reportInfo(loadAnalyticsInfo, createState(25));
    }

    /**
     * The listener is read when the posted task runs, so a destroy that clears it before then
     * means no callback is made. loadAd also calls this directly to reject a too-frequent call
     * without touching the timer or the timestamp.
     */
    private void postError(NativeAdError error) {
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "post error") {
            @Override
            public void execute() throws Exception {
                if (adListener != null) {
                    adListener.onAdError(error);
                }
            }
        });
    }

    /**
     * Success counterpart of reportError, with the same timeout gate, timer stop and window reset.
     * The event goes to the listener on the UI thread as an anonymous VideoAdEvent that returns
     * the given type.
     */
    private void reportEvent(VideoAdEvent.VideoAdEventType type) {
        if (timeoutTracker.isTimeout()) {
            return;
        }
        timeoutTracker.cancel();
        resetTimestamp();
        // Caller-supplied VAST from loadAd(String, AdInfoEntityBase) skips this report, because
        // loadedBySdk is false for it.
        if (type == VideoAdEvent.VideoAdEventType.LOADED && loadedBySdk) {
            if (loadAnalyticsInfo == null) {
                loadAnalyticsInfo = new AnalyticsInfo();
            }
            updateFillCost();
            reportInfo(loadAnalyticsInfo, createState(25));
        }
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "post video ad eventType") {
            @Override
            public void execute() throws Exception {
                if (adListener != null) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return type;
                        }
                    });
                }
            }
        });
    }

    /**
     * Milliseconds since setRequestTime, for example request_time 1000 and now 1850 give a fill
     * cost of 850.
     */
    private void updateFillCost() {
        if (loadAnalyticsInfo == null) return;
        loadAnalyticsInfo.fill_cost = System.currentTimeMillis() - loadAnalyticsInfo.request_time;
    }

    private void setAnalyticsErrorCode(int i) {
        if (loadAnalyticsInfo == null) {
            loadAnalyticsInfo = new AnalyticsInfo();
        }
        loadAnalyticsInfo.error_code = i;
    }

    /**
     * Builds and sends one analytics record for a playback or interaction event. It drops null
     * events, excluded types and calls before any ad was parsed. Type 0 gets the impression URLs
     * as monitors and type 1 gets the click URLs plus the extra click URLs. Types 2 to 6 and 24
     * get playback and buffering stats, types 1 and 7 get a time from getTrackTime, and type 0
     * gets render time and style-default data.
     */
    public void doTrack(AdEvent event, ClickAreaInfo clickAreaInfo, String videoDuration) {
        if (event == null) {
            MLog.e(TAG, "doTrack event is null");
            return;
        }

        if (trackExcludedList.contains(event.type)) {
            MLog.d(TAG, "doTrack event in excludedList, return");
            return;
        }

        MLog.i(TAG, "videoAd try Track: " + event.getEventName());
        if (videoAdInfo == null) {
            MLog.e(TAG, "doTrack videoAdInfo is null");
            return;
        }
        List<String> urls = null;

        // When the impression or click URL lists are empty, monitors stays null and the record is
        // still sent.
        if (event.type == 0 && !CollectionUtils.isEmpty(videoAdInfo.getImpressionUrls())) {
            urls = videoAdInfo.getImpressionUrls();
        } else if (event.type == 1 && videoAdInfo.getClickTracking() != null && !CollectionUtils.isEmpty(videoAdInfo.getClickTracking().clickUrls)) {
            // Copied, so that adding the extra click URLs does not grow the list held by the click
            // tracking object.
            urls = new ArrayList<>(videoAdInfo.getClickTracking().clickUrls);
            if (videoAdInfo.getClickTracking().extraClickUrls != null) {
                urls.addAll(videoAdInfo.getClickTracking().extraClickUrls);
            }
        }
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.monitors = urls;
        if (event.type == 0) {
            analyticsInfo.size_ad = screenSize;
        }
        analyticsInfo.parallelism = videoAdInfo.getParallelism();
        analyticsInfo.adEvent = event.getEventName();
        analyticsInfo.mTagId = getAdTagId();
        if (!TextUtils.isEmpty(videoDuration)) {
            analyticsInfo.track_duration = videoDuration;
        }

        int eventType = event.type;
        // These types read videoPlayer without a null check. In this class they are sent from the
        // player's track listener and from viewTimeoutTask, both of which exist only once a player
        // has been built.
        if (eventType == 2 || eventType == 3 || eventType == 4 || eventType == 5 || eventType == 6 || eventType == 24) {
            analyticsInfo.freezeTimes = videoPlayer.getFreezeTimes();
            analyticsInfo.isPrecallback = videoAdInfo.getIsPrecallback();
            analyticsInfo.playTime = videoAdInfo.getPlayTime();
            analyticsInfo.downloadFun = videoAdInfo.getDownloadFun();
            analyticsInfo.isDownloadTotal = videoAdInfo.getIsDownloadTotal();
            analyticsInfo.isSmartVideoLoadingEnabled = videoAdInfo.getSmartVideoLoadingEnabled();
            // Bandwidth is read at the moment the event is sent, not at the time of the download.
            analyticsInfo.currentBandwidth = BandwidthMeter.getInstance(context).getBandwidth();
            analyticsInfo.smoothPlayTime = videoAdInfo.getSmoothPlayTime();
            analyticsInfo.bufferedPosition = getBufferedPosition();
            analyticsInfo.duration = getDurationMs();
        }

        if (event.type == 1) {
            analyticsInfo.click_time = getTrackTime();
        }

        if (event.type == 7) {
            analyticsInfo.close_time = getTrackTime();
        }

        if (event.type == 0) {
            // renderStartTime comes from the latest type 10 report sent by the show path, so this
            // measures from the show call to the first creative view.
            analyticsInfo.renderTime = System.currentTimeMillis() - renderStartTime;
            analyticsInfo.isDefaultVideoStyle = isDefaultVideoStyle;
            analyticsInfo.isDefaultEndStyle = isDefaultEndStyle;
            analyticsInfo.defaultVideoStyleReason = defaultVideoStyleReason;
            analyticsInfo.defaultEndStyleReason = defaultEndStyleReason;
        }

        analyticsInfo.installPackage = AndroidUtils.getInstallerPackage(context);
        analyticsInfo.ex = videoAdInfo.getEx();
        if (clickAreaInfo == null) {
            analyticsInfo.clickArea = "";
        } else {
            analyticsInfo.clickArea = clickAreaInfo.toString();
            // A click outside the content area counts as a call-to-action click (isCta 1); a
            // content-area click gives 0.
            analyticsInfo.isCta = (!clickAreaInfo.isContentArea()) ? 1 : 0;
            analyticsInfo.page = clickAreaInfo.getPage();
        }
        // Selects the staging or production config key from SdkConfig.USE_STAGING. reportInfo and
        // trackAdUrlOf use the same rule.
        analyticsInfo.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
        if (event.type == 0 || event.type == 1) {
            analyticsInfo.creativeType = StringHelper.toStringValue(1);
        }
        analyticsInfo.videoStyleId = videoStyleId;
        analyticsInfo.endCardStyleId = endStyleId;
        analyticsInfo.dsVersion = AdDynamicStyle.getDSLVersion();
        if (TrackUtils.trackAction(context, analyticsInfo)) {
            MLog.d(TAG, "videoAd Track success: " + event.getEventName());
        }
    }

    /**
     * Returns 0 when no player exists yet, so analytics can be built before show.
     */
    private long getBufferedPosition() {
        return videoPlayer != null ? videoPlayer.getBufferedPosition() : 0;
    }

    /**
     * VAST duration in seconds turned into ms, for example 15 s gives 15000; it is 0 before an ad
     * is parsed.
     */
    private long getDurationMs() {
        return videoAdInfo != null ? videoAdInfo.getDurationSeconds() * 1000 : 0;
    }

    /**
     * These getters return null until isAdLoaded is true, so a caller can read them only after
     * LOADED or after parseVast marked the ad loaded.
     */
    public String getAdBody() {
        return isAdLoaded() ? videoAdInfo.getBody() : null;
    }

    public String getAdTitle() {
        return isAdLoaded() ? videoAdInfo.getTitle() : null;
    }

    public String getAdvertiser() {
        return isAdLoaded() ? videoAdInfo.getAdvertiser() : null;
    }

    public String getAdSystem() {
        return isAdLoaded() ? videoAdInfo.getAdSystem() : null;
    }

    /**
     * Forwards a player event to Open Measurement. It does nothing until attachViewOf has created
     * a session and its media events. Any exception the library throws, for example for an event
     * in a state it rejects, is logged and swallowed. Types without a case, such as CLOSED and
     * STOP, fall to default and send nothing.
     */
    public void sendOMEvent(VideoAdEvent.VideoAdEventType type) {
        if (mediaEvents == null || adSession == null) {
            return;
        }
        try {
            switch (type) {
                case TYPE_FIRST: {
                    MLog.d(TAG, "mediaEvents.firstQuartile()");
                    mediaEvents.firstQuartile();
                    break;
                }
                case TYPE_MID: {
                    MLog.d(TAG, "mediaEvents.midpoint()");
                    mediaEvents.midpoint();
                    break;
                }
                case TYPE_THIRD: {
                    MLog.d(TAG, "mediaEvents.thirdQuartile()");
                    mediaEvents.thirdQuartile();
                    break;
                }
                case TYPE_COMPLETE: {
                    mediaEvents.complete();
                    break;
                }
                // Mute and unmute are reported as player volume 0 and full scale 1.0; no volume in
                // between is sent from this class.
                case MUTE:
                    mediaEvents.volumeChange(0.0F);
                    break;
                case UNMUTE:
                    mediaEvents.volumeChange(1.0F);
                    break;
                case PAUSE: {
                    mediaEvents.pause();
                    break;
                }
                case RESUME: {
                    mediaEvents.resume();
                    break;
                }
                case TYPE_FULL:
                    mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                    break;
                case TYPE_NORMAL:
                    mediaEvents.playerStateChange(PlayerState.NORMAL);
                    break;
                case TYPE_EXPANDED:
                    mediaEvents.playerStateChange(PlayerState.EXPANDED);
                    break;
                case TYPE_COLLAPSED:
                    mediaEvents.playerStateChange(PlayerState.COLLAPSED);
                    break;
                case CLICK: {
                    mediaEvents.adUserInteraction(InteractionType.CLICK);
                    break;
                }
                case SKIP: {
                    mediaEvents.skipped();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            MLog.d(TAG, "error:", e);
        }
    }

    /**
     * Groups the VAST tracking events by event name and keeps the URLs in document order. For
     * example, two "start" entries give one "start" key with two URLs. The map is replaced even
     * when the ad has no events, so trackAdUrl never reuses URLs from the previous ad.
     */
    private void buildTrackingUrlMap() {
        trackingUrlMap = new HashMap<>();
        if (videoAdInfo == null) {
            return;
        }
        List<TrackingEvent> trackingUrls = videoAdInfo.getTrackingEvents();
        if (trackingUrls == null || trackingUrls.isEmpty()) {
            return;
        }

        for (TrackingEvent urlsWrapper : trackingUrls) {
            List<String> urlList = trackingUrlMap.get(urlsWrapper.event);
            if (urlList == null) {
                urlList = new ArrayList<>();
                urlList.add(urlsWrapper.url);
                trackingUrlMap.put(urlsWrapper.event, urlList);
            } else {
                urlList.add(urlsWrapper.url);
            }
        }
    }

    private static void recordLoadTime() {
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Starts the load timeout with the rewarded timeout value from ConfigCache. If that throws, it
     * builds a new tracker and tries once more; a second failure is only logged, and the load goes
     * on without a timer.
     */
    private void initTimeoutTask() {
        try {
            int timeout = ConfigCache.getInstance().getTimeOutRewarded();
            timeoutTracker.start(timeout);
        } catch (Exception e) {
            try {
                MLog.d(TAG, "error ", e);
                createTimeoutTracker();
                int timeout = ConfigCache.getInstance().getTimeOutRewarded();
                timeoutTracker.start(timeout);
            } catch (Exception ex) {
                MLog.e(TAG, "init timeout task error", ex);
            }
        }
    }

    private static void resetTimestamp() {
        lastLoadTime = 0;
    }

    /**
     * With lastLoadTime 50000 and now 59000 the gap is 9000, which is within 10000, so the load is
     * refused. After a reset to 0 the current time is far beyond the window, so the load passes.
     */
    private boolean isLoadTooFrequent() {
        return System.currentTimeMillis() - lastLoadTime <= LOAD_INTERVAL_MS;
    }

    /**
     * Runs the whole load on the background executor. It refuses the call while the load window is
     * open, when ads are switched off, when limit ad tracking is on, when the accessibility check
     * is true, or when a load is already in flight, and sends a type 8 report with the error code
     * each time. An accepted call sends type 8 without an error, starts the timeout and a config
     * sync, and then parses cached VAST or requests from the server.
     */
    @Override
    public void loadAd() {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "load ad") {
            @Override
            public void execute() {
                AnalyticsInfo info = new AnalyticsInfo();
                info.request_time = System.currentTimeMillis();
                // A rejected call only notifies the listener, so the shared timestamp and a load
                // already running on this instance are left as they are.
                if (isLoadTooFrequent()) {
                    if (!timeoutTracker.isLoading()) {
                        postError(NativeAdError.LOAD_TOO_FREQUENTLY);
                    }
                    MLog.d(TAG, "load too frequently, return");
                    info.error_code = NativeAdError.LOAD_TOO_FREQUENTLY.getErrorCode();
                    reportInfo(info, createState(8));
                    return;
                }
                // These three gates go through reportError, which also stops the timer, opens the
                // window and notifies the listener. The in-flight gate below only sends the
                // report, so the running load stays the only source of callbacks.
                if (AdSwitch.isShutDown(context)) {
                    reportError(NativeAdError.USERS_CLOSE);
                    MLog.e(TAG, "Ad are shut down by users");
                    info.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
                    reportInfo(info, createState(8));
                    return;
                }
                if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                    reportError(NativeAdError.GOOGLE_LIMIT);
                    MLog.e(TAG, "Google adTracking limit");
                    info.error_code = NativeAdError.GOOGLE_LIMIT.getErrorCode();
                    reportInfo(info, createState(8));
                    return;
                }
                if (AndroidUtils.isTalkbackEnabled(context)) {
                    reportError(NativeAdError.TALKBACK_LIMIT);
                    MLog.e(TAG, "talkback limit");
                    info.error_code = NativeAdError.TALKBACK_LIMIT.getErrorCode();
                    reportInfo(info, createState(8));
                    return;
                }
                if (timeoutTracker.isLoading()) {
                    MLog.d(TAG, "AD is loading. Do not load again.");
                    info.error_code = NativeAdError.LOADING.getErrorCode();
                    reportInfo(info, createState(8));
                    return;
                }
                // The shared timestamp is set before the timer starts, so a second call from any
                // instance during this load is caught by the frequency gate.
                recordLoadTime();
                reportInfo(info, createState(8));

                initTimeoutTask();

                MLog.d(TAG, " loadAd");
                // Cleared so that the new ad gets its own impression and start reports even if the
                // previous one was already shown.
                impressionTracked = false;
                startTracked = false;
                ConfigSyncer.getInstance().sync(SyncParams.create(context), ConfigSyncer.getInstance().getSyncState());
                VastCache.Entry couple = VastCache.getInstance(context).getEntry();
                // The cache path needs setCacheVastState(true) and a non-empty entry. It reuses
                // nativeAdInfo from this instance's last server load; for a fresh instance that is
                // null, so parseVast copies no native metadata.
                if (couple != null && !TextUtils.isEmpty(couple.vast) && cacheVastState) {
                    MLog.i(TAG, "get vast from cache");
                    loadedBySdk = true;
                    parseVast(couple.vast, couple.time, nativeAdInfo);
                } else {
                    MLog.i(TAG, "get vast from server");
                    requestAdFromServer();
                }
            }
        });
    }

    /**
     * Parses caller-supplied VAST on the calling thread, with no gates, no timer start and no
     * cache write. loadedBySdk is false, so LOADED does not send the type 25 load report. adInfo
     * may be native, interstitial or null, and parseVast copies metadata only from the first two.
     */
    public void loadAd(String vast, AdInfoEntityBase adInfo) {
        loadedBySdk = false;
        parseVast(vast, 0L, adInfo);
    }

    @Override
    public void loadAdWithBid(@NonNull String bid) {
        setBid(bid);
        loadAd();
    }

    /**
     * Fetches one ad on the executor. A result that arrives after the timeout is dropped with a
     * type 9 timeout report. A non-success result code maps to ADINFO_IS_INVALID, INTERNAL_ERROR
     * or SERVER_ERROR, and a success hands the ad list to the UI thread. Each path through this
     * method sends exactly one type 9 report; on success it is sent after parseVast, with
     * parseVast's return code.
     */
    private void requestAdFromServer() {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "request ad from server") {
            @Override
            public void execute() throws Exception {
                AnalyticsInfo info = new AnalyticsInfo();
                long requestTime = System.currentTimeMillis();
                // Stamps loadAnalyticsInfo so that the fill cost in the later load report is
                // measured from this request.
                setRequestTime(requestTime);
                try {
                    String url = TextUtils.isEmpty(bid) ? ApiUrls.getVideoAdUrl() : ApiUrls.getBidAdUrl();
                    ServerResult response = new NetworkClient(url).request(context, buildRequest(), bid);
                    info.fill_time = System.currentTimeMillis();
                    info.fill_cost = info.fill_time - requestTime;
                    // The tracker has already reported TIMEOUT_ERROR at this point, so only the
                    // analytics record is sent and the listener hears nothing more.
                    if (timeoutTracker.isTimeout()) {
                        info.fill_state = NativeAdError.TIMEOUT_ERROR.getErrorCode();
                        reportInfo(info, createState(9));
                        return;
                    }
                    if (response != null && response.data != null) {
                        info.source = response.source;
                        info.fill_state = ((VideoAdResponse) response.data).resultCode;
                        if (info.fill_state != FillState.SUCCESS.getCode()) {
                            reportInfo(info, createState(9));
                            if (NativeAdError.ADINFO_IS_INVALID.getErrorCode() == info.fill_state) {
                                reportError(NativeAdError.ADINFO_IS_INVALID);
                            } else if (NativeAdError.INTERNAL_ERROR.getErrorCode() == info.fill_state) {
                                reportError(NativeAdError.INTERNAL_ERROR);
                            } else {
                                reportError(NativeAdError.SERVER_ERROR);
                            }
                            return;
                        }
                        final List adList = ((VideoAdResponse) response.data).getAdInfos();
                        // The ad fields are written on the UI thread, and parseVast also runs
                        // there for server loads.
                        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "load ad") {
                            @Override
                            public void execute() throws Exception {
                                if (CollectionUtils.isEmpty(adList)) {
                                    reportError(NativeAdError.NO_FILL);
                                    info.fill_state = FillState.NO_FILL.getCode();
                                    reportInfo(info, createState(9));
                                    MLog.d(TAG, "Ad not fill !");
                                    return;
                                }
                                // Only the first ad in the response is used, even when the server
                                // returned more.
                                nativeAdInfo = (NativeAdInfo) ((VideoAdResponse) response.data).getAdInfos().get(0);
                                adChoice = nativeAdInfo.getAdChoice();
                                dspBrand = nativeAdInfo.getDspBrand();
                                globalAdStyle = nativeAdInfo.getGlobalAdStyle();
                                dsVideoStyleInfo = nativeAdInfo.getDsVideoStyleInfo();
                                dsEndCardStyleInfo = nativeAdInfo.getDsEndCardStyleInfo();
                                videoStyleId = nativeAdInfo.getVideoStyleId();
                                endStyleId = nativeAdInfo.getEndStyleId();
                                videoStyleInfo = nativeAdInfo.getVideoStyleInfo();
                                // A style id sent beside the style info wins. The id parsed out of
                                // the style info is used only when that one is empty;
                                // endCardStyleInfo below follows the same rule.
                                if (null != videoStyleInfo) {
                                    videoStyleInfo.parse();
                                    if (TextUtils.isEmpty(videoStyleId)) {
                                        videoStyleId = videoStyleInfo.getStyleId();
                                    }
                                }
                                endCardStyleInfo = nativeAdInfo.getEndCardStyleInfo();
                                if (null != endCardStyleInfo) {
                                    endCardStyleInfo.parse();
                                    if (TextUtils.isEmpty(endStyleId)) {
                                        endStyleId = endCardStyleInfo.getStyleId();
                                    }
                                }
                                endCardShowWay = nativeAdInfo.getEndCardShowWay();
                                getappsAppInfo = nativeAdInfo.getGetappsAppInfo();
                                privacyToken = nativeAdInfo.getPrivacyToken();
                                privacyUrl = nativeAdInfo.getPrivacyUrl();
                                // Stores the source and fill state in loadAnalyticsInfo for the
                                // type 25 report that reportEvent or reportError sends later;
                                // nothing is sent here.
                                reportInfo(info);
                                String vast = nativeAdInfo.getVast();
                                // The raw VAST is saved so that a later loadAd with cache state on
                                // can skip the network request.
                                VastCache.getInstance(context).save(new ByteArrayInputStream(vast.getBytes()));
                                loadedBySdk = true;
                                // parseVast's code replaces the fill state, so the type 9 report
                                // carries NO_FILL or INTERNAL_ERROR when parsing fails.
                                info.fill_state = parseVast(vast, 0L, nativeAdInfo);
                                reportInfo(info, createState(9));
                                disclaimer = nativeAdInfo.getDisclaimer();
                            }
                        });
                        return;
                    }
                    // A server error keeps its own code and message in the listener's
                    // NativeAdError. A null response or a response with no data and no error is
                    // treated as SERVER_ERROR.
                    if (response != null && response.error != null) {
                        reportError(new NativeAdError(response.error.getErrorCode(), response.error.getErrorMessage(), true));
                        info.source = response.source;
                        info.fill_state = response.error.getErrorCode();
                    } else {
                        reportError(NativeAdError.SERVER_ERROR);
                        info.fill_state = NativeAdError.SERVER_ERROR.getErrorCode();
                    }
                    MLog.e(TAG, "No ad Response from server !");
                    reportInfo(info, createState(9));
                } catch (Exception e) {
                    reportError(NativeAdError.INTERNAL_ERROR);
                    MLog.e(TAG, "request ad exception:", e);
                    info.fill_state = NativeAdError.INTERNAL_ERROR.getErrorCode();
                    reportInfo(info, createState(9));
                }
            }
        });
    }

    /**
     * True when nothing is loaded yet, or when the loaded ad's info says it has expired. Callers
     * can read it as "must load again before show".
     */
    public boolean hasExpired() {
        return !isAdLoaded() || isAdLoaded() && videoAdInfo.isExpired();
    }

    /**
     * Sends nothing. It copies the source and the fill state into loadAnalyticsInfo, and
     * reportError or reportEvent sends that later as the type 25 load report.
     */
    private void reportInfo(AnalyticsInfo info) {
        if (loadAnalyticsInfo == null) {
            loadAnalyticsInfo = new AnalyticsInfo();
        }
        loadAnalyticsInfo.source = info.source;
        loadAnalyticsInfo.req_ads = 1;
        loadAnalyticsInfo.fill_state = info.fill_state;
        loadAnalyticsInfo.creativeType = StringHelper.toStringValue(1);
    }

    /**
     * Fills the common fields and sends one report. Type 8, the load request, skips the
     * ad-specific fields because no ad is known yet. Type 10 also stamps renderStartTime and type
     * 11 reports the time since then; for example, a stamp at 1000 and a failure at 1450 give a
     * renderTime of 450.
     */
    private void reportInfo(AnalyticsInfo info, AdEvent eventEnum) {
        if (info == null) {
            info = new AnalyticsInfo();
        }
        info.adEvent = eventEnum.getEventName();
        info.mTagId = tagId;
        info.installPackage = AndroidUtils.getInstallerPackage(context);
        info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";

        if (8 != eventEnum.type) {
            if (null != nativeAdInfo) {
                info.ex = nativeAdInfo.getEx();
            } else if (null != interstitialAdInfo) {
                info.ex = interstitialAdInfo.getEx();
            }

            info.creativeType = StringHelper.toStringValue(1);
            info.videoStyleId = videoStyleId;
            info.endCardStyleId = endStyleId;
        }

        if (10 == eventEnum.type) {
            renderStartTime = System.currentTimeMillis();
        }
        if (11 == eventEnum.type) {
            info.renderTime = System.currentTimeMillis() - renderStartTime;
        }
        info.dsVersion = AdDynamicStyle.getDSLVersion();
        if (TrackUtils.trackAction(context, info)) {
            MLog.i(TAG, "videoAd Track success: " + eventEnum.getEventName());
        }
    }

    /**
     * When the timer fires, TIMEOUT_ERROR goes through reportError like any other failure. After
     * that, isTimeout makes reportError and reportEvent ignore late results.
     */
    private void createTimeoutTracker() {
        timeoutTracker = new LoadTimeoutTracker(new Runnable() {
            @Override
            public void run() {
                reportError(NativeAdError.TIMEOUT_ERROR);
            }
        }, tagId);
    }

    /**
     * Gives each newly built player fresh impression and start guards; the return value is true in
     * every case.
     */
    private boolean clearLoadingFlags() {
        startTracked = false;
        impressionTracked = false;
        return true;
    }

    public boolean isAdLoaded() {
        return videoAdInfo != null && adLoaded;
    }

    public VideoAdInfo getVideoAdInfo() {
        return videoAdInfo;
    }

    /**
     * Without a session, attachViewOf tries to create one around this view. With a session already
     * in place, the view is added to it.
     */
    public void registerAdView(View view) {
        if (adSession == null) {
            attachViewOf(view);
        } else {
            adSession.registerAdView(view);
        }
    }

    /**
     * Takes the style data from an interstitial entity without parsing VAST. It uses the same id
     * fallback rule as the server path, so an id sent beside the style info wins over the parsed
     * one.
     */
    public void updateStyleInfo(InterstitialAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        dsVideoStyleInfo = adInfo.getDsVideoStyleInfo();
        dsEndCardStyleInfo = adInfo.getDsEndCardStyleInfo();
        videoStyleId = adInfo.getVideoStyleId();
        endStyleId = adInfo.getEndStyleId();
        videoStyleInfo = adInfo.getVideoStyleInfo();
        if (null != videoStyleInfo) {
            videoStyleInfo.parse();
            if (TextUtils.isEmpty(videoStyleId)) {
                videoStyleId = videoStyleInfo.getStyleId();
            }
        }
        endCardStyleInfo = adInfo.getEndCardStyleInfo();
        if (null != endCardStyleInfo) {
            endCardStyleInfo.parse();
            if (TextUtils.isEmpty(endStyleId)) {
                endStyleId = endCardStyleInfo.getStyleId();
            }
        }
    }

    /**
     * Ends the session and clears the field so sendOMEvent stops calling the library. mediaEvents
     * and adEvents are not cleared, but sendOMEvent checks adSession as well.
     */
    private void releaseOmidSession() {
        if (adSession != null) {
            adSession.endSession();
            adSession = null;
        }
    }

    /**
     * Applies the pause icon, the mute state and autoplay to the new player, then installs the
     * listener that turns player callbacks into listener events, analytics and Open Measurement
     * calls. runAfterSetup calls it after prepare finishes and before the player is attached or
     * the activity is started.
     */
    private void bindPlayerListeners() {
        videoPlayer.setPauseIcon(pauseIcon, pauseIconSize);
        videoPlayer.getPlayerController().setMuted(muted);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setTrackListener(new VideoTrackListener() {
            @Override
            public void onCreativeView() {
                MLog.i(TAG, "onCtrativeView");

                // Only the first creative view after a player is built counts. It notifies the
                // listener, records the screen size used by the type 0 report, and arms
                // viewTimeoutTask to report type 24 if onStart does not come within 2000 ms.
                if (!impressionTracked) {
                    if (null != adListener) {
                        adListener.onVideoEvent(new VideoAdEvent() {
                            @Override
                            public VideoAdEvent.VideoAdEventType getType() {
                                return VideoAdEvent.VideoAdEventType.IMPRESSION;
                            }
                        });
                    }
                    updateScreenSize(context);
                    doTrack(createState(0), null, "0");
                    impressionTracked = true;
                    GlobalHolder.getUIHandler().postDelayed(viewTimeoutTask, 2000L);
                }
            }

            @Override
            public void onSkip() {
                sendOMEvent(VideoAdEvent.VideoAdEventType.SKIP);
            }

            @Override
            public void onClick(String trackDuration, String clickArea, int page) {
                MLog.d(TAG, "onClick \uff1a" + clickArea);
                if (videoAdInfo == null) {
                    MLog.e(TAG, "mVideoAdInfo is null onClick, return");
                    return;
                }
                MLog.d(TAG, "ad jump url: " + videoAdInfo.getLandingUrl());
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            // mClickAreaInfo is set inside getType, so it is filled only when the
                            // listener reads the event type.
                            mClickAreaInfo = new ClickAreaInfo(clickArea).setPage(page);
                            return VideoAdEvent.VideoAdEventType.CLICK;
                        }
                    });
                }
                // The click is opened and tracked on the executor. This callback returns before
                // the landing page or deeplink is handled, and the CLICK measurement event is sent
                // right away.
                handleClickAction(videoAdInfo, new ClickAreaInfo(clickArea).setPage(page), trackDuration);
                sendOMEvent(VideoAdEvent.VideoAdEventType.CLICK);
            }

            @Override
            public void onComplete(String time) {
                MLog.i(TAG, "onComplete");
                doTrack(createState(6), null, time);
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_COMPLETE);
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.COMPLETE;
                        }
                    });
                }
            }

            @Override
            public void onClosed(String time) {
                MLog.d(TAG, "onClosed");
                doTrack(createState(7), null, time);
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.CLOSED;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.CLOSED);
                if (null != imagePagerLoader) {
                    imagePagerLoader.recycleImages();
                }
            }

            @Override
            public void onMute(String time) {
                MLog.i(TAG, "onMute");
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.MUTE;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.MUTE);
            }

            @Override
            public void onStart(String duration) {
                MLog.i(TAG, "onStart");
                videoDuration = duration;
                // The duration text is parsed as a whole number, so "15" becomes 15.0. Text that
                // is not a number, or a value of 0 or less, skips mediaEvents.start, but the type
                // 2 report and the cancel of viewTimeoutTask still happen.
                if (!startTracked) {
                    doTrack(createState(2), null, "0");
                    startTracked = true;
                    if (mediaEvents != null) {
                        try {
                            float mediaDuration = Long.parseLong(duration);
                            if (mediaDuration <= 0.0F) {
                                throw new IllegalArgumentException("Invalid Media duration");
                            }
                            mediaEvents.start(mediaDuration, 0.0F);
                        } catch (Exception e) {
                            MLog.d(TAG, "error:", e);
                        }
                    }
                    // Start arrived, so the pending no-playback report for type 24 is cancelled.
                    GlobalHolder.getUIHandler().removeCallbacks(viewTimeoutTask);
                }
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.START;
                        }
                    });
                }
            }

            @Override
            public void onResume(String time) {
                MLog.i(TAG, "onResume");
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.RESUME;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.RESUME);
            }

            @Override
            public void onFullScreen(String time) {
                MLog.i(TAG, "onFullScreen");
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_FULL);
            }

            @Override
            public void onFirstQuartile(String duration) {
                MLog.i(TAG, "onFirstQuartile");
                doTrack(createState(3), null, duration);
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_FIRST);
            }

            @Override
            public void onExitFullScreen(String time) {
                MLog.i(TAG, "onExitFullScreen");
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_NORMAL);
            }

            @Override
            public void onUnMute(String time) {
                MLog.i(TAG, "onUnMute");
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.UNMUTE;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.UNMUTE);
            }

            @Override
            public void onPause(String time) {
                MLog.i(TAG, "onPause");
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.PAUSE;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.PAUSE);
            }

            @Override
            public void onMidpoint(String duration) {
                MLog.i(TAG, "onMidpoint");
                doTrack(createState(4), null, duration);
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_MID);
            }

            @Override
            public void onExpand(String time) {
                MLog.i(TAG, "onExpand");
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_EXPANDED);
            }

            @Override
            public void onRewind(String time) {
                MLog.i(TAG, "onRewind");
                // Clearing the guard lets the replay send type 2 and mediaEvents.start again on
                // its next onStart.
                startTracked = false;
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.REPLAY;
                        }
                    });
                }
            }

            @Override
            public void onThirdQuartile(String duration) {
                MLog.i(TAG, "onThirdQuartile");
                doTrack(createState(5), null, duration);
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_THIRD);
            }

            @Override
            public void onCollapse(String time) {
                MLog.i(TAG, "onCollapse");
                sendOMEvent(VideoAdEvent.VideoAdEventType.TYPE_COLLAPSED);
            }

            @Override
            public void onStop(String time) {
                MLog.i(TAG, "onStop");
                if (null != adListener) {
                    adListener.onVideoEvent(new VideoAdEvent() {
                        @Override
                        public VideoAdEvent.VideoAdEventType getType() {
                            return VideoAdEvent.VideoAdEventType.STOP;
                        }
                    });
                }
                sendOMEvent(VideoAdEvent.VideoAdEventType.STOP);
            }

            @Override
            public void onDislikeSelected(int dislikeCode, String message) {
                // The dislike choice is sent as a type 23 report carrying its code and message;
                // the dislike panel opening is type 22 below.
                MLog.i(TAG, "onDislikeSelected\uff1adislikeCode - " + dislikeCode + "\uff0cmessage - " + message);
                AnalyticsInfo dislikeInfo = new AnalyticsInfo();
                dislikeInfo.dislikeCode = dislikeCode;
                dislikeInfo.dislikeMessage = message;
                reportInfo(dislikeInfo, createState(23));
            }

            @Override
            public void onDislikeShow() {
                MLog.i(TAG, "onDislikeShow");
                reportInfo(null, createState(22));
            }
        });
    }

    /**
     * Creates an Open Measurement native video session only when the VAST carries verification
     * entries. Any earlier session is ended first, so one session exists at a time. After
     * registering the view and starting, it reports loaded with the skip settings and an
     * impression at once. Failures are logged and playback goes on without measurement.
     */
    private void attachViewOf(View view) {
        if (videoAdInfo == null) {
            return;
        }

        List<OMEntity> verifications = videoAdInfo.getVerifications();
        if (verifications != null && !verifications.isEmpty()) {
            try {
                releaseOmidSession();
                adSession = OmSessionFactory.createNativeSession(context, "", CreativeType.VIDEO, verifications);
                // The factory can return null; mediaEvents and adEvents then keep their previous
                // values, and sendOMEvent stays off because adSession is null.
                if (adSession == null) {
                    return;
                }
                mediaEvents = MediaEvents.createMediaEvents(adSession);
                adEvents = AdEvents.createAdEvents(adSession);

                adSession.registerAdView(view);
                adSession.startSession();

                adEvents.loaded(buildMediaOptions());
                adEvents.impressionOccurred();
            } catch (Exception e) {
                MLog.d(TAG, "error:", e);
            }
        }
    }

    /**
     * Chooses the skip settings reported to Open Measurement. The ad is not skippable unless a
     * player, a global style with skip enabled and a video style all exist. A non-default video
     * style uses its own skip offset. Otherwise reward mode 14 with rewardSkip 1 is skippable at
     * 0, and interstitial mode 13 uses the global interstitial offset; every other case stays not
     * skippable.
     */
    private VastProperties buildMediaOptions() {
        Position position = Position.STANDALONE;
        VastProperties properties = new VastProperties(false, null, position);

        if (videoPlayer == null || globalAdStyle == null || 0 == globalAdStyle.getSkipEnable()) {
            return properties;
        }

        if (videoStyleInfo == null) {
            return properties;
        }

        if (!EndCardStyleResolver.isDefaultStyle(videoStyleInfo.getStyleId())) {
            float skipOffset = videoStyleInfo.getSkipOffset();
            return new VastProperties(true, skipOffset, position);
        }

        // Reward mode with rewardSkip other than 1 falls through to the mode 13 test, which fails,
        // so the ad is reported as not skippable.
        if (videoPlayer.getCurrentMode() == 14 && 1 == globalAdStyle.getRewardSkip()) {
            return new VastProperties(true, 0.0F, position);
        }

        if (videoPlayer.getCurrentMode() == 13) {
            float skipOffset = globalAdStyle.getInterstitialSkipOffset();
            properties = new VastProperties(true, skipOffset, position);
        }

        return properties;
    }

    private void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * A null list is ignored. The list is stored, not copied, so later changes the caller makes to
     * it change what doTrack drops.
     */
    public void setTrackExcludedList(List<Integer> excludedList) {
        if (excludedList == null) {
            return;
        }
        trackExcludedList = excludedList;
    }

    public void setCanControlsVideoPlay(boolean status) {
        this.canControlsVideoPlay = status;
    }

    /**
     * Returns the flag set by setCanControlsVideoPlay.
     */
    public boolean isInterruptVideoPlay() {
        return this.canControlsVideoPlay;
    }

    public void setPrivacyDialogState(boolean state) {
        this.privacyDialogShowing = state;
    }

    public boolean isPrivacyDialogShowing() {
        return this.privacyDialogShowing;
    }

    /**
     * Must be true for loadAd to use the VAST saved by an earlier server load instead of asking
     * the server.
     */
    public void setCacheVastState(boolean state) {
        this.cacheVastState = state;
    }

    public void setListState(boolean state) {
        this.listState = state;
    }

    public int getEndCardShowWay() {
        return endCardShowWay;
    }

    public int getIsDefaultVideoStyle() {
        return isDefaultVideoStyle;
    }

    public String getDspBrand() {
        return dspBrand;
    }

    public int getIsDefaultEndStyle() {
        return isDefaultEndStyle;
    }

    public String getVideoStyleId() {
        return videoStyleId;
    }

    public VideoStyleInfo getVideoStyleInfo() {
        return videoStyleInfo;
    }

    public EndCardStyleInfo getEndCardStyleInfo() {
        return endCardStyleInfo;
    }

    public String getEndStyleId() {
        return endStyleId;
    }

    public String getDsVideoStyleInfo() {
        return dsVideoStyleInfo;
    }

    public String getDsEndCardStyleInfo() {
        return dsEndCardStyleInfo;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public GetappsAppInfo getGetappsAppInfo() {
        return getappsAppInfo;
    }

    public AdChoice getmAdChoice() {
        return adChoice;
    }

    /**
     * Returns the VAST skip flag once loaded, and 0 before that.
     */
    public int getIsSkip() {
        return isAdLoaded() ? videoAdInfo.getIsSkip() : 0;
    }

    public long getRenderStartTime() {
        return renderStartTime;
    }

    public VideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public Activity getAppActivity() {
        WeakReference<Activity> ref = this.activityRef;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Returns the loader's live list, whose entries fill in as downloads finish; it is null when
     * no style needs images.
     */
    public List<StatefulBitmapData> getMultiImageDrawables() {
        ImagePagerLoader loader = this.imagePagerLoader;
        return loader == null ? null : loader.bitmaps;
    }

    /**
     * Works in integer ms and prints whole seconds. For example, completeCount 1, duration 15000
     * and position 4500 give (15000 + 4500) / 1000 = 19 and total 15, so "19/15". A zero duration,
     * or any exception such as a missing player, returns the last string saved by setTrackTime.
     */
    public String getTrackTime() {
        try {
            int elapsed = (completeCount * videoPlayer.getDuration() + videoPlayer.getCurrentPosition()) / 1000;
            int total = videoPlayer.getDuration() / 1000;
            if (total != 0) {
                String result = elapsed + "/" + total;
                return result;
            }
        } catch (Exception e) {
            MLog.e(TAG, "getTrackTime error:", e);
        }
        return trackTime;
    }

    /**
     * Saves the same elapsed/total string as getTrackTime for later fallback. A zero duration or
     * an exception leaves the saved value as it was.
     */
    public void setTrackTime() {
        try {
            int elapsed = (completeCount * videoPlayer.getDuration() + videoPlayer.getCurrentPosition()) / 1000;
            int total = videoPlayer.getDuration() / 1000;
            if (total != 0) {
                trackTime = elapsed + "/" + total;
            }
        } catch (Exception e) {
            MLog.e(TAG, "setTrackTime error:", e);
        }
    }

    /**
     * Sends the VAST tracking URLs for one event name. "close" falls back to "closeLinear" when
     * the VAST has no "close" entry. An empty name, no map yet, or a name with no URLs only logs.
     */
    public void trackAdUrl(String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            MLog.d(TAG, "trackAdUrl, actionName is empty, return");
            return;
        }
        if (trackingUrlMap == null) {
            MLog.d(TAG, "trackAdUrl, mTrackingUrlMap is null, return");
            return;
        }
        List<String> trackingUrl = trackingUrlMap.get(actionName);
        if (null == trackingUrl && actionName.equals("close")) {
            trackingUrl = trackingUrlMap.get("closeLinear");
        }
        if (null == trackingUrl) {
            MLog.d(TAG, "trackAdUrl, trackingUrl is empty when actionName = " + actionName);
            return;
        }
        MLog.d(TAG, "trackAdUrl, report actionName = " + actionName + " , trackingUrl = " + trackingUrl);
        TrackingUrlReporter.report(trackingUrl);
    }

    /**
     * Sends the failure reason as a type 11 report only while the player's current state is 0; no
     * player means nothing is sent.
     */
    public void showFailTrack(String failDetail) {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.getCurrentState() == 0) {
            trackFailReason(failDetail);
        }
    }

    /**
     * Stored for players created later and applied at once to the current player, if one exists.
     */
    public void setPauseIcon(@NonNull Bitmap bitmap, int width) {
        pauseIcon = bitmap;
        pauseIconSize = width;
        if (videoPlayer != null) {
            videoPlayer.setPauseIcon(bitmap, width);
        }
    }

    /**
     * Takes effect on the next player built by a show call; the current player keeps its mute
     * state.
     */
    public void setMuted(boolean mute) {
        muted = mute;
    }

    public AdDisclaimer getDisclaimer() {
        return disclaimer;
    }

    /**
     * Downloads in the background and stores the local path on videoAdInfo when done. Icons are
     * requested as media type 2, and images as type 1.
     */
    private void loadMediaAsync(int mediaType, IAdInfoEntity adInfoEntity, String url) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "video getImage") {
            @Override
            public void execute() throws Exception {
                if (mediaType == 0) {
                    videoAdInfo.setIconPath(parseVastEntity(adInfoEntity, url, 2));
                } else if (mediaType == 1) {
                    videoAdInfo.setImagePath(parseVastEntity(adInfoEntity, url, 1));
                }
            }
        });
    }

    public Bitmap getFirstFrameBitmap() {
        return firstFrameBitmap;
    }

    public void setAdListener(VideoAdEvent.VideoEventListener listener) {
        adListener = listener;
    }

    /**
     * Sends type 10, which stamps renderStartTime, warms the pager images to the preview width,
     * and builds the player on the UI thread before the activity starts.
     */
    private void showFullScreen(int mode) {
        reportInfo(null, createState(10));

        if (null != imagePagerLoader) {
            imagePagerLoader.preloadImages();
        }

        GlobalHolder.getUIHandler().post(new ShowActivityTask(mode));
    }

    /**
     * Native video (adType 2) skips the type 10 report, so renderStartTime keeps its earlier value
     * for that path.
     */
    private void setupGroup(ViewGroup group, final int mode, final int adType) {
        if (adType != 2) {
            reportInfo(null, createState(10));
        }

        if (null != imagePagerLoader) {
            imagePagerLoader.preloadImages();
        }

        GlobalHolder.getUIHandler().post(new ShowInViewTask(group, mode, adType));
    }

    /**
     * The player is removed from any earlier parent first, because an Android view that already
     * has a parent cannot be added to another. After adding it, it opens a measurement session
     * around the player view.
     */
    private void attachPlayer(ViewGroup group, int adType) {
        videoPlayer.setAdType(adType);
        if (videoPlayer.getParent() != null) {
            MLog.d(TAG, "remove mVideoPlayer from parent");
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        // -1 is MATCH_PARENT for both sides, and rule 13 with -1 is CENTER_IN_PARENT set to true.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(13, -1);
        group.addView(videoPlayer, params);
        attachViewOf(videoPlayer);
    }

    /**
     * Releases any earlier player, so each instance drives a single player. The given runnable
     * runs only after the new player's prepare callback, with its listeners already bound.
     */
    private void createPlayer(int mode, @NonNull Runnable runnable) {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        (videoPlayer = new VideoPlayerView(context, mode, this)).prepare(() -> runAfterSetup(runnable));
    }

    private void runAfterSetup(Runnable runnable) {
        bindPlayerListeners();
        runnable.run();
    }

    /**
     * Stored as "width,height" in pixels, for example "1080,2400", and sent with the impression
     * report.
     */
    private void updateScreenSize(Context context) {
        if (context != null) {
            screenSize = AndroidUtils.getScreenWidth(context) + "," + AndroidUtils.getScreenHeight(context);
        }
    }

    /**
     * Inline display in the caller's group, using player mode 10 and adType 1.
     */
    public void show(ViewGroup group) {
        setupGroup(group, 10, 1);
    }

    /**
     * Inline display like show but with adType 2, which skips the type 10 render report.
     */
    public void showNativeVideo(ViewGroup group) {
        setupGroup(group, 10, 2);
    }

    /**
     * Full-screen display in mode 13, which buildMediaOptions treats as interstitial.
     */
    public void showInterstitial() {
        showFullScreen(13);
    }

    /**
     * Full-screen display in mode 14, which buildMediaOptions treats as reward.
     */
    public void showRewardAd() {
        showFullScreen(14);
    }

    private void trackFailReason(String reason) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.reason = reason;
        reportInfo(info, createState(11));
    }

    @Override
    public String getAdTagId() {
        return tagId;
    }

    public void setEndStyleId(String endStyleId) {
        this.endStyleId = endStyleId;
    }

    public void setVideoStyleId(String videoStyleId) {
        this.videoStyleId = videoStyleId;
    }

    public void setBucket(String dcid, String bucketid) {
        this.dcid = dcid;
        this.bucketId = bucketid;
    }

    /**
     * Joins the ids with commas and no trailing comma, so (3, 7, 9) gives "3,7,9". A null or empty
     * call keeps the previous value.
     */
    public void setMediaExpIds(int... mediaExpIds) {
        if (mediaExpIds == null || mediaExpIds.length == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mediaExpIds.length; i++) {
            builder.append(mediaExpIds[i]);
            // no separator after the last id
            if (i < mediaExpIds.length - 1) {
                builder.append(",");
            }
        }
        this.mediaExpIds = builder.toString();
    }

    public void setIsDefaultEndStyle(int isDefaultEndStyle) {
        this.isDefaultEndStyle = isDefaultEndStyle;
    }

    public void setIsDefaultVideoStyle(int isDefaultVideoStyle) {
        this.isDefaultVideoStyle = isDefaultVideoStyle;
    }

    public void setDefaultEndStyleReason(String reason) {
        this.defaultEndStyleReason = reason;
    }

    public String getDefaultEndStyleReason() {
        return defaultEndStyleReason;
    }

    public void setDefaultVideoStyleReason(String reason) {
        this.defaultVideoStyleReason = reason;
    }

    public String getDefaultVideoStyleReason() {
        return defaultVideoStyleReason;
    }

    public GlobalAdStyle getGlobalAdStyle() {
        return globalAdStyle;
    }

    private void setRequestTime(long requestTime) {
        if (loadAnalyticsInfo == null) {
            loadAnalyticsInfo = new AnalyticsInfo();
        }
        loadAnalyticsInfo.request_time = requestTime;
    }

    /**
     * Detaches the player before releasing it, ends the measurement session, and unregisters the
     * preload listener from the manager chosen by the same test parseVast used. Clearing
     * adListener stops later callbacks, including ones already posted to the UI thread.
     */
    @Override
    public void destroy() {
        firstFrameBitmap = null;
        releaseOmidSession();
        if (videoPlayer != null && videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (videoAdInfo != null && !TextUtils.isEmpty(videoAdInfo.getVideoUrl()) && preloadListener != null) {
            if (videoAdInfo.getDownloadFun() != 0 && videoAdInfo.getSmartVideoLoadingEnabled() != 1) {
                VideoPreloadManager.getInstance(context).removePreloadListener(videoAdInfo.getVideoUrl(), preloadListener);
            } else {
                ProgressiveDownloadManager.getInstance(context).removePreloadListener(videoAdInfo.getVideoUrl(), preloadListener);
            }
        }
        adListener = null;
    }

    /**
     * Binds the event to the current nativeAdInfo, which stays null for caller-supplied
     * interstitial VAST.
     */
    private AdEvent createState(int type) {
        return new AdEvent(type, nativeAdInfo);
    }

    /**
     * Sends a type 13 download report on the executor through the application context. The video
     * URL is included only when errorCode is nonzero. preLoadTime and load_time carry the same ms
     * value, one as text and one as a number.
     */
    private void trackAdUrlOf(@NonNull Downloader.Request request, int isPrecallback, long loadTime, String playTime,
            int downloadFun, int isDownloadTotal, String errorInfo, int errorCode) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo info = new AnalyticsInfo();
                info.adEvent = new AdEvent(13).getEventName();
                info.ex = request.ex;
                if (errorCode != 0) {
                    info.url = request.url;
                }
                info.creativeType = StringHelper.toStringValue(1);
                info.materialSize = request.materialSize;
                info.materialType = 0;
                info.isPrecallback = isPrecallback;
                info.playTime = playTime;
                info.downloadFun = downloadFun;
                info.isDownloadTotal = isDownloadTotal;
                info.preLoadTime = loadTime + "";
                info.load_time = loadTime;
                info.error_info = errorInfo;
                info.error_code = errorCode;
                info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                info.videoStyleId = videoStyleId;
                info.endCardStyleId = endStyleId;
                info.dsVersion = AdDynamicStyle.getDSLVersion();
                info.isSmartVideoLoadingEnabled = request.smartVideoLoadingEnabled;
                info.currentBandwidth = request.bandwidth;
                info.smoothPlayTime = request.smoothPlayTime;
                TrackUtils.trackAction(GlobalHolder.getApplicationContext(), info);
            }
        });
    }

    /**
     * A content-area click opens the material click URL when one exists, and any other click opens
     * the landing URL. The type 1 report follows ClickHandler, so an exception in building or
     * handling the click is logged and no click is tracked.
     */
    private void handleClickAction(VideoAdInfo adInfo, ClickAreaInfo clickAreaInfo, String trackDuration) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "handleClickAction") {
            @Override
            public void execute() throws Exception {
                try {
                    String landingUrl = adInfo.getLandingUrl();
                    String url = clickAreaInfo.isContentArea() && !TextUtils.isEmpty(adInfo.getMaterialClickUrl())
                            ? adInfo.getMaterialClickUrl() : landingUrl;
                    ClickRequest.Builder builder = new ClickRequest.Builder()
                            .setUrl(url).setDeeplink(adInfo.getDeeplink()).setPackageName(adInfo.getPackageName())
                            .setTargetType(adInfo.getTargetType()).setLaunchType(adInfo.getLaunchType())
                            .setJumpControl(adInfo.getJumpControl()).setFloatCardData(adInfo.getFloatCardData())
                            .setClickMonitorUrls(adInfo.getClickMonitorUrls()).setTagId(tagId).setEx(adInfo.getEx())
                            .setSdkVersion("4.0.7.1".replace(".", "")).setCreativeType(StringHelper.toStringValue(1));
                    builder.putExtra("videoStyleId", videoStyleId);
                    builder.putExtra("endcardStyleId", endStyleId);
                    builder.putExtra("dsVersion", String.valueOf(AdDynamicStyle.getDSLVersion()));
                    builder.putExtra("skipOpenApp", String.valueOf(adInfo.isSkipOpenApp()));
                    // A page of -1 means no page, and the extra is left out.
                    if (clickAreaInfo != null && clickAreaInfo.getPage() != -1) {
                        builder.putExtra("page", String.valueOf(clickAreaInfo.getPage()));
                    }
                    ClickHandler.handleClick(context, builder.build());
                    doTrack(createState(1), clickAreaInfo, trackDuration);
                } catch (Exception e) {
                    MLog.e(TAG, "handleClickAction e : ", e);
                }
            }
        });
    }

    /**
     * Turns VAST text into the current VideoAdInfo and starts the video preload, returning a
     * FillState or error code for the type 9 report. It first unregisters the previous ad's
     * preload listener, then copies metadata from a native or interstitial entity. A missing video
     * or icon URL ends as NO_FILL. The play-time rule decides whether LOADED fires now or on
     * preload success. Any exception, including a bad smooth play time, ends as INTERNAL_ERROR.
     */
    private int parseVast(String vast, long cacheTime, AdInfoEntityBase entityBase) {
        try {
            VastAd vastAd = VastParser.getInstance().parse(vast);
            if (null != videoAdInfo && !TextUtils.isEmpty(videoAdInfo.getVideoUrl()) && null != preloadListener) {
                if (videoAdInfo.getDownloadFun() != 0 && videoAdInfo.getSmartVideoLoadingEnabled() != 1) {
                    VideoPreloadManager.getInstance(context).removePreloadListener(videoAdInfo.getVideoUrl(), preloadListener);
                } else {
                    ProgressiveDownloadManager.getInstance(context).removePreloadListener(videoAdInfo.getVideoUrl(), preloadListener);
                }
            }
            // Cleared so that a new listener is built below for the new URL; the old one has just
            // been unregistered.
            preloadListener = null;
            videoAdInfo = new VideoAdInfo(vastAd);
            if (null != entityBase) {
                entityBase.setCreativeType(StringHelper.toStringValue(1));
            }
            if (entityBase instanceof NativeAdInfo) {
                updateFromNative((NativeAdInfo) entityBase);
            } else if (entityBase instanceof InterstitialAdInfo) {
                updateFromInterstitial((InterstitialAdInfo) entityBase);
            }

            // A cacheTime of 0 means a fresh ad; only the cache path passes the saved time.
            if (0L != cacheTime) {
                videoAdInfo.setCacheTime(cacheTime);
            }
            if (TextUtils.isEmpty(videoAdInfo.getVideoUrl()) || TextUtils.isEmpty(videoAdInfo.getIconUrl())) {
                reportError(NativeAdError.NO_FILL);
                MLog.e(TAG, "Ad not fill !");
                return FillState.NO_FILL.getCode();
            }
            buildTrackingUrlMap();

            final String vastVideoUrl = videoAdInfo.getVideoUrl();
            if (!TextUtils.isEmpty(vastVideoUrl)) {
                boolean isDownloadTotal = 1 == videoAdInfo.getIsDownloadTotal();
                final long startTime = System.currentTimeMillis();
                final String playTimeText = videoAdInfo.getPlayTime();
                // Wait before LOADED, handed to the preload managers in ms. Precallback 0 uses
                // BitmapLoader.DEFAULT_PLAY_TIME. Otherwise the VAST text is parsed and values of
                // 0 or less become 0: "3000" gives 3000, "-5" gives 0, and text that is not a
                // number keeps 2000.
                Integer playTime = 2000;
                if (videoAdInfo.getIsPrecallback() == 0) {
                    playTime = BitmapLoader.DEFAULT_PLAY_TIME;
                } else {
                    try {
                        int parsed = Integer.parseInt(playTimeText);
                        playTime = parsed;
                        if (parsed <= 0) {
                            playTime = 0;
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, "playTime is not a number " + playTimeText);
                    }
                }

                // playTime is an Integer; null is treated as a wait of 0.
                int timeIndex = playTime == null ? 0 : playTime;
                // With no wait and smart loading off, the ad counts as loaded before any video
                // bytes arrive. The preload listener then skips its own LOADED and NETWORK_ERROR.
                if (0 == timeIndex && 0 == videoAdInfo.getSmartVideoLoadingEnabled()) {
                    adLoaded = true;
                    reportEvent(VideoAdEvent.VideoAdEventType.LOADED);
                }
                // used to report the video download result
                final Downloader.Request couple = Downloader.Request.create(vastVideoUrl, videoAdInfo);
                if (preloadListener == null) {
                    final int finalPlayTime = timeIndex;
                    preloadListener = new PreloadListener() {
                        @Override
                        public void onSuccess(PreloadMessage fileRequest) {
                            // On success it marks the ad loaded, fetches the first frame for later
                            // display, and fires LOADED unless parse already did. Download stats
                            // are then reported once per URL: an unknown file size (-1), or a URL
                            // already marked preloaded in the manager picked by downloadFun 1,
                            // skips the report.
                            if (fileRequest == null) {
                                return;
                            }
                            MLog.d(TAG, "preload video success : " + fileRequest.url);
                            adLoaded = true;

                            FirstFrameRetriever.retrieve(context, vastVideoUrl, VideoCacheUtils.getCacheDir(context), new FirstFrameRetriever.Callback() {
                                @Override
                                public void onRetrieved(Bitmap bitmap) {
                                    MLog.e(TAG, "onVideoDurationRetrieved  " + bitmap);
                                    if (null != bitmap && !bitmap.isRecycled()) {
                                        firstFrameBitmap = bitmap;
                                    }
                                }
                            });

                            if (finalPlayTime != 0 || videoAdInfo.getSmartVideoLoadingEnabled() != 0) {
                                reportEvent(VideoAdEvent.VideoAdEventType.LOADED);
                            }

                            couple.materialSize = VideoCacheUtils.getFileSize(vastVideoUrl);
                            if (couple.materialSize == -1L) {
                                MLog.d(TAG, vastVideoUrl + "  request.mMaterialSize == -1");
                                return;
                            }
                            if (videoAdInfo.getDownloadFun() == 1) {
                                if (VideoPreloadManager.getInstance(context).isPreloaded(vastVideoUrl)) {
                                    MLog.d(TAG, vastVideoUrl + "  reported");
                                    return;
                                } else {
                                    VideoPreloadManager.getInstance(context).markPreloaded(vastVideoUrl);
                                }
                            } else {
                                if (ProgressiveDownloadManager.getInstance(context).isPreloaded(vastVideoUrl)) {
                                    MLog.d(TAG, vastVideoUrl + "  reported");
                                    return;
                                } else {
                                    ProgressiveDownloadManager.getInstance(context).markPreloaded(vastVideoUrl);
                                }
                            }

                            couple.smartVideoLoadingEnabled = videoAdInfo.getSmartVideoLoadingEnabled();
                            couple.smoothPlayTime = videoAdInfo.getSmoothPlayTime();
                            couple.bandwidth = fileRequest.bandwidth;

                            // A success message can still carry an error; it is reported with
                            // error code 1 together with the message.
                            if (fileRequest.error != null) {
                                trackAdUrlOf(couple, videoAdInfo.getIsPrecallback(), System.currentTimeMillis() - startTime, playTimeText, videoAdInfo.getDownloadFun(), videoAdInfo.getIsDownloadTotal(), fileRequest.error.getMessage(), 1);
                            } else {
                                trackAdUrlOf(couple, videoAdInfo.getIsPrecallback(), System.currentTimeMillis() - startTime, playTimeText, videoAdInfo.getDownloadFun(), videoAdInfo.getIsDownloadTotal(), null, 0);
                            }
                        }

                        @Override
                        public void onFailure(PreloadMessage fileRequest) {
                            if (fileRequest != null && fileRequest.error != null) {
                                MLog.d(TAG, "preload video error : " + fileRequest.url, fileRequest.error);

                                couple.materialSize = VideoCacheUtils.getFileSize(vastVideoUrl);
                                couple.smartVideoLoadingEnabled = videoAdInfo.getSmartVideoLoadingEnabled();
                                couple.smoothPlayTime = videoAdInfo.getSmoothPlayTime();
                                couple.bandwidth = fileRequest.bandwidth;

                                trackAdUrlOf(couple, videoAdInfo.getIsPrecallback(), System.currentTimeMillis() - startTime, playTimeText, videoAdInfo.getDownloadFun(), videoAdInfo.getIsDownloadTotal(), fileRequest.error.getMessage(), 1);
                            }

                            if (finalPlayTime != 0 || videoAdInfo.getSmartVideoLoadingEnabled() != 0) {
                                reportError(NativeAdError.NETWORK_ERROR);
                            }
                        }
                    };
                }
                // Nonzero downloadFun with smart loading not equal to 1 uses VideoPreloadManager,
                // which gets the wait or the default when the wait is 0. Every other case uses
                // ProgressiveDownloadManager.
                if (videoAdInfo.getDownloadFun() != 0 && videoAdInfo.getSmartVideoLoadingEnabled() != 1) {
                    VideoPreloadManager.getInstance(context).addPreload(vastVideoUrl, timeIndex == 0 ? BitmapLoader.DEFAULT_PLAY_TIME.intValue() : timeIndex, preloadListener);
                } else {
                    // Video length in ms, or VideoDefaults.DEFAULT_DURATION_MS when the VAST gives
                    // none. The wait is capped at that length, so a 15 s video with a 20000 wait
                    // uses 15000 for both.
                    int convertTimes = videoAdInfo.getDurationSeconds() * 1000;
                    if (convertTimes <= 0) {
                        convertTimes = VideoDefaults.DEFAULT_DURATION_MS;
                    }
                    if (convertTimes < timeIndex) {
                        timeIndex = convertTimes;
                    }
                    if (videoAdInfo.getSmartVideoLoadingEnabled() == 1) {
                        // The smooth play time must be a whole number; otherwise parseInt throws
                        // and the catch ends the load as INTERNAL_ERROR.
                        int capacity = Integer.parseInt(videoAdInfo.getSmoothPlayTime());
                        ProgressiveDownloadManager.getInstance(context).addPreloadByPlayTime(vastVideoUrl, timeIndex, capacity, convertTimes, preloadListener);
                    } else {
                        Integer defaultPlayTime = BitmapLoader.DEFAULT_PLAY_TIME;
                        // Only a wait equal to the default preloads that default length. Any other
                        // wait preloads the whole video length; for example, a 3000 wait on a 15 s
                        // video preloads 15000.
                        int preloadLength = timeIndex == defaultPlayTime.intValue() ? defaultPlayTime.intValue() : convertTimes;
                        ProgressiveDownloadManager.getInstance(context).addPreload(vastVideoUrl, timeIndex, preloadLength, isDownloadTotal, preloadListener);
                    }
                }
            }

            // Image and icon are fetched in the background. Their local paths land on videoAdInfo
            // after this method has already returned success.
            if (!TextUtils.isEmpty(videoAdInfo.getImageUrl())) {
                loadMediaAsync(1, entityBase, videoAdInfo.getImageUrl());
            }

            if (!TextUtils.isEmpty(videoAdInfo.getIconUrl())) {
                loadMediaAsync(0, entityBase, videoAdInfo.getIconUrl());
            }
            // The image loader is kept only when a dynamic style and images exist, so
            // getMultiImageDrawables returns null otherwise.
            releaseImagesOrInit();
            // Success here does not mean LOADED was sent; with a nonzero wait or smart loading, it
            // follows the preload result.
            return FillState.SUCCESS.getCode();
        } catch (Exception e) {
            MLog.e(TAG, "analyze vast error!", e);
            reportError(NativeAdError.INTERNAL_ERROR);
            return NativeAdError.INTERNAL_ERROR.getErrorCode();
        }
    }

    /**
     * Reuses an existing loader and drops it when loadImages finds nothing to show.
     */
    private void releaseImagesOrInit() {
        if (imagePagerLoader == null) {
            imagePagerLoader = new ImagePagerLoader();
        }

        if (!imagePagerLoader.loadImages()) {
            imagePagerLoader = null;
        }
    }

    /**
     * On the executor, downloads each screenshot of the app info one after another as media type
     * 5, each with the 10 s bound, and maps its link to its local path. The finished map is then
     * stored on the app info as a whole.
     */
    private void reportInfoBase(IAdInfoEntity entity) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "request GetappImages") {
            @Override
            public void execute() throws Exception {
                if (getappsAppInfo != null && getappsAppInfo.getScreenshots() != null) {
                    List<String> imageLinks = getappsAppInfo.getScreenshots();
                    ConcurrentHashMap<String, String> imageMap = new ConcurrentHashMap<>();

                    for (String link : imageLinks) {
                        imageMap.put(link, parseVastEntity(entity, link, 5));
                    }

                    getappsAppInfo.setScreenshotsMap(imageMap);
                }
            }
        });
    }

    /**
     * The player object is handed over through PlayerHolder, since the intent carries only the
     * mode. Returns false when no Activity is held or the start throws, so startAdActivity can
     * fall back.
     */
    private boolean tryStartAdActivity(int viewMode) {
        Activity activity = getAppActivity();
        if (null != activity) {
            PlayerHolder.getInstance().setPlayer(videoPlayer);
            Intent intent = new Intent(activity, GMCAdActivity.class);
            intent.putExtra("mode", viewMode);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                MLog.e(TAG, "can not start in this activity : " + e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The fallback starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK because
     * it is not an Activity.
     */
    private void startAdActivity(int viewMode) {
        if (!tryStartAdActivity(viewMode)) {
            PlayerHolder.getInstance().setPlayer(videoPlayer);
            Intent intent = new Intent(context, GMCAdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mode", viewMode);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Blocking download with no listener that returns the local path; callers run it on the
     * executor.
     */
    private String parseVastEntity(IAdInfoEntity adInfoEntity, String url, int mediaType) {
        return Downloader.getInstance(context).download(
                Downloader.Request.create(url, adInfoEntity).setMediaType(mediaType),
                DOWNLOAD_TIMEOUT_MS, null);
    }

    /**
     * Same download as parseVastEntity but with a listener, so the result can also arrive through
     * callbacks.
     */
    private String downloadImage(IAdInfoEntity adInfoEntity, String url, int mediaType, DownloadListener listener) {
        return Downloader.getInstance(context).download(
                Downloader.Request.create(url, adInfoEntity).setMediaType(mediaType),
                DOWNLOAD_TIMEOUT_MS, listener);
    }

    /**
     * Besides the fields updateFromNative copies, this also takes the AdChoice, DSP brand, end
     * card show way and disclaimer; on the server path requestAdFromServer sets those instead. A
     * bid DSP name, when present, replaces the DSP name and id.
     */
    private void updateFromInterstitial(InterstitialAdInfo adInfoEntity) {
        MLog.d(TAG, "updateAdInfo from interstitialAdInfo");
        if (adInfoEntity == null) {
            MLog.d(TAG, "interstitialAdInfo is null, return");
            return;
        }
        if (videoAdInfo == null) {
            MLog.d(TAG, "mVideoAdInfo is null, return");
            return;
        }
        interstitialAdInfo = adInfoEntity;
        adChoice = adInfoEntity.getAdChoice();
        dspBrand = adInfoEntity.getDspBrand();
        globalAdStyle = adInfoEntity.getGlobalAdStyle();
        getappsAppInfo = adInfoEntity.getGetappsAppInfo();
        privacyToken = adInfoEntity.getPrivacyToken();
        privacyUrl = adInfoEntity.getPrivacyUrl();
        endCardShowWay = adInfoEntity.getEndCardShowWay();
        images = adInfoEntity.getImages();
        disclaimer = adInfoEntity.getDisclaimer();

        reportInfoBase(adInfoEntity);

        videoAdInfo.setSummary(adInfoEntity.getSummary());
        videoAdInfo.setTitle(adInfoEntity.getTitle());
        videoAdInfo.setLogoUrl(adInfoEntity.getLogoUrl());
        videoAdInfo.setBrand(adInfoEntity.getBrand());
        videoAdInfo.setAdSystem(adInfoEntity.getAdSystem());
        videoAdInfo.setButtonName(adInfoEntity.getButtonName());
        videoAdInfo.setDeeplink(adInfoEntity.getDeeplink());
        videoAdInfo.setAdvertiser(adInfoEntity.getAdvertiser());
        videoAdInfo.setClickMonitorUrls(adInfoEntity.getClickMonitorUrls());
        videoAdInfo.setViewMonitorUrls(adInfoEntity.getViewMonitorUrls());
        videoAdInfo.setPackageName(adInfoEntity.getPackageName());
        videoAdInfo.setTargetType(adInfoEntity.getTargetType());
        videoAdInfo.setEx(adInfoEntity.getEx());
        videoAdInfo.setId(adInfoEntity.getId());
        videoAdInfo.setLaunchType(adInfoEntity.getLaunchType());
        videoAdInfo.setLandingUrl(adInfoEntity.getLandingPageUrl());
        videoAdInfo.setDspId(adInfoEntity.getDspId());
        videoAdInfo.setJumpControl(adInfoEntity.getJumpControl());
        videoAdInfo.setExpireTime(adInfoEntity.getExpireTime());
        videoAdInfo.setFloatCardData(adInfoEntity.getFloatCardData());
        videoAdInfo.setCategory(adInfoEntity.getCategory());
        videoAdInfo.setDspName(adInfoEntity.getDspName());

        if (!TextUtils.isEmpty(adInfoEntity.getBidDspName())) {
            videoAdInfo.setDspName(adInfoEntity.getBidDspName());
            videoAdInfo.setDspId(adInfoEntity.getBidDspId());
        }
    }

    /**
     * Copies the served native metadata into the new VideoAdInfo and starts the screenshot
     * downloads. It must run after videoAdInfo is created, and it returns early otherwise.
     */
    private void updateFromNative(NativeAdInfo adInfoEntity) {
        MLog.d(TAG, "updateAdInfo from nativeAdInfo");
        if (adInfoEntity == null) {
            MLog.d(TAG, "nativeAdInfo is null, return");
            return;
        }
        if (videoAdInfo == null) {
            MLog.d(TAG, "mVideoAdInfo is null, return");
            return;
        }
        nativeAdInfo = adInfoEntity;
        globalAdStyle = adInfoEntity.getGlobalAdStyle();
        getappsAppInfo = adInfoEntity.getGetappsAppInfo();
        privacyToken = adInfoEntity.getPrivacyToken();
        privacyUrl = adInfoEntity.getPrivacyUrl();
        images = adInfoEntity.getImages();

        reportInfoBase(adInfoEntity);

        videoAdInfo.setSummary(adInfoEntity.getSummary());
        videoAdInfo.setTitle(adInfoEntity.getTitle());
        videoAdInfo.setLogoUrl(adInfoEntity.getLogoUrl());
        videoAdInfo.setBrand(adInfoEntity.getBrand());
        videoAdInfo.setAdSystem(adInfoEntity.getAdSystem());
        videoAdInfo.setButtonName(adInfoEntity.getButtonName());
        videoAdInfo.setDeeplink(adInfoEntity.getDeeplink());
        videoAdInfo.setAdvertiser(adInfoEntity.getAdvertiser());
        videoAdInfo.setClickMonitorUrls(adInfoEntity.getClickMonitorUrls());
        videoAdInfo.setViewMonitorUrls(adInfoEntity.getViewMonitorUrls());
        videoAdInfo.setPackageName(adInfoEntity.getPackageName());
        videoAdInfo.setTargetType(adInfoEntity.getTargetType());
        videoAdInfo.setEx(adInfoEntity.getEx());
        videoAdInfo.setId(adInfoEntity.getId());
        videoAdInfo.setLaunchType(adInfoEntity.getLaunchType());
        videoAdInfo.setLandingUrl(adInfoEntity.getLandingPageUrl());
        videoAdInfo.setDspId(adInfoEntity.getDspId());
        videoAdInfo.setJumpControl(adInfoEntity.getJumpControl());
        videoAdInfo.setExpireTime(adInfoEntity.getExpireTime());
        videoAdInfo.setFloatCardData(adInfoEntity.getFloatCardData());
        videoAdInfo.setCategory(adInfoEntity.getCategory());
        videoAdInfo.setDspName(adInfoEntity.getDspName());

        if (!TextUtils.isEmpty(adInfoEntity.getBidDspName())) {
            videoAdInfo.setDspName(adInfoEntity.getBidDspName());
            videoAdInfo.setDspId(adInfoEntity.getBidDspId());
        }
    }

    /**
     * Prepares images for the dynamic styles: one loading state per image, each filled in by a
     * background download, and the preview width used to size both the download and the preload.
     */
    public class ImagePagerLoader {
        private final List<StatefulBitmapData> bitmaps = new ArrayList<>();
        /**
         * Stays -1 until computeWidth has run; -1 means no width could be estimated.
         */
        private int previewWidth = -1;

        private ImagePagerLoader() {
        }

        /**
         * Returns the widest x among the sizes estimated for both style JSONs. For example, sizes
         * (540, 300) and (720, 400) give 720. An empty or unparsable JSON is skipped, and -1 comes
         * back when nothing usable remains.
         */
        private int computeWidth(Context context, String viewJsonStr, String viewJsonPortraitStr) {
            int maxWidth = -1;
            for (String jsonStr : new String[]{viewJsonStr, viewJsonPortraitStr}) {
                if (TextUtils.isEmpty(jsonStr)) {
                    continue;
                }

                try {
                    JSONObject viewDefine = new JSONObject(jsonStr);
                    List<Point> sizes = AdDynamicStyle.estimateViewSize(context, 17, viewDefine);
                    for (Point point : sizes) {
                        if (point == null) {
                            continue;
                        }
                        if (point.x > maxWidth) {
                            maxWidth = point.x;
                        }
                    }
                } catch (Exception e) {
                    MLog.w(TAG, "get ImagePager size error", e);
                }
            }
            return maxWidth;
        }

        /**
         * Returns false, which drops the loader, when neither style JSON is set or no width can be
         * estimated. Otherwise it clears the list and starts the downloads. An images array takes
         * priority over the ad's single image URL.
         */
        private boolean loadImages() {
            Context ctx = context;
            String videoStyleJson = dsVideoStyleInfo;
            String endCardStyleJson = dsEndCardStyleInfo;
            if (TextUtils.isEmpty(videoStyleJson) && TextUtils.isEmpty(endCardStyleJson)) {
                return false;
            }

            String mDsImgUrl = videoAdInfo == null ? null : videoAdInfo.getImageUrl();

            bitmaps.clear();

            String[] mImages = images;
            if (mImages != null && mImages.length != 0) {
                final int width = computeWidth(ctx, videoStyleJson, endCardStyleJson);
                previewWidth = width;
                if (width == -1) {
                    return false;
                }
                // Only the first five entries are looked at, and empty ones are skipped. For
                // example, seven URLs where the second is empty give four states.
                int count = Math.min(mImages.length, 5);
                for (int j = 0; j < count; j++) {
                    final String imageUrl = mImages[j];
                    if (TextUtils.isEmpty(imageUrl)) {
                        continue;
                    }
                    final StatefulBitmapData state = StatefulBitmapData.loading();
                    bitmaps.add(state);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "video getMultiImage") {
                            @Override
                            public void execute() throws Exception {
                                String url = imageUrl;
                                // With a positive width, a resize parameter carrying that width is
                                // added to the URL, so the download matches the estimated view
                                // width.
                                if (width > 0) {
                                    MLog.d(TAG, "resize image pager use width:" + width);
                                    url = url + "?x-fds-process=image/resize,w_" + width + ",m_lfit";
                                }

                                // videoAdInfo is read when the task runs, so a newer parse in
                                // between makes the download use the newer ad's info.
                                if (videoAdInfo != null) {
                                    downloadImage(videoAdInfo, url, 1, new ImageDownloadListener(state));
                                }
                            }
                        });
                    }
                }
                return true;
            }

            if (TextUtils.isEmpty(mDsImgUrl)) {
                return false;
            }

            // Fallback to the ad's single image, which gets the same width check and one loading
            // state.
            previewWidth = computeWidth(ctx, videoStyleJson, endCardStyleJson);
            if (previewWidth == -1) {
                return false;
            }
            StatefulBitmapData state = StatefulBitmapData.loading();
            bitmaps.add(state);
            if (videoAdInfo == null) {
                return false;
            }
            TaskExecutor.executor.execute(new LoggingRunnable(TAG, "video getImage") {
                @Override
                public void execute() throws Exception {
                    if (videoAdInfo != null) {
                        downloadImage(videoAdInfo, mDsImgUrl, 1, new ImageDownloadListener(state));
                    }
                }
            });
            return true;
        }

        /**
         * Called when the player closes; each state frees its bitmap.
         */
        private void recycleImages() {
            if (bitmaps.isEmpty()) {
                return;
            }
            MLog.d(TAG, "release image page bitmap");
            for (StatefulBitmapData sm : bitmaps) {
                sm.recycleBitmap();
            }
        }

        /**
         * A negative preview width is passed as 0.
         */
        private void preloadImages() {
            if (bitmaps.isEmpty()) {
                return;
            }
            MLog.d(TAG, "preload image page bitmap");
            final int drawTargetWidth = previewWidth < 0 ? 0 : previewWidth;

            for (StatefulBitmapData sm : bitmaps) {
                sm.preloadByPreviewWidth(drawTargetWidth);
            }
        }
    }

    /**
     * Posted to the UI thread by setupGroup. It resets the per-show guards and builds the player,
     * then adds it to the group once prepare finishes.
     */
    private class ShowInViewTask implements Runnable {
        private final ViewGroup group;
        private final int mode;
        private final int adType;

        ShowInViewTask(ViewGroup group, int mode, int adType) {
            this.group = group;
            this.mode = mode;
            this.adType = adType;
        }

        @Override
        public void run() {
            clearLoadingFlags();
            createPlayer(mode, () -> attachPlayer(group, adType));
        }
    }

    /**
     * Posted to the UI thread by showFullScreen. It resets the per-show guards, builds the player
     * and starts the ad activity once prepare finishes.
     */
    private class ShowActivityTask implements Runnable {
        private final int mode;

        ShowActivityTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            clearLoadingFlags();
            createPlayer(mode, () -> startAdActivity(mode));
        }
    }

    /**
     * Holds the image state weakly, so a pending download does not keep alive a state the loader
     * has dropped. Only onSuccess acts; start, progress and failure leave the state loading.
     */
    public static class ImageDownloadListener implements DownloadListener {
        private final WeakReference<StatefulBitmapData> artworkRef;

        public ImageDownloadListener(@NonNull StatefulBitmapData artwork) {
            artworkRef = new WeakReference<>(artwork);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onSuccess(String path) {
            StatefulBitmapData artwork = artworkRef.get();
            if (artwork != null) {
                // The bitmap is read from the downloaded path on the executor, not on the download
                // callback's thread.
                artwork.setLoadedBitmapPath(path, TaskExecutor.executor);
            } else {
                MLog.d(TAG, "ImagePager image download success, but drawable is recycled");
            }
        }

        @Override
        public void onFailed(long code) {
        }
    }
}
