/*
 * Loads one native ad for an ad unit, exposes its assets, and records how it is shown and clicked.
 * loadAd runs gate checks and the request as a background task and keeps the first returned
 * NativeAdInfo. reportAnalytics then takes one of two paths: for a non-VAST ad it fetches the
 * cover image and icon and marks the ad loaded, and for a VAST ad it hands over to a VideoAd whose
 * LOADED event marks it loaded. registerViewForInteraction wires click and touch listeners and
 * starts an OM session for non-video ads. It also posts an ImpressionTask, which falls back to
 * attach and pre-draw listeners until tryRecordImpression finds the view visible. Clicks and
 * impressions count only once the ad is loaded, and unregisterView and destroy undo the
 * registration.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util4.TaskExecutor;
import com.iab.omid.library.xiaomi.adsession.AdEvents;
import com.iab.omid.library.xiaomi.adsession.CreativeType;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.CachedImageLoader;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.VideoQueueManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.ClickAreaInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.OMEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.VideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.VideoAdEvent;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.DspWeightConfig;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickAction;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickTracker;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch.AdSwitch;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.EventType;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.image.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.load.AdLoadResult2;
import com.zeus.gmc.sdk.mobileads.columbus.internal.om.OmSessionFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequestClient;
import com.zeus.gmc.sdk.mobileads.columbus.internal.server.AdServiceProvider;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.NetworkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ViewVisibilityChecker;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native ad.
 * <p>
 * You must call {@link NativeAd#loadAd()} to load the ad before filling the ad content into a
 * view.
 */
public class NativeAd implements INativeAd {
    private static final String LOG_TAG = "NativeAd";
    private static final String LOAD_AD_NAME = "load ad";
    private static final String ALREADY_IMPRESSIONED_MESSAGE = "already impressioned";
    /**
     * Timeout in milliseconds passed to every creative fetch in loadFromCache, so each icon, image
     * or screenshot fetch waits at most 10,000 ms.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int FLAG_ONE = 1;
    private final Context appContext;
    /**
     * Nothing in this class assigns this flag. When it is true, reportAnalytics skips the early
     * fill-state event, waits up to 10 seconds for the icon and image paths, and rejects VAST
     * creatives with INTERNAL_ERROR.
     */
    protected boolean isSplash;
    /**
     * Captured by loadAd(String) and copied into the request by buildAdRequest. loadAd() passes
     * null here, so it also clears a list set by an earlier call.
     */
    private String exceptPackages;
    private AdListener adListener;
    private String tagId;
    /**
     * Sent only with impression and click events, and only when the shown ad is a local ad and
     * this value is non-empty.
     */
    private String realTagId;
    /**
     * Replaced by the first ad of each successful response. Most getters also check loaded, so a
     * set adInfo alone does not make assets visible.
     */
    private NativeAdInfo adInfo;
    /**
     * At most one pending impression task. A non-null value stops startImpressionTracking from
     * posting another one. unregisterRunnable and unregisterTouchRunnable clear it.
     */
    private ImpressionTask impressionTask;
    /**
     * Set true by reportAnalytics, by the video LOADED event and by setLoadedAdInfo. No path in
     * this class sets it back to false.
     */
    private boolean loaded;
    private boolean async;
    /**
     * One-shot flag. Once tryRecordImpression sets it, later registrations and pre-draw callbacks
     * stop recording, and nothing here clears it.
     */
    private boolean impressioned;
    private List<String> categories = new ArrayList<>();
    private Map<String, String> customMap = new ConcurrentHashMap<>();
    /**
     * Holds the id of the last clicked view while the ad was loaded. It stays 0 before any such
     * click, and it is View.NO_ID if the clicked view has no id.
     */
    private int clickedViewId;
    /**
     * The single pre-draw listener attached by AttachStateListener. destroy reads its weak view
     * reference to detach it from the right ViewTreeObserver.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private VideoAd videoAd;
    private VideoController videoController;
    private String bid;
    private String dcid;
    private String bucketid;
    private String mediaExpIds;
    /**
     * Content view size as "width,height", for example "1080,607". It is recorded at impression
     * time, only when both sides are positive, and sent only with the impression event.
     */
    private String adSize;
    /**
     * OM session and its event publisher for non-video ads. They are created together in
     * startOmSession, and unregisterView ends and drops them.
     */
    private com.iab.omid.library.xiaomi.adsession.AdSession omSession;
    private AdEvents omAdEvents;

    /**
     * Create a new NativeAd object
     *
     * @param context The context used for loading ads, can not be null. If context is null, an
     *                IllegalArgumentException is thrown
     * @param tagId   the adUnit identifier
     */
    public NativeAd(Context context, String tagId) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (tagId == null) {
            throw new IllegalArgumentException("tagId can not be null");
        }
        // Only the context returned by AndroidUtils.getApplicationContext is kept. That context
        // serves every later system-service lookup, request and tracking call.
        this.appContext = AndroidUtils.getApplicationContext(context);
        this.tagId = tagId;
    }

    /**
     * Create a new NativeAd object
     *
     * @param context The context used for loading ads, can not be null. If context is null, an
     *                IllegalArgumentException is thrown
     * @param tagId   the adUnit identifier
     * @param adCat   ad category, maximum support 10 category words
     */
    public NativeAd(Context context, String tagId, List<String> adCat) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (tagId == null) {
            throw new IllegalArgumentException("tagId can not be null");
        }
        this.appContext = AndroidUtils.getApplicationContext(context);
        this.tagId = tagId;
        // setAdCategory trims the list to its first 10 words and logs when the list is null or
        // empty, leaving no categories.
        setAdCategory(adCat);
    }

    public NativeAd(Context context, String tagId, String realTagId) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (tagId == null) {
            throw new IllegalArgumentException("tagId can not be null");
        }
        this.appContext = AndroidUtils.getApplicationContext(context);
        this.tagId = tagId;
        // realTagId is stored without a null check. It matters only for local ads when impression
        // and click events are reported.
        this.realTagId = realTagId;
    }

    /**
     * The tagId of the loaded ad, null if no ad is loaded
     *
     * @return tagId
     */
    @Override
    public String getAdTagId() {
        // Returns the tag id carried by the loaded ad's info, not the tagId field given to the
        // constructor. It stays null until a load completes.
        if (loaded && adInfo != null) {
            return adInfo.getTagId();
        }
        return null;
    }

    /**
     * The title of the ad to be displayed
     *
     * @return ad title
     */
    public String getAdTitle() {
        // Like the other asset getters, this returns null (or 0 for numbers) until isAdLoaded is
        // true, so a caller can read assets before onAdLoaded without crashing.
        return isAdLoaded() ? adInfo.getTitle() : null;
    }

    /**
     * The call to action of the ad to be displayed
     *
     * @return call to action
     */
    public String getAdCallToAction() {
        return isAdLoaded() ? adInfo.getCallToAction() : null;
    }

    /**
     * The body of the ad to be displayed
     *
     * @return ad body
     */
    public String getAdBody() {
        return isAdLoaded() ? adInfo.getBody() : null;
    }

    /**
     * The number of stars the ad should have.
     *
     * @return star rating
     */
    public double getAdStarRating() {
        return isAdLoaded() ? adInfo.getStarRating() : 0.0;
    }

    /**
     * The brand of the ad to be displayed
     *
     * @return ad brand
     */
    public String getAdBrand() {
        return isAdLoaded() ? adInfo.getBrand() : null;
    }

    /**
     * The url of the ad icon image to be displayed
     *
     * @return ad icon image url
     */
    public String getAdIconUrl() {
        return isAdLoaded() ? adInfo.getIconUrl() : null;
    }

    /**
     * The url of the ad cover image to be displayed
     *
     * @return ad cover url
     */
    public String getAdCoverImageUrl() {
        if (!isAdLoaded()) {
            return null;
        }
        String coverUrl = adInfo.getImageUrl();
        // A cover URL that AndroidUtils.isValidHttpUrl rejects is reported as null, the same as
        // when no ad is loaded.
        return AndroidUtils.isValidHttpUrl(coverUrl) ? coverUrl : null;
    }

    /**
     * The passback of the ad
     *
     * @return ad passback
     */
    public String getAdPassback() {
        return isAdLoaded() ? adInfo.getPassback() : null;
    }

    /**
     * The url of the AdChoices icon image to be displayed
     *
     * @return ad choices icon url
     */
    public String getAdChoiceImageUrl() {
        return isAdLoaded() && adInfo.getAdChoice() != null ? adInfo.getAdChoice().getImageUrl() : null;
    }

    /**
     * Destroy the native ad, do not use the ad again
     */
    @Override
    public void destroy() {
        // The listener is cleared first. Callbacks already posted to the UI handler read
        // adListener when they run, so they reach nobody after destroy.
        this.adListener = null;
        unregisterView();
        // The view comes from the listener's weak reference. If that view has already been
        // collected, the removal is skipped.
        if (preDrawListener instanceof PreDrawListener) {
            View preDrawView = ((PreDrawListener) preDrawListener).viewRef.get();
            if (preDrawView != null) {
                preDrawView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }
        preDrawListener = null;
        setAdEventListener(null);
        if (this.videoAd != null) {
            this.videoAd.destroy();
        }
    }

    /**
     * Register a view that is responsible for handling click events on the Ad.
     *
     * @param view The view that is responsible for trigger click event.
     */
    public void registerViewForInteraction(View view) {
        try {
            // Event 10 is tracked before any check, so it is recorded even when the registration
            // later fails.
            trackAnalytics(null, createEvent(10));

            // One ClickAreaInfo is shared by this view's touch and click listeners: the touch
            // listener fills it on ACTION_DOWN, and the click handler reads it.
            final ClickAreaInfo clickArea = new ClickAreaInfo();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click before the ad is loaded leaves clickedViewId unchanged, starts no
                    // click handling and does not notify the listener.
                    if (isAdLoaded()) {
                        clickedViewId = v.getId();
                        handleClickAction(getAdInfo(), clickArea);
                        MLog.i(LOG_TAG, "AD on click");
                    }
                    if (adListener != null && isAdLoaded()) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });

            // ClickTouchListener returns false, so it only records the touch point and the normal
            // click still fires.
            view.setOnTouchListener(new ClickTouchListener(clickArea, appContext));

            // The same view serves as the impression target and as the OM ad view. A second
            // registration after an impression is only reported as a failure.
            startImpressionTracking(view);
            startOmSession(view);

        } catch (Exception ex) {
            MLog.e(LOG_TAG, "registerViewForInteraction e :", ex);
            unregisterView();
            reportFailure("exception");
        }
    }

    /**
     * Register views used for native ad assets. Click event by list of clickViews can navigate to
     * LandingPage also make sure the contentView must provide to track impression.
     *
     * @param view       The view that is responsible for trigger Ad view.
     * @param clickViews The list of views that is responsible for trigger click event
     */
    public void registerViewForInteraction(View view, List<View> clickViews) {
        try {
            trackAnalytics(null, createEvent(10));

            // A missing content view is rejected before any click view is wired, so none of the
            // clickViews get listeners.
            if (view == null) {
                MLog.e(LOG_TAG, "You must provide a content view !");
                reportFailure("You must provide a content view ! ");
                return;
            }

            if (clickViews != null) {
                for (View clickView : clickViews) {
                    // Each click view gets its own ClickAreaInfo, so touch data from one view
                    // never leaks into another view's click report.
                    final ClickAreaInfo clickArea = new ClickAreaInfo();

                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAdLoaded()) {
                                clickedViewId = v.getId();
                                // Only this variant sends the OM CLICK event through the video ad
                                // before the click is handled; the single-view variant does not.
                                if (isVideoAd()) {
                                    videoAd.sendOMEvent(VideoAdEvent.VideoAdEventType.CLICK);
                                }
                                handleClickAction(getAdInfo(), clickArea);
                                MLog.i(LOG_TAG, "AD on click");
                            }
                            if (adListener != null && isAdLoaded()) {
                                adListener.onAdClicked(NativeAd.this);
                            }
                        }
                    });

                    clickView.setOnTouchListener(new ClickTouchListener(clickArea, appContext));
                }
            }

            // Impression tracking follows the content view, not the click views, so click views
            // outside it never decide the impression.
            startImpressionTracking(view);
            startOmSession(view);

        } catch (Exception ex) {
            MLog.e(LOG_TAG, "registerViewForInteraction e :", ex);
            unregisterView();
            reportFailure("exception");
        }
    }

    /**
     * Request an ad for the current NativeAd object
     */
    @Override
    public void loadAd() {
        // Passing null here replaces any excluded packages from an earlier loadAd(String) call.
        loadAd(null);
    }

    /**
     * Same as {@link NativeAd#setAdPrivacyIconView(ViewGroup, boolean)} with isNeedConfirm set to
     * true.
     *
     * @param privacyViewGroup the view group that receives the privacy icon view
     * @return the result of initializing the privacy icon view; false if the view group or its
     * context is null
     */
    public boolean setAdPrivacyIconView(ViewGroup privacyViewGroup) {
        return setAdPrivacyIconView(privacyViewGroup, true);
    }

    /**
     * Creates AdChoices view and adds to the provided view group automatically.
     *
     * @param privacyViewGroup the view group that receives the privacy icon view
     * @return the result of initializing the privacy icon view; false if the view group or its
     * context is null
     */
    public boolean setAdPrivacyIconView(ViewGroup privacyViewGroup, boolean isNeedConfirm) {
        // Returns false without creating or adding any view when there is no group or context to
        // build it from.
        if (privacyViewGroup == null || privacyViewGroup.getContext() == null) {
            return false;
        }
        PrivacyIconView view = new PrivacyIconView(privacyViewGroup.getContext());
        // Before loading, the token and URL are empty strings and the click URL is null, so the
        // icon is built with empty privacy data.
        String privacyToken = getPrivacyToken();
        String privacyUrl = getPrivacyUrl();
        String clickUrl = getAdChoiceClickUrl();
        PrivacyInfo privacyInfo = new PrivacyInfo();
        privacyInfo.token = privacyToken;
        privacyInfo.advertiserInfo = privacyUrl;
        privacyInfo.adChoiceClickUrl = clickUrl;
        // While the privacy dialog is showing, onShow pauses an unfinished video and marks the
        // dialog state on the controller, and onDismiss clears both and resumes playback. Both
        // skip non-video ads and videos that have completed.
        boolean show = view.initView(privacyInfo, false, isNeedConfirm,
                new PrivacyIconView.PrivacyIconListener() {

                    @Override
                    public void onDismiss() {
                        if (isVideoAd() && videoAd.getVideoPlayer() != null && !videoAd
                                .getVideoPlayer().isCompleted()) {
                            getVideoController().setCanControlsVideoPlay(false);
                            getVideoController().setPrivacyDialogState(false);
                            getVideoController().play();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (isVideoAd() && videoAd.getVideoPlayer() != null && !videoAd
                                .getVideoPlayer().isCompleted()) {
                            getVideoController().setCanControlsVideoPlay(true);
                            getVideoController().setPrivacyDialogState(true);
                            getVideoController().pause();
                        }
                    }

                });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Existing children are removed so repeated calls leave one icon view. The view is added
        // even when initView returned false.
        privacyViewGroup.removeAllViews();
        privacyViewGroup.addView(view, params);
        return show;
    }

    /**
     * Get Ad InfoEntityBase
     *
     * @return native ad info
     */
    public NativeAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Set the keywords of the current ad object.
     *
     * @param categoryList The category of current ad. there are only 10 category words we
     *                     support. Refer to {@link NativeAd#setCustomMap(Map)}.
     */
    public void setAdCategory(List<String> categoryList) {
        // The list is cleared first, so null or empty input leaves no categories. For example, 12
        // words keep the first 10, indexes 0 to 9.
        categories.clear();
        if (categoryList == null || categoryList.isEmpty()) {
            MLog.e(LOG_TAG, "Categories are null or empty.");
            return;
        }
        if (categoryList.size() > 10) {
            categories.addAll(categoryList.subList(0, 10));
            MLog.e(LOG_TAG, "A maximum of 10 categories are supported.");
            return;
        }
        categories.addAll(categoryList);
    }

    /**
     * Set custom map of the current ad object.
     *
     * @param map The customMap of current ad object. More than 5 entries are kept but logged as
     *            unsupported.
     */
    public void setCustomMap(Map<String, String> map) {
        // The map is cleared first, so null or empty input leaves none. ConcurrentHashMap.putAll
        // throws NullPointerException on a null key or value.
        customMap.clear();
        if (map == null || map.isEmpty()) {
            MLog.e(LOG_TAG, "CustomMap are null or empty.");
            return;
        }
        if (map.size() > 5) {
            customMap.putAll(map);
            MLog.e(LOG_TAG, "A maximum of 5 custom are supported.");
            return;
        }
        customMap.putAll(map);
    }

    /**
     * Sets an ad event listener for this native ad
     *
     * @param adListener the listener that will be notified of native ad events
     */
    public void setAdEventListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Sets whether the icon and image of a loaded ad are downloaded asynchronously.
     */
    public void setAsync(boolean isAsync) {
        // With async true, the icon and image fetches run as background tasks and onAdLoaded can
        // arrive before getIconPath or getImagePath is set. With async false, both are fetched on
        // the loading task before loaded is set.
        this.async = isAsync;
    }

    /**
     * Specify the bid used when requesting the ad.
     *
     * @param bid the bid identifier
     */
    public void setBid(String bid) {
        // A non-empty bid makes loadAd use the bid service and passes this value to the loader. An
        // empty or null bid uses the default service.
        this.bid = bid;
    }

    /**
     * Specify the dcid and bucket id sent with the ad request.
     *
     * @param dcid     current dcid
     * @param bucketId the bucket id of dcid group
     */
    public void setBucket(String dcid, String bucketId) {
        this.dcid = dcid;
        this.bucketid = bucketId;
    }

    /**
     * Set the experimental group traffic identifiers sent with the ad request.
     *
     * @param testIds Experimental group traffic identifier set
     */
    public void setMediaExpIds(int... testIds) {
        // Null or empty input leaves the previous value in place. Otherwise the ids are joined
        // with commas, for example (3, 17, 42) gives "3,17,42".
        if (testIds == null || testIds.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < testIds.length; i++) {
            builder.append(testIds[i]);
            if (i != testIds.length - 1) {
                builder.append(",");
            }
        }
        this.mediaExpIds = builder.toString();
    }

    /**
     * whether the ad is DownloadApp Ad,otherwise,return false
     *
     * @return true, ad loaded, and ad target is DownloadApp
     */
    public boolean isDownloadApp() {
        return isAdLoaded() && adInfo.isDownloadApp();
    }

    /**
     * Check local ad or not
     *
     * @return true,means yes; false means no
     */
    public boolean isLocalAd() {
        // Unlike most getters, this does not require loaded, so it reports on any ad info
        // currently held.
        return adInfo != null && adInfo.isLocalAd();
    }

    /**
     * get ad network ad type
     *
     * @return the network ad type
     */
    public String getDspBrand() {
        return isAdLoaded() ? adInfo.getDspBrand() : null;
    }

    /**
     * get the value of dsp weight
     *
     * @return dsp weights
     */
    public List<DspWeightConfig> getDspWeight() {
        return isAdLoaded() ? adInfo.getDspWeight() : null;
    }

    /**
     * get weight
     *
     * @return ad weight
     */
    public int getWeight() {
        return isAdLoaded() ? adInfo.getWeight() : 0;
    }

    /**
     * get mo
     *
     * @return mo value
     */
    public double getMo() {
        // This reads adInfo without requiring loaded and returns 0.0 only when no ad info is held.
        return adInfo != null ? adInfo.getMo() : 0.0;
    }

    /**
     * get dcprice
     *
     * @return dcprice
     */
    public float getDcprice() {
        try {
            if (adInfo != null && adInfo.getPriceInfo() != null) {
                // A null or non-numeric price string makes parseFloat throw. The exception is
                // logged and 0 is returned, the same as when no price info exists.
                return Float.parseFloat(adInfo.getPriceInfo().getDcprice());
            }
        } catch (Exception e) {
            MLog.e(LOG_TAG, "getDcprice exception:", e);
        }
        return 0;
    }

    /**
     * get price
     *
     * @return price
     */
    public float getPrice() {
        try {
            if (adInfo != null && adInfo.getPriceInfo() != null) {
                return Float.parseFloat(adInfo.getPriceInfo().getPrice());
            }
        } catch (Exception e) {
            MLog.e(LOG_TAG, "getPrice exception:", e);
        }
        return 0;
    }

    /**
     * get currency for price
     */
    public String getCurrency() {
        String priceCurrency = null;
        if (adInfo != null && adInfo.getPriceInfo() != null) {
            priceCurrency = adInfo.getPriceInfo().getCurrency();
        }
        // An empty value or the literal text "null" both become "", so callers get an empty
        // string, never null.
        return !TextUtils.isEmpty(priceCurrency) && !"null".equals(priceCurrency) ? priceCurrency
                : "";
    }

    public int getSourceType() {
        return adInfo.getSourceType();
    }

    /**
     * whether it is MSA Ad
     *
     * @return is loaded ad come from msa
     */
    public boolean isMSAAd() {
        // Source type 2 marks an MSA ad. reportLoadEvent and reportClickEvent skip fetching for
        // it, and setIcon first looks up CachedImageLoader for it.
        return adInfo.getSourceType() == 2;
    }

    /**
     * dashboard id
     *
     * @return long id value
     */
    public long getID() {
        return adInfo != null ? adInfo.getId() : 0;
    }

    /**
     * sponsored text
     *
     * @return sponsored text
     */
    public String getSponsored() {
        String sponsored = null;
        if (isAdLoaded()) {
            sponsored = adInfo.getSponsored();
        }
        return sponsored;
    }

    /**
     * categoryName
     *
     * @return category name
     */
    public String getCategoryName() {
        String categoryName = null;
        if (adInfo != null && isAdLoaded()) {
            categoryName = adInfo.getCategoryName();
        }
        return categoryName;
    }

    /**
     * check whether the ad can no longer be used
     *
     * @return true if no ad is loaded or the loaded ad has expired
     */
    public boolean hasExpired() {
        // Returns true when no ad is loaded or the loaded ad reports itself expired; only a
        // loaded, unexpired ad gives false.
        return !(isAdLoaded() && !adInfo.isExpired());
    }

    /**
     * Native ad component tags
     */
    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_COVER_IMAGE,
        AD_SUBTITLE,
        AD_BODY,
        AD_CALL_TO_ACTION,
        AD_SOCIAL_CONTEXT,
        AD_CHOICES_ICON,
        AD_OPTIONS_VIEW,
        AD_MEDIA,
    }

    /**
     * Initiates a request to load ad. A {@link AdListener} can be set by {@link
     * #setAdEventListener(AdListener)} to receive ad loading event.
     *
     * @param excludedPackages packages to exclude from the request
     */
    public void loadAd(String excludedPackages) {
        // The excluded packages are stored on the caller's thread before the background task reads
        // them through buildAdRequest.
        this.exceptPackages = excludedPackages;
        TaskExecutor.executeBackground(
                new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
                    @Override
                    public void execute() throws Exception {
                        // Two records are built. info feeds the net-state event 8 and stamps the
                        // request time. ads feeds the fill-state event 9, starting with one
                        // requested ad, none returned, and the local ad count for tagId.
                        VideoQueueManager.recordEvent(1);
                        AnalyticsInfo info = new AnalyticsInfo();
                        info.request_time = System.currentTimeMillis();
                        info.load_when = 0;
                        AnalyticsInfo ads = new AnalyticsInfo();
                        ads.load_when = 0;
                        ads.req_ads = 1;
                        ads.rsp_ads = 0;
                        ads.loc_ads = VideoQueueManager.getLocalAdCount(tagId);
                        try {
                            // The gates run in a fixed order: ad switch, limited ad tracking,
                            // network, then talkback. The first that fails tracks event 8 with its
                            // error code, posts that error to the listener and ends the load.
                            boolean isShutDown = AdSwitch.isShutDown(appContext);

                            if (isShutDown) {
                                MLog.e(LOG_TAG, "Ad are shut down by adSwitch");
                                info.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
                                trackAnalytics(info, createEvent(8));
                                reportError(NativeAdError.USERS_CLOSE);
                                return;
                            }

                            boolean isGoogleAdTrackingLimit =
                                    AdvertisingIdHolder.isLimitAdTrackingEnabled();

                            if (isGoogleAdTrackingLimit) {
                                MLog.e(LOG_TAG, "Google adTracking limit");
                                info.error_code = NativeAdError.GOOGLE_LIMIT.getErrorCode();
                                trackAnalytics(info, createEvent(8));
                                reportError(NativeAdError.GOOGLE_LIMIT);
                                return;
                            }

                            boolean accessible = NetworkUtils.isNetworkAvailable(appContext);

                            if (!accessible) {
                                MLog.e(LOG_TAG, "Network is not accessible !");
                                info.error_code = NativeAdError.NETWORK_ERROR.getErrorCode();
                                trackAnalytics(info, createEvent(8));
                                reportError(NativeAdError.NETWORK_ERROR);
                                return;
                            }

                            boolean isTalkbackEnabled = AndroidUtils.isTalkbackEnabled(appContext);

                            if (isTalkbackEnabled) {
                                MLog.e(LOG_TAG, "Talkback close");
                                info.error_code = NativeAdError.TALKBACK_LIMIT.getErrorCode();
                                trackAnalytics(info, createEvent(8));
                                reportError(NativeAdError.TALKBACK_LIMIT);
                                return;
                            }

                            // All gates passed, so event 8 is tracked without an error code before
                            // the request goes out.
                            trackAnalytics(info, createEvent(8));

                            // The request asks for one ad built from the current tagId,
                            // categories, custom map, bucket and experiment ids.
                            AdLoadResult2 adLoadResult = new NativeAdLoader(
                                    TextUtils.isEmpty(bid) ? AdServiceProvider.getDefaultService()
                                            : AdServiceProvider.getBidService())
                                    .loadAd(appContext, buildAdRequest(), bid);

                            MLog.i(LOG_TAG, "request ad");
                            ads.fill_time = System.currentTimeMillis();
                            // Fill cost runs from the request stamp to now, gate checks included.
                            // For example, a request at 1000 and a fill at 1350 give 350 ms.
                            ads.fill_cost = ads.fill_time - info.request_time;
                            if (adLoadResult != null && adLoadResult.response != null) {
                                ads.source = adLoadResult.source;
                                ads.fill_state = ((NativeAdResponse) adLoadResult.response).fillState;
                                // A non-success fill state is tracked as event 9 here even if ads
                                // came back. reportAnalytics tracks its own event 9 for the kept
                                // ad.
                                if (ads.fill_state != FillState.SUCCESS.getCode()) {
                                    trackAnalytics(ads, createEvent(9));
                                }
                                List<NativeAdInfo> adInfos =
                                        ((NativeAdResponse) adLoadResult.response).getAdInfos();
                                if (CollectionUtils.isEmpty(adInfos)) {
                                    reportError(NativeAdError.NO_FILL);
                                    MLog.e(LOG_TAG, "Ad not fill !");
                                    return;
                                }
                                // Only the first returned ad is kept, marked as not local with
                                // load-when 0. reportAnalytics then decides when loaded becomes
                                // true and the listener is told.
                                adInfo = adInfos.get(0);
                                adInfo.setLocalAd(false);
                                adInfo.setLoadWhen(ZERO);
                                ads.rsp_ads = 1;
                                reportAnalytics(ads);
                                return;
                            } else if (adLoadResult != null && adLoadResult.error != null) {
                                // A loader error reaches the listener with its own code and
                                // message, and that code becomes the fill state of event 9.
                                reportError(new NativeAdError(adLoadResult.error.getErrorCode(),
                                        adLoadResult.error.getErrorMessage(), true));
                                ads.fill_state = adLoadResult.error.getErrorCode();
                                ads.source = adLoadResult.source;
                            } else {
                                // With neither a response nor an error, the result counts as
                                // SERVER_ERROR for both the listener and the fill state.
                                reportError(NativeAdError.SERVER_ERROR);
                                ads.fill_state = NativeAdError.SERVER_ERROR.getErrorCode();
                            }
                            MLog.e(LOG_TAG, "No ad Response from server !");
                            trackAnalytics(ads, createEvent(9));
                        } catch (Exception e) {
                            // Any exception in the gates, request or result handling is reported
                            // as INTERNAL_ERROR and tracked as event 9.
                            ads.fill_state = NativeAdError.INTERNAL_ERROR.getErrorCode();
                            trackAnalytics(ads, createEvent(9));
                            reportError(NativeAdError.INTERNAL_ERROR);
                            MLog.e(LOG_TAG, "connect exception:", e);
                        }
                    }
                });
    }

    /**
     * Gets whether this ad has been loaded.
     *
     * @return true if this ad has been loaded, false if this ad has not been loaded.
     */
    public boolean isAdLoaded() {
        // Both parts are needed: adInfo can be set while loaded is still false, for example while
        // a VAST video is loading.
        return adInfo != null && loaded;
    }

    /**
     * Gets whether this ad downloads its assets asynchronously.
     *
     * @return the async flag
     */
    public boolean isAsync() {
        return async;
    }

    /**
     * get getapps app info
     *
     * @return GetappsAppInfo
     */
    public GetappsAppInfo getGetappsAppInfo() {
        return isAdLoaded() ? adInfo.getGetappsAppInfo() : null;
    }

    /**
     * get icon image path
     *
     * @see BitmapLoader#decodeFile(String, Bitmap.Config)
     */
    public String getIconPath() {
        // Holds whatever loadFromCache returned for the icon. In async mode or for a VAST ad it
        // may not be set yet when onAdLoaded arrives.
        return this.adInfo.getIconPath();
    }

    /**
     * get image path
     *
     * @see BitmapLoader#decodeFile(String, Bitmap.Config)
     */
    public String getImagePath() {
        return this.adInfo.getImagePath();
    }

    /**
     * get advertiser privacy token
     */
    public String getPrivacyToken() {
        return isAdLoaded() ? adInfo.getPrivacyToken() : "";
    }

    /**
     * get advertiser privacy url
     */
    public String getPrivacyUrl() {
        return isAdLoaded() ? adInfo.getPrivacyUrl() : "";
    }

    /**
     * get advertiser ad choice click url
     */
    public String getAdChoiceClickUrl() {
        return isAdLoaded() && adInfo.getAdChoice() != null ? adInfo.getAdChoice().getClickUrl() : null;
    }

    /**
     * get the tagId of the ad info, whether or not the ad is loaded
     */
    public String getAdInfoTagId() {
        return adInfo != null ? adInfo.getTagId() : null;
    }

    /**
     * Load icon into specified imageView asynchronously
     *
     * @param imageView The imageView will set icon
     * @see BitmapLoader#decodeFile(String, Bitmap.Config)
     */
    public void setIcon(final ImageView imageView) {
        if (imageView == null) {
            MLog.d(LOG_TAG, "ImageView is null, return.");
            return;
        }
        // A loading placeholder goes up first, the dark-mode variant when AndroidUtils.isDark is
        // true, so the view is not empty while the bitmap is found.
        GlobalHolder.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (AndroidUtils.isDark(appContext)) {
                    imageView.setImageResource(R.drawable.columbus_icon_loading_2);
                } else {
                    imageView.setImageResource(R.drawable.columbus_icon_loading);
                }
            }
        });
        // Sources are tried in order: for an MSA ad, the cached bitmap for the icon URL; then a
        // decode of the local icon path; then a download as RGB_565. The first non-null result is
        // used.
        TaskExecutor.executeBackground(
                new LoggingRunnable(LOG_TAG, "download image") {
                    @Override
                    public void execute() throws Exception {
                        try {
                            Bitmap bitmap = null;

                            if (isMSAAd()) {
                                bitmap = CachedImageLoader.getBitmap(
                                        getAdIconUrl());
                            }

                            if (bitmap == null) {
                                bitmap = BitmapLoader.decodeFile(getIconPath(),
                                        Bitmap.Config.RGB_565);

                                if (bitmap == null) {
                                    bitmap = BitmapLoader.download(
                                            GlobalHolder.getApplicationContext(),
                                            getAdIconUrl(),
                                            getAdInfo(),
                                            Bitmap.Config.RGB_565, 2);
                                }
                            }

                            final Bitmap bitmap1 = bitmap;

                            GlobalHolder.getUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The bitmap is applied on the UI handler. A null or recycled
                                    // result leaves the placeholder and only logs.
                                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                                        imageView.setImageBitmap(bitmap1);
                                    } else {
                                        MLog.e(LOG_TAG, "native image download failed");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            MLog.e(LOG_TAG, "download native image exception: ", e);
                        }
                    }
                });
    }

    /**
     * Show the video ad in the given view group.
     *
     * @param adViewGroup can not be null
     */
    public void showVideoAd(ViewGroup adViewGroup) {
        // showVideoAd needs loadVideoAd to have run, which happens only for VAST ads that passed
        // reportAnalytics; otherwise it just logs and returns.
        if (adViewGroup == null) {
            MLog.d(LOG_TAG, "viewGroup is null, return.");
            return;
        }
        if (videoAd == null) {
            MLog.d(LOG_TAG, "videoAd is null, return.");
            return;
        }
        videoAd.showNativeVideo(adViewGroup);
    }

    /**
     * get videoController for play video in native ad
     *
     * @return videoController for native ad
     */
    public VideoController getVideoController() {
        // Created lazily. loadVideoAd rebinds an existing controller to each new
        // videoAd.
        if (videoController == null) {
            videoController = new VideoController(videoAd);
        }
        return videoController;
    }

    /**
     * get the click view ID
     *
     * @return int
     */
    public int getClickedViewID() {
        return clickedViewId;
    }

    /**
     * unregister native ad
     */
    public void unregisterView() {
        // The steps run in this order: listeners and the pending impression task go first, then
        // the OM session ends, then the video ad is destroyed.
        unregisterRunnable();
        if (omSession != null) {
            omSession.endSession();
            omSession = null;
        }
        omAdEvents = null;
        if (videoAd != null) {
            videoAd.destroy();
        }
        MLog.i(LOG_TAG, "UnregisterView");
    }

    /**
     * get landing page url
     *
     * @return landing page url
     */
    public String getLandingPageUrl() {
        // Returns the URL of any held ad info, loaded or not.
        return adInfo != null ? adInfo.getLandingPageUrl() : null;
    }

    /**
     * get ad deeplink
     *
     * @return deeplink
     */
    public String getDeeplink() {
        return isAdLoaded() ? adInfo.getDeeplink() : null;
    }

    /**
     * get ad download Package Name
     *
     * @return download package name
     */
    public String getDownloadPackageName() {
        return isAdLoaded() ? adInfo.getPackageName() : null;
    }

    /**
     * return whether the ad is an rta type ad
     */
    public boolean isRtaTypeAd() {
        return isAdLoaded() && adInfo != null && adInfo.isRtaType();
    }

    /**
     * True from the moment loadVideoAd creates a VideoAd. A later non-VAST result destroys it and
     * clears the field in reportAnalytics.
     */
    public boolean isVideoAd() {
        return videoAd != null;
    }

    public String getRealTagId() {
        return realTagId;
    }

    public void setRealTagId(String realTagId) {
        this.realTagId = realTagId;
    }

    /**
     * return rta_type
     */
    public String getRtaType() {
        return isAdLoaded() && adInfo != null ? adInfo.getRtaType() : "";
    }

    /**
     * return rta product
     */
    public List<RtaProductInfo> getRtaProductInfos() {
        // Before loading, this returns an immutable empty list, not null.
        return isAdLoaded() && adInfo != null ? adInfo.getRtaProductInfos()
                : Collections.<RtaProductInfo>emptyList();
    }

    private void trackAnalytics(final AnalyticsInfo info, final EventType eventType) {
        // The record is completed inside the track task, so tagId, adInfo and the loaded tag id
        // are read when the task runs, not when it was queued.
        TaskExecutor.executeTrack(
                new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsInfo analyticsInfo = info;
                        if (analyticsInfo == null) {
                            analyticsInfo = new AnalyticsInfo();
                        }
                        analyticsInfo.adEvent = eventType.getName();
                        // net state (8) and fill state (9) events carry the requested tag id
                        if (eventType.code == 8 || eventType.code == 9) {
                            analyticsInfo.mTagId = tagId;
                        } else {
                            // Other events use the loaded ad's tag id, which is null until the ad
                            // is loaded.
                            analyticsInfo.mTagId = getAdTagId();
                        }
                        // Every event carries whether the host app is preinstalled (1 or 0), its
                        // installer package, and the staging or production config key chosen by
                        // SdkConfig.USE_STAGING.
                        analyticsInfo.isPre = AndroidUtils.checkPreInstallApp(
                                appContext.getPackageName()) ? 1 : 0;
                        analyticsInfo.installPackage = AndroidUtils.getInstallerPackage(appContext);
                        analyticsInfo.configKey =
                                SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging"
                                        : "systemadsolution_globalnative";
                        // Event 8 never carries the passback or creative type, even when ad info
                        // from an earlier load is still held.
                        if (adInfo != null
                                && 8 != eventType.code) {
                            analyticsInfo.ex = adInfo.getPassback();
                            if (VastUtils.isVastAd(adInfo)) {
                                analyticsInfo.creativeType = StringHelper.toStringValue(1);
                            } else {
                                analyticsInfo.creativeType = StringHelper.toStringValue(0);
                            }
                        }
                        if (TrackUtils.trackAction(appContext, analyticsInfo)) {
                            MLog.i(LOG_TAG, "Track success: " + eventType.getName());
                        }
                    }
                });
    }

    /**
     * start listening for the impression of the content view
     */
    private void startImpressionTracking(View contentView) {
        // Once an impression is recorded, a new registration only reports the failure and posts no
        // new task.
        if (impressioned) {
            MLog.e(LOG_TAG, ALREADY_IMPRESSIONED_MESSAGE);
            reportFailure(ALREADY_IMPRESSIONED_MESSAGE);
            return;
        }
        if (contentView == null) {
            MLog.e(LOG_TAG, "view is null");
            reportFailure("view is null");
            return;
        }
        // Only one task is posted while one is pending. Its removal on unregister or detach lets a
        // later registration post again.
        if (impressionTask == null) {
            impressionTask =
                    new ImpressionTask(LOG_TAG, "LoggingImpression Runnable", contentView);
            GlobalHolder.getUIHandler().post(impressionTask);
        }
    }

    private void startOmSession(View contentView) {
        // OM sessions here cover only non-video ads that list OM entities. Video ads send their OM
        // events through VideoAd.
        if (!isVideoAd() && adInfo != null) {
            List<OMEntity> omEntities = adInfo.getOmEntities();
            if (omEntities == null || omEntities.isEmpty()) {
                return;
            }
            try {
                // An earlier session is ended before a new one is made, so re-registering never
                // leaves two sessions open.
                if (omSession != null) {
                    omSession.endSession();
                    omSession = null;
                }
                omAdEvents = null;
                omSession = OmSessionFactory.createNativeSession(appContext,
                        "",
                        CreativeType.NATIVE_DISPLAY, omEntities);

                // A null session from the factory leaves both OM fields null, and impressions then
                // skip the OM call.
                if (omSession == null) {
                    return;
                }

                omSession.registerAdView(contentView);
                omSession.startSession();

                AdEvents adEvents = AdEvents.createAdEvents(omSession);
                // publish the loaded event once for this session
                adEvents.loaded();
                omAdEvents = adEvents;
            } catch (Exception e) {
                MLog.d(LOG_TAG, "error:", e);
            }
        }
    }

    private void unregisterRunnable() {
        if (impressionTask != null) {
            // Only the content view and its subtree lose their listeners. Click views registered
            // outside that subtree keep theirs.
            Reference<View> reference = impressionTask.viewRef;
            if (reference != null && reference.get() != null) {
                View view = reference.get();
                for (final View childView : collectChildViews(view)) {
                    childView.setOnClickListener(null);
                    childView.setOnTouchListener(null);
                    if (childView instanceof MediaView) {
                        childView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                view.setOnClickListener(null);
                view.setOnTouchListener(null);
            }

            // The pending impression task is removed from the UI handler, so it cannot fire after
            // unregistering.
            GlobalHolder.getUIHandler().removeCallbacks(impressionTask);
            impressionTask = null;
        }
        MLog.i(LOG_TAG, "unregisterRunnable");
    }

    /**
     * Failures are tracked as event 11 with the given reason text.
     */
    private void reportFailure(String reason) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.reason = reason;
        trackAnalytics(info, createEvent(11));
    }

    /**
     * The listener is read when the posted task runs, so errors posted before destroy or
     * setAdEventListener(null) reach nobody.
     */
    private void postErrorToListener(final NativeAdError error) {
        GlobalHolder.getUIHandler().post(new LoggingRunnable(LOG_TAG, "post error") {
            @Override
            public void execute() throws Exception {
                if (adListener != null) {
                    adListener.onAdError(error);
                }
            }
        });
    }

    /**
     * Unlike unregisterRunnable, this leaves click and touch listeners in place. It only drops the
     * pending impression task on detach so a later registration can start again.
     */
    private void unregisterTouchRunnable() {
        if (impressionTask != null) {
            GlobalHolder.getUIHandler().removeCallbacks(impressionTask);
            impressionTask = null;
        }
        MLog.i(LOG_TAG, "unregisterRunnableOnTouch");
    }

    /**
     * Walks the tree depth-first, each child before its descendants. For example, a root holding
     * A, which holds B, and then C gives [A, B, C].
     */
    private List<View> collectChildViews(View topView) {
        List<View> views = new ArrayList<View>();
        if (topView == null || !(topView instanceof ViewGroup)) {
            return views;
        }
        ViewGroup viewgroup = (ViewGroup) topView;
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View child = viewgroup.getChildAt(i);
            views.add(child);
            views.addAll(collectChildViews(child));
        }
        return views;
    }

    private void updateViewSize(View view) {
        // Zero sizes before layout are ignored, so an earlier size, or null, is kept.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            adSize = view.getWidth() + "," + view.getHeight();
        }
    }

    private boolean isViewVisible(View view) {
        // The threshold comes from the ad as a percent, for example 60 gives 0.6, or defaults to
        // 0.5. The view also needs a parent and alpha above 0.9.
        float visibilityPercent = 0.5f;
        if (adInfo != null) {
            visibilityPercent = adInfo.getVisiblePercent() / 100f;
        }
        return (view != null && view.getParent() != null)
                && view.getAlpha() > 0.9
                && ViewVisibilityChecker.isVisible(view, visibilityPercent);
    }

    /**
     * The check of impressioned and its setting happen under the object lock, so the impression
     * task and the pre-draw callback cannot both record.
     */
    private synchronized void tryRecordImpression(final View contentView) {
        if (impressioned) {
            reportFailure(ALREADY_IMPRESSIONED_MESSAGE);
            return;
        }

        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off, which blocks the impression.
        boolean isScreenOn = pm == null ? false : pm.isInteractive();

        // The ad must be loaded, the view visible enough and the screen interactive. If any fails,
        // nothing is recorded and a later pre-draw tries again.
        if (loaded && isViewVisible(contentView) && isScreenOn) {
            if (adListener != null) {
                // The listener is called on the calling thread before the tracking task is queued.
                adListener.onLoggingImpression(NativeAd.this);
            }
            if (omAdEvents != null) {
                try {
                    omAdEvents.impressionOccurred();
                } catch (Exception e) {
                    MLog.d(LOG_TAG, "error:", e);
                }
            }
            TaskExecutor.executeBackground(
                    new LoggingRunnable(LOG_TAG, "Impression Runnable") {
                        @Override
                        public void execute() throws Exception {
                            try {
                                updateViewSize(contentView);
                                // The view size is updated before the impression event is built,
                                // so size_ad carries the current width and height.
                                reportEvent(createEvent(0), null);
                                // delete the shown local ad when configured to do so
                                if (getAdInfo() != null && getAdInfo().getSourceType() == 1
                                        && AdGlobalSdk.isDeleteLocalAdAfterShow()) {
                                    VideoQueueManager.removeLocalAd(
                                            getAdInfo().getTagId(),
                                            String.valueOf(getAdInfo().getId()));
                                }
                                VideoQueueManager.recordEvent(3);
                            } catch (Exception ex) {
                                MLog.d(LOG_TAG, "Track VIEW exception", ex);
                                reportFailure("Track VIEW exception");
                            }
                        }
                    });

            // The flag is set as soon as the tracking task is queued. A tracking failure only
            // reports "Track VIEW exception" and does not allow another attempt.
            impressioned = true;
            MLog.i(LOG_TAG, "AD impression");
        }
    }

    private void handleClickAction(final NativeAdInfo adInfo, final ClickAreaInfo clickArea) {
        TaskExecutor.executeBackground(
                new LoggingRunnable(LOG_TAG, "handleClickAction") {
                    @Override
                    public void execute() throws Exception {
                        try {
                            // The URL is chosen in steps: start with the landing page; a CTA touch
                            // with a CTA URL replaces it; for an RTA ad, a resolved product
                            // landing page replaces it and clears the package name.
                            String url = adInfo.getLandingPageUrl();
                            String packageName = adInfo.getPackageName();
                            if (clickArea.isCta()
                                    && !TextUtils.isEmpty(adInfo.getCtaUrl())) {
                                url = adInfo.getCtaUrl();
                            }
                            if (adInfo.isRtaType()) {
                                String newUrl = resolveLandingPage(adInfo, clickArea);
                                if (!TextUtils.isEmpty(newUrl)) {
                                    url = newUrl;
                                    packageName = "";
                                }
                            }
                            ClickTracker.handleClick(appContext,
                                    new ClickAction.TrackActionBuilder()
                                            .setLandingUrl(url)
                                            .setPackageName(packageName)
                                            .setDeeplink(adInfo.getDeeplink())
                                            .setTargetType(adInfo.getTargetType())
                                            .setLaunchType(adInfo.getLaunchType())
                                            .setId(adInfo.getId())
                                            .setChannel(adInfo.getChannel())
                                            .setClickTrackUrls(adInfo.getClickTrackUrls())
                                            .setTagId(NativeAd.this.getAdTagId())
                                            .setPassback(adInfo.getPassback())
                                            .setSdkVersion("3.6.0.1".replace(".", ""))
                                            .setAppParams(adInfo.getAppParams())
                                            .build());
                            // The click event is reported only after ClickTracker.handleClick
                            // returns without an exception.
                            reportEvent(createEvent(1), clickArea);
                        } catch (Exception e) {
                            MLog.e(LOG_TAG, "handleClickAction e : ", e);
                        }
                    }
                });
    }

    /**
     * The touched view's product wins over the ad's own product. For example, if the ad's page is
     * P1 and the tapped view's product page is P2, P2 is used; with neither, null keeps the
     * earlier URL.
     */
    private String resolveLandingPage(NativeAdInfo adInfo, ClickAreaInfo clickArea) {
        String currentUrl = null;
        RtaProductInfo info1 = adInfo.getRtaProductInfo();
        if (info1 != null
                && !TextUtils.isEmpty(info1.getLandingPage())) {
            currentUrl = info1.getLandingPage();
        }
        RtaProductInfo info2 = clickArea.getRtaProductInfo();
        if (info2 != null && !TextUtils.isEmpty(info2.getLandingPage())) {
            currentUrl = info2.getLandingPage();
        }
        return currentUrl;
    }

    private void reportEvent(EventType eventType, ClickAreaInfo clickArea) {
        // Without ad info or an event type, nothing is tracked.
        if (adInfo == null || eventType == null) {
            return;
        }
        List<String> monitors = null;

        // Impression events (0) carry view monitors and click events (1) carry click monitors.
        // Other events, or an empty list, carry null.
        if (eventType.code == 0
                && !CollectionUtils.isEmpty(adInfo.getViewMonitors())) {
            monitors = adInfo.getViewMonitors();
        } else if (eventType.code == 1
                && !CollectionUtils.isEmpty(adInfo.getClickMonitors())) {
            monitors = adInfo.getClickMonitors();
        }

        AnalyticsInfo info = new AnalyticsInfo();
        info.monitors = monitors;
        if (eventType.code == 0) {
            info.size_ad = adSize;
        }
        info.parallelism = adInfo.getParallelism();
        info.adEvent = eventType.getName();
        info.mTagId = getAdTagId();
        info.isPre = AndroidUtils.checkPreInstallApp(appContext.getPackageName()) ? 1 : 0;
        info.installPackage = AndroidUtils.getInstallerPackage(appContext);
        info.ex = getAdPassback();

        // Video click and close events (1 and 7) carry the video's track time.
        if (eventType.code == 1 && videoAd != null) {
            info.click_time = videoAd.getTrackTime();
        }

        if (eventType.code == 7 && videoAd != null) {
            info.close_time = videoAd.getTrackTime();
        }

        if (clickArea != null) {
            info.clickArea = clickArea.toString();
            info.isCta = clickArea.isCta() ? 1 : 0;
        }

        // Only impressions and clicks carry load-when and creative type, and realTagId only for
        // local ads. Experiment ids are added only for source types 1 and 2.
        if (eventType.code == 0
                || 1 == eventType.code) {
            info.load_when = adInfo.getLoadWhen();
            if (!TextUtils.isEmpty(realTagId) && adInfo.isLocalAd()) {
                info.realTagId = realTagId;
            }
            if (VastUtils.isVastAd(adInfo)) {
                info.creativeType = StringHelper.toStringValue(1);
            } else {
                info.creativeType = StringHelper.toStringValue(0);
            }
            if ((getSourceType() == 2 || getSourceType() == 1) && !TextUtils.isEmpty(mediaExpIds)) {
                info.mediaExpIds = mediaExpIds;
            }
        }
        info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging"
                : "systemadsolution_globalnative";
        if (TrackUtils.trackAction(appContext, info)) {
            MLog.i(LOG_TAG, "Track success: " + eventType.getName());
        }
    }

    // events the video ad must not track itself
    private List<Integer> getTrackExcludedList() {
        return Arrays.asList(0);
    }

    /**
     * Runs on the loading task after a fill. Non-splash ads first get a success fill event. A
     * non-VAST ad then fetches its image and icon, waits if splash, and is marked loaded. A VAST
     * ad instead starts icon, screenshot and video loading, and loaded waits for the video.
     */
    private void reportAnalytics(AnalyticsInfo analyticsInfo) {
        if (adInfo == null) {
            return;
        }
        if (analyticsInfo != null && !isSplash) {
            analyticsInfo.fill_state = FillState.SUCCESS.getCode();

            if (VastUtils.isVastAd(adInfo)) {
                analyticsInfo.creativeType = StringHelper.toStringValue(1);
            } else {
                analyticsInfo.creativeType = StringHelper.toStringValue(0);
            }
            trackAnalytics(analyticsInfo, createEvent(9));
        }

        // An earlier video ad is destroyed and cleared, so isVideoAd turns false for this non-VAST
        // result.
        if (!VastUtils.isVastAd(adInfo)) {
            if (videoAd != null) {
                videoAd.destroy();
                videoAd = null;
            }
            adInfo.setCreativeType(StringHelper.toStringValue(0));
            // The cover image is fetched before the icon, either as background tasks in async mode
            // or in place, and both are skipped for source type 2.
            reportClickEvent();
            reportLoadEvent();

            // a splash ad waits up to 10 seconds for its icon and image paths
            boolean timeout = true;
            // The splash check polls up to 100 times every 100 ms, so at most about 10 seconds.
            // For example, if both paths are set by 2.5 s, the loop ends near its 26th pass and
            // timeout stays false.
            if (isSplash) {
                for (int i = 0; i < 100; i++) {
                    if ((TextUtils.isEmpty(adInfo.getIconPath())
                            || TextUtils.isEmpty(adInfo.getImagePath()))) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            MLog.e(LOG_TAG, "", e);
                        }
                    } else {
                        timeout = false;
                        break;
                    }
                }
            }

            // On a splash timeout the ad is never marked loaded. The listener gets TIMEOUT_ERROR
            // and event 9 carries that code.
            if (isSplash && timeout) {
                NativeAdError error = NativeAdError.TIMEOUT_ERROR;
                reportError(error);
                if (analyticsInfo != null) {
                    analyticsInfo.fill_state = error.getErrorCode();
                    trackAnalytics(analyticsInfo, createEvent(9));
                }
            } else {
                adInfo.setCreativeType(StringHelper.toStringValue(0));
                // loaded is set before the success is posted, so isAdLoaded is already true when
                // onAdLoaded runs on the UI handler.
                this.loaded = true;
                notifyAdLoaded();

                // Splash ads report their success fill event only here, after the wait, because
                // the earlier event was skipped for them.
                if (isSplash && analyticsInfo != null) {
                    analyticsInfo.fill_state = FillState.SUCCESS.getCode();
                    analyticsInfo
                            .creativeType = StringHelper.toStringValue(0);
                    trackAnalytics(analyticsInfo, createEvent(9));
                }
            }
        } else {
            // For a video creative, loaded is set only by the LOADED video event in
            // loadVideoAd, never here.
            adInfo.setCreativeType(StringHelper.toStringValue(1));
            // In lite mode VAST creatives are refused with LITE_LIMIT, and the ad stays unloaded.
            if (SdkConfig.isLite()) {
                postErrorToListener(NativeAdError.LITE_LIMIT);
                return;
            }

            if (isSplash) {
                reportError(NativeAdError.INTERNAL_ERROR);
                return;
            }

            // The icon fetch runs as a background task, while loadVideoAd continues without
            // waiting for it.
            TaskExecutor.executeBackground(
                    new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
                        @Override
                        public void execute() throws Exception {
                            adInfo.setIconPath(loadFromCache(adInfo, adInfo.getIconUrl(), 2));
                        }
                    });

            GetappsAppInfo appInfo = adInfo.getGetappsAppInfo();
            if (appInfo != null && appInfo.getScreenshots() != null) {
                List<String> screenshots = appInfo.getScreenshots();
                // The screenshot map is attached to the app info at once, and each background
                // fetch adds its path when done. Readers may see it partly filled.
                final Map<String, String> screenshotsMap = new ConcurrentHashMap<>();
                for (final String screenshot : screenshots) {
                    TaskExecutor.executeBackground(
                            new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
                                @Override
                                public void execute() throws Exception {
                                    screenshotsMap.put(screenshot,
                                            loadFromCache(getAdInfo(), screenshot, 5));
                                }
                            });
                }
                appInfo.setScreenshotsMap(screenshotsMap);
            }

            loadVideoAd();
        }
    }

    private void reportLoadEvent() {
        // These fetches are skipped when no ad info is held or the ad has source type 2.
        if (adInfo == null || adInfo.getSourceType() == 2) {
            return;
        }

        if (async) {

            TaskExecutor.executeBackground(
                    new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
                        @Override
                        public void execute() throws Exception {
                            adInfo.setIconPath(loadFromCache(adInfo, adInfo.getIconUrl(), 2));
                        }
                    });
        } else {
            // In sync mode this blocks the loading task for up to TIMEOUT_MS for the icon.
            adInfo.setIconPath(loadFromCache(adInfo, adInfo.getIconUrl(), 2));
        }
    }

    private void reportClickEvent() {
        if (adInfo == null || adInfo.getSourceType() == 2) {
            return;
        }

        if (async) {

            TaskExecutor.executeBackground(
                    new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
                        @Override
                        public void execute() throws Exception {
                            adInfo.setImagePath(loadFromCache(getAdInfo(), getAdInfo().getImageUrl(),
                                    1));
                        }
                    });
        } else {
            adInfo.setImagePath(loadFromCache(adInfo, adInfo.getImageUrl(), 1));
        }
    }

    private void notifyError(NativeAdError error) {
        postErrorToListener(error);
    }

    /**
     * Every error path here, plus the lite check that posts directly, ends in postErrorToListener,
     * so onAdError runs from the UI handler.
     */
    private void reportError(NativeAdError error) {
        notifyError(error);
    }

    void loadVideoAd() {
        // The video ad uses the loaded ad's tag id and falls back to the requested tagId when no
        // ad info is held.
        videoAd = new VideoAd(appContext, adInfo != null ? adInfo.getTagId() : tagId);
        videoAd.setTrackExcludedList(getTrackExcludedList());
        // An existing controller is moved to the new video ad. A controller made later by
        // getVideoController gets it through its constructor.
        if (videoController != null) {
            videoController.setVideoAd(videoAd);
        }
        videoAd.setAdListener(new VideoAdEvent.VideoEventListener() {
            @Override
            public void onVideoEvent(VideoAdEvent event) {
                // Callbacks are looked up on every event, so a controller created after loading
                // still receives later events.
                VideoController.VideoLifecycleCallbacks callbacks = (videoController != null)
                        ? videoController.getVideoLifecycleCallbacks() : null;
                switch (event.getType()) {
                    case IMPRESSION:
                        MLog.i(LOG_TAG, "VideoAd onAdImpression");
                        break;
                    case START:
                        MLog.i(LOG_TAG, "VideoAd onStarted");
                        if (callbacks != null) {
                            callbacks.onVideoStart();
                            callbacks.onVideoPlay();
                        }
                        break;
                    case RESUME:
                        MLog.i(LOG_TAG, "VideoAd onResume");
                        if (callbacks != null) {
                            callbacks.onVideoPlay();
                        }
                        break;
                    case PAUSE:
                        MLog.i(LOG_TAG, "VideoAd onPause");
                        if (callbacks != null) {
                            callbacks.onVideoPause();
                        }
                        break;
                    case STOP:
                        MLog.i(LOG_TAG, "VideoAd onStop");
                        if (callbacks != null) {
                            callbacks.onVideoStop();
                        }
                        break;
                    case MUTE:
                        MLog.i(LOG_TAG, "VideoAd onMute");
                        if (callbacks != null) {
                            callbacks.onVideoMute(true);
                        }
                        break;
                    case UNMUTE:
                        MLog.i(LOG_TAG, "VideoAd onUnmute");
                        if (callbacks != null) {
                            callbacks.onVideoMute(false);
                        }
                        break;
                    case COMPLETE:
                        MLog.i(LOG_TAG, "VideoAd onAdCompleted");
                        if (callbacks != null) {
                            callbacks.onVideoComplete();
                        }
                        break;
                    case REPLAY:
                        MLog.i(LOG_TAG, "VideoAd onAdReplay");
                        break;
                    case CLICK:
                        MLog.i(LOG_TAG, "VideoAd onAdClicked");
                        if (adListener != null) {
                            adListener.onAdClicked(NativeAd.this);
                        }
                        break;
                    case LOADED:
                        MLog.i(LOG_TAG, "VideoAd onLoadSuccess");
                        // Unlike the non-video path, the listener is called directly from this
                        // event, not posted to the UI handler.
                        loaded = true;
                        if (adListener != null) {
                            adListener.onAdLoaded(NativeAd.this);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdError(NativeAdError error) {
                if (error != null) {
                    MLog.e(LOG_TAG, "onLoadFailed, errorMessage = " + error.getErrorMessage());
                    // The error is passed on as a new NativeAdError with the same code and message
                    // through the usual posted error path.
                    reportError(new NativeAdError(error.getErrorCode(), error.getErrorMessage()));
                }
            }
        });
        // Video loading starts only after the listener is set, so no early event is lost.
        videoAd.loadAd(adInfo.getImageUrl(), adInfo);
    }

    private void notifyAdLoaded() {
        GlobalHolder.getUIHandler().post(new LoggingRunnable(LOG_TAG, LOAD_AD_NAME) {
            @Override
            public void execute() throws Exception {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * Fetches one creative through AdRequestClient with the given type, waiting up to TIMEOUT_MS,
     * and returns the local path string it yields.
     */
    private String loadFromCache(NativeAdInfo adInfo, String url, int type) {
        return AdRequestClient.getInstance(appContext)
                .fetch(AdRequestClient.CreativeRequestBuilder.create(url, adInfo).build(type),
                        TIMEOUT_MS, null);
    }

    private AdRequest buildAdRequest() {
        AdRequest request = new AdRequest();
        request.tagId = tagId;
        request.adCount = ONE;
        request.exceptPackages = exceptPackages;
        // The live category list and custom map are placed in the request, not copies.
        request.categoryList = categories;
        request.customMap = customMap;
        request.dcid = dcid;
        request.bucketid = bucketid;
        request.mediaExpIds = mediaExpIds;
        return request;
    }

    private EventType createEvent(int interactionType) {
        return new EventType(interactionType, adInfo);
    }

    private String getAdTypeName() {
        if (adInfo != null && adInfo.getPriceInfo() != null) {
            String adTypeName = adInfo.getPriceInfo().getAdType();

            if (!TextUtils.isEmpty(adTypeName) && !"null".equals(adTypeName)) {
                return adTypeName;
            }
        }

        return "";
    }

    /**
     * Marks the ad loaded without the load flow: no gates, no fetches, no onAdLoaded. A null
     * argument leaves isAdLoaded false even though loaded is true.
     */
    public void setLoadedAdInfo(NativeAdInfo nativeAdInfo) {
        this.loaded = true;
        this.adInfo = nativeAdInfo;
    }

    public class ImpressionTask extends LoggingRunnable {
        /**
         * A weak reference, so a pending task does not keep the content view alive.
         */
        private WeakReference<View> viewRef;

        public ImpressionTask(String logTag, String threadName, View contentView) {
            super(logTag, threadName);
            viewRef = new WeakReference<View>(contentView);
        }

        @Override
        public void execute() throws Exception {
            View view = viewRef.get();
            // The first check runs when the UI handler executes the task. If it records nothing,
            // the attach listener takes over retrying.
            tryRecordImpression(view);
            if (impressioned) {
                return;
            }

            if (view != null) {
                // The attach listener is added once per task run. Its constructor runs the attach
                // logic at once, installing a pre-draw listener.
                view.addOnAttachStateChangeListener(new AttachStateListener(view));
            }
        }
    }

    public class ClickTouchListener implements View.OnTouchListener {
        private ClickAreaInfo clickArea;
        private int maxX, maxY;

        public ClickTouchListener(ClickAreaInfo clickArea, Context context) {
            this.clickArea = clickArea;
            // If the context or window manager is missing, the screen size stays 0 by 0 in the
            // click report.
            if (context != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(metrics);
                    maxX = metrics.widthPixels;
                    maxY = metrics.heightPixels;
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN updates the click area, so the position reported with a click is
            // where the press began.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v != null) {
                    clickArea.setViewName(v.toString());
                    try {
                        // views tagged 101 are Call-To-Action buttons
                        if (v.getTag() instanceof Integer && 101 == (Integer) v.getTag()) {
                            clickArea.setCta(true);
                        }
                        // A view tagged with an RtaProductInfo makes that product's landing page
                        // take priority when the click is handled.
                        if (v.getTag() instanceof RtaProductInfo) {
                            RtaProductInfo rtaProduct = (RtaProductInfo) v.getTag();
                            clickArea.setRtaProductInfo(rtaProduct);
                        }
                    } catch (Exception e) {
                        MLog.e(LOG_TAG, "get cta error", e);
                    }
                }
                // x and y are relative to the touched view, while the raw values are screen
                // coordinates.
                clickArea.setX(event.getX());
                clickArea.setY(event.getY());
                clickArea.setRawX(event.getRawX());
                clickArea.setRawY(event.getRawY());
                clickArea.setScreenWidth(maxX);
                clickArea.setScreenHeight(maxY);
            }
            return false;
        }
    }

    public class AttachStateListener implements View.OnAttachStateChangeListener {
        public AttachStateListener(View view) {
            // Called from the constructor because the view may already be attached, in which case
            // no attach callback would arrive.
            onViewAttachedToWindow(view);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // At most one pre-draw listener exists, and none is added once an impression is
            // recorded.
            if (!impressioned && preDrawListener == null) {
                preDrawListener = new PreDrawListener(v);
                v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (v != null && preDrawListener != null) {
                // Removing the pre-draw listener on detach stops impression checks for a view that
                // is off screen.
                v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                preDrawListener = null;
            }

            unregisterTouchRunnable();
        }
    }

    public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private WeakReference<View> viewRef;

        public PreDrawListener(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public boolean onPreDraw() {
            if (!impressioned) {
                // Each draw pass retries the impression until it succeeds. The read is guarded
                // here so failure reports don't repeat on every frame.
                View view = viewRef.get();
                tryRecordImpression(view);
            }
            // Always returns true, so the draw pass is never cancelled.
            return true;
        }
    }
}
