package com.xiaomi.miglobaladsdk.nativead.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.internal.adreview.AdInteractionListener;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.util.List;
import java.util.Map;

/**
 * Base for native-style ads. It holds the creative's metadata and the caller's listeners, and
 * gives defaults (null views, false registration, 0 or -1 values) that subclasses override.
 */
public abstract class BaseNativeAd extends ICustomAd {

    /**
     * Sentinel for "no paid value". getAdValue returns this same -1 until a subclass overrides it.
     */
    public static final double ADMOB_PRICE_NO_PAID = -1.0d;
    /**
     * Used as the log tag by the view and renderer defaults below.
     */
    public static final String RENDERER = "MyRenderer";

    /**
     * Review states 0 to 3 are kept in reviewStatus. setReviewStatus stores any int without
     * checking it against this range.
     */
    public static final int REVIEW_STATUS_IDLE = 0;
    public static final int REVIEW_STATUS_REVIEWING = 1;
    public static final int REVIEW_STATUS_REVIEW_SUCCESS = 2;
    public static final int REVIEW_STATUS_REVIEW_FAILED = 3;
    /**
     * These strings are used as map keys, so changing a value changes the key every lookup with
     * that constant uses.
     */
    public static final String KEY_CHECK_VIEW = "cm_check_view";
    public static final String KEY_CONTAINER_WIDTH = "container_width";
    public static final String KEY_CONTAINER_HEIGHT = "container_height";
    public static final String KEY_IMG_WIDTH = "imgWidthFromMedia";
    public static final String KEY_REPORT_PKGNAME = "report_pkg_name";
    public static final String KEY_LID = "lid";
    public static final String KEY_DCID = "dcid";
    public static final String KEY_EXTRA_OBJECT = "extra_object";
    public static final String KEY_EXTRA_GAID = "extra_gaid";
    public static final String KEY_WEBVIEW_SUPPORTED = "support_webview";
    public static final String KEY_RCV_REPORT_RES = "rcv_report_res";
    public static final String KEY_BANNER_AD_SIZES = "banner_ad_sizes";
    public static final String KEY_PAY_LOAD = "payLoad"; // DSP上报pay load
    public static final String KEY_LAUNCHER_ACTIVITY = "launcher_activity";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_CONFIG_BUCKETID = "configBucketId";
    public static final String KEY_POSITIONID = "positionid";
    public static final String KEY_SUB_POSITION_ID = "sub_position_id";
    public static final String KEY_EXCEPT_PACKAGES = "except_packages";
    public static final String KEY_FLOOR_PRICE = "floorPrice";
    public static final String KEY_IS_NON_PERSONALIZED_AD = "is_non_personalized_ad";
    public static final String KEY_IS_ASYNC = "isAsync";
    public static final String KEY_PLACEMENT_ID = "placementid";
    public static final String KEY_CACHE_TIME = "cache_time";
    public static final String KEY_AD_LOADING_VIEW = "ad_loading_view";   //当前广告是否需要loading 界面
    public static final String KEY_NATIVE_MEDIA_ASPECT_RATIO = "native_media_aspect_ratio";
    public static final String KEY_LOAD_LIST = "ad_load_list";
    public static final String KEY_AD_CONTAINER_VIEW = "ad_container_view";
    public static final String KEY_AD_TYPE_NAME = "ad_type_name";
    public static final String KEY_LOAD_CONFIG_ADAPTER = "load_config_adapter";
    public static final String KEY_MOPUB_NATIVE_RENDER = "mopub_native_render";
    public static final String KEY_IS_ICON_NATIVE = "is_icon_native";
    public static final String KEY_IS_OPEN_AD = "isOpenAd";
    public static final String KEY_IS_BANNER = "is_banner";
    public static final String KEY_IS_ADAPTIVE_BANNER = "is_adaptivebanner";
    public static final String KEY_MEDIA_EXPLDS  = "mediaExplds";
    public static final String KEY_IS_NATIVE_BANNER = "is_native_banner";
    public static final String KEY_IS_AUDIO = "is_audio";
    public static final String KEY_AUDIO_TYPE = "audio_type";
    public static final String KEY_IS_INTERSTITIAL_AD = "isInterstitialAd";
    public static final String KEY_IS_INSTREAM = "is_instream"; // 是否视听场景
    public static final String KEY_USE_HALF_STYLE = "use_half_style"; // 是否使用半砖高度
    public static final String KEY_LOAD_WHEN = "loadWhen";
    public static final String KEY_PRELOAD_WHEN = "preLoadWhen";
    public static final String KEY_VIEW_WHEN = "viewWhen";
    public static final String KEY_USER_ACTION = "userAction"; // 用户交互[上报用]
    public static final String KEY_LOAD_SIZE = "load_size";
    public static final String IS_TEST = "isTest";
    /**
     * This listener also gets clicks, impressions and unregister calls, but only for the
     * interfaces it implements. unregisterView may null it.
     */
    private AdInteractionListener adReviewEventListener;
    private boolean isDownLoadApp = false;
    private boolean isTestAd = false;
    private boolean isBannerAd = false;
    private boolean isOpenAd = false;
    private boolean isInterstitialAd = false;
    private boolean isInterstitialAdFullScreen = false;
    /**
     * Stays -1 until setHalfStyle is called.
     */
    private int halfStyle = -1;
    private String lid;
    private String adCoverImageUrl;
    private String categoryName; // 所属分类
    private String adIconUrl;
    private String adSocialContext;
    private double adStarRating;
    /**
     * Every new ad starts in REVIEW_STATUS_IDLE.
     */
    private int reviewStatus = REVIEW_STATUS_IDLE;
    private long creationTime;
    private boolean isNativeBannerAd;
    private long showTime;
    private String admobResponseId;
    private String packageName;
    private String title;
    private String adBody;
    private String adCallToAction;
    private String landingPageUrl;
    private String adEx;
    private int adWeight;
    private Map<String, Integer> dspWeight;
    private List<String> extPics;
    private String dspPlacementID;
    private String miPlacementID;
    private long adId;
    private long cacheTime;
    private long getAdTime;
    private int adPriorityIndex;
    private IOnAdRewardedListener onAdRewardedListener;
    private IOnAdCompletedListener onAdCompletedListener;
    private IOnAdDismissedListener onAdDismissedListener;
    private VideoLifecycleCallbacks videoLifecycleCallbacks;
    private ImpressionListener impressionListener;
    private IAdOnClickListener adOnClickListener;
    private IOnQuarterListener onQuarterListener;
    private IOnAdCloseListener adCloseListener;
    /**
     * Protected so subclasses can read it directly. The getter returns this same reference, which
     * is null until set.
     */
    protected Map<String, String> mExtraReportParams;

    public BaseNativeAd() {
        // The expiry clock in hasExpired starts here, at construction. It does not start at the
        // time passed to setGetAdTime.
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * 设置 Ad 包名
     *
     * @param packageName 包名
     */
    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置 Ad Title
     *
     * @param title Ad Title
     */
    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    /**
     * 设置封面的URL
     *
     * @param adCoverImageUrl 封面的 url
     */
    public void setAdCoverImageUrl(@NonNull String adCoverImageUrl) {
        this.adCoverImageUrl = adCoverImageUrl;
    }

    /**
     * 设置icon的URL
     *
     * @param adIconUrl IconUrl
     */
    public void setAdIconUrl(@NonNull String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    /**
     * 设置Body
     *
     * @param adBody Ad body
     */
    public void setAdBody(@Nullable String adBody) {
        this.adBody = adBody;
    }

    /**
     * 设置引导语，即 Call to Action
     *
     * @param adCallToAction Call to Action
     */
    public void setAdCallToAction(@Nullable String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    /**
     * 设置半砖高度
     *
     * @param halfStyle 高度参数
     */
    public void setHalfStyle(int halfStyle) {
        this.halfStyle = halfStyle;
    }

    /**
     * 设置跳转地址
     *
     * @param landingPageUrl 地址
     */
    public void setLandingPageUrl(@NonNull String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    /**
     * 设置额外的字段
     *
     * @param adEx 额外的字段
     */
    public void setAdEx(@Nullable String adEx) {
        this.adEx = adEx;
    }

    /**
     * 设置置信分
     *
     * @param adWeight 置信分
     */
    public void setAdWeight(int adWeight) {
        this.adWeight = adWeight;
    }

    /**
     * 设置不同DSP的置信分
     *
     * @param dspWeight 不同DSP的置信分
     */
    public void setDspWeight(Map<String, Integer> dspWeight) {
        // The map is stored by reference, not copied, so later changes by the caller show through
        // getDspWeight.
        this.dspWeight = dspWeight;
    }

    /**
     * 设置广告的轮播图
     *
     * @param extPics 轮播图
     */
    public void setExtPics(List<String> extPics) {
        // The list is stored by reference, not copied.
        this.extPics = extPics;
    }

    /**
     * 设置 Ad 的子类型
     *
     * @param categoryName Ad 的子类型
     */
    public void setCategoryName(@NonNull String categoryName) {
        this.categoryName = categoryName;
    }


    /**
     * 设置 DSP PlacementID
     *
     * @param dspPlacementID DSP PlacementID
     */
    public void setDspPlacementID(String dspPlacementID) {
        this.dspPlacementID = dspPlacementID;
    }

    /**
     * 设置 Mi PlacementID
     *
     * @param miPlacementID Mi PlacementID
     */
    public void setMiPlacementID(String miPlacementID) {
        this.miPlacementID = miPlacementID;
    }

    /**
     * 设置 Lid
     *
     * @param lid Lid
     */
    public void setLid(String lid) {
        this.lid = lid;
    }

    /**
     * 设置广告的唯一id
     *
     * @param adId 广告id
     */
    public void setAdId(@Nullable long adId) {
        this.adId = adId;
    }

    /**
     * 设置中探测信号的唯一id
     *
     * @param admobResponseId 唯一id
     */
    @Override
    public void setAdmobRespnseId(String admobResponseId) {
        this.admobResponseId = admobResponseId;
    }

    /**
     * 设置评测
     *
     * @param adStarRate 评测
     */
    public void setAdStarRate(double adStarRate) {
        this.adStarRating = adStarRate;
    }

    /**
     * 设置缓存时间
     *
     * @param cacheTime 缓存时间
     */
    public void setCacheTime(long cacheTime) {
        // This is the lifetime in milliseconds, counted from construction. Left at 0, the ad
        // counts as expired at once.
        this.cacheTime = cacheTime;
    }

    /**
     * 设置广告标题的关联标签
     *
     * @param adSocialContext 关联标签
     */
    public void setAdSocialContext(@Nullable String adSocialContext) {
        this.adSocialContext = adSocialContext;
    }

    /**
     * 是否是测试创意
     *
     * @param testAd 是否测试
     */
    public void setIsTestAd(boolean testAd) {
        isTestAd = testAd;
    }

    /**
     * 是否是下载类广告
     *
     * @param isDownloadApp 是否是下载类
     */
    public void setIsDownloadApp(boolean isDownloadApp) {
        isDownLoadApp = isDownloadApp;
    }

    /**
     * 设置广告拿到的请求时间
     *
     * @param getAdTime 广告拿到的请求时间
     */
    @Override
    public void setGetAdTime(long getAdTime) {
        this.getAdTime = getAdTime;
    }

    /**
     * 设置 Ad 的展示时间
     *
     * @param showTime Ad 的展示时间
     */
    @Override
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
    /**
     * 设置 onCompleted Listener 的监听
     *
     * @param completedListener CompletedListener
     */
    @Override
    public void setOnAdCompletedListener(@Nullable IOnAdCompletedListener completedListener) {
        this.onAdCompletedListener = completedListener;
    }

    @Override
    public void setOnAdDislikedListener(@Nullable IOnAdDislikedListener dislikedListener) {
    }
    /**
     * 设置 onReward Listener 的监听
     *
     * @param rewardedListener rewarded Listener
     */
    @Override
    public void setOnAdRewardedListener(@Nullable IOnAdRewardedListener rewardedListener) {
        this.onAdRewardedListener = rewardedListener;
    }
    /**
     * 设置 onDismissed Listener 的监听
     *
     * @param dismissedListener dismissed Listener
     */
    @Override
    public void setOnAdDismissedListener(@Nullable IOnAdDismissedListener dismissedListener) {
        this.onAdDismissedListener = dismissedListener;
    }
    /**
     * 设置 {@link ImpressionListener}
     *
     * @param listener listener
     */
    @Override
    public void setImpressionListener(@Nullable ImpressionListener listener) {
        this.impressionListener = listener;
    }

    /**
     * 设置 {@link IAdOnClickListener}
     *
     * @param listener ad.onclick listener
     */
    @Override
    public void setAdOnClickListener(@Nullable IAdOnClickListener listener) {
        this.adOnClickListener = listener;
    }

    /**
     * 设置 {@link IOnQuarterListener}
     *
     * @param listener quarter.listener
     */
    public void setOnQuarterListener(@Nullable IOnQuarterListener listener) {
        this.onQuarterListener = listener;
    }

    /**
     * 设置 {@link IOnAdCloseListener}
     *
     * @param listener close.listener
     */
    @Override
    public void setAdCloseListener(IOnAdCloseListener listener) {
        this.adCloseListener = listener;
    }

    /**
     * 设置 {@link IOnBannerClosedListener}
     *
     * @param listener close.listener
     */
    @Override
    public void setBannerClosedListener(IOnBannerClosedListener listener) {

    }

    /**
     * 设置 Banner Ad 标识
     *
     * @param isBannerAd Banner Ad 标识
     */
    public void setBannerAd(boolean isBannerAd) {
        this.isBannerAd = isBannerAd;
    }
    /**
     * 设置 Native Banner Ad 标识
     *
     * @param isBannerAd Native Banner Ad 标识
     */
    public void setIsNativeBannerAd(boolean isBannerAd) {
        this.isNativeBannerAd = isBannerAd;
    }

    /**
     * 设置插页广告全屏标识
     *
     * @param isInterstitialAdFullScreen 全屏标识
     */
    public void setInterstitialAdFullScreen(boolean isInterstitialAdFullScreen) {
        this.isInterstitialAdFullScreen = isInterstitialAdFullScreen;
    }
    /**
     * 设置 OpenAd 标识
     *
     * @param openAd ad 标识
     */
    public void setOpenAd(boolean openAd) {
        isOpenAd = openAd;
    }

    /**
     * 设置插页广告标识
     *
     * @param interstitialAd ad 标识
     */
    public void setInterstitialAd(boolean interstitialAd) {
        isInterstitialAd = interstitialAd;
    }

    /**
     * 设置{@link AdImpressValue}
     */
    @Override
    public void setAdImpressValue(AdImpressValue impressValue, int scene){

    }

    /**
     * 设置{@link VideoLifecycleCallbacks} 监听视频播放周期
     *
     * @param callbacks VideoLifecycleCallbacks
     */
    @Override
    public void setVideoLifecycleCallbacks(@Nullable VideoLifecycleCallbacks callbacks) {
        this.videoLifecycleCallbacks = callbacks;
    }

    /**
     * 设置广告审核事件监听器{@link AdInteractionListener}
     *
     * @param adReviewEventListener 广告审核事件监听器
     */
    public void setAdReviewEventListener(AdInteractionListener adReviewEventListener) {
        this.adReviewEventListener = adReviewEventListener;
    }

    /**
     * 设置广告投放状态
     *
     * @param reviewStatus ad.status
     */
    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    /**
     * 设置广告优先级
     *
     * @param priorityIndex ad.priorityIndex
     */
    public void setAdPriorityIndex(int priorityIndex) {
        this.adPriorityIndex = priorityIndex;
    }

    public Map<String, String> getExtraReportParams() {
        return mExtraReportParams;
    }

    public void setExtraReportParams(Map<String, String> mExtraReportParams) {
        this.mExtraReportParams = mExtraReportParams;
    }

    // Getter
    /**
     * 获取 Ad 包名
     *
     * @return 包名
     */
    @Override
    public String getAdPackageName() {
        return packageName;
    }

    /**
     * 获取 Ad Title
     *
     * @return Ad Title
     */
    @Override
    public String getAdTitle() {
        return title;
    }

    /**
     * 获取 Ad body
     *
     * @return Ad body
     */
    @Override
    public String getAdBody() {
        return this.adBody;
    }

    /**
     * 获取 Ad 的引导语，即 Call to Action
     *
     * @return Call to Action
     */
    @Override
    public String getAdCallToAction() {
        return this.adCallToAction;
    }

    /**
     * 获取广告额外的字段
     *
     * @return 额外的字段
     */
    @Override
    public String getAdEx() {
        return adEx;
    }

    /**
     * 获取广告的 Cover Image Url
     *
     * @return 广告的 Cover Image Url
     */
    @Override
    public String getAdCoverImageUrl() {
        return this.adCoverImageUrl;
    }

    /**
     * 获取广告的 Icon Url
     *
     * @return 广告的 Icon Url
     */
    @Override
    public String getAdIconUrl() {
        return this.adIconUrl;
    }

    /**
     * 获取广告的置信值
     *
     * @return 广告的置信值
     */
    @Override
    public int getAdWeight() {
        return adWeight;
    }

    /**
     *  获取广告的优先级
     */
    @Override
    public int getAdPriorityIndex() {
        return adPriorityIndex;
    }

    /**
     * 获取不同 DSP 的置信值
     *
     * @return DSP 的置信值
     */
    @Override
    public Map<String, Integer> getDspWeight() {
        return dspWeight;
    }

    /**
     * 获取 Ad 包括轮播图在内的图片
     *
     * @return Ad 包括轮播图在内的图片
     */
    public List<String> getExtPics() {
        return this.extPics;
    }

    /**
     * 获取 Ad 的评测
     *
     * @return Ad 的评测
     */
    @Override
    public double getAdStarRating() {
        return adStarRating;
    }

    /**
     * 获取 Ad 的关联标签
     *
     * @return Ad 的关联标签
     */
    @Override
    public String getAdSocialContext() {
        return adSocialContext;
    }

    /**
     * 获取 Ad 的类型
     *
     * @return Ad 的类型
     */
    @Override
    public String getCategoryName() {
        return categoryName;
    }


    /**
     * 获取 Ad DSP PlacementID
     *
     * @return DSP PlacementID
     */
    @Override
    public String getDspPlacementID() {
        return dspPlacementID;
    }

    /**
     * 获取 Ad Mi PlacementID
     *
     * @return Mi PlacementID
     */
    @Override
    public String getMiPlacementID() {
        return miPlacementID;
    }

    /**
     * 获取投放到Mi的真实值
     *
     * @return realTagID
     */
    public String getRealTagID() {
        // The base has no real tag id, so callers must handle null.
        return null;
    }

    /**
     * 获取 Ad Lid
     *
     * @return Ad Lid
     */
    public String getLid() {
        return lid;
    }

    /**
     * 检查 Ad 是否过期
     *
     * @return 如果过期则返回true，反之为false
     */
    @Override
    public boolean hasExpired() {
        long time = System.currentTimeMillis();
        // Both values are in milliseconds. Created at t=1000 with cacheTime=30000, this returns
        // false until t reaches 31000 and true from then on. The test uses >=, so a lifetime of
        // exactly cacheTime already counts as expired.
        return (time - creationTime) >= cacheTime;
    }
    /**
     * 获取 Ad Item 视图
     *
     * @param context Activity Context
     * @return Ad 视图
     */
    @Override
    public View createAdView(Context context) {
        Logger2.i(RENDERER, "BaseNativeAd createAdView");
        // The base builds no view and returns null, so callers must handle null.
        return null;
    }

    /**
     * 获取 Rendered 之后的 Ad View 视图
     *
     * @return Rendered 之后的 Ad View 视图
     */
    @Override
    public View getAdView() {
        Logger2.i(RENDERER, "BaseNativeAd getAdView");
        // Null until a subclass renders a view.
        return null;
    }

    /**
     * 获取 Ad 渲染器
     *
     * @return Ad 渲染器
     */
    @Override
    public AdRenderer getAdRenderer() {
        Logger2.i(RENDERER, "BaseNativeAd getAdRenderer");
        return null;
    }

    /**
     * 获取音频时长
     */
    @Override
    public float getAudioDuration(){
        // The base has no audio, so the duration is 0.
        return 0;
    }
    /**
     * 设置为暂停状态
     */
    @Override
    public void setAudioPause(){
        return ;
    }
    /**
     * 设置为播放状态
     */
    @Override
    public void setAudioResume(){
        return ;
    }



    /**
     * 获取广告的ID
     *
     * @return 广告的ID
     */
    @Override
    public long getAdId() {
        return adId;
    }

    /**
     * 获取 mediation中admob的探测ID
     *
     * @return 获取 mediation中admob的探测ID
     */
    @Override
    public String getAdmobRespnseId() {
        Logger2.debug(RENDERER, "getAdmobRespnseId: " + admobResponseId);
        return admobResponseId;
    }

    /**
     * 获取 Ad 的拿到的请求时间
     *
     * @return Ad 的拿到的请求时间
     */
    @Override
    public long getGetAdLatency() {
        // 0 means setGetAdTime was never called, and 0 is returned instead of a huge elapsed time.
        // With getAdTime=5000 and now=7500, this returns 2500 ms.
        if (getAdTime != 0) {
            return System.currentTimeMillis() - getAdTime;
        }
        return 0;
    }

    /**
     * 获取 Ad 的展示时间
     *
     * @return Ad 的展示时间
     */
    @Override
    public long getViewLatency() {
        // Same rule as getGetAdLatency. An unset showTime (0) yields 0. Otherwise the result is
        // the milliseconds since showTime.
        if (showTime != 0) {
            return System.currentTimeMillis() - showTime;
        }
        return 0;
    }

    /**
     * 获取投放状态
     *
     * @return 投放状态
     */
    public int getReviewStatus() {
        // 投放状态
        return reviewStatus;
    }

    /**
     * 获取 Ad 的半砖高度
     *
     * @return Ad 的半砖高度
     */
    public int getHalfStyle() {
        return halfStyle;
    }

    /**
     * The base always reports USD, whatever value getAdValue gives.
     */
    public String getAdCurrencyCode() {
        return "USD";
    }

    /**
     * 获取 Ad 的货币价值
     *
     * @return Ad 的货币价值
     */
    public double getAdValue() {
        // -1 is equal to ADMOB_PRICE_NO_PAID, so by default no paid value is reported.
        return -1;
    }

    /**
     * 获取跳转地址
     *
     * @return 跳转地址
     */
    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    @Override
    public double decryptMo() {
        return 0.0;
    }

    @Override
    public AdImpressValue getAdImpressValue() {
        return null;
    }

    /**
     * 检查是否是下载类广告
     *
     * @return 如果是下载类广告则返回true，反之false
     */
    @Override
    public boolean isDownLoadApp() {
        return isDownLoadApp;
    }

    /**
     * 检查是否是测试类广告
     *
     * @return 如果是测试类广告则返回true，反之false
     */
    @Override
    public boolean isTestAd() {
        return isTestAd;
    }

    @Override
    public boolean isBannerAd() {
        return isBannerAd;
    }
    @Override
    public boolean isNativeBannerAd() {
        return isNativeBannerAd;
    }

    @Override
    public boolean isInterstitialAdFullScreen() {
        return isInterstitialAdFullScreen;
    }

    @Override
    public boolean isOpenAd() {
        return isOpenAd;
    }

    @Override
    public boolean isInterstitialAd() {
        return isInterstitialAd;
    }

    /**
     * 检查是否是Native广告
     *
     * @return 如果是Native广告则返回true，反之false
     */
    @Override
    public boolean isNativeAd() {
        // The base class does not count as a native ad. Subclasses that are native must override
        // this.
        return false;
    }

    /**
     * 检查是否是本地广告
     *
     * @return 未知: -1
     */
    public int isLocalAd() {
        // -1 means unknown, per the return doc.
        return -1;
    }

    /**
     * 广告视图触发显示
     *
     * @param context Context
     * @return true表示成功显示，false表示显示失败
     */
    public boolean registerViewForInteraction(Activity context) {
        // The base registers nothing and always reports failure.
        return false;
    }

    /**
     * 广告视图触发显示
     *
     * @param view   Ad容器
     * @param adView Ad的点击视图
     * @return true表示成功显示，false表示显示失败
     */
    @Override
    public boolean registerViewForInteraction(View view,
            List<View> adView) {
        // Always false in the base, whatever the views passed.
        return false;
    }

    /**
     * 广告视图触发显示
     *
     * @param view      Ad容器
     * @param adView    Ad的点击视图
     * @param mediaView Ad的媒体，自动变尺寸，图片和视频
     * @return true表示成功显示，false表示显示失败
     */
    @Override
    public boolean registerViewForInteraction(View view,
            List<View> adView, View... mediaView) {
        return false;
    }

    /**
     * 处理外部参数可以不为空，直接透传过去的一些参数
     * @param extraParams  埋点参数
     */
    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view,
                                                                    List<View> adView, Map<String, String> extraParams) {
        // The base ignores extraParams and does not store them in mExtraReportParams.
        return false;
    }
    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view,
                                                                    List<View> adView, Map<String, String> extraParams, View... mediaView) {
        return false;
    }
    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view,  Map<String, String> extraParams) {
        return false;
    }


    /**
     * 获取原始字符串
     *
     * @param viewType view.type
     * @return 原始字符串
     */
    public String getRawString(final int viewType) {
        // The base returns an empty string for every viewType.
        return "";
    }

    /**
     * Ad 不喜欢时调用
     *
     * @param context Context
     */
    @Override
    public void dislikeAndReport(Context context) {
    }
    @Override
    public void dislikeAndReport(Context context, int viewType) {
    }
    /**
     * 设置延迟上报时，广告暴露调用过程
     */
    @Override
    public void setViewWhen(String viewWhen) {
    }

    /**
     * 通过{@link VideoLifecycleCallbacks#onVideoMute(boolean)} 回调，通知注册广告
     *
     * @param isMuted 视频静音为true，否则为false
     */
    public void notifyVideoMute(boolean isMuted) {
        // Each notifyVideo method does nothing when no callbacks were set.
        if (videoLifecycleCallbacks != null) {
            videoLifecycleCallbacks.onVideoMute(isMuted);
        }
    }

    /**
     * 通过{@link VideoLifecycleCallbacks#onVideoPause()} 触发回调，通知注册广告
     */
    public void notifyVideoPause() {
        if (videoLifecycleCallbacks != null) {
            videoLifecycleCallbacks.onVideoPause();
        }
    }

    /**
     * 通过{@link VideoLifecycleCallbacks#onVideoPlay()} 触发回调，通知注册广告
     */
    public void notifyVideoPlay() {
        if (videoLifecycleCallbacks != null) {
            videoLifecycleCallbacks.onVideoPlay();
        }
    }

    /**
     * 通过{@link VideoLifecycleCallbacks#onVideoEnd()} 触发回调，通知注册广告
     */
    public void notifyVideoEnd() {
        if (videoLifecycleCallbacks != null) {
            videoLifecycleCallbacks.onVideoEnd();
        }
    }

    public void notifyVideoStart() {
        if (videoLifecycleCallbacks != null) {
            videoLifecycleCallbacks.onVideoStart();
        }
    }

    /**
     * The type string is passed through unchanged, with no check on its value.
     */
    public void notifyQuarterReached(String type) {
        if (onQuarterListener != null) {
            onQuarterListener.onQuartered(type);
        }
    }

    /**
     * 用触发回调，通知注册 {@link #registerViewForInteraction(View, List)}
     */
    public void notifyNativeAdClick(INativeAd adInstance) {
        // The caller's listener is told first, then the review listener.
        if (adOnClickListener != null) {
            adOnClickListener.onAdClick(adInstance);
        }
        // instanceof is false for null, so this also guards a missing review listener. Only a
        // review listener that implements IAdOnClickListener gets the click.
        if (adReviewEventListener instanceof IAdOnClickListener) {
            adReviewEventListener.onAdClick(adInstance);
        }
    }

    /**
     * 通过{@link IOnAdCloseListener} 触发回调，通知广告被关闭
     */
    public void notifyAdDislike(Context context, int viewType) {
        // The dislike is forwarded as a close event. It does nothing if no close listener was set.
        if (adCloseListener != null) {
            adCloseListener.onAdClose(context, viewType);
        }
    }

    /**
     * Ad 激励视频事件
     */
    public void notifyRewardedAdCompleted(INativeAd instance) {
        if (onAdCompletedListener != null) {
            onAdCompletedListener.onAdCompleted(instance);
        }
    }

    /**
     * Ad 激励视频事件
     */
    public void notifyRewardedAdRewarded(INativeAd instance) {
        if (onAdRewardedListener != null) {
            onAdRewardedListener.onAdRewarded(instance);
        }
    }

    /**
     * 用触发回调，通知注册{@link #registerViewForInteraction(Activity)}  插屏全屏
     */
    public void notifyFullScreenAdDismiss(INativeAd instance) {
        if (onAdDismissedListener != null) {
            // The listener is only posted to the UI thread here. unregisterView on the next line
            // runs at once on the caller's thread and does not wait for the dismissal callback.
            ThreadHelper.runOnUiThread(() -> dispatchAdDismissed(instance)); // 通过主线程去触发该方法
        }
        // This runs even when no dismissed listener is set, so a dismissal always ends
        // registration.
        unregisterView();
    }

    /**
     * The field is read when the posted task runs, not when it was posted.
     */
    private void dispatchAdDismissed(INativeAd instance) {
        onAdDismissedListener.onAdDismissed(instance);
    }

    /**
     * 触发自定义广告通知事件回调，通知注册广告{@link #registerViewForInteraction(View, List)}，
     */
    public void notifyNativeAdImpression(INativeAd instance) {
        // The caller's listener is told first, then the review listener.
        if (impressionListener != null) {
            impressionListener.onLoggingImpression(instance);
        }
        // As with clicks, this only reaches a review listener that implements ImpressionListener,
        // and null fails the check.
        if (adReviewEventListener instanceof ImpressionListener) {
            adReviewEventListener.onLoggingImpression(instance);
        }
    }

    /**
     * 广告展示失败时取消注册
     */
    public void notifyAdImpressionFailed(INativeAd instance, int errorCode, String errorMessage) {
        // A failed impression ends registration the same way a full-screen dismissal does.
        unregisterView();
    }

    /**
     * 取消注册，通知 {@link UnRegisterListener} 并清除广告审核事件监听器
     */
    @Override
    @CallSuper
    public void unregisterView() {
        // Subclasses overriding this must call super (@CallSuper), or the review listener never
        // hears about the unregister. A review listener that does not implement UnRegisterListener
        // is neither notified nor cleared.
        if (adReviewEventListener instanceof UnRegisterListener) {
            ((UnRegisterListener) adReviewEventListener).onUnRegister(this);
            // Once cleared, later clicks, impressions and unregister calls no longer reach the
            // review listener, and a second unregisterView does nothing here.
            this.adReviewEventListener = null;
        }
    }

    /**
     * 取消注册的回调接口
     */
    public interface UnRegisterListener {
        /**
         * The ad being unregistered is passed in and is never null.
         */
        void onUnRegister(@NonNull INativeAd ad);
    }
}
