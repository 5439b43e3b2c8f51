/*
 * Wraps an inner BaseNativeAd so the SDK can copy its display fields, render it through a
 * template-driven AdRenderer, and turn its lifecycle callbacks into analytics reports. The
 * constructor reads optional load-time settings from a map, copies the inner ad's fields, and
 * binds itself as the inner ad's impression listener. A registerViewForInteraction call then
 * installs this wrapper as the inner ad's callback target. Incoming events are passed on to
 * listeners given to the constructor and to listeners set later, then reported through
 * AdReportHelper with a stats record built from this wrapper's placement and load fields.
 * Impression, video-finish and dismiss timestamps are shared between reports, and unregisterView
 * detaches the callbacks again.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.process.SecureValueCodec;
import com.xiaomi.miglobaladsdk.internal.interstitial.NativeBinderFactory;
import com.xiaomi.miglobaladsdk.internal.openad.NativeViewBinderFactory;
import com.xiaomi.miglobaladsdk.internal.adreview.AdInteractionListener;
import com.xiaomi.miglobaladsdk.internal.stats.AdStatsInfo;
import com.xiaomi.miglobaladsdk.internal.report.ReportRecord;
import com.xiaomi.miglobaladsdk.internal.value.AdValueConverter;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.RendererStatus;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.ReportJsonUtils;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.xout.XTranspantActivity;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the inner ad's listener for its own events. It is Comparable, so a sorted collection of
 * wrappers runs from the lowest ad priority index to the highest.
 */
public class NativeAdWrapper extends BaseNativeAd implements INativeAd, INativeAd.ImpressionListener,
		INativeAd.IAdOnClickListener, INativeAd.IOnAdRewardedListener, INativeAd.IOnAdCompletedListener,
		INativeAd.IOnAdDismissedListener, INativeAd.IOnAdDislikedListener, INativeAd.IOnQuarterListener,
		INativeAd.IOnBannerClosedListener, INativeAd.VideoLifecycleCallbacks, INativeAd.IOnAdCloseListener,
		Comparable {
	private static final String TAG = "NativeAd";
	/**
	 * Most getters and playback calls delegate to this ad, and the registration methods attach
	 * this wrapper to it as the listener.
	 */
	private final BaseNativeAd baseAd;
	private String dspPlacementId;
	private String miPlacementId;
	private String requestId;
	private String dcId;
	/**
	 * Set when an impression is reported and passed into the click, close and video-finish
	 * reports; it stays 0 until the first impression.
	 */
	private long impressionTime;
	/**
	 * Set on dismiss and passed into the video-finish report; videoFinishTime plays the same role
	 * for the close report.
	 */
	private long lastDismissTime;
	private long videoFinishTime;
	/**
	 * Volatile because createAdView reads it outside its lock and writes it inside; once set,
	 * later calls return this same view.
	 */
	private volatile View adView;
	/**
	 * Message chosen in the dislike dialog, sent with each later dislike report.
	 */
	private String eventAction;
	private String dislikeExtra;
	private String dislikeCode;
	/**
	 * True only on the dislike path started with code -1000; notifyDisliked uses it to decide
	 * whether a report is sent.
	 */
	private boolean isUserDislike;
	/**
	 * Holds -1 or -2 or the queried package's version code, as computed in dislikeAndReport.
	 */
	private int miuiVersionCode;
	private String reportPkgName;
	private int rcvReportRes;
	/**
	 * Starts at -1 and is passed unchanged into the impression report.
	 */
	private int rcvReportStatus;
	private String loadWhen;
	private String preLoadWhen;
	private String userAction;
	private String viewWhen;
	private AdImpressValue impressValue;
	private int priceType;
	/**
	 * Number of show reports already sent; each report carries the count before it is incremented,
	 * so the first one carries 0.
	 */
	private int impressionCount;
	private String mediaExtras;
	private String adTypeName;
	/**
	 * -1 means no width was supplied; only positive values are pushed to StyleConfig.
	 */
	private int imgWidth;
	/**
	 * Read by the dislike dialog callbacks; dislikeAndReport assigns it at its end.
	 */
	private INativeAd dislikeTarget;
	/**
	 * Encrypted bytes that decryptMo turns into a double.
	 */
	private byte[] mo;
	/**
	 * Supplied by the caller and sent with the impression and click reports.
	 */
	private final int positionIndex;
	private int adPriorityIndex;

	/**
	 * Listeners passed to the constructor. They are called together with the listeners set through
	 * the public setters, not replaced by them.
	 */
	private INativeAd.IAdOnClickListener initialClickListener;
	private INativeAd.ImpressionListener initialImpressionListener;
	private INativeAd.IOnAdDislikedListener initialDislikedListener;
	private INativeAd.IOnAdDismissedListener initialDismissedListener;


	private AdRenderer adRenderer;

	/**
	 * Listeners set after construction through the INativeAd setter methods.
	 */
	private INativeAd.IAdOnClickListener clickListener;
	private INativeAd.ImpressionListener impressionListener;
	private INativeAd.IOnAdRewardedListener rewardedListener;
	private INativeAd.IOnAdCompletedListener completedListener;
	private INativeAd.IOnAdDismissedListener dismissedListener;
	private INativeAd.IOnAdDislikedListener dislikedListener;
	private INativeAd.IOnBannerClosedListener bannerClosedListener;
	private INativeAd.VideoLifecycleCallbacks videoCallbacks;

	public NativeAdWrapper(Map map, BaseNativeAd baseNativeAd, int position, INativeAd.IAdOnClickListener clickListener,
						   INativeAd.ImpressionListener impressionListener,
						   INativeAd.IOnAdDislikedListener dislikedListener,
						   INativeAd.IOnAdDismissedListener dismissedListener, AdRenderer adRenderer) {
		// Defaults come first, so any key present in the map overrides them.
		imgWidth = -1;
		loadWhen = null;
		preLoadWhen = null;
		userAction = null;
		viewWhen = null;
		rcvReportStatus = -1;
		isUserDislike = false;
		positionIndex = position;
		baseAd = baseNativeAd;
		this.adRenderer = adRenderer;

		if (clickListener != null) {
			this.initialClickListener = clickListener;
		}
		if (impressionListener != null) {
			this.initialImpressionListener = impressionListener;
		}
		if (dislikedListener != null) {
			this.initialDislikedListener = dislikedListener;
		}
		if (dismissedListener != null) {
			this.initialDismissedListener = dismissedListener;
		}

		// Every key is optional, but a value of the wrong type fails its cast and aborts
		// construction; for example, a Long under "rcv_report_res" throws ClassCastException.
		if (map != null) {
			if (map.containsKey("cache_time")) {
				// Applied to both the inner ad and the wrapper, so both carry the same cache time.
				baseNativeAd.setCacheTime((Long) map.get("cache_time"));
				this.setCacheTime((Long) map.get("cache_time"));
			}
			if (map.containsKey("positionid")) {
				this.setMiPlacementId((String) map.get("positionid"));
			}
			if (map.containsKey("rcv_report_res")) {
				this.setRcvReportRes(((Integer) map.get("rcv_report_res")).intValue());
			}
			if (map.containsKey("report_pkg_name")) {
				this.setReportPkgName((String) map.get("report_pkg_name"));
			}
			if (map.containsKey("placementid")) {
				this.setDspPlacementId((String) map.get("placementid"));
			}
			if (map.containsKey("ad_type_name")) {
				adTypeName = (String) map.get("ad_type_name");
			}
			if (map.containsKey("loadWhen")) {
				loadWhen = (String) map.get("loadWhen");
			}
			if (map.containsKey("preLoadWhen")) {
				preLoadWhen = (String) map.get("preLoadWhen");
			}
			if (map.containsKey("imgWidthFromMedia")) {
				// The helper ignores any value that is not an Integer.
				setImgWidthFromMedia(map.get("imgWidthFromMedia"));
			}
			if (map.containsKey("userAction")) {
				userAction = (String) map.get("userAction");
			}
			if (map.containsKey("viewWhen")) {
				viewWhen = (String) map.get("viewWhen");
			}
			if (map.containsKey("isOpenAd")) {
				// Non-Boolean values are ignored, which leaves the flag at its default.
				setOpenAdFlag(map.get("isOpenAd"));
			}
			if (map.containsKey("isInterstitialAd")) {
				setInterstitialAdFlag(map.get("isInterstitialAd"));
			}
			if (map.containsKey("mediaExplds")) {
				mediaExtras = (String) map.get("mediaExplds");
			}
		}

		// Copies the inner ad's display fields, so renderers and callers can read them from the
		// wrapper.
		setTitle(baseNativeAd.getAdTitle());
		setCategoryName(baseNativeAd.getCategoryName());
		setPackageName(baseNativeAd.getAdPackageName());
		setAdCoverImageUrl(baseNativeAd.getAdCoverImageUrl());
		setAdIconUrl(baseNativeAd.getAdIconUrl());
		setAdSocialContext(baseNativeAd.getAdSocialContext());
		setAdCallToAction(baseNativeAd.getAdCallToAction());
		setAdBody(baseNativeAd.getAdBody());
		setAdId(baseNativeAd.getAdId());
		setAdEx(baseNativeAd.getAdEx());
		setAdStarRate(baseNativeAd.getAdStarRating());
		setIsDownloadApp(baseNativeAd.isDownLoadApp());
		setIsTestAd(baseNativeAd.isTestAd());
		setExtPics(baseNativeAd.getExtPics());
		setAdWeight(baseNativeAd.getAdWeight());
		setDspWeight(baseNativeAd.getDspWeight());
		setIsNativeBannerAd(baseNativeAd.isNativeBannerAd());
		setDspPlacementID(baseNativeAd.getDspPlacementID());
		setMiPlacementID(baseNativeAd.getMiPlacementID());
		setLandingPageUrl(baseNativeAd.getLandingPageUrl());
		setLid(baseNativeAd.getLid());
		// The banner flag is set only when the map supplied a type name, and it is true when that
		// name contains any of the listed substrings. Without a name the flag keeps its default.
		if (!TextUtils.isEmpty(adTypeName)) {
			setBannerAd(
					adTypeName.contains("fbb")
							|| adTypeName.contains("abb")
							|| adTypeName.contains("azb")
							|| adTypeName.contains("mib")
							|| adTypeName.contains("pgb")
							|| adTypeName.contains("asb")
							|| adTypeName.contains("irsb")
							|| adTypeName.contains("alb")
							|| adTypeName.contains("mtb"));
		}
		// Bound here so impressions reach onLoggingImpression even before any
		// registerViewForInteraction call.
		bindImpressionListener();
	}

	private void setInterstitialAdFlag(Object obj) {
		if (obj instanceof Boolean)
			this.setInterstitialAd((Boolean) obj);
	}

	private void setOpenAdFlag(Object obj) {
		if (obj instanceof Boolean)
			this.setOpenAd((Boolean) obj);
	}

	private void bindImpressionListener() {
		if (baseAd != null) {
			baseAd.setImpressionListener(this);
		}
	}

	/**
	 * Unlike the View overloads, this one sends no show report.
	 */
	public boolean registerViewForInteraction(Activity activity) {
		// This variant always clears the extra report params; it returns false when the inner
		// registration fails.
		mExtraReportParams = null;
		this.baseAd.setExtraReportParams(mExtraReportParams);
		if (this.baseAd.registerViewForInteraction(activity)) {
			this.baseAd.setImpressionListener(this);
			this.baseAd.setAdOnClickListener(this);
			this.baseAd.setOnAdRewardedListener(this);
			this.baseAd.setOnAdCompletedListener(this);
			this.baseAd.setOnAdDismissedListener(this);
			this.baseAd.setOnQuarterListener(this);
			this.baseAd.setBannerClosedListener(this);
			this.baseAd.setVideoLifecycleCallbacks(this);
			this.baseAd.setAdCloseListener(this);
			return true;
		}
		return false;
	}

	/**
	 * Queues the show report before registering, so the report goes out even if registration
	 * fails; no extra report params are used.
	 */
	public boolean registerViewForInteraction(View view) {
		this.reportAdShow();
		return this.registerViewForInteraction_withExtraReportParams(view, null);
	}

	/**
	 * The extra params reach the inner ad before it registers. On success every wrapper callback,
	 * including banner-closed, is bound to the inner ad, overwriting any listeners it already had.
	 */
	public boolean registerViewForInteraction_withExtraReportParams(View view, Map extraReportParams) {
		this.mExtraReportParams = extraReportParams;
		this.baseAd.setExtraReportParams(mExtraReportParams);
		if (this.baseAd.registerViewForInteraction(view)) {
			this.baseAd.setImpressionListener(this);
			this.baseAd.setAdOnClickListener(this);
			this.baseAd.setOnAdRewardedListener(this);
			this.baseAd.setOnAdCompletedListener(this);
			this.baseAd.setOnAdDismissedListener(this);
			this.baseAd.setOnQuarterListener(this);
			this.baseAd.setBannerClosedListener(this);
			this.baseAd.setVideoLifecycleCallbacks(this);
			this.baseAd.setAdCloseListener(this);
			return true;
		}
		return false;
	}

	/**
	 * Sends the show report, then registers the view together with the given list.
	 */
	public boolean registerViewForInteraction(View view, List list) {
		this.reportAdShow();
		return this.registerViewForInteraction_withExtraReportParams(view, list, null);
	}

	/**
	 * Same flow as the single-view variant, but no banner-closed listener is attached to the inner
	 * ad.
	 */
	public boolean registerViewForInteraction_withExtraReportParams(View view, List icons, Map extraReportParams) {
		this.mExtraReportParams = extraReportParams;
		this.baseAd.setExtraReportParams(mExtraReportParams);

		if (this.baseAd.registerViewForInteraction(view, icons)) {
			this.baseAd.setImpressionListener(this);
			this.baseAd.setAdOnClickListener(this);
			this.baseAd.setOnAdRewardedListener(this);
			this.baseAd.setOnAdCompletedListener(this);
			this.baseAd.setOnAdDismissedListener(this);
			this.baseAd.setOnQuarterListener(this);
			this.baseAd.setVideoLifecycleCallbacks(this);
			this.baseAd.setAdCloseListener(this);
			return true;
		}
		return false;
	}

	/**
	 * Sends the show report, then registers with the list and the extra views.
	 */
	public boolean registerViewForInteraction(View view, List list, View... views) {
		this.reportAdShow();
		return this.registerViewForInteraction_withExtraReportParams(view, list, null, views);
	}

	/**
	 * Passes the extra views through to the inner ad; like the list variant, it leaves out the
	 * banner-closed listener.
	 */
	public boolean registerViewForInteraction_withExtraReportParams(View view, List icons, Map extraReportParams, View... views) {
		this.mExtraReportParams = extraReportParams;
		this.baseAd.setExtraReportParams(mExtraReportParams);

		if (this.baseAd.registerViewForInteraction(view, icons, views)) {
			this.baseAd.setImpressionListener(this);
			this.baseAd.setAdOnClickListener(this);
			this.baseAd.setOnAdRewardedListener(this);
			this.baseAd.setOnAdCompletedListener(this);
			this.baseAd.setOnAdDismissedListener(this);
			this.baseAd.setOnQuarterListener(this);
			this.baseAd.setVideoLifecycleCallbacks(this);
			this.baseAd.setAdCloseListener(this);
			return true;
		}
		return false;
	}

	/**
	 * Video callbacks are only forwarded, and only when a listener has been set; nothing is
	 * reported for them.
	 */
	@Override
	public void onVideoStart() {
		if (this.videoCallbacks != null) {
			this.videoCallbacks.onVideoStart();
		}
	}

	@Override
	public void onVideoPause() {
		if (this.videoCallbacks != null) {
			this.videoCallbacks.onVideoPause();
		}
	}

	@Override
	public void onVideoEnd() {
		if (this.videoCallbacks != null) {
			this.videoCallbacks.onVideoEnd();
		}
	}

	@Override
	public void onVideoMute(boolean isMute) {
		if (this.videoCallbacks != null) {
			this.videoCallbacks.onVideoMute(isMute);
		}
	}

	@Override
	public void onVideoPlay() {
		if (this.videoCallbacks != null) {
			this.videoCallbacks.onVideoPlay();
		}
	}

	/**
	 * 上报广告关闭事件
	 */
	private void reportAdDismiss() {
		// The dismiss time is stored first, so a later video-finish report can include it.
		lastDismissTime = System.currentTimeMillis();
		AdReportHelper.reportEventAdClose(this.buildReportInfo(), this.impressionTime,
				this.videoFinishTime, this.reportPkgName, this.isTestAd(),
				this.dspPlacementId, this.mediaExtras, this.baseAd);
		// Detaches this wrapper from the inner ad's dismiss callback once the close report has
		// been sent.
		this.baseAd.setOnAdDismissedListener(null);
	}

	/**
	 * 上报展示事件
	 */
	private void reportAdShow() {
		// Runs on a background executor so the caller is not blocked. Only native ads that are
		// neither open ads nor interstitials are reported here.
		ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (baseAd != null && baseAd.isNativeAd()) {
					if (!isOpenAd() && !isInterstitialAd()) {
						AdReportHelper.reportEventShow2(buildReportInfo(),
								reportPkgName,
								isTestAd(), impressionCount,
								dspPlacementId,
								mediaExtras,
								buildAdTypeList(),
								baseAd);
						// Incremented after the report, so the second show carries 1.
						impressionCount++;
					}
				}
			}
		});
	}

	/**
	 * 上报视频播放结束事件
	 */
	private void reportVideoFinish() {
		// Stored before reporting; the close report sends it later.
		this.videoFinishTime = System.currentTimeMillis();
		AdReportHelper.reportEventVideoFinish(this.buildReportInfo(), this.impressionTime,
				this.lastDismissTime, this.reportPkgName,
				this.isTestAd(), this.dspPlacementId,
				this.mediaExtras, this.baseAd);
	}

	/**
	 * 上报广告曝光事件
	 */
	private void reportImpression() {
		Logger2.i(TAG, "recordImpression() mDCId is: " + this.dcId);
		// Set before the report so that later click, close and video-finish reports can measure
		// from it.
		this.impressionTime = System.currentTimeMillis();
		// A one-element JSON list for this ad, tagged with the event string and the report package
		// name, and passed on to the view report.
		String requestId = buildAdReportJson(this, "VIEW", this.reportPkgName);
		AdReportHelper.reportEventAdView(buildReportInfo(), getGetAdLatency(), getViewLatency(), requestId,
				reportPkgName, isTestAd(), viewWhen, dspPlacementId, mediaExtras, baseAd, positionIndex, impressValue, getRcvReportStatus());
	}

	/**
	 * Status is "fail" for early exits, or whatever RendererStatus returns after rendering.
	 */
	private void reportRendererResult(String status, String errorInfo, long interval) {
		AdReportHelper.reportEventRenderer(new ReportRecord(status, errorInfo, interval),
				getAdTypeName(), buildReportInfo(), getLid());
	}

	/**
	 * Wraps one ad in a list so the shared list serializer can be reused; this serves dislike
	 * reports.
	 */
	private String buildAdListJson(INativeAd ad) {
		ArrayList adArray = new ArrayList();
		adArray.add(ad);
		return ReportJsonUtils.listToJson(adArray);
	}

	private String buildAdReportJson(INativeAd ad, String type, String pkgName) {
		ArrayList adArray = new ArrayList();
		adArray.add(ad);
		return ReportJsonUtils.listToJsonWithEvent(adArray, type, pkgName);
	}

	/**
	 * Uses ArrayList.toString, so the result is "[]" with no type name, or "[name]" for a single
	 * name.
	 */
	private String buildAdTypeList() {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(adTypeName)) {
			list.add(adTypeName);
		}
		return list.toString();
	}

	/**
	 * Built fresh on every call, so it picks up values set after construction, such as dcId and
	 * requestId.
	 */
	private AdStatsInfo buildReportInfo() {
		AdStatsInfo reportInfo = new AdStatsInfo.Builder(
				this.miPlacementId)
				.setLoadWhen(this.loadWhen)
				.setPreLoadWhen(this.preLoadWhen)
				.setRequestId(this.userAction)
				.setAppKey(this.dcId)
				.setPlatform(this.requestId)
				.build();
		return reportInfo;
	}

	private void setImgWidthFromMedia(Object imgVal) {
		if (imgVal == null || !(imgVal instanceof Integer)) {
			return;
		}
		this.imgWidth = ((Integer) imgVal).intValue();
	}

	/**
	 * Writes into the StyleConfig singleton keyed by placement, so later ads on the same placement
	 * share the width.
	 */
	private void applyImageWidth() {
		Logger2.d(TAG, "setAttributeImgWidth, get width from media : " + this.imgWidth);
		if (this.imgWidth > 0) {
			StyleConfig.getInstance().setImgWidth(this.miPlacementId, this.imgWidth);
		}
	}

	@Override
	public boolean hasExpired() {
		return this.baseAd.hasExpired();
	}

	@Override
	public void unregisterView() {
		super.unregisterView();
		// Clears the constructor's dismiss listener, so a dismiss after unregistering is not
		// forwarded to it.
		this.setInitialDismissedListener(null);
		if (this.baseAd != null) {
			if (this.adView != null) {
				// Removes every child of the parent view, not only adView.
				if (this.adView.getParent() != null &&
						this.adView.getParent() instanceof android.view.ViewGroup) {
					Logger2.i(TAG, "removeAllViews");
					android.view.ViewGroup viewGroup =
							(android.view.ViewGroup) this.adView.getParent();
					viewGroup.removeAllViews();
				}
			}
			// The inner ad unregisters first; its listeners are cleared afterwards.
			this.baseAd.unregisterView();
			this.baseAd.setImpressionListener(null);
			this.baseAd.setAdOnClickListener(null);
			this.baseAd.setOnAdRewardedListener(null);
			this.baseAd.setOnAdCompletedListener(null);
			this.baseAd.setOnQuarterListener(null);
			this.baseAd.setVideoLifecycleCallbacks(null);
			this.baseAd.setAdCloseListener(null);
		}
	}

	@Override
	public boolean isNativeAd() {
		return (this.baseAd != null) && (this.baseAd.isNativeAd());
	}

	@Override
	public int isLocalAd() {
		return baseAd.isLocalAd();
	}

	@Override
	public String getDspPlacementID() {
		return this.dspPlacementId;
	}

	@Override
	public String getMiPlacementID() {
		return this.miPlacementId;
	}

	public void setDspPlacementId(String dspPlacementId) {
		this.dspPlacementId = dspPlacementId;
	}

	public void setMiPlacementId(String miPlacementId) {
		this.miPlacementId = miPlacementId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setDcId(String dcId) {
		this.dcId = dcId;
	}

	@Override
	public AdRenderer getAdRenderer() {
		return adRenderer;
	}

	@Override
	public View createAdView(Context context) {
		try {
			if (adRenderer == null) {
				this.reportRendererResult("fail", (adTypeName + " don't support AdRenderer"), 0L);
				return null;
			}
			long starttime = System.currentTimeMillis();
			NativeViewBinder nativeViewBinder;
			// Open ads use a fixed binder factory, and other ads look one up in StyleConfig by
			// placement. Only an interstitial with no configured binder falls back to its own
			// factory.
			if (isOpenAd()) {
				Logger2.d(TAG, "isOpenAd");
				nativeViewBinder = NativeViewBinderFactory.createViewBinder();
			} else {
				nativeViewBinder = StyleConfig.getInstance().getBinder(miPlacementId, Commons.isUseNativeBannerTemplated(adTypeName));
			}
			if (nativeViewBinder == null && this.isInterstitialAd()) {
				nativeViewBinder = NativeBinderFactory.createBinder();
				// The full-screen flag set here later makes the rendered view visible rather than
				// invisible.
				this.setInterstitialAdFullScreen(true);
			}

			if (nativeViewBinder == null) {
				Logger2.d(TAG, miPlacementId + " No ViewBinder");
				this.reportRendererResult("fail", "local config illegal", 0L);
				return null;
			}
			// A layoutId of -1 means the binder matched no template.
			if (nativeViewBinder.layoutId == -1) {
				this.reportRendererResult("fail", "can't match TemplateId", 0L);
				return null;
			}

			// The lock lets concurrent callers build the view only once; a second caller gets the
			// first caller's view.
			synchronized (this) {
				if (adView != null) {
					return adView;
				}

				adView = adRenderer.createAdView(context, nativeViewBinder);
				if (adView != null) {
					applyImageWidth();
					RendererStatus rendererStatus;

					// Type names starting with "mi" go through the status-returning render path
					// and are always made visible. Binder errors from before rendering are merged
					// into that status.
					if (getAdTypeName().startsWith("mi")) {
						adView.setVisibility(View.VISIBLE);
						rendererStatus = adRenderer.renderAdViewAndGetStatus(adView, this,
								StyleConfig.getInstance().getAttributes(this.miPlacementId, Commons.isUseNativeBannerTemplated(adTypeName)));
						// 合并渲染之前的异常
						rendererStatus.addErrorInfo(nativeViewBinder.getErrorInfo());
					} else {
						// Other types stay invisible unless they are full-screen interstitials,
						// and their render is reported as a success plus any binder errors.
						if (this.isInterstitialAdFullScreen())
							adView.setVisibility(View.VISIBLE);
						else
							adView.setVisibility(View.INVISIBLE);
						adRenderer.renderAdView(adView, this,
								StyleConfig.getInstance().getAttributes(this.miPlacementId, Commons.isUseNativeBannerTemplated(adTypeName)));
						rendererStatus = RendererStatus.createInstance()
								.setStatus(true)
								.addErrorInfo(nativeViewBinder.getErrorInfo());
					}

					// The interval covers binder lookup as well as rendering, since starttime is
					// taken before the binder is chosen.
					long interval = System.currentTimeMillis() - starttime;
					this.reportRendererResult(rendererStatus.getStatus(), rendererStatus.getErrorInfo(), interval);
				}
			}
		} catch (Exception e) {
			// Any exception is reported as a failure with a zero interval; the method still
			// returns whatever adView holds.
			Logger2.e(TAG, "createAdView error:", e);
			this.reportRendererResult("fail", e.getMessage(), 0L);
		}
		return adView;
	}

	@Override
	public float getAudioDuration() {
		return baseAd != null ? baseAd.getAudioDuration() : 0.0F;
	}

	@Override
	public AdImpressValue getAdImpressValue() {
		return impressValue;
	}

	@Override
	public void setAdImpressValue(AdImpressValue impressValue, int priceType) {
		// Values are ignored when isLocalAd returns 1 or 2, so such ads keep their previous
		// impress value.
		if (baseAd.isLocalAd() == 1 || baseAd.isLocalAd() == 2)
			return;
		this.impressValue = impressValue;
		this.priceType = priceType;
	}

	@Override
	public String getRawString(int index) {
		if (baseAd != null) {
			return baseAd.getRawString(index);
		}
		// Returns an empty string when there is no inner ad.
		return "";
	}

	@Override
	public void setAudioPause() {
		if (this.baseAd != null)
			this.baseAd.setAudioPause();
	}

	@Override
	public void setAudioResume() {
		if (this.baseAd != null)
			this.baseAd.setAudioResume();
	}

	@Override
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
		this.videoCallbacks = callbacks;
	}

	@Override
	public int getAdPriorityIndex() {
		return adPriorityIndex;
	}

	@Override
	public void setAdPriorityIndex(int adPriorityIndex) {
		this.adPriorityIndex = adPriorityIndex;
	}

	@Override
	public int getReviewStatus() {
		return baseAd != null ? baseAd.getReviewStatus() : 0;
	}

	@Override
	public void setAdReviewEventListener(AdInteractionListener eventListener) {
		if (this.baseAd != null) {
			this.baseAd.setAdReviewEventListener(eventListener);
		}
	}

	@Override
	public void setReviewStatus(int status) {
		if (this.baseAd != null) {
			this.baseAd.setReviewStatus(status);
		}
	}

	@Override
	public void dislikeAndReport(Context context) {
		// -1000 marks a dislike started by the user and routes it through the dialog path.
		dislikeAndReport(context, -1000);
	}

	@Override
	public void dislikeAndReport(Context context, int code) {
		// Only the -1000 code queries the installed package and may open the dialog; any other
		// code is reported directly as a non-user dislike.
		if (code == -1000) {
			this.isUserDislike = true;
			int inApiVersion = android.os.Build.VERSION.SDK_INT;
			PackageInfo msaInfo = null;
			try {
				msaInfo = context.getPackageManager().getPackageInfo("com.miui.msa.global", 0);
			} catch (Exception e) {
			}
			// -1: MSA not installed, -2: MSA disabled, otherwise its version code
			int msaVersionCode;
			if (msaInfo == null) {
				msaVersionCode = -1;
			} else if (!msaInfo.applicationInfo.enabled) {
				msaVersionCode = -2;
			} else {
				msaVersionCode = msaInfo.versionCode;
			}
			this.miuiVersionCode = msaVersionCode;
			// A missing or disabled package notifies with reason -2 at once and shows no dialog.
			if (this.miuiVersionCode < 0)
				this.notifyDisliked(this, -2);
			else {
				try {
					XTranspantActivity.start(context);
					// The show callback reports "DISLIKE_SHOW", and a selection stores the message
					// and notifies with the chosen position as the reason.
					XTranspantActivity.setOnDislikeCallBack(new XTranspantActivity.OnDislikeListener() {
						@Override
						public void onDislikeShow() {
							dislikeExtra = buildAdListJson(dislikeTarget);
							AdReportHelper.reportEventDislike("DISLIKE_SHOW", buildReportInfo(), reportPkgName,
									isTestAd(), dislikeCode, eventAction, dislikeExtra,
									dspPlacementId, mediaExtras, baseAd);
						}

						@Override
						public void onDislikeSelected(int position, String msg) {
							eventAction = msg;
							notifyDisliked(dislikeTarget, position);
						}

						@Override
						public void onDislikeDismiss() {

						}
					});
				} catch (Exception e) {
					Logger2.e(TAG, "dislikeAndReport exception :" + e.getMessage());
					// If the dialog cannot start, the dislike is notified with reason -3.
					this.notifyDisliked(this, -3);
				}
			}
		} else {
			this.isUserDislike = false;
			this.notifyDisliked(this, code);
		}
		// Assigned after the dialog callbacks are registered; those callbacks read this field when
		// they run.
		this.dislikeTarget = this;
	}

	@Override
	public void onAdDisliked(INativeAd ad, int reason) {
	}

	public void notifyDisliked(final INativeAd nativeAd, final int reason) {
		// Listeners are notified on the UI thread, while the report below is sent on the calling
		// thread.
		ThreadHelper.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reason -1 reaches no listener.
				if (reason != -1) {
					if (initialDislikedListener != null) {
						initialDislikedListener.onAdDisliked(nativeAd, reason);
					}
					if (dislikedListener != null) {
						dislikedListener.onAdDisliked(nativeAd, reason);
					}
				}
			}
		});

		// The stored version code is compared with a fixed threshold.
		boolean isSupportForMsa = this.miuiVersionCode >= 2018110602;
		boolean isValidMsa = reason != -1;
		boolean isNotSupportMsa = reason == -2;

		// Reason -1 is never reported, and a non-user dislike with any other reason always is. A
		// user dislike is reported if the version meets the threshold; below it, only reason -2
		// is, e.g. a missing package gives code -1, notifies -2 and is reported.
		if (((isUserDislike && !isSupportForMsa) || !isValidMsa) && (!isUserDislike || !isNotSupportMsa))
			return;

		this.dislikeExtra = buildAdListJson(nativeAd);
		this.dislikeCode = String.valueOf(reason);
		AdReportHelper.reportEventDislike("DISLIKE", buildReportInfo(),
				this.reportPkgName, this.isTestAd(), this.dislikeCode, this.eventAction,
				this.dislikeExtra, this.dspPlacementId, this.mediaExtras, this.baseAd);
	}

	public void setInitialDismissedListener(INativeAd.IOnAdDismissedListener initialDismissedListener) {
		this.initialDismissedListener = initialDismissedListener;
	}

	public int compareByPriority(NativeAdWrapper adWrapper) {
		// Subtracts the indexes, so it is negative when this wrapper has the smaller index: 2
		// against 5 gives -3.
		return this.getAdPriorityIndex() - adWrapper.getAdPriorityIndex();
	}

	@Override
	public String getAdTypeName() {
		// Prefers the name from the constructor map and falls back to the inner ad's name when
		// that is empty.
		return TextUtils.isEmpty(adTypeName) ? baseAd.getAdTypeName() : adTypeName;
	}

	@Override
	public int compareTo(Object object) {
		// Any object that is not a NativeAdWrapper throws ClassCastException here.
		return compareByPriority((NativeAdWrapper) object);
	}

	@Override
	public void setAdOnClickListener(IAdOnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onAdClick(INativeAd ad) {
		// Both listeners receive the wrapper rather than the inner ad, so callers see its copied
		// fields and placement ids.
		if (this.initialClickListener != null) {
			this.initialClickListener.onAdClick(this);
		}

		if (this.clickListener != null) {
			this.clickListener.onAdClick(this);
		}

		// The same single-ad JSON used for impressions is sent with the click, along with the
		// impression time.
		String data = this.buildAdReportJson(this, "VIEW", this.reportPkgName);
		AdReportHelper.reportEventAdClick(this.buildReportInfo(), this.impressionTime, data,
				this.reportPkgName, this.isTestAd(), this.viewWhen, this.dspPlacementId, this.mediaExtras,
				positionIndex, baseAd);
	}

	@Override
	public void onAdClose(Context context, int code) {
		// Close codes other than -1000 take the non-user branch and are notified straight away.
		dislikeAndReport(context, code);
	}

	@Override
	public void onAdCompleted(INativeAd ad) {
		if (this.completedListener != null) {
			this.completedListener.onAdCompleted(this);
		}
		// The listener runs first; the finish time is then stored and reported.
		this.reportVideoFinish();
	}

	@Override
	public void onAdRewarded(INativeAd ad) {
		if (this.rewardedListener != null) {
			this.rewardedListener.onAdRewarded(this);
		}
		// Reported whether or not a rewarded listener is set.
		AdReportHelper.reportEventRewardedPlayFinished(this.buildReportInfo(), this.reportPkgName, this.isTestAd(),
				this.dspPlacementId, this.mediaExtras, this.baseAd);
	}

	@Override
	public void onLoggingImpression(INativeAd ad) {
		try {
			if (this.initialImpressionListener != null) {
				this.initialImpressionListener.onLoggingImpression(this);
			}
			if (this.impressionListener != null) {
				this.impressionListener.onLoggingImpression(this);
			}
			// Price is filled in only when priceType is 1 and the type name starts with "ab". An
			// ad value of -1.0 gives price 0 with type 4; any other value is converted and gets
			// type 3.
			if (impressValue != null && priceType == 1 && getAdTypeName().startsWith("ab")) {
				if (baseAd.getAdValue() == -1.0) {
					impressValue.setPrice(0.0);
					impressValue.setPriceType(4);
				} else {
					impressValue.setPrice(AdValueConverter.convert(baseAd.getAdValue()));
					impressValue.setPriceType(3);
				}
				impressValue.setCurrencyCode(baseAd.getAdCurrencyCode());
			}
			// Runs after the listeners, so an exception thrown by a listener is caught below and
			// skips this report.
			this.reportImpression();
		} catch (Exception e) {
			Logger2.e(TAG, "onLoggingImpression error:", e);
		}
	}

	public void setMo(byte[] mo) {
		this.mo = mo;
	}

	@Override
	public double decryptMo() {
		if (mo == null) {
			Logger2.d(TAG, "mo is null");
			return -1.0D;
		}

		if (mo.length == 0) {
			Logger2.d(TAG, "mo is empty");
			return -1.0D;
		}

		double salePrice;
		try {
			salePrice = SecureValueCodec.getInstance().decryptDouble(mo);
		} catch (Exception e) {
			Logger2.d(TAG, "mo is error:" + e.getMessage());
			return -1.0D;
		}

		return salePrice;
	}

	@Override
	public void onAdDismissed(INativeAd ad) {
		// The listener set later is called before the constructor's listener, and the close report
		// follows both.
		if (dismissedListener != null) {
			dismissedListener.onAdDismissed(this);
		}

		if (this.initialDismissedListener != null) {
			this.initialDismissedListener.onAdDismissed(this);
		}

		this.reportAdDismiss();
	}

	@Override
	public void setOnAdDismissedListener(INativeAd.IOnAdDismissedListener listener) {
		this.dismissedListener = listener;
	}

	@Override
	public void setOnAdDislikedListener(INativeAd.IOnAdDislikedListener listener) {
		this.dislikedListener = listener;
	}

	@Override
	public void setBannerClosedListener(IOnBannerClosedListener listener) {
		this.bannerClosedListener = listener;
	}

	@Override
	public void onBannerClosed() {
		// Only forwarded to a listener; nothing is reported.
		if (this.bannerClosedListener != null)
			this.bannerClosedListener.onBannerClosed();
	}

	public void setReportPkgName(String reportPkgName) {
		this.reportPkgName = reportPkgName;
	}

	public void setRcvReportRes(int rcvReportRes) {
		this.rcvReportRes = rcvReportRes;
	}

	public void setRcvReportStatus(int rcvReportStatus) {
		this.rcvReportStatus = rcvReportStatus;
	}

	public int getRcvReportStatus() {
		return rcvReportStatus;
	}

	public void onQuartered(String status) {
	}

	public void setViewWhen(String viewWhen) {
		this.viewWhen = viewWhen;
	}

	@Override
	public Object getAdObject() {
		return baseAd.getAdObject();
	}

	@Override
	public double getAdValue() {
		// Falls back to the superclass value when there is no inner ad.
		return baseAd != null ? baseAd.getAdValue() : super.getAdValue();
	}

	@Override
	public View getAdView() {
		return adView;
	}

	@Override
	public void setImpressionListener(INativeAd.ImpressionListener listener) {
		this.impressionListener = listener;
	}

	@Override
	public void setOnAdRewardedListener(INativeAd.IOnAdRewardedListener listener) {
		this.rewardedListener = listener;
	}

	@Override
	public void setOnAdCompletedListener(INativeAd.IOnAdCompletedListener listener) {
		this.completedListener = listener;
	}
}
