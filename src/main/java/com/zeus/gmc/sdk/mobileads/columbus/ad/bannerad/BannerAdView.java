/*
 * Requests banner ads in the background and picks the first returned entry whose template, size
 * and creative type fit. It renders that entry either as an HTML/MRAID web creative or as an image
 * with an icon, and tracks load, fill, impression, click and dislike events. AdLoadTask fetches a
 * list, BannerSelectTask walks it from listIndex on the UI thread, and both render paths end in
 * setAdContentView, which starts impression tracking. A shared TimeoutTask guards each load: once
 * it has fired, late results are dropped, and handleError schedules a limited number of retries.
 * After an impression or an error, a refresh timer shows the next unused entry or fetches again,
 * pausing when an activity stops or the network drops; destroy releases the receiver, callbacks,
 * timers and sessions.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.iab.omid.library.xiaomi.adsession.AdEvents;
import com.iab.omid.library.xiaomi.adsession.CreativeType;
import com.xiaomi.xout.XTranspantActivity;
import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.BannerAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.ClickAreaInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.OMEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidController;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidErrorCode;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.PlacementType;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.api.ApiUrls;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickAction;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickTracker;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch.AdSwitch;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.image.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.om.OmSessionFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.track.AdEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.NetworkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.TimeoutTask;
import com.zeus.gmc.sdk.mobileads.columbus.internal.view.BaseWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.view.IAdView;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerAdView extends FrameLayout implements IAdView {

    private static final String TAG = "BannerAdView";
    private static final String PLACEHOLDER_COLOR = "#B5B5B5";
    private static final String MRAID_VERSION = "2";
    private static final String HTML_PREFIX = "<";
    private static final String TEMPLATE_PREFIX_19 = "19.";
    private static final String TEMPLATE_PREFIX_17 = "17.";
    /**
     * Caps consecutive error-triggered reloads: scheduleReload stops once reloadCount reaches 3,
     * and an impression resets the count to 0.
     */
    private static final int MAX_RELOAD_COUNT = 3;

    private static final int ONE = 1;
    private static final int ZERO = 0;
    private BannerAdListener adEventListener;
    /**
     * Bid payload set by loadAdWithBid. It is never cleared here, so later loadAd calls and
     * refreshes reuse it and keep using the bid endpoint.
     */
    protected String mPayLoad;
    private final Context appContext;
    private Application application;
    private AdSize adSize;
    /**
     * Used only while useSizeList is true. setAdSize and setAdSizeList each flip the flag, so
     * whichever was called last decides what buildAdRequest sends and what validateSize accepts.
     */
    private java.util.List<AdSize> adSizeList = new ArrayList<AdSize>();
    private boolean useSizeList = false;
    /**
     * listIndex is the next position BannerSelectTask will examine in the fetched list, and
     * adCount is that list's size. While listIndex < adCount unused entries remain, so a refresh
     * shows the next one instead of fetching again.
     */
    private int listIndex;
    private int adCount;
    private static final int ONE_ALT = 1;
    private ImpressionTracker impressionTracker;
    private boolean impressioned;
    private boolean adLoaded;
    private Bitmap contentBitmap;
    private Bitmap iconBitmap;
    private ImageView contentImageView;
    private ImageView iconImageView;
    private FrameLayout adContainer;
    private BannerSelectTask selectTask;
    private Runnable reloadRunnable;
    private BannerAdInfo adInfo;
    /**
     * Number of reloads scheduled by handleError since the last impression.
     */
    private int reloadCount;
    private NetworkChangeReceiver2 networkReceiver;
    private String bucketId;
    private String secondaryBucketId;
    private String mediaExpIds;
    private String placeId;
    private int sourceType;
    /**
     * Both start at Integer.MIN_VALUE and are passed unchanged to every ImpressionTracker; nothing
     * in this class assigns them afterwards.
     */
    private int minImpressionWidth = Integer.MIN_VALUE;
    private int minImpressionHeight = Integer.MIN_VALUE;
    /**
     * Set when an activity stops while a refresh runnable exists. The next resumed activity
     * reposts the refresh and clears the flag.
     */
    private boolean refreshPending;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * When false, HTML creatives (landing page starting with "<") are rejected and requests omit
     * the MRAID version.
     */
    private boolean webViewAllowed = true;
    private MraidController mraidController;
    private com.iab.omid.library.xiaomi.adsession.AdSession adSession;
    private AdEvents omAdEvents;
    /**
     * Reason code left by the most recent failed validation check. BannerSelectTask copies it into
     * fill_state when it skips an entry.
     */
    private int lastFillState = -1;
    /**
     * Pixel size of this view as "width,height", e.g. "1080,150", taken at the first impression
     * and sent only with event 0.
     */
    private String viewSizeText;
    private List<BannerAdInfo> adInfoList;
    private TimeoutTask timeoutTask;
    /**
     * Becomes true after a dislike reason is submitted and is not reset in this class, so later
     * taps only show the "do not resubmit" toast.
     */
    private boolean xoutSubmitted;
    /**
     * Attached to the inflated ad-source row; a tap opens the dislike dialog using the application
     * context.
     */
    private final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showXoutDialog(GlobalHolder.getApplicationContext());
        }
    };
    /**
     * Outcome record for the current load, built lazily by the setFinish helpers and sent with
     * event 25 when a load succeeds or fails.
     */
    private AnalyticsInfo finishInfo;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the application context is kept; the network receiver and lifecycle callbacks are
        // registered on it.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        appContext = AndroidUtils.getApplicationContext(context);
        // The task is created before setPlaceId runs, so it starts with a null name and setPlaceId
        // passes the id later.
        createTimeoutTask();
    }

    /**
     * Switches to single-size mode. A list given earlier to setAdSizeList is kept but ignored
     * until setAdSizeList is called again.
     */
    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
        MLog.d(TAG, "request Size: width * height = " + adSize.getWidth() + "*" + adSize.getHeight());
        useSizeList = false;
    }

    /**
     * Each helper checks for an existing instance, so calling this on every refresh creates the
     * runnable, receiver and callbacks at most once until destroy clears them.
     */
    private void setupBannerEnvironment() {
        createReloadRunnable();
        registerNetworkReceiver();
        registerActivityCallbacks();
    }

    /**
     * Starts the load timeout with the configured banner value. If start throws, a fresh task is
     * created and started once more; a second failure is only logged, and the load then runs
     * without a timeout.
     */
    private void startTimeout() {
        try {
            timeoutTask.start(ConfigCache.getInstance().getTimeOutBanner());
        } catch (Exception e) {
            try {
                MLog.d(TAG, "error ",e);
                createTimeoutTask();
                timeoutTask.start(ConfigCache.getInstance().getTimeOutBanner());
            } catch (Exception e1) {
                MLog.e(TAG, "init timeout task error", e1);
            }
        }
    }

    /**
     * A served width equal to AdSize.BANNER's width selects the smaller privacy-icon dimension in
     * the overlay row.
     */
    private boolean isSmallBanner() {
        return adInfo != null && adInfo.getWidth() == AdSize.BANNER.getWidth();
    }

    /**
     * fill_cost is the time from request start to now: request_time 1000 and a current time of
     * 1750 give 750 ms. Nothing is recorded while no finish record exists yet.
     */
    private void updateFillCost() {
        if (finishInfo == null) {
            return;
        }
        finishInfo.fill_cost = System.currentTimeMillis() - finishInfo.request_time;
    }

    /**
     * Built lazily and reused. While unused entries remain it reposts the same BannerSelectTask,
     * so the next valid ad from the last response shows without a network call; otherwise it
     * starts a new AdLoadTask with the stored bid payload.
     */
    private void createReloadRunnable() {
        if (reloadRunnable == null) {
            reloadRunnable = new Runnable() {
                @Override
                public void run() {
                    if (selectTask != null && listIndex < adCount) {
                        MLog.d(TAG, "Ad in stock, showNextAd");
                        GlobalHolder.getUIHandler().post(selectTask);
                    } else {
                        MLog.d(TAG, "Ad stock used up, loadNextAd");
                        TaskExecutor.executor.execute(new AdLoadTask(appContext, BannerAdView.this, mPayLoad));
                    }

                }
            };
        }
    }

    /**
     * Retry path for errors. It schedules a refresh only if an ad has been selected at some point
     * and fewer than 3 reloads ran since the last impression, so a fourth consecutive error stops
     * retries until an impression resets the count.
     */
    private void scheduleReload() {
        if (adInfo != null && reloadCount < MAX_RELOAD_COUNT) {
            scheduleRefresh();
            reloadCount++;
            MLog.d(TAG, "Reload Ad Times : " + reloadCount);
        } else {
            MLog.d(TAG, "stopReload!");
        }
    }

    /**
     * A served interval below 10 disables refreshing entirely; an interval of 30 posts
     * reloadRunnable after 30000 ms. Setting up the environment here means the receiver and
     * lifecycle callbacks exist only once refreshing is possible.
     */
    private void scheduleRefresh() {
        if (adInfo != null && adInfo.getRefreshInterval() >= 10) {
            setupBannerEnvironment();
            // the refresh interval is given in seconds
            GlobalHolder.getUIHandler().postDelayed(reloadRunnable, adInfo.getRefreshInterval() * 1000);
        }
    }

    /**
     * Listens for connectivity changes so NetworkChangeReceiver2 can cancel the pending refresh
     * when the network goes away and restart it on recovery.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver2();
            appContext.registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * The callbacks are registered on the Application, so they fire for every activity of the app,
     * not only the one hosting this view. Any stopped activity cancels the pending refresh, and
     * any resumed one restarts it if it was cancelled.
     */
    private void registerActivityCallbacks() {
        if (lifecycleCallbacks == null && appContext != null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    MLog.d(TAG, "onActivityCreated");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    MLog.d(TAG, "onActivityStarted");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    MLog.d(TAG, "onActivityResumed");
                    if (refreshPending) {
                        MLog.d(TAG, "startScheduleRefreshTimerIfEnable");
                        scheduleRefresh();
                        refreshPending = false;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    MLog.d(TAG, "onActivityPaused");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    MLog.d(TAG, "onActivityStopped");
                    // Marks a pending refresh only when the runnable exists, meaning refreshing
                    // has been set up.
                    if (reloadRunnable != null) {
                        GlobalHolder.getUIHandler().removeCallbacks(reloadRunnable);
                        refreshPending = true;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    MLog.d(TAG, "onActivitySaveInstanceState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    MLog.d(TAG, "onActivityDestroyed");
                }

            };
            try {
                // If the stored context is not an Application the cast throws; the error is only
                // logged, and refreshes then run without pause and resume handling.
                application = (Application) appContext;
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception e) {
                MLog.e(TAG, "initRefresh()", e);
            }
        }
    }

    /**
     * Overlays the ad-source label and privacy icon in a row at the bottom-start corner of the
     * image creative's container. The icon is added only when PrivacyIconView accepts the privacy
     * data, and any exception is logged while the banner still shows without the row.
     */
    private void addAdViewsToBanner(FrameLayout container) {
        if (container == null || adInfo == null) {
            return;
        }
        try {
            LinearLayout.LayoutParams layoutParams;
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerLp.gravity = Gravity.BOTTOM | Gravity.START;
            // setMarginStart takes raw pixels, so this margin does not scale with screen density.
            containerLp.setMarginStart(6);
            container.addView(linearLayout, containerLp);

            // 添加Poster Ad底部Ad布局
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View posterAdLayout = inflater.inflate(R.layout.columbus_ad_layout, null, false);
            if (posterAdLayout != null) {
                // 绑定View
                bindAdViews(posterAdLayout, clickListener, adInfo.getAdSourceName());
                linearLayout.addView(posterAdLayout);
            }

            PrivacyInfo privacy = new PrivacyInfo();
            privacy.token = adInfo.getPrivacyToken();
            privacy.advertiserInfo = adInfo.getAdvertiserInfo();
            privacy.adChoiceClickUrl = adInfo.getAdChoiceClickUrl();

            PrivacyIconView pptpView = new PrivacyIconView(getContext());
            boolean isInit = pptpView.initView(privacy, false, false, null);
            if (isInit) {
                // Small banners get the smaller icon dimension, so the icon fits the shorter
                // creative.
                int privacyInfoSize = getContext().getResources().getDimensionPixelSize(isSmallBanner()
                        ? R.dimen.columbus_privacy_info_small_size : R.dimen.columbus_privacy_info_size);
                layoutParams = new LinearLayout.LayoutParams(privacyInfoSize, privacyInfoSize);
                layoutParams.setMarginStart(6);
                linearLayout.addView(pptpView, layoutParams);
            }
        } catch (Exception e) {
            MLog.e(TAG, "addAdViewsToBanner error", e);
        }

    }

    /**
     * Shared tracker for lifecycle events. A null record is replaced by an empty one, then the
     * event code, place id, preinstall flag, installer package and config key are filled in.
     */
    private void trackEvent(AnalyticsInfo analyticsInfo, AdEvent event) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.adEvent = event.getAdEvent();
        analyticsInfo.mTagId = placeId;
        analyticsInfo.isPre = AndroidUtils.checkPreInstallApp(appContext.getPackageName()) ? 1 : 0;
        analyticsInfo.installPackage = AndroidUtils.getInstallerPackage(appContext);
        // The staging flag selects which config key the record is filed under.
        analyticsInfo.configKey = SdkConfig.USE_STAGING
                ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";


        // Event 8 is the request-attempt event from AdLoadTask and carries no ad fields. For other
        // events with a selected ad, the passback is added, and the creative type is 2 for HTML
        // creatives when web views are allowed, otherwise 0.
        if (adInfo != null && event.eventType != 8) {
            analyticsInfo.ex = adInfo.getPassback();
            if (webViewAllowed && adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
                if (webViewAllowed && adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
                    analyticsInfo.creativeType = StringHelper.toStringValue(2);
                }
            } else {
                analyticsInfo.creativeType = StringHelper.toStringValue(0);
            }

        }

        // Only success is logged; a failed track leaves no trace here.
        if (TrackUtils.trackAction(appContext, analyticsInfo)) {
            MLog.i(TAG, "Track success: " + event.getAdEvent());
        }
    }

    /**
     * Records the size only after the view has been laid out; a width or height of 0 keeps the
     * previous value.
     */
    private void updateViewSize(View adView) {
        if (adView != null
                && adView.getWidth() > 0 && adView.getHeight() > 0) {
            viewSizeText = adView.getWidth() + "," + adView.getHeight();
        }
    }


    /**
     * When the timer fires, the load ends through handleError with TIMEOUT_ERROR. That path may
     * schedule a retry.
     */
    private void createTimeoutTask() {
        timeoutTask = new TimeoutTask(new Runnable() {
            @Override
            public void run() {
                handleError(BannerAdError.TIMEOUT_ERROR);
            }
        }, placeId);
    }

    /**
     * Exactly one combination is rejected: web views disallowed and a landing page starting with
     * "<". With web views allowed, both HTML and image creatives pass. A null ad or landing page
     * also fails, and each failure records its reason in lastFillState.
     */
    private boolean checkWebBannerType(final BannerAdInfo bannerAdInfo) {
        if (bannerAdInfo == null) {
            MLog.e(TAG, "BannerAdInfo is null");
            lastFillState = FillState.AD_INFO_NULL.getCode();
            return false;
        }
        String landingPage = bannerAdInfo.getLandingPage();
        if (landingPage == null) {
            MLog.e(TAG, "landingPage is null");
            lastFillState = FillState.LANDING_PAGE_NULL.getCode();
            return false;
        }
        if (webViewAllowed && landingPage.startsWith(HTML_PREFIX)) {
            MLog.d(TAG, "web banner matched");
            return true;
        }
        if (webViewAllowed && !landingPage.startsWith(HTML_PREFIX)) {
            MLog.d(TAG, "no web banner matched");
            return true;
        }
        if (!webViewAllowed && !landingPage.startsWith(HTML_PREFIX)) {
            MLog.d(TAG, "no web banner matched");
            return true;
        }
        MLog.e(TAG, "Ad Type not Matched");
        lastFillState = FillState.TYPE_NOT_MATCHED.getCode();
        return false;
    }

    /**
     * Served width and height must be positive and match the request exactly. In list mode any
     * entry of adSizeList counts, otherwise only adSize does. A request of 320x50 accepts 320x50,
     * while a 300x250 response records SIZE_NOT_MATCHED and the entry is skipped.
     */
    private boolean validateSize(final BannerAdInfo bannerAdInfo) {
        if (bannerAdInfo == null) {
            MLog.e(TAG, "BannerAdInfo is null");
            lastFillState = FillState.AD_INFO_NULL.getCode();
            return false;
        }
        int bannerAdWidth = bannerAdInfo.getWidth();
        int bannerAdHeight = bannerAdInfo.getHeight();
        MLog.d(TAG, "response Size: width * height = " + bannerAdWidth + "*" + bannerAdHeight);
        if (bannerAdWidth <= 0) {
            MLog.e(TAG, "width is <= 0");
            lastFillState = FillState.INVALID_WIDTH.getCode();
            return false;
        }
        if (bannerAdHeight <= 0) {
            MLog.e(TAG, "height is < 0");
            lastFillState = FillState.INVALID_HEIGHT.getCode();
            return false;
        }

        if (useSizeList) {
            boolean f1 = false;
            for (AdSize adSize : adSizeList) {
                if (adSize.getWidth() == bannerAdWidth
                        && adSize.getHeight() == bannerAdHeight) {
                    f1 = true;
                    break;
                }
            }
            if (!f1) {
                MLog.e(TAG, "Ad Sizes not matched!");
                lastFillState = FillState.SIZE_NOT_MATCHED.getCode();
                return false;
            }
        } else {
            if (adSize == null) {
                MLog.e(TAG, "mAdSize is null");
                lastFillState = FillState.AD_SIZE_NULL.getCode();
                return false;
            }
            if (adSize.getWidth() != bannerAdWidth || adSize.getHeight() != bannerAdHeight) {
                MLog.d(TAG, "request Size: width * height = " + adSize.getWidth() + "*" + adSize.getHeight()
                        + "\nresponse Size: width * height = " + bannerAdWidth + "*" + bannerAdHeight);
                lastFillState = FillState.SIZE_NOT_MATCHED.getCode();
                return false;
            }
        }
        return true;
    }

    /**
     * Ends and forgets the current measurement session. The events handle is cleared as well, so a
     * later impression does not report to an ended session.
     */
    private void stopAdSession() {
        if (adSession != null) {
            adSession.endSession();
            adSession = null;
        }
        omAdEvents = null;
    }

    /**
     * Only template ids beginning with "17." or "19." count as banners: "17.2" passes and "18.0"
     * fails with TEMPLATE_NOT_MATCHED. A null id is recorded as AD_INFO_NULL.
     */
    private boolean validateTemplate(final BannerAdInfo bannerAdInfo) {
        if (bannerAdInfo == null) {
            MLog.e(TAG, "BannerAdInfo is null");
            lastFillState = FillState.AD_INFO_NULL.getCode();
            return false;
        }
        String templateId = bannerAdInfo.getTemplateId();
        if (templateId == null) {
            MLog.e(TAG, "templateId is null");
            lastFillState = FillState.AD_INFO_NULL.getCode();
            return false;
        }
        if (!templateId.startsWith(TEMPLATE_PREFIX_17) && !templateId.startsWith(TEMPLATE_PREFIX_19)) {
            MLog.e(TAG, "templateId is not banner:" + templateId);
            lastFillState = FillState.TEMPLATE_NOT_MATCHED.getCode();
            return false;
        }

        return true;
    }

    /**
     * Central failure path. Once the timeout has fired it does nothing, so a later error is
     * neither reported nor retried. Otherwise it stops the timer, may schedule a retry, posts
     * onAdError to the UI thread, and records the error code and fill cost under event 25.
     */
    private void handleError(final BannerAdError error) {
        if (timeoutTask.isTimedOut()) {
            return;
        }
        timeoutTask.stop();
        // Network failures and user shutdowns get no timed retry here; network recovery is picked
        // up by NetworkChangeReceiver2 instead.
        if (error != BannerAdError.NETWORK_ERROR && error != BannerAdError.USERS_CLOSE) {
            scheduleReload();
        }
        // The listener is read when the runnable runs, so a destroy in between, which nulls the
        // listener, suppresses the callback.
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "post error") {
            @Override
            public void execute() throws Exception {
                if (adEventListener != null) {
                    adEventListener.onAdError(error);
                }
            }
        });
        setFinishErrorCode(error.getErrorCode());
        updateFillCost();
        trackEvent(finishInfo, createEvent(25));
    }

    /**
     * Asks for one ad. In list mode with several sizes, width and height are left unset and
     * validateSize filters the response against the list; a list with exactly one size is sent
     * like single mode.
     */
    private AdRequest buildAdRequest() {
        AdRequest adRequest = new AdRequest();
        adRequest.tagId = placeId;
        adRequest.adCount = 1;
        if (webViewAllowed) {
            // The MRAID version is declared only when HTML creatives can be rendered.
            adRequest.mraidver = MRAID_VERSION;
        }
        if (!useSizeList) {
            adRequest.width = adSize.getWidth();
            adRequest.height = adSize.getHeight();
        } else if (adSizeList != null && adSizeList.size() == 1) {
            AdSize adSize = adSizeList.get(0);
            adRequest.width = adSize.getWidth();
            adRequest.height = adSize.getHeight();
        }
        // The first argument of setBucket is sent as dcid and the second as bucketid.
        adRequest.dcid = bucketId;
        adRequest.bucketid = secondaryBucketId;
        adRequest.mediaExpIds = mediaExpIds;

        return adRequest;
    }

    /**
     * Runs each time content is set. It tracks event 10 and replaces any earlier impression
     * tracker, so only one watches this view (clickable) and the creative (tracked). For image
     * creatives it then starts a native measurement session. Any exception tracks an "exception"
     * failure and destroys the whole view, including its listener and receivers.
     */
    private void registerViewForInteraction(final View clickableView, final View trackingView) {
        try {
            trackEvent(null, createEvent(10));

            if (impressionTracker != null) {
                impressionTracker.destroy();
            }

            impressionTracker = new ImpressionTracker(appContext, clickableView,
                    trackingView, minImpressionWidth, minImpressionHeight);

            impressionTracker.start(new ImpressionTracker.ImpressionListener() {
                @Override
                public void onImpression() {
                    // Reports at most once per selected ad, because impressioned is reset only
                    // when BannerSelectTask picks a new ad. It also needs a completed load and a
                    // listener. An impression restarts the refresh timer and clears reloadCount,
                    // so earlier errors no longer limit reloads.
                    if (!impressioned && adLoaded && adEventListener != null) {
                        adEventListener.onLoggingImpression();
                        // Measured before the impression event is built, because that event
                        // carries viewSizeText.
                        updateViewSize(BannerAdView.this);
                        //展示Ad原生事件,记录Monitor
                        trackEventWithClickArea(createEvent(0), null);
                        if (omAdEvents != null) {
                            try {
                                omAdEvents.impressionOccurred();
                            } catch (Exception e) {
                                MLog.d(TAG, "error:", e);
                            }
                        }
                        setIsImpressioned(true);
                        scheduleRefresh();
                        reloadCount = 0;
                    }
                }
            });
            publishNativeLoaded(clickableView);

        } catch (Exception e) {
            MLog.e(TAG, "registerViewForInteraction e :", e);
            trackFailure("exception");
            destroy();
        }
    }

    /**
     * Events carry the currently selected ad, which is null before the first selection.
     */
    private AdEvent createEvent(int adEvent) {
        return new AdEvent(adEvent, adInfo);
    }

    /**
     * Failure events reuse trackEvent, so they get the common fields plus the given reason.
     */
    private void trackFailure(String failureReason) {
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.reason = failureReason;
        trackEvent(analyticsInfo, createEvent(11));
    }

    /**
     * Runs on the background executor. The ad's click URL, deeplink, package, download and app
     * details are bundled into a ClickAction. The click event with click monitors is tracked only
     * if handleClick returns without throwing. The SDK version is sent with its dots removed.
     */
    private void handleClickAction(final BannerAdInfo info, final ClickAreaInfo clickAreaInfo) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "handleClickAction") {
            @Override
            public void execute() throws Exception {
                try {
                    ClickTracker.handleClick(appContext,
                            new ClickAction.Builder()
                                    .setClickUrl(info.getClickUrl())
                                    .setDeeplinkUrl(info.getDeeplinkUrl())
                                    .setPackageName(info.getPackageName())
                                    .setAdId(info.getId())
                                    .setTargetType(info.getTargetType())
                                    .setLaunchType(info.getLaunchType())
                                    .setDownloadUrl(info.getDownloadUrl())
                                    .setAppInfo(info.getAppInfo())
                                    .setTagId(placeId)
                                    .setPassback(info.getPassback()).setSdkVersion("4.0.7.1".replace(".",""))
                                    .setExtraInfo(info.getExtraInfo()).addParam("skipOpenApp", String.valueOf(info.getSkipOpenApp()))
                                    .build());

                    trackEventWithClickArea(createEvent(1), clickAreaInfo);
                } catch (Exception e) {
                    MLog.e(TAG, "handleClickAction e : ", e);
                }
            }
        });
    }

    /**
     * Sends event 0 (raised on impression) with the ad's view monitors and event 1 (raised on
     * click) with its click monitors; other codes or empty lists send no monitors. A selected ad
     * is required. Tag id and passback come from getters that return null until a load has
     * completed.
     */
    private void trackEventWithClickArea(AdEvent adEvent, ClickAreaInfo clickAreaInfo) {
        if (adEvent == null) {
            MLog.e(TAG, "doTrack event is null");
            return;
        }
        MLog.i(TAG, "bannerAd try Track: " + adEvent.getAdEvent());
        if (adInfo == null) {
            MLog.e(TAG, "doTrack bannerAdInfo is null");
            return;
        }

        List<String> trackUrlList = null;
        if (adEvent.eventType == 0 && !CollectionUtils.isEmpty(adInfo.getViewMonitorUrls())) {
            trackUrlList = adInfo.getViewMonitorUrls();
        } else if (adEvent.eventType == 1 && !CollectionUtils.isEmpty(adInfo.getClickMonitorUrls())) {
            trackUrlList = adInfo.getClickMonitorUrls();
        }

        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        if (trackUrlList != null && trackUrlList.size() > 0) {
            analyticsInfo.monitors = trackUrlList;
            analyticsInfo.parallelism = adInfo.getParallelism();
        }
        if (adEvent.eventType == 0) {//display的时候需要额外拼装viewSize字段
            analyticsInfo.size_ad = viewSizeText;
        }

        analyticsInfo.adEvent = adEvent.getAdEvent();
        analyticsInfo.mTagId = getAdTagId();
        analyticsInfo.installPackage = AndroidUtils.getInstallerPackage(appContext);
        analyticsInfo.isPre = AndroidUtils.checkPreInstallApp(appContext.getPackageName()) ? 1 : 0;
        analyticsInfo.ex = getAdPassback();
        if (clickAreaInfo != null) {
            analyticsInfo.clickArea = clickAreaInfo.toString();
        }
        if (webViewAllowed && adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
            if (webViewAllowed && adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
                analyticsInfo.creativeType = StringHelper.toStringValue(2);
            }
        } else {
            analyticsInfo.creativeType = StringHelper.toStringValue(0);
        }
        analyticsInfo.configKey = SdkConfig.USE_STAGING
                ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";


        TrackUtils.trackAction(appContext, analyticsInfo);
        MLog.i(TAG, "bannerAd Track success : " + adEvent.getAdEvent());
    }

    /**
     * Image creative path, run on the background executor. Both the content URL and the icon URL
     * are required, otherwise LACK_URL ends the load. Both bitmaps are loaded in place as RGB_565,
     * and if either comes back null the load fails with DOWNLOAD_ERROR. On success the view work
     * is posted to the UI thread.
     */
    private void createNoneWebViewBanner(final AnalyticsInfo analyticsInfo) {
        MLog.d(TAG, "createNoneWebView Banner");
        final String contentUrl = adInfo.getContentUrl();
        final String iconUrl = adInfo.getDspUrl();
        if (contentUrl == null || iconUrl == null) {
            MLog.e(TAG, "contentUrl and dspUrl should not be null!");
            BannerAdError error = BannerAdError.LACK_URL;
            handleError(error);
            analyticsInfo.fill_state = error.getErrorCode();
            trackEvent(analyticsInfo, createEvent(9));
            return;
        }
        // The successful fill is tracked before the bitmaps download, so a later DOWNLOAD_ERROR
        // still follows a success fill record.
        analyticsInfo.fill_state = FillState.SUCCESS.getCode();
        trackEvent(analyticsInfo, createEvent(9));
        adContainer = new FrameLayout(appContext);
        contentImageView = new ImageView(appContext);
        iconImageView = new ImageView(appContext);
        iconImageView.setBackgroundColor(Color.parseColor(PLACEHOLDER_COLOR));
        adContainer.addView(contentImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The icon is 60x45 raw pixels in the bottom-end corner, over the full-size content image.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(60, 45);
        iconParams.gravity = Gravity.END | Gravity.BOTTOM;
        iconImageView.setLayoutParams(iconParams);
        adContainer.addView(iconImageView);

        contentBitmap = BitmapLoader.loadBitmap(GlobalHolder.getApplicationContext(), contentUrl,
                adInfo, Bitmap.Config.RGB_565, ONE);
        iconBitmap = BitmapLoader.loadBitmap(GlobalHolder.getApplicationContext(), iconUrl, adInfo,
                Bitmap.Config.RGB_565, 4);

        if (contentBitmap != null && iconBitmap != null) {
            GlobalHolder.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A result whose timeout has already fired is dropped without being shown.
                    // Stopping the timer first marks this load as finished before any view is
                    // attached.
                    if (timeoutTask.isTimedOut()) {
                        return;
                    }
                    timeoutTask.stop();
                    contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The recycled checks skip a bitmap that was recycled between loading and this
                    // posted run.
                    if (contentBitmap != null && !contentBitmap.isRecycled()) {
                        contentImageView.setImageBitmap(contentBitmap);
                    }
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        iconImageView.setImageBitmap(iconBitmap);
                    }
                    adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For image creatives the click target is the landing page itself.
                            adInfo.setJumpUrl(adInfo.getLandingPage());
                            if (adEventListener != null) {
                                adEventListener.onAdClicked();
                            }
                            handleClickAction(adInfo, null);
                        }
                    });
                    addAdViewsToBanner(adContainer);
                    // adLoaded must be true before setAdContentView starts the impression tracker,
                    // because onImpression ignores impressions while it is false.
                    adLoaded = true;
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded(adInfo.getWidth(), adInfo.getHeight());
                    }
                    updateFillCost();
                    trackEvent(finishInfo, createEvent(25));
                    setAdContentView(adContainer);
                }
            });
        } else {
            handleError(BannerAdError.DOWNLOAD_ERROR);
        }
    }

    /**
     * HTML/MRAID path on the UI thread. It records a successful fill, reuses or creates an inline
     * MRAID controller, wires its callbacks, injects the measurement script into the markup and
     * hands the markup to the controller. onLoaded finishes the load and shows the container;
     * onFailedToLoad ends it with DOWNLOAD_ERROR.
     */
    private void loadWebBanner(String adm, final AnalyticsInfo analyticsInfo) {
        analyticsInfo.fill_state = FillState.SUCCESS.getCode();
        trackEvent(analyticsInfo, createEvent(9));
        if (mraidController == null) {
            mraidController = new MraidController(appContext, PlacementType.INLINE);
        }
        final long loadStartTime = System.currentTimeMillis();
        if (adInfo != null) {
            // The skip-open-app flag is copied so the controller's own click handling follows the
            // same setting as handleClickAction.
            mraidController.mSkipOpenApp = adInfo.getSkipOpenApp();
        }
        mraidController.setMraidListener(new MraidController.MraidListener() {
            @Override
            public void onLoaded(final FrameLayout container) {
                // A creative that renders after the timeout has fired is ignored.
                if (timeoutTask.isTimedOut()) {
                    return;
                }
                timeoutTask.stop();

                // The container is shown and the load recorded only while a listener is set.
                if (adEventListener != null) {
                    adLoaded = true;
                    adEventListener.onAdLoaded(adInfo.getWidth(), adInfo.getHeight());
                    BannerAdView.this.setAdContentView(container);
                    long endTime = System.currentTimeMillis();
                    // Error code 0 marks the load as successful in trackLoadError, so the report
                    // carries no URL.
                    trackLoadError(endTime - loadStartTime, null, ZERO);
                    updateFillCost();
                    trackEvent(finishInfo, createEvent(25));
                    if (container != null) {
                        // Treats the container's first child as the creative's web view and
                        // attaches the HTML measurement session to it.
                        setupAdSession((BaseWebView) container.getChildAt(0));
                    }
                }
            }

            @Override
            public void onFailedToLoad(String errorMessage) {
                // Failures are reported and retried only while a listener is set.
                if (adEventListener != null) {
                    long endTime = System.currentTimeMillis();
                    BannerAdError error = BannerAdError.DOWNLOAD_ERROR;
                    handleError(error);
                    trackLoadError(endTime - loadStartTime, error.getErrorMessage(), error.getErrorCode());
                }
            }

            @Override
            public void onResize(boolean toFullscreen) {
                MLog.d(TAG, "onResize");
            }

            @Override
            public void onExpand() {
                MLog.d(TAG, "onExpand");
            }

            @Override
            public void onOpen() {
                MLog.d(TAG, "onOpen");
                // onOpen counts as a click for tracking and for the listener but starts no click
                // action. onJump does both and sends the user to the landing page it receives.
                trackEventWithClickArea(createEvent(1), null);
                if (adEventListener != null) {
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onJump(String landingPage) {
                MLog.d(TAG, "onJump");
                if (adEventListener != null) {
                    adEventListener.onAdClicked();
                }
                adInfo.setJumpUrl(landingPage);
                handleClickAction(adInfo, null);
            }

            @Override
            public void onClose() {
                MLog.d(TAG, "onClose");
                if (adEventListener != null) {
                    adEventListener.onAdClosed();
                }
            }

            @Override
            public void onRenderProcessGone(@NonNull MraidErrorCode code) {
                MLog.d(TAG, "onRenderProcessGone:" + code);
            }
        });

        // The measurement script is injected using the ad's OM entities before the markup reaches
        // the web view.
        String html = OmSessionFactory.injectOmid(adm, adInfo.getOmEntities());

        mraidController.fillContent(html, new MraidController.MraidWebViewCacheListener() {
            @Override
            public void onReady(final MraidBridge.MraidWebView mraidWebView) {
                // Turns on JavaScript for the controller's web view once it is ready.
                mraidWebView.getSettings().setJavaScriptEnabled(true);

            }
        });
    }

    /**
     * Load-time report for web creatives, built on the executor as event 13. Error code 0 means
     * success and omits the URL, while any other code adds the landing page. Nothing is sent if no
     * ad is selected when it runs.
     */
    private void trackLoadError(final long loadTime, final String errorInfo, final int errorCode) {

        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {

                if (adInfo == null) {
                    return;
                }
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.adEvent = new AdEvent(13).getAdEvent();
                analyticsInfo.ex = adInfo.getPassback();

                if (errorCode != ZERO) {
                    analyticsInfo.url = adInfo.getLandingPage();
                }
                analyticsInfo.creativeType = StringHelper.toStringValue(2);
                analyticsInfo.materialSize = -1L;
                analyticsInfo.materialType = 3;
                analyticsInfo.load_time = loadTime;
                analyticsInfo.error_info = errorInfo;
                analyticsInfo.error_code = errorCode;
                analyticsInfo.configKey = SdkConfig.USE_STAGING
                        ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                TrackUtils.trackAction(GlobalHolder.getApplicationContext(), analyticsInfo);
            }
        });

    }

    /**
     * Starts a native-display measurement session for image creatives only. HTML creatives, which
     * use setupAdSession, and ads without OM entities are skipped. Any previous session is ended
     * first, then the view is registered and the events handle is kept for the impression
     * callback.
     */
    private void publishNativeLoaded(final View view) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
            return;
        }
        List<OMEntity> omEntities = adInfo.getOmEntities();
        if (omEntities == null || omEntities.isEmpty()) {
            return;
        }

        try {
            stopAdSession();
            adSession = OmSessionFactory.createNativeSession(appContext, "", CreativeType.NATIVE_DISPLAY, omEntities);

            if (adSession == null) {
                return;
            }
            adSession.registerAdView(view);
            adSession.startSession();
            // send the OM "loaded" event once for this session
            AdEvents adEvents = AdEvents.createAdEvents(adSession);
            adEvents.loaded();
            omAdEvents = adEvents;
        } catch (Exception e) {
            MLog.d(TAG, "error:", e);
        }
    }

    /**
     * Builds the same row as addAdViewsToBanner, here for HTML creatives from setAdContentView.
     * When no ad is selected the empty row is still added.
     */
    private void addAdView(FrameLayout container) {
        if (container == null) {
            return;
        }
        try {
            LinearLayout.LayoutParams layoutParams;
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerLp.gravity = Gravity.BOTTOM | Gravity.START;
            containerLp.setMarginStart(6);
            container.addView(linearLayout, containerLp);

            if (adInfo != null) {
                // 添加Poster Ad底部Ad布局
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View posterAdLayout = inflater.inflate(R.layout.columbus_ad_layout, null, false);
                if (posterAdLayout != null) {
                    // 绑定View
                    bindAdViews(posterAdLayout, clickListener, adInfo.getAdSourceName());
                    linearLayout.addView(posterAdLayout);
                }

                PrivacyInfo privacy = new PrivacyInfo();
                privacy.token = adInfo.getPrivacyToken();
                privacy.advertiserInfo = adInfo.getAdvertiserInfo();
                privacy.adChoiceClickUrl = adInfo.getAdChoiceClickUrl();

                PrivacyIconView pptpView = new PrivacyIconView(getContext());
                boolean isInit = pptpView.initView(privacy, false, false, null);
                if (isInit) {
                    int privacyInfoSize = getContext().getResources().getDimensionPixelSize(isSmallBanner()
                            ? R.dimen.columbus_privacy_info_small_size : R.dimen.columbus_privacy_info_size);
                    layoutParams = new LinearLayout.LayoutParams(privacyInfoSize, privacyInfoSize);
                    layoutParams.setMarginStart(6);
                    linearLayout.addView(pptpView, layoutParams);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "addAdView error", e);
        }

    }

    /**
     * Static, so it depends only on its arguments. The whole row opens the dislike dialog. The
     * source label is hidden for an empty or null name and shown otherwise, and a layout without
     * the label view is tolerated.
     */
    private static void bindAdViews(View layout, View.OnClickListener clickListener, String sourceName) {
        if (layout == null) {
            return;
        }

        layout.setOnClickListener(clickListener);
        // Ad 来源
        TextView sourceNameView = (TextView) layout.findViewById(R.id.tv_ad_source);
        if (TextUtils.isEmpty(sourceName)) {
            if (sourceNameView != null) {
                sourceNameView.setVisibility(View.GONE);
            }
        } else {
            if (sourceNameView != null) {
                sourceNameView.setText(sourceName);
                sourceNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the transparent dislike activity, then installs the callback through its static
     * setter. A position code of -1 is ignored. Any other code marks feedback as submitted, shows
     * a confirmation toast and tracks event 23 with the code and text. Showing the dialog tracks
     * event 22.
     */
    private void showXoutDialog(final Context context) {
        if (context == null) {
            return;
        }

        if (xoutSubmitted) {
            Toast.makeText(context, context.getString(R.string.columbus_ad_xout_do_not_resubmit), Toast.LENGTH_SHORT).show();
            return;
        }

        XTranspantActivity.start(context);
        XTranspantActivity.setOnDislikeCallBack(new XTranspantActivity.OnDislikeListener() {
            @Override
            public void onDislikeSelected(int positionCode, String positionText) {
                if (positionCode == -1) {
                    return;
                }
                xoutSubmitted = true;
                Toast.makeText(context, context.getString(R.string.columbus_ad_xout_feedback_submitted), Toast.LENGTH_SHORT).show();

                // 埋点上报
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.dislikeCode = positionCode;
                analyticsInfo.dislikeMessage = positionText;
                trackEvent(analyticsInfo, createEvent(23));
            }

            @Override
            public void onDislikeShow() {
                // 埋点上报
                trackEvent(null, createEvent(22));
            }

            @Override
            public void onDislikeDismiss() {
                // 界面取消
            }
        });
    }

    /**
     * Sizes the creative in pixels from the served dp size and centres it; non-positive sizes fall
     * back to the requested adSize in pixels. For example, 320x50 dp at density 3.0 gives 960x150
     * px.
     */
    private LayoutParams createLayoutParams(BannerAdInfo adInfo) {
        int widthDp = adInfo.getWidth();
        int heightDp = adInfo.getHeight();

        if (widthDp <= 0 || heightDp <= 0) {
            return new LayoutParams(adSize.getWidthInPixels(appContext),
                    adSize.getHeightInPixels(appContext),
                    Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        int widthPx = dpToPx(widthDp, appContext);
        int hightPx = dpToPx(heightDp, appContext);
        return new LayoutParams(widthPx, hightPx, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 50 dp at density
     * 2.625 gives 131.25, stored as 131.
     */
    private static int dpToPx(final int i, final Context context) {
        float po = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i,
                context.getResources().getDisplayMetrics());
        return (int) po;
    }

    /**
     * Releases everything that outlives a single load: impression tracker, measurement session,
     * child views, listener, MRAID controller, network receiver, posted refresh and lifecycle
     * callbacks, then the timeout. The runnable, receiver and callbacks are recreated if a later
     * refresh is scheduled.
     */
    @Override
    public void destroy() {
        MLog.d(TAG, "destroy");
        if (impressionTracker != null) {
            impressionTracker.destroy();
            impressionTracker = null;
        }

        if (adSession != null) {
            adSession.endSession();
            adSession = null;
        }
        removeAllViews();
        adEventListener = null;
        if (mraidController != null) {
            mraidController.destroy();
            mraidController = null;
        }

        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (reloadRunnable != null) {
            GlobalHolder.getUIHandler().removeCallbacks(reloadRunnable);
            reloadRunnable = null;
        }
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }

        if (timeoutTask != null) {
            timeoutTask.destroy();
        }
    }

    /**
     * Replaces any previous creative and sizes the new one from the selected ad. HTML creatives
     * get the source and privacy row here, while the image path adds its own. Impression tracking
     * then starts with this view as the clickable view and the creative as the tracked view.
     */
    private void setAdContentView(FrameLayout adView) {
        MLog.d(TAG, "setAdContentView");
        removeAllViews();
        addView(adView, createLayoutParams(adInfo));
        if (adInfo != null&&adInfo.getLandingPage() != null && adInfo.getLandingPage().startsWith(HTML_PREFIX)){
            addAdView(adView);
        }
        registerViewForInteraction(this, adView);
    }

    private void setBid(String mPayLoad) {
        this.mPayLoad = mPayLoad;
    }

    /**
     * Null until a load has completed.
     */
    public String getAdPassback() {
        return !isAdLoaded() ? null : adInfo.getPassback();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Returns the place id only after a successful load, so events tracked earlier carry a null
     * tag.
     */
    @Override
    public String getAdTagId() {

        if (adLoaded) {
            return placeId;
        } else {
            return null;
        }
    }

    /**
     * Reads the first entry of the list given to updateData. Returns 0 when no list was given, the
     * list is empty, or its first entry is null.
     */
    public long getID() {
        if (CollectionUtils.isEmpty(adInfoList)
                || adInfoList.get(0) == null) {
            return 0;
        }
        return adInfoList.get(0).getId();
    }

    /**
     * Returns an empty string in the same cases where getID returns 0.
     */
    public String getLandingPageUrl() {
        if (CollectionUtils.isEmpty(adInfoList)
                || adInfoList.get(0) == null) {
            return "";
        }
        return adInfoList.get(0).getLandingPage();
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isAdLoaded() {
        return (adInfo != null && adLoaded);
    }

    /**
     * Entry point for a fresh request. A null place id is reported as NO_PLACEID only while a
     * listener is set. Missing sizes default to AdSize.BANNER. The previous creative and MRAID
     * controller are discarded and adLoaded is cleared before AdLoadTask runs on the background
     * executor.
     */
    @Override
    public void loadAd() {
        if (placeId == null && adEventListener != null) {
            MLog.e(TAG, "placeId cannot be null");
            adEventListener.onAdError(BannerAdError.NO_PLACEID);
            return;
        }
        if (useSizeList) {
            // A null or empty size list ends up holding only BANNER; an empty list supplied by the
            // caller is filled in place.
            if(adSizeList == null){
                adSizeList = new ArrayList<AdSize>();
                adSizeList.add(AdSize.BANNER);
            }else if(adSizeList.size() == ZERO){
                adSizeList.add(AdSize.BANNER);
            }
        } else {
            if (adSize == null) {
                adSize = AdSize.BANNER;
            }
        }
        removeAllViews();
        adLoaded = false;
        if (mraidController != null) {
            mraidController.destroy();
            mraidController = null;
        }
        TaskExecutor.executor.execute(new AdLoadTask(appContext, this, mPayLoad));
    }


    /**
     * The payload is stored before loading, so this request and later refreshes all go to the bid
     * endpoint.
     */
    public void loadAdWithBid(@NonNull final String bidPayload) {
        setBid(bidPayload);
        loadAd();
    }

    public void setAdEventListener(BannerAdListener listener) {
        adEventListener = listener;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller affect requests and
     * size checks.
     */
    public void setAdSizeList(@NonNull java.util.List<AdSize> adSizes) {
        adSizeList = adSizes;
        useSizeList = true;
    }

    public void setBucket(String dcId, String bucketId) {
        this.bucketId = dcId;
        this.secondaryBucketId = bucketId;
    }

    /**
     * Joins the ids with commas, so (3, 7, 12) gives "3,7,12". Null or empty input keeps the
     * previous value.
     */
    public void setMediaExpIds(int... mediaExpIds) {
        if (mediaExpIds == null || mediaExpIds.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mediaExpIds.length; i++) {
            sb.append(mediaExpIds[i]);
            if (i < mediaExpIds.length - 1) {
                sb.append(",");
            }
        }

        this.mediaExpIds = sb.toString();
    }

    /**
     * Rejects null and passes the id to the timeout task as its name.
     */
    public void setPlaceId(String placeId) {
        if (placeId == null) {
            throw new IllegalArgumentException("tagId can not be null");
        }
        this.placeId = placeId;
        timeoutTask.setName(placeId);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Read when the request is built and when an entry is selected, so it must be set before
     * loadAd to affect that load.
     */
    public void setWebViewAllowed(boolean webViewAllowed) {
        this.webViewAllowed = webViewAllowed;
    }

    /**
     * Each of these helpers creates finishInfo on first use, so the finish record exists whichever
     * one runs first.
     */
    private void setFinishErrorCode(int error_code) {
        if (finishInfo == null) {
            finishInfo = new AnalyticsInfo();
        }
        finishInfo.error_code = error_code;
    }

    private void setFinishRequestTime(long request_time) {
        if (finishInfo == null) {
            finishInfo = new AnalyticsInfo();
        }
        finishInfo.request_time = request_time;
    }

    /**
     * Copies the source and fill state of a successful fetch and records one requested ad. The
     * error code is reset to 0 so a previous failure does not carry into this load.
     */
    private void setFinishInfo(AnalyticsInfo analyticsInfo) {
        if (finishInfo == null) {
            finishInfo = new AnalyticsInfo();
        }
        finishInfo.source = analyticsInfo.source;
        finishInfo.req_ads = 1;
        finishInfo.fill_state = analyticsInfo.fill_state;
        finishInfo.error_code = ZERO;
    }

    private void setIsImpressioned(boolean impressioned) {
        this.impressioned = impressioned;
    }

    /**
     * HTML counterpart of publishNativeLoaded. It ends the previous session and starts one on the
     * creative's web view with the JavaScript-defined creative type. No events handle is kept, so
     * omAdEvents stays null and impressions are not reported through it.
     */
    private void setupAdSession(WebView webView) {
        try {
            stopAdSession();
            adSession = OmSessionFactory.createHtmlSession(getContext(), webView, "", CreativeType.DEFINED_BY_JAVASCRIPT);
            if (adSession == null) {
                return;
            }
            adSession.startSession();
        } catch (Exception e) {
            MLog.e(TAG, "setupAdSession error", e);
        }
    }

    /**
     * Shows ads from a caller-supplied list instead of a network request. A null or empty list is
     * stored and nothing else happens. Otherwise it resets the view like loadAd and hands the list
     * to BannerListLoadTask, so selection starts again from the first entry.
     */
    public void updateData(List<BannerAdInfo> adInfoList) {
        this.adInfoList = adInfoList;
        if (CollectionUtils.isEmpty(adInfoList)) {
            return;
        }
        if (adSize == null) {
            adSize = AdSize.BANNER;
        }
        removeAllViews();
        adLoaded = false;
        if (mraidController != null) {
            mraidController.destroy();
            mraidController = null;
        }
        TaskExecutor.executor.execute(new BannerListLoadTask(appContext, this, adInfoList));
    }

    /**
     * Registered on the first refresh. Losing connectivity cancels any posted refresh. On a later
     * connected broadcast it reschedules only if the last response is used up, which leads to a
     * fresh fetch; with unused entries left, no refresh is restarted here.
     */
    public final class NetworkChangeReceiver2 extends BroadcastReceiver {

        private boolean networkLost = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                MLog.d(TAG, "Network not access!");
                GlobalHolder.getUIHandler().removeCallbacks(reloadRunnable);
                networkLost = true;
                return;
            }
            if (networkLost && listIndex >= adCount) {
                MLog.d(TAG, "Network recovery, start reload");
                scheduleRefresh();
                networkLost = false;
            }

        }
    }

    /**
     * Background fetch. It checks in order for user shutdown, limited ad tracking, no network,
     * TalkBack and a load already in progress, recording any failing check's code on event 8. It
     * then tracks event 8, starts the timeout, requests from the bid endpoint if a payload is set
     * (else the regular one) and routes the result.
     */
    public class AdLoadTask extends LoggingRunnable {

        private WeakReference<BannerAdView> adViewRef;
        private Context appContext;
        private String payload;


        public AdLoadTask(Context context, BannerAdView adView, String bid) {
            super(TAG, "load ad");
            this.appContext = context.getApplicationContext();
            adViewRef = new WeakReference<BannerAdView>(adView);
            payload = bid;
        }

        @Override
        public void execute() throws Exception {
            final AnalyticsInfo analyticsInfo = new AnalyticsInfo();
            analyticsInfo.request_time = System.currentTimeMillis();
            final AnalyticsInfo fillAnalyticsInfo = new AnalyticsInfo();
            BannerAdView adView = adViewRef.get();
            try {
                if (adView == null) {
                    MLog.i(TAG, "BannerAdView has been destroyed");
                    return;
                }
                if (AdSwitch.isShutDown(appContext)) {
                    adView.handleError(BannerAdError.USERS_CLOSE);
                    MLog.e(TAG, "Ad are shut down by users");
                    analyticsInfo.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
                    trackEvent(analyticsInfo, createEvent(8));
                    return;
                }

                if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                    BannerAdError error = BannerAdError.GOOGLE_LIMIT;
                    adView.handleError(error);
                    MLog.e(TAG, "Google adTracking limit");
                    analyticsInfo.error_code = error.getErrorCode();
                    trackEvent(analyticsInfo, createEvent(8));
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    adView.handleError(BannerAdError.NETWORK_ERROR);
                    MLog.e(TAG, "Network is not accessible !");
                    analyticsInfo.error_code = NativeAdError.NETWORK_ERROR.getErrorCode();
                    trackEvent(analyticsInfo, createEvent(8));
                    return;
                }
                if (AndroidUtils.isTalkbackEnabled(appContext)) {
                    BannerAdError error = BannerAdError.TALKBACK_LIMIT;
                    adView.handleError(error);
                    MLog.e(TAG, "Talkback close");
                    analyticsInfo.error_code = error.getErrorCode();
                    trackEvent(analyticsInfo, createEvent(8));
                    return;
                }
                // A running timeout means another load is in flight. This request is dropped
                // without calling handleError, so the listener hears nothing about it.
                if (timeoutTask.isRunning()) {
                    MLog.d(TAG, "AD is loading. Do not load again.");
                    BannerAdError error = BannerAdError.LOADING;
                    analyticsInfo.error_code = error.getErrorCode();
                    trackEvent(analyticsInfo, createEvent(8));
                    return;
                }
                trackEvent(analyticsInfo, createEvent(8));
                startTimeout();
                BannerAdLoader loader = new BannerAdLoader(TextUtils.isEmpty(payload) ?
                        ApiUrls.getAdUrl() : ApiUrls.getBidAdUrl());
                AdRequest adRequest = adView.buildAdRequest();
                AdFetchResult result = loader.requestAd(appContext, adRequest, payload);
                MLog.i(TAG, "request ad");
                // Fill timing is measured from request_time, e.g. a request that started 1200 ms
                // before the response gives fill_cost 1200.
                long fillTime = System.currentTimeMillis();
                fillAnalyticsInfo.fill_time = fillTime;
                fillAnalyticsInfo.fill_cost = fillTime - analyticsInfo.request_time;
                setFinishRequestTime(analyticsInfo.request_time);

                // Results arriving after the timeout fired are only recorded under event 9, not
                // shown.
                if (timeoutTask.isTimedOut()) {
                    fillAnalyticsInfo.fill_state = BannerAdError.TIMEOUT_ERROR.getErrorCode();
                    trackEvent(fillAnalyticsInfo, createEvent(9));
                    return;
                }
                if (result != null && result.response != null) {
                    fillAnalyticsInfo.source = result.source;
                    BannerAdResponse bannerAdResponse = (BannerAdResponse) result.response;
                    fillAnalyticsInfo.fill_state = bannerAdResponse.fillState;
                    // A non-success fill state maps the ADINFO_IS_INVALID and INTERNAL_ERROR codes
                    // to those errors and every other code to SERVER_ERROR.
                    if (bannerAdResponse.fillState != FillState.SUCCESS.getCode()) {
                        trackEvent(fillAnalyticsInfo, createEvent(9));
                        if (BannerAdError.ADINFO_IS_INVALID.getErrorCode() == fillAnalyticsInfo.fill_state) {
                            adView.handleError(BannerAdError.ADINFO_IS_INVALID);
                        } else if (BannerAdError.INTERNAL_ERROR.getErrorCode() == fillAnalyticsInfo.fill_state) {
                            adView.handleError(BannerAdError.INTERNAL_ERROR);
                        } else {
                            adView.handleError(BannerAdError.SERVER_ERROR);
                        }
                        return;
                    }
                    // The whole list is kept, and selection restarts at index 0 on the UI thread.
                    List<BannerAdInfo> adInfoList = ((BannerAdResponse) result.response).getAdInfoList();
                    adView.adCount = adInfoList.size();
                    adView.listIndex = 0;
                    adView.selectTask = new BannerSelectTask(appContext, adView, adInfoList, fillAnalyticsInfo);
                    GlobalHolder.getUIHandler().post(adView.selectTask);
                    setFinishInfo(fillAnalyticsInfo);
                    return;
                }

                // Without a listener these failures are only tracked; handleError is not called,
                // so no retry is scheduled.
                if (adView.adEventListener != null) {
                    if (result != null && result.error != null) {
                        adView.handleError(new BannerAdError(result.error.getErrorCode(),
                                result.error.getErrorMessage()));
                        fillAnalyticsInfo.source = result.source;
                        fillAnalyticsInfo.fill_state = result.error.getErrorCode();
                    } else {
                        adView.handleError(BannerAdError.SERVER_ERROR);
                        fillAnalyticsInfo.fill_state = NativeAdError.SERVER_ERROR.getErrorCode();
                    }
                }
                MLog.e(TAG, "No ad Response from server !");
                trackEvent(fillAnalyticsInfo, createEvent(9));
            } catch (Exception e) {
                // Any exception in this task, including one from the checks above, ends as
                // INTERNAL_ERROR while the view still exists.
                if (adView != null) {
                    adView.handleError(BannerAdError.INTERNAL_ERROR);
                } else {
                    MLog.i(TAG, "BannerAdView destroyed");
                }
                fillAnalyticsInfo.fill_state = NativeAdError.INTERNAL_ERROR.getErrorCode();
                trackEvent(fillAnalyticsInfo, createEvent(9));
                MLog.e(TAG, "connect exception:", e);
            }
        }
    }

    /**
     * Runs on the UI thread and is reposted by reloadRunnable on refreshes. It scans from
     * listIndex and advances past each entry before checking it, so entries are not revisited.
     * With three entries where the first fails size and the second passes, listIndex ends at 2 and
     * the next refresh starts with the third.
     */
    public class BannerSelectTask extends LoggingRunnable {

        private WeakReference<BannerAdView> adViewRef;
        private List<BannerAdInfo> bannerInfoList;
        private AnalyticsInfo analyticsInfo;

        public BannerSelectTask(Context context, BannerAdView adView, List<BannerAdInfo> allResponse, AnalyticsInfo info) {
            super(TAG, "load banner ad");
            adViewRef = new WeakReference<BannerAdView>(adView);
            bannerInfoList = allResponse;
            analyticsInfo = info;
        }

        @Override
        public void execute() throws Exception {
            final BannerAdView adView = adViewRef.get();
            if (adView == null) {
                MLog.i(TAG, "BannerAdView has been destroyed");
                analyticsInfo.fill_state = BannerAdError.BANNER_ADVIEW_DESROYED.getErrorCode();
                trackEvent(analyticsInfo, createEvent(9));
                return;
            }
            if (CollectionUtils.isEmpty(bannerInfoList)) {
                adView.handleError(BannerAdError.NO_FILL);
                analyticsInfo.fill_state = FillState.NO_FILL.getCode();
                trackEvent(analyticsInfo, createEvent(9));
                MLog.e(TAG, "no banner ad !");
                return;
            }

            BannerAdInfo bannerAdInfo = null;
            for (; adView.listIndex < bannerInfoList.size(); ) {
                BannerAdInfo curAdInfo = bannerInfoList.get(adView.listIndex);
                adView.listIndex += 1;
                if (!adView.validateTemplate(curAdInfo) || !adView.validateSize(curAdInfo) || !adView.checkWebBannerType(curAdInfo)) {
                    // Keeps the reason of the last rejected entry for the fill record.
                    analyticsInfo.fill_state = lastFillState;
                    continue;
                }
                bannerAdInfo = curAdInfo;
                break;
            }

            if (bannerAdInfo == null || bannerAdInfo.getLandingPage() == null) {
                adView.handleError(BannerAdError.NO_FILL);
                // When no rejection reason was recorded (fill_state still -1), NO_FILL's code is
                // used.
                if (analyticsInfo.fill_state == -1) {
                    analyticsInfo.fill_state = FillState.NO_FILL.getCode();
                }
                trackEvent(analyticsInfo, createEvent(9));
                MLog.e(TAG, "banner Ad not fill !");
                return;
            }

            adView.adInfo = bannerAdInfo;
            // Resetting impressioned lets the impression tracker report this newly selected ad.
            adView.setIsImpressioned(false);

            if (adView.webViewAllowed && bannerAdInfo.getLandingPage().startsWith(HTML_PREFIX)) {
                if (adView.webViewAllowed && adView.adInfo.getLandingPage().startsWith(HTML_PREFIX)) {
                    adView.adInfo.setCreativeType(StringHelper.toStringValue(2));
                    adView.loadWebBanner(adInfo.getLandingPage(), analyticsInfo);
                } else {
                    adView.handleError(BannerAdError.NO_FILL);
                    if (analyticsInfo.fill_state == -1) {
                        analyticsInfo.fill_state = FillState.TYPE_NOT_MATCHED.getCode();
                    }
                    trackEvent(analyticsInfo, createEvent(9));
                    MLog.e(TAG, "banner Ad not fill !");
                }

            } else {
                // The image path runs on the executor because createNoneWebViewBanner loads the
                // bitmaps in place.
                TaskExecutor.executor.execute(new LoggingRunnable(TAG, "create none webview banner") {
                    @Override
                    public void execute() throws Exception {
                        adView.adInfo.setCreativeType(StringHelper.toStringValue(0));
                        adView.createNoneWebViewBanner(analyticsInfo);
                    }
                });
            }

        }
    }

    /**
     * Feeds the list from updateData into selection. It reads the view's adInfoList field rather
     * than its constructor argument, which is the same list when started from updateData. It
     * resets listIndex and adCount and posts a new BannerSelectTask with an empty analytics
     * record, since no request was made.
     */
    public class BannerListLoadTask extends LoggingRunnable {

        private WeakReference<BannerAdView> adViewRef;
        private Context appContext;

        public BannerListLoadTask(Context context, BannerAdView adView, List<BannerAdInfo> bannerInfoList) {
            super(TAG, "load ad");
            this.appContext = context.getApplicationContext();
            adViewRef = new WeakReference<BannerAdView>(adView);
        }

        @Override
        public void execute() throws Exception {
            BannerAdView adView = adViewRef.get();
            AnalyticsInfo analyticsInfo = new AnalyticsInfo();
            try {
                if (adView == null) {
                    MLog.i(TAG, "BannerAdView has been destroyed");
                    return;
                }
                adView.adCount = adInfoList.size();
                adView.listIndex = 0;
                adView.selectTask = new BannerSelectTask(appContext, adView, adInfoList, analyticsInfo);
                GlobalHolder.getUIHandler().post(adView.selectTask);
            } catch (Exception e) {
                if (adView != null) {
                    adView.handleError(BannerAdError.INTERNAL_ERROR);
                } else {
                    MLog.i(TAG, "BannerAdView destroyed");
                }
                MLog.e(TAG, "connect exception:", e);
            }
        }
    }

}
