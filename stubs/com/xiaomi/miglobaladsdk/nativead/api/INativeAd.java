package com.xiaomi.miglobaladsdk.nativead.api;

import android.content.Context;
import android.view.View;

import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native ad interface of the maker's ad SDK (the rest of the SDK stands in
 * src/main/java), written from its callers: the ad's creative data, its view registration and the
 * listeners it reports to. BaseNativeAd gives the common implementation; each network's adapter
 * adds the ad object and its type name.
 */
public interface INativeAd {

    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdPackageName();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    String getAdSocialContext();

    double getAdStarRating();

    String getAdEx();

    String getCategoryName();

    int getAdWeight();

    int getAdPriorityIndex();

    Map<String, Integer> getDspWeight();

    String getDspPlacementID();

    String getMiPlacementID();

    long getAdId();

    /** The network's own ad object. */
    Object getAdObject();

    /** The network and kind of the ad, as its adapter names it. */
    String getAdTypeName();

    String getAdmobRespnseId();

    void setAdmobRespnseId(String admobResponseId);

    boolean hasExpired();

    boolean isDownLoadApp();

    boolean isTestAd();

    boolean isBannerAd();

    boolean isNativeBannerAd();

    boolean isInterstitialAdFullScreen();

    boolean isOpenAd();

    boolean isInterstitialAd();

    boolean isNativeAd();

    View createAdView(Context context);

    View getAdView();

    AdRenderer getAdRenderer();

    float getAudioDuration();

    void setAudioPause();

    void setAudioResume();

    long getGetAdLatency();

    long getViewLatency();

    void setGetAdTime(long getAdTime);

    void setShowTime(long showTime);

    double decryptMo();

    AdImpressValue getAdImpressValue();

    void setAdImpressValue(AdImpressValue impressValue, int scene);

    void setViewWhen(String viewWhen);

    boolean registerViewForInteraction(View view);

    boolean registerViewForInteraction(View view, List<View> clickViews);

    boolean registerViewForInteraction(View view, List<View> clickViews, View... mediaView);

    boolean registerViewForInteraction_withExtraReportParams(View view, List<View> clickViews,
            Map<String, String> extraParams);

    boolean registerViewForInteraction_withExtraReportParams(View view, List<View> clickViews,
            Map<String, String> extraParams, View... mediaView);

    boolean registerViewForInteraction_withExtraReportParams(View view, Map<String, String> extraParams);

    void unregisterView();

    void dislikeAndReport(Context context);

    void dislikeAndReport(Context context, int viewType);

    void setAdOnClickListener(IAdOnClickListener listener);

    void setImpressionListener(ImpressionListener listener);

    void setOnAdDislikedListener(IOnAdDislikedListener listener);

    void setOnAdDismissedListener(IOnAdDismissedListener listener);

    void setOnAdRewardedListener(IOnAdRewardedListener listener);

    void setOnAdCompletedListener(IOnAdCompletedListener listener);

    void setAdCloseListener(IOnAdCloseListener listener);

    void setBannerClosedListener(IOnBannerClosedListener listener);

    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    interface IAdOnClickListener {
        void onAdClick(INativeAd ad);
    }

    interface ImpressionListener {
        void onLoggingImpression(INativeAd ad);
    }

    interface IOnAdDislikedListener {
        void onAdDisliked(INativeAd ad, int reason);
    }

    interface IOnAdDismissedListener {
        void onAdDismissed(INativeAd ad);
    }

    interface IOnAdRewardedListener {
        void onAdRewarded(INativeAd ad);
    }

    interface IOnAdCompletedListener {
        void onAdCompleted(INativeAd ad);
    }

    interface IOnAdCloseListener {
        void onAdClose(Context context, int viewType);
    }

    interface IOnBannerClosedListener {
        void onBannerClosed();
    }

    interface IOnQuarterListener {
        void onQuartered(String type);
    }

    interface VideoLifecycleCallbacks {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();

        void onVideoMute(boolean isMuted);
    }
}
