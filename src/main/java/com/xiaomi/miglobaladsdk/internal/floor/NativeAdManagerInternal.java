/*
 * Runs the load-and-serve cycle for one position id. requestAdAsync runs doRequestAd on a worker
 * thread, and the config callback passes the DSP list to setLoadedDspList. loadAds then issues
 * loaders, either waterfall or after one bid request, and starts the priority timer. Loader
 * callbacks record each DSP's outcome in adRequestState and post checks to the UI thread; those
 * checks issue the next DSP or end the cycle through notifyAdLoadFinished. Later, getAd and
 * getAdList take ads from the cached loaders in bid order, and most steps send report events.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.bid.AuctionManager;
import com.xiaomi.miglobaladsdk.bid.BidCallback;
import com.xiaomi.miglobaladsdk.bid.bean.BidDataBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.config.AdItem;
import com.xiaomi.miglobaladsdk.internal.config.DspConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.context.ContextUtils;
import com.xiaomi.miglobaladsdk.internal.storage.LimitAdConfig;
import com.xiaomi.miglobaladsdk.internal.util.PriorityTimer;
import com.xiaomi.miglobaladsdk.internal.report.AdReportError;
import com.xiaomi.miglobaladsdk.internal.init.InitListener;
import com.xiaomi.miglobaladsdk.internal.preload.PreloadManager;
import com.xiaomi.miglobaladsdk.internal.common.NativeAdSource;
import com.xiaomi.miglobaladsdk.internal.thread.AdThreadPools;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.xiaomi.miglobaladsdk.loader.NativeAdLoader;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.miglobaladsdk.nativead.view.LooperRenderer;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.PvReport;
import com.xiaomi.miglobaladsdk.report.Reports.ReportBuilder;
import com.xiaomi.utils.DeviceUtils;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PreAdManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import logging.SdkLog;

import connectivity.Action;

/**
 * One instance serves one position id. It registers itself as load callback, click listener and
 * dislike listener on every loader it sets up, so all loader events come back here. Fields such as
 * isFinished, dspConfigs, loadFlags and adRequestState hold the state of the current request and
 * are shared by the worker-thread, UI-thread and callback paths below.
 */
public class NativeAdManagerInternal implements
		NativeAdLoader.LoadCallback,
		INativeAd.IAdOnClickListener,
		INativeAd.IOnAdDislikedListener {
	private static final String TAG = "NativeAdManagerInternal";

	public final Context context;
	private SharedPreferences prefs;
	private final String posId;
	/**
	 * Set true in onLoadFinished when every flag up to the finished DSP's index is set, which
	 * makes issueNextTask skip issuing; setLoadedDspList resets it to false for each new config
	 * list.
	 */
	private boolean adLoadedFlag = false;

	/**
	 * Last count given to notifyAdLoaded; it reaches adLoaded only for listeners that implement
	 * NativeAdListManagerListener.
	 */
	private int loadedAdCount;
	private List<AdItem> dspConfigs;
	private LoadConfigBean loadConfigBean;
	/**
	 * needLoadAdSize comes from LoadConfigBean.adSize, or from getReqSize for carousel positions.
	 * allDspLoadAdSize is summed again from the loaders on every finish check, so it is only valid
	 * right after a check.
	 */
	private int needLoadAdSize, allDspLoadAdSize;
	private int loadCountPerDsp;
	private final DynamicFloorAdManager dynamicFloorAdManager;
	private AuctionManager auctionManager;
	/**
	 * Lets at most one bid request start per load cycle; loadDspAt sets it and
	 * notifyAdLoadFinished clears it.
	 */
	private boolean bidInProgress;
	/**
	 * Written by checkAvailability so that an event 2 following an event 1 does not send a second
	 * ready report.
	 */
	private volatile boolean pendingNotify = false;
	/**
	 * True when no bidding round should hold back finishing. loadDspWithAdm sets it from the DSP's
	 * useWaterfall. The timeout task, finishAll and judgeBiddingOver set it back to true.
	 */
	private boolean isStopBid = true;
	private ArrayList<String> bidRequestedDsps;
	private List<String> bidRespondedDsps;
	private String bucketId;
	private String dcid;
	/**
	 * Comma-joined names of the bidder DSPs, for example "a,b,", built in resetBidLoadingStatus
	 * and used as the key for stored bid responses.
	 */
	private String bidDspNames;
	private AdReportError errorReport = new AdReportError();
	private boolean isDisliked = false;
	private long xoutStartTime = 0L;
	/**
	 * Default X-out block length: 86,400,000 ms is 24 hours. setLoadedDspList replaces it with the
	 * config's xoutTime, and checkXoutBlocked reads the stored value.
	 */
	private long xoutTimeMs = 86400000L;
	/**
	 * When 1, a dislike starts the X-out block in onAdDisliked; any other value only logs.
	 */
	private int xoutSwitchOn = 1;
	private int adMode;
	private int refreshFlag;
	private LooperRenderer looperRenderer;
	private boolean isCarousel;
	private int impSize;
	private int looperCount;
	private int bidTypeFlag = 0;

	/**
	 * 0 until a success is delivered; the UI callback in notifyAdLoadFinished sets it to 1, and
	 * reportGetAdResult moves it to 2 after the first GET_AD report.
	 */
	private int notifyState = 0;

	private boolean openAd = false;
	public void setOpenAd(boolean openAd) {
		this.openAd = openAd;
	}

	public String mediaExplds;
	private AdRendererRegistry rendererRegistry;
	private OnAdPaidEventListener paidListener;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Created in loadAds only when at least one loader was issued, and cancelled and nulled on
	 * finish. Finish checks treat a null timer as neither running nor timed out.
	 */
	private PriorityTimer priorityTimer = null;
	private List<String> disabledDspTypes = new ArrayList<>();

	public LoaderCache loaderCache = new LoaderCache();
	public NativeAdManager.NativeAdManagerListener listener;
	/**
	 * True while idle. doRequestAd clears it to start a cycle, and notifyAdLoadFinished or
	 * tryGetLocalAdList set it again. It is volatile because worker and UI threads both read it.
	 */
	private volatile boolean isFinished = true;
	private AdLoadParams loadParams = new AdLoadParams();

	private boolean isPreload = false;
	private AdRequestState adRequestState = new AdRequestState();
	/**
	 * One flag per dspConfigs index, set once that index has been taken for loading, including
	 * when the load was then refused, so issueToLoadNext never picks the same index twice in a
	 * cycle.
	 */
	private FlagArray loadFlags = new FlagArray();
	private SmartDropManager smartDrop;
	/**
	 * Last error string for each DSP name, sent as the no-fill reason. doRequestAd clears it when
	 * it blocks a request.
	 */
	private ConcurrentHashMap<String, String> failReasons = new ConcurrentHashMap<>();
	private List<BannerAdSize> bannerSizes = new ArrayList<>();
	private List<INativeAd> shownAds = new ArrayList<>();
	/**
	 * Price data keyed by placement id. recordImpressValue fills it from the config and
	 * updateImpressValues overwrites it from the bid response. applyImpressValues attaches it to
	 * the ads that are handed out.
	 */
	private ConcurrentHashMap<String, AdImpressValue> impressValues = new ConcurrentHashMap<>();
	private long requestStartTime = 0L;
	/**
	 * Both are set to the same start time; onLoadFinished moves lastLoadTime only while it still
	 * equals requestStartTime, so it keeps the time of the first DSP response.
	 */
	private long lastLoadTime = 0L;
	/**
	 * Default of 8000 ms, replaced in loadAds by the first config's priorityTimeout before the
	 * timer starts.
	 */
	private int priorityTimeoutMs = 8000;
	private int localAdCount = 0;

	/**
	 * Handed to PriorityTimer in loadAds, so it runs when the priority timeout expires. Forcing
	 * isStopBid true lets the next finish check stop waiting for bidding.
	 */
	private Runnable bidTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (SdkLog.isLoggable()) {
				SdkLog.info(TAG, "Bidding->wait time out for bidding , mIsStopBid=" + isStopBid);
			}
			isStopBid = true;
			postCheckFinished("timeout");
		}
	};

	/**
	 * Posted after every DSP result. It issues one more DSP only while a cycle is open and
	 * adLoadedFlag is still false.
	 */
	private Runnable issueNextTask = new Runnable() {
		@Override
		public void run() {
			if (!isFinished) {
				if (!adLoadedFlag) {
					issueToLoadNext();
				} else {
					SdkLog.info(TAG, "optimized skip issueNext");
				}
			}
		}
	};

	/**
	 * Picks the finish rule: adMode 1 finishes as soon as any loader holds an ad
	 * (checkIsFinishedBySpeed); other modes wait for more DSPs (checkIfAllFinished).
	 */
	private Runnable checkFinishTask = new Runnable() {
		@Override
		public void run() {
			if (adMode == 1) {
				checkIsFinishedBySpeed();
			} else {
				checkIfAllFinished();
			}
		}
	};

	/**
	 * getAvailableAdKeys builds a new list on every call, so adding extraKeys does not change
	 * shared state; the report value is that list's toString form.
	 */
	private void appendAvailableAds(ReportBuilder builder, List<String> extraKeys) {
		List<String> keys = getAvailableAdKeys();
		if (extraKeys != null) keys.addAll(extraKeys);
		builder.addParam("availableAds", keys.toString());
	}

	private String loadWhen = null;
	/**
	 * "-1" is the value that lets notifyAdLoadFinished call adLoaded and adFailedToLoad on a plain
	 * listener; any other value is handled as an autoload and stays silent.
	 */
	private String preloadWhen = "-1";
	private String userAction = null;
	private String viewWhen = null;

	/**
	 * Detaches every listener and unregisters the view of each ad handed out by getAdList, then
	 * empties the list so the ads are no longer referenced here.
	 */
	public void releaseShownAds() {
		for (INativeAd ad : shownAds) {
			if (ad == null) continue;
			ad.setAdOnClickListener(null);
			ad.setBannerClosedListener(null);
			ad.setImpressionListener(null);
			ad.setOnAdDislikedListener(null);
			ad.setOnAdCompletedListener(null);
			ad.setOnAdRewardedListener(null);
			ad.setOnAdDismissedListener(null);
			ad.unregisterView();
		}
		shownAds.clear();
	}

	/**
	 * Entries build up across calls. setLoadedDspList matches them against dspName, ignoring case,
	 * and removes those DSPs from each new config list.
	 */
	public void addDisabledTypes(List<String> disabledTypes) {
		if (disabledTypes == null || disabledTypes.isEmpty()) return;
		disabledDspTypes.addAll(disabledTypes);
	}

	public void setPreloadWhen(String when) {
		preloadWhen = when;
	}

	public void setLoadWhen(String when) {
		loadWhen = when;
	}

	public void setViewWhen(String when) {
		viewWhen = when;
	}

	public void setUserAction(String action) {
		this.userAction = action;
	}

	/**
	 * Reads a snapshot of the position's config (dcid, bucket, carousel and mode settings) once.
	 * With a null app context, smartDrop, prefs and prefsEditor stay null; the X-out check then
	 * always passes and dislikes are not persisted.
	 */
	public NativeAdManagerInternal(Context context, String posId) {
		this.context = ContextUtils.getAppContext(context);
		this.posId = posId;
		auctionManager = new AuctionManager();
		dynamicFloorAdManager = new DynamicFloorAdManager();
		bidRequestedDsps = new ArrayList<>();
		bidRespondedDsps = new ArrayList<>();
		PvReport.getInstance().putBidFlag(posId);
		PvReport.getInstance().putPosId(posId);
		rendererRegistry = new AdRendererRegistry();

		dcid = DspConfigManager.getInstance().getDcid(posId);
		bucketId = DspConfigManager.getInstance().getBucketId(posId);
		isCarousel = DspConfigManager.getInstance().isCarousel(posId);
		impSize = DspConfigManager.getInstance().getImpSize(posId);
		looperCount = DspConfigManager.getInstance().getLooperCount(posId);
		adMode = DspConfigManager.getInstance().getAdMode(posId);
		refreshFlag = DspConfigManager.getInstance().getRefreshFlag(posId);
		looperRenderer = new LooperRenderer(this.context, posId, isCarousel);
		if (this.context != null) {
			smartDrop = new SmartDropManager(this.context, posId);
			// X-out state is stored per position id in its own preferences file, so a dislike on
			// one position does not block another.
			prefs = this.context.getSharedPreferences(
					"X-out_" + posId, Context.MODE_PRIVATE);
			if (prefs != null) {
				prefsEditor = prefs.edit();
			}
		}
	}

	/**
	 * Fails the request at once with the given code, keeps the code for later GET_AD and ready
	 * reports, and sends LOAD_BLOCKED.
	 */
	private void reportConfigBlocked(int code, String message) {
		SdkLog.error(TAG, "the posid: " + posId + " no config, may be has closed");
		notifyAdFailed(code);
		errorReport.setError(code, message);
		reportEventWithCode("LOAD_BLOCKED", code, message);
	}

	/**
	 * Event 1 marks a pending check and reports; event 2 reports only if no event 1 came before
	 * it, then clears the mark. For example, 1 then 2 gives one report, while 2 alone gives one
	 * report. Any other type sends nothing. Availability is returned in every case.
	 */
	public boolean checkAvailability(int eventType) {
		Boolean shouldReport = false;
		Boolean isAvailable = hasAvailableAd();
		switch (eventType) {
			case 1: {
				pendingNotify = true;
				shouldReport = true;
				break;
			}
			case 2: {
				shouldReport = pendingNotify == false;
				pendingNotify = false;
			}
		}
		if (shouldReport) reportReady(isAvailable);
		return isAvailable;
	}

	public void setExtra(String key, Object value) {
		if (loadParams != null) loadParams.setExposeExtra(key, value);
	}

	public void setExtraObject(Object obj) {
		if (loadParams != null) loadParams.setExtraObject(obj);
	}

	/**
	 * config must be non-null. is_banner and support_webview are written only when absent, so
	 * values set earlier through setExtra win. A bannerWidth of -1 gives is_banner false.
	 */
	public void applyLoadConfig(LoadConfigBean config) {
		loadConfigBean = config;
		needLoadAdSize = config.adSize;
		mediaExplds = config.mediaExplds;
		if (loadParams != null) {
			if (loadParams.getExposeExtra("is_banner") == null) {
				loadParams.setExposeExtra("is_banner",
						(loadConfigBean.bannerWidth == -1 ? false : true));
			}
			// A banner size is published only for width 0 or more and height above 0, for example
			// 320 by 50. The list is cleared first, so it holds at most one size.
			if ((loadConfigBean.bannerWidth >= 0)
					&& (loadConfigBean.bannerHeight > 0)) {
				BannerAdSize bannerAdSize = new BannerAdSize(
						loadConfigBean.bannerWidth, loadConfigBean.bannerHeight);
				bannerSizes.clear();
				bannerSizes.add(bannerAdSize);
				loadParams.setExposeExtra("banner_ad_sizes", bannerSizes);
			}
			if (loadParams.getExposeExtra("support_webview") == null) {
				loadParams.setExposeExtra("support_webview",
						loadConfigBean.isWebBannerSupported);
			}
			loadParams.setExposeExtra("mopub_native_render", loadConfigBean.mopubRender);
			loadParams.setExposeExtra("is_adaptivebanner", loadConfigBean.isAdaptiveBanner);
			loadParams.setExposeExtra("launcher_activity", loadConfigBean.initActivity);
			loadParams.setExposeExtra("native_media_aspect_ratio", loadConfigBean.mediaAspectRatio);
			loadParams.setExposeExtra("imgWidthFromMedia", loadConfigBean.imgWidth);
			loadParams.setExposeExtra("mediaExplds", loadConfigBean.mediaExplds);
		}
	}

	/**
	 * A DSP is refused only when DeviceUtils.isE10 is true and the config sets useLowEnd; on every
	 * other device all DSPs pass.
	 */
	private boolean isDspAllowed(AdItem dspBean) {
		return !DeviceUtils.isE10() || !dspBean.useLowEnd;
	}

	/**
	 * Callers must have set dspConfigs. The flags are reset to the new list's size so indices
	 * match. Each issueToLoadNext call issues at most one DSP, so the loop issues up to
	 * getLoadCount loaders in parallel. If none is issued, the request fails with 10005 and no
	 * timer is started.
	 */
	private void loadAds() {

		adRequestState.reset();
		loadFlags.reset(dspConfigs.size());

		// The first config carries the position-wide values (shown flag, dcid, bucket) that later
		// reports and impression values use.
		if (!dspConfigs.isEmpty()) {
			bidTypeFlag = dspConfigs.get(0).shownFlag;
			dcid = dspConfigs.get(0).dcid;
			bucketId = dspConfigs.get(0).bucketId;
		}
		int loadCount = getLoadCount();
		dynamicFloorAdManager.recordDspConfigs(dspConfigs, adRequestState);
		boolean shouldWait = false;
		for (int i = 0; i < loadCount; i++) {
			if (issueToLoadNext()) shouldWait = true;
		}

		if (!shouldWait) {
			SdkLog.info(TAG, "loadChildAds no-loader was issued");
			notifyAdFailed(10005);
			errorReport.setError(10005, "no loader");
			reportEventWithCode("LOAD_BLOCKED", 10005, "no loader");
			return;
		} else {
			SdkLog.info(TAG, "loadAds start success");
			reportAdEvent("LOAD_AD_SUCCESS");
			priorityTimer = new PriorityTimer(bidTimeoutTask, "PriorityProtectionTimer");
			if (!dspConfigs.isEmpty()) {
				priorityTimeoutMs = dspConfigs.get(0).priorityTimeout;
			}
			priorityTimer.start(priorityTimeoutMs);
		}
	}

	/**
	 * Example: with 5 configs and loadCount -1, a normal load issues 3 and a preload issues 1;
	 * with 2 configs and loadCount 4 it issues 2. The resolved per-DSP count is also stored in
	 * loadCountPerDsp.
	 */
	private int getLoadCount() {
		if (dspConfigs == null || dspConfigs.isEmpty()) return 0;

		loadCountPerDsp = dspConfigs.get(0).loadCount;

		if (isPreload) {
			// -1 means the default of 1 when preloading
			if (loadCountPerDsp == -1) {
				loadCountPerDsp = 1;
			}
			return Math.min(dspConfigs.size(), loadCountPerDsp);
		}
		// -1 means the default of 3
		if (loadCountPerDsp == -1) {
			loadCountPerDsp = 3;
		}
		return Math.min(dspConfigs.size(), loadCountPerDsp);

	}

	/**
	 * True only when every config has a request state and some loader holds a regular ad or a
	 * local ad. An empty config list gives false, because the loop never sets allLoaded.
	 */
	private boolean isAllDspLoaded() {
		boolean allLoaded = false;
		for (AdItem dspBean : dspConfigs) {
			String dspName = dspBean.dspName;
			AdRequestState.RequestState requestState = adRequestState.getRequestState(dspName);
			if (requestState == null) {
				allLoaded = false;
				break;
			} else {
				allLoaded = true;
			}
		}
		if (allLoaded && allDspLoadAdSize > 0) {
			return true;
		}
		return allLoaded && localAdCount > 0;

	}

	/**
	 * Checks indices 0 to flagSize minus 1. A flagSize of -1, which getDspIndex returns for an
	 * unknown name, runs no iterations and returns true.
	 */
	private boolean isAllRecorded(int flagSize) {
		for (int i = 0; i < flagSize; i++) {
			if (!loadFlags.get(i)) return false;
		}
		return true;
	}

	/**
	 * Scans from index 0 for the first unset flag. loadDspAt sets that flag even when it refuses
	 * the DSP, so the scan moves on to the next index until one DSP is issued or the list ends.
	 */
	private boolean issueToLoadNext() {

		List<AdItem> configBeans = dspConfigs;
		boolean issued = false;

		boolean openLog = SdkLog.isLoggable();
		if (openLog) {
			logDebug(new String[]{
					"issueToLoadNext index waiting : " + loadFlags.countUnset() + " ,config size: " + (configBeans == null ? 0 : configBeans.size())
			});
		}
		// Checked after the log so that results arriving after the cycle has finished issue
		// nothing.
		if (isFinished) return false;

		if (configBeans != null) {
			for (int i = 0; i < configBeans.size(); i++) {
				if (!loadFlags.get(i)) {
					issued = loadDspAt(i);
					if (issued) {
						break;
					}
				}
			}
		}

		if (!issued) {
			SdkLog.info(TAG, "the load index is last one,remove no callback task");
		}
		return issued;
	}

	/**
	 * Native ads whose type name contains "mi" and that are NativeAdWrapper2 get a key from
	 * Const.getDspKey that includes the local-ad flag; every other ad reports its plain type name.
	 * Null ads and ads with empty names are skipped.
	 */
	private List<String> getDspKeys(List<INativeAd> adList) {
		List<String> result = new ArrayList<>();
		if (adList == null) {
			return result;
		}
		for (INativeAd ad : adList) {
			if (ad == null || TextUtils.isEmpty(ad.getAdTypeName())) {
				continue;
			}
			if (ad.isNativeAd() && ad.getAdTypeName().contains("mi") && ad instanceof NativeAdWrapper2) {
				NativeAdWrapper2 wrapper = (NativeAdWrapper2) ad;
				result.add(Const.getDspKey(ad.getAdTypeName(), wrapper.isLocalAd()));
			} else {
				result.add(ad.getAdTypeName());
			}
		}
		return result;
	}

	/**
	 * Reports only the first available key, giving for example "[a]", or "[]" when nothing is
	 * cached.
	 */
	private String getAdTypeNamesJson() {
		List<String> adTypeList = new ArrayList<>();
		List<String> adTypenames = getAvailableAdKeys();
		if (!adTypenames.isEmpty()) adTypeList.add(adTypenames.get(0));
		return adTypeList.toString();
	}

	/**
	 * adm is the bid payload; it is empty for waterfall loads. A DSP refused by the SmartDrop or
	 * device check returns false before any request state is recorded, so finish checks only get
	 * past it once the priority timer ends.
	 */
	private boolean loadDspWithAdm(AdItem dspBean, String adm) {
		// a DSP on the SmartDrop list is not requested
		if (smartDrop != null && smartDrop.isSmartDrop(dspBean.dspName)) {
			SdkLog.debugParts(TAG, "isSmartDrop: ", dspBean.dspName);
			reportEventExtra("SMART_DROP", dspBean.dspName, dspBean.placementId);
			return false;
		}
		if (!isDspAllowed(dspBean)) {
			SdkLog.warnParts(TAG, "High-end model protection don't need load ad ", dspBean.dspName);
			return false;
		}

		String dspName = dspBean.dspName;
		// Every issued load overwrites isStopBid, so the DSP issued last decides whether finishing
		// waits for bidding.
		isStopBid = dspBean.useWaterfall;
		if (SdkLog.isLoggable()) {
			logDebug(new String[]{
					"to load " + dspName + " & Bidding -> mIsStopBid = " + isStopBid
			});
		}
		adRequestState.markRequested(dspName);

		// Loaders are cached per DSP and reused across requests, so every setting below is applied
		// again on each load rather than only when the loader is created.
		NativeAdLoader mLoader = loaderCache.getOrCreateLoader(context, dspBean);
		if (mLoader != null) {
			mLoader.setAdm(adm);
			mLoader.setFloorPrice(dynamicFloorAdManager.getFloorPriceForBean(dspBean));
			if (loadParams != null) {
				loadParams.setConfigBeanExtra(dspBean.extras);
				mLoader.setLoadParams(loadParams);
			}
			if (dspBean.hasTimeout) {
				mLoader.setTimeoutMs(dspBean.timeoutValue);
			}
			mLoader.setLoadConfig(loadConfigBean);
			mLoader.setLoadCallback(this);
			mLoader.setClickListener(this);
			mLoader.setDislikeListener(this);
			mLoader.setPlacementIndex(getDspIndex(dspName));
			mLoader.setDcid(dspBean.dcid);
			mLoader.setAsync(Integer.valueOf(dspBean.asyncFlag));
			mLoader.setConfigBucketId(dspBean.bucketId);
			mLoader.setPreload(isPreload);
			mLoader.setLoadWhen(loadWhen);
			mLoader.setPreloadWhen(preloadWhen);
			mLoader.setUserAction(userAction);
			mLoader.setViewWhen(viewWhen);
			mLoader.setOpenAd(openAd);
			mLoader.setBidType(dspBean.bidType);
			mLoader.setRendererRegistry(rendererRegistry);
			mLoader.setMediaExplds(mediaExplds);
			mLoader.loadAds();
			if (SdkLog.isLoggable()) {
				logDebug(new String[]{
						"requestBean->load ad= " + dspBean.dspName
				});
			}
			return true;
		}
		// A missing loader is routed through onAdError, so the DSP gets a failed state and the
		// finish and next-issue checks still run.
		onAdError(dspName, String.valueOf(10005));
		return false;
	}

	private boolean loadDsp(AdItem dspBean) {
		return loadDspWithAdm(dspBean, "");
	}

	/**
	 * The index is flagged before the checks below, so an index refused here is not offered again
	 * this cycle. An RTB bidder outside the waterfall starts the one bid request per cycle and
	 * counts as issued; a second bidder returns false because the first request covers all
	 * bidders.
	 */
	private boolean loadDspAt(int index) {
		if (dspConfigs == null) return false;
		if (index < 0 || index >= dspConfigs.size()) return false;

		if (!loadFlags.set(index, true)) return false;

		AdItem subPlacementBean = dspConfigs.get(index);
		if (subPlacementBean == null) {
			return false;
		}

		recordImpressValue(subPlacementBean);
		// Dynamic-floor entries are never loaded directly; they are left to the bid path, where
		// parseBidResponse widens its load count for them.
		if (DynamicFloorAdManager.isDynamicFloorFlag(subPlacementBean.dynamicFloorFlag))
			return false;
		if (!subPlacementBean.useWaterfall
				&& subPlacementBean.bidType == 1) {
			SdkLog.debugParts(TAG,
					"bid-> start Bidding:dsp -> ",
					subPlacementBean.dspName, " is RTB Bidder!");
			if (!bidInProgress) {
				bidInProgress = true;
				bidRequest(subPlacementBean);
				return true;
			} else {
				return false;
			}
		}
		return loadDsp(subPlacementBean);
	}

	/**
	 * Without ads, the GET_AD code falls back to the last stored load error, then to 20009 when no
	 * error is stored.
	 */
	private void reportGetAdResult(List<INativeAd> adList) {
		if (adList != null && !adList.isEmpty()) {
			reportAdEvent("GET_AD", adList, adList.size());
		} else if (errorReport != null && errorReport.getCode() != 0) {
			reportEventWithCode("GET_AD", errorReport.getCode(), errorReport.getMessage());
		} else {
			reportEventWithCode("GET_AD", 20009, "error unknown, not load or no ads");
		}
		if (notifyState == 1) {
			notifyState = 2;
		}
	}

	/**
	 * Checks loaders in config order and stops at the first one holding a regular or local ad. An
	 * empty config list also stores error 10001 for later ready reports.
	 */
	private boolean hasAvailableAd() {
		Boolean hasAd = false;
		if (CollectionUtils.isEmpty(dspConfigs)) {
			SdkLog.debug(TAG, "ConfigBeans is null");
			errorReport.setError(10001, "ssp error");
			return hasAd;
		}
		NativeAdLoader loader;
		String location;
		for (AdItem config : dspConfigs) {
			location = config.dspName;
			loader = loaderCache.getCachedLoader(location);
			if (loader == null) continue;

			if (loader.getAdCount() > 0 || loader.getLocalAdCount() > 0) {
				logDebug(
						"hasAvailableAd: ",
						location
				);
				hasAd = true;
				break;
			}
		}
		return hasAd;
	}

	public boolean isCarousel() {
		return isCarousel;
	}

	/**
	 * Prepares a view for exactly one ad: the first cached ad, in bid order, that has no view yet
	 * and has a registered renderer. Failures are only logged, so loading and getAdList are never
	 * interrupted.
	 */
	private void renderFirstAd() {
		try {
			if (dspConfigs == null || dspConfigs.isEmpty() || loaderCache == null || rendererRegistry == null || rendererRegistry.getAdRendererCount() <= 0)
				return;
			List<AdItem> list = sortDspByRtbBidding();
			for (AdItem dspBean : list) {

				SdkLog.debugParts(TAG, "RendererFristAd--->dsp=", dspBean.dspName);
				NativeAdLoader loader = loaderCache.getCachedLoader(dspBean.dspName);
				if (loader == null) {
					continue;
				}
				List<INativeAd> adList = loader.getCachedAdList();
				for (INativeAd ad : adList) {
					if (ad.getAdView() != null) {
						continue;
					}
					if (rendererRegistry.isAdRenderer() && rendererRegistry.getRendererForAd(ad) != null) {
						ad.createAdView(context);
						return;
					}
				}
			}
		} catch (Exception e) {
			SdkLog.errorWithThrowable(TAG, "RendererFristAd error", e);
		}
	}

	/**
	 * Example: configs [a, b, c] and bid order [c, x] give [c, x, a, b], where x is a new item
	 * holding only its name. Without a bid response, or when sorting gives nothing, the live
	 * dspConfigs list itself is returned, not a copy.
	 */
	private List<AdItem> sortDspByRtbBidding() {
		SdkLog.debug(TAG, "bid-> sortDspByRTBBidding");
		if (dspConfigs == null) {
			return Collections.emptyList();
		}
		List<AdItem> sortedDspBeans = new ArrayList<>();
		List<AdItem> mDspConfigsTemp = new ArrayList<>(
				dspConfigs);
		BidResponse bidResponse = auctionManager
				.getBidResponse(bidDspNames);
		if ((bidResponse != null)) {
			ArrayList<BidDspListBean> dspList = bidResponse.getDspList();
			if (dspList != null && !dspList.isEmpty()) {
				for (int i = 0; i < dspList.size(); i++) {
					String dspName = dspList.get(i).getDsp().toLowerCase();
					boolean exist = false;
					for (int j = 0; j < dspConfigs.size(); j++) {
						AdItem dspBean = dspConfigs.get(j);
						if (dspName.equalsIgnoreCase(dspBean.dspName)) {
							exist = true;
							mDspConfigsTemp.remove(dspBean);
							sortedDspBeans.add(dspBean);
							break;
						}
					}
					if (!exist) {
						sortedDspBeans.add(new AdItem
								.AdItemBuilder()
								.dspName(dspName)
								.build());
					}
				}
			}
			if (!mDspConfigsTemp.isEmpty()) {
				sortedDspBeans.addAll(mDspConfigsTemp);
			}
		}
		if (!sortedDspBeans.isEmpty()) {
			return sortedDspBeans;
		}
		return dspConfigs;
	}

	/**
	 * Example: XoutTime of 1,800,000 ms with a dislike 600,000 ms ago blocks for 1,200,000 ms
	 * more. Once the time has passed, the flag is cleared with a synchronous commit. prefsEditor
	 * is non-null whenever prefs is, because both are set in the constructor.
	 */
	private boolean checkXoutBlocked() {
		if (prefs == null) return false;
		isDisliked = prefs.getBoolean("IsDisliked", false);
		SdkLog.info(TAG, "Xout get mIsDisliked: " + isDisliked);
		if (!isDisliked) return false;
		xoutStartTime = prefs.getLong("XoutStartTime", 0L);
		xoutTimeMs = prefs.getLong("XoutTime", xoutTimeMs);
		long timePass = System.currentTimeMillis() - xoutStartTime;
		if (timePass < xoutTimeMs) {
			SdkLog.info(TAG, "Xout please try again after "
					+ (xoutTimeMs - timePass) + "ms");
			return true;
		}
		isDisliked = false;
		prefsEditor.putBoolean("IsDisliked", false);
		prefsEditor.commit();
		SdkLog.info(TAG, "Xout onTimeRunOut mIsDisliked: "
				+ prefs.getBoolean("IsDisliked", false));
		return false;
	}

	private void clearLoaderState() {
		loaderCache.resetState();
	}

	public void notifyAdFailed(int code) {
		logDebug(
				"notifyAdFailed time(ms): " + (System.currentTimeMillis() - requestStartTime)
		);
		notifyAdLoadFinished(false, code);
	}

	/**
	 * The count goes to list listeners and to the LOAD_SUCCESS report; notifyAdLoadedLocal below
	 * uses the previous loadedAdCount and reports 1.
	 */
	public void notifyAdLoaded(int adsResultNum) {
		loadedAdCount = adsResultNum;
		logDebug(
				"notifyAdLoaded time(ms): " + (System.currentTimeMillis() - requestStartTime)
		);
		notifyAdLoadFinished(true, 0);
		reportLoadSuccess((long) adsResultNum);
	}

	public void notifyAdLoadedLocal() {
		logDebug(
				"notifyAdLoaded time(ms): " + (System.currentTimeMillis() - requestStartTime)
		);
		notifyAdLoadFinished(true, 0);
		reportLoadSuccess(1L);
	}

	/**
	 * Flags the config index whose placementId matches, stopping at the first match, so a
	 * waterfall load started from the bid response is not issued again by issueToLoadNext.
	 */
	private void setBidBeanLoadingStatus(AdItem mBidBeanLoadding) {
		try {
			if (dspConfigs != null && dspConfigs.size() > 0) {
				int confSize = dspConfigs.size();
				for (int i = 0; i < confSize; i++) {
					AdItem dspBean = dspConfigs.get(i);
					if (mBidBeanLoadding.placementId
							.equals(dspBean.placementId)) {
						loadFlags.set(i, true);
						break;
					}
				}
			}
		} catch (Exception e) {
			SdkLog.debug(TAG, "bid-> setBidBeanLoadindStatus is exception: " + e.getMessage());
		}
	}

	/**
	 * Loader events may arrive on any thread, so the listener is always called on the UI thread.
	 */
	@Override
	public void onAdClick(final INativeAd nativeAd) {
		ThreadHelper.postOnUiThread(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.adClicked(nativeAd);
				}
			}
		});
	}

	@Override
	public void onAdDisliked(final INativeAd nativeAd, final int type) {
		ThreadHelper.postOnUiThread(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.adDisliked(nativeAd, type);
					if (xoutSwitchOn == 1) {
						isDisliked = true;
						xoutStartTime = System.currentTimeMillis();
						if (prefsEditor != null && prefs != null) {
							prefsEditor.putBoolean("IsDisliked",
									isDisliked);
							prefsEditor.putLong("XoutStartTime",
									xoutStartTime);
							prefsEditor.commit();
							SdkLog.info(TAG,
									"Xout onAdDisliked mIsDisliked: "
											+ prefs.getBoolean("IsDisliked", false)
											+ ", mXoutStartTime: "
									+ prefs.getLong("XoutStartTime", 0L));
						}
					} else {
						SdkLog.info(TAG, "Xout switch off!"
								+ " The value of mXoutSwitchOn is "
								+ xoutSwitchOn);
					}
				}
			}
		});

	}

	public void setListener(NativeAdManager.NativeAdManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * An error of exactly "8 timeout" is sent as loss reason 2 and not recorded in SmartDrop; any
	 * other error is recorded and sent as reason 1. An empty message is replaced first, so the
	 * failure is always stored in failReasons.
	 */
	@Override
	public void onAdError(String location, String errorString) {
		if (TextUtils.isEmpty(errorString)) {
			SdkLog.debug(TAG, "errorString is null, set to UnknownNull");
			errorString = "error msg is null";
		}
		if (smartDrop != null && !"8 timeout".equals(errorString)) {
			smartDrop.recordLoadResult(location, false);
		}
		if ("8 timeout".equals(errorString)) {
			notifyLose(location, 2, errorString);
		} else {
			notifyLose(location, 1, errorString);
		}

		if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(errorString)) {
			failReasons.put(location, errorString);
		}

		adRequestState.setState(location, false, errorString);
		judgeBiddingOver(location);
		postCheckFinished("ad load fail: " + location);
		// A DSP loaded from the bid response does not trigger issuing the next waterfall DSP; the
		// bid flow decides what loads next.
		if (!bidRespondedDsps.contains(location)) {
			postCheck();
		}
	}

	@Override
	public void onAdImpression(final INativeAd ad) {
		ThreadHelper.postOnUiThread(new Runnable() {
			public void run() {
				// Win notice, listener callback and paid event all run in this order on the UI
				// thread for each impression.
				notifyBidWin(ad);
				if (listener != null) {
					listener.adImpression(ad);
				}
				notifyPaidEvent(ad);
			}
		});
	}

	private void cancelPriorityTimer() {
		if (priorityTimer != null) {
			priorityTimer.cancel();
			priorityTimer = null;
		}
	}

	/**
	 * Only sent for a non-empty DSP name; the caller supplies the stored response.
	 */
	private void notifyWin(String trackId, BidResponse bidResponse) {
		if (!TextUtils.isEmpty(trackId)) {
			auctionManager.notifyWin(bidResponse, trackId);
		}
	}

	/**
	 * Does nothing until a bid has run this cycle, since the response is looked up by bidDspNames.
	 */
	private void notifyLose(String trackId, int reason, String reasonDesc) {
		BidResponse bidResponse = getBidResponse();
		if (bidResponse == null) {
			return;
		}
		if (!TextUtils.isEmpty(trackId)) {
			auctionManager.notifyLose(bidResponse, trackId,
					reason,
					buildReport(reasonDesc));
		}
	}

	/**
	 * Looks only at the first bid. If that bid's DSP is among the returned ads, no loss is sent.
	 * Otherwise, including when no ads were returned, a reason-2 loss is sent, but only when the
	 * bid carries a loss URL and a DSP name.
	 */
	private void notifyBidLoseOnAd(List<INativeAd> adList) {
		BidResponse bidRespond = getBidResponse();
		if (bidRespond == null) {
			return;
		}
		List<BidDataBean> bidDatas = bidRespond.getBids();
		if (bidDatas == null || bidDatas.isEmpty()) {
			return;
		}
		BidDataBean bidDataBean = bidDatas.get(0);
		if (TextUtils.isEmpty(bidDataBean.getLurl())) {
			return;
		}
		String dspName = bidDataBean.getDsp();
		if (TextUtils.isEmpty(dspName)) {
			return;
		}
		if (adList != null && !adList.isEmpty()) {
			for (INativeAd ad : adList) {
				if (dspName.equals(ad.getAdTypeName())) {
					return;
				}
			}
			auctionManager.notifyLose(bidRespond, dspName,
					2,
					buildReport("get ad"));
		} else {
			auctionManager.notifyLose(bidRespond, dspName,
					2,
					buildReport("get ad"));
		}
	}

	/**
	 * Takes one ad through getAd, so the same rules, X-out and network checks and reports apply;
	 * returns null when nothing is available.
	 */
	public View renderView(AdView adView) {
		INativeAd ad = getAd();
		if (ad != null) {
			adView.setNative(ad);
			return looperRenderer.renderAdView(ad, rendererRegistry);
		}
		return null;
	}

	public INativeAd getAd(String viewWhen) {
		setViewWhen(viewWhen);
		return getAd();
	}

	/**
	 * Returns the first ad of a one-ad getAdList and stamps its get time; any throwable gives null
	 * instead of reaching the caller.
	 */
	public INativeAd getAd() {
		INativeAd ad = null;
		try {
			logDebug(new String[]{"getAd"});
			List<INativeAd> adList = getAdList(1);
			if (adList != null && !adList.isEmpty()) {
				ad = adList.get(0);
				ad.setGetAdTime(System.currentTimeMillis());
				if (SdkLog.isLoggable()) {
					String name = ad.getAdTypeName();
					logDebug(new String[]{
							"getAd, return ad name: " + name + " ,ad index: " + getDspIndex(name)
					});
				}
			}
			return ad;
		} catch (Throwable e) {
			SdkLog.errorWithThrowable(TAG, "GetAd error", e);
			return null;
		}
	}

	/**
	 * Joins the parts only when logging is on, so callers can pass built strings without extra
	 * checks.
	 */
	private void logDebug(String... logs) {
		if (!SdkLog.isLoggable()) return;
		if (logs == null) return;
		StringBuffer result = new StringBuffer();
		for (String s : logs) {
			result.append(s);
		}
		SdkLog.infoParts(TAG, "posid[ ", posId, " ] ,", result.toString());
	}

	/**
	 * Restores callbacks and config ids on a cached loader before ads are taken from it outside
	 * the normal load path.
	 */
	private void setLoaderListeners(NativeAdLoader loader, AdItem config) {
		if (loader == null) return;
		loader.setLoadCallback(this);
		loader.setClickListener(this);
		loader.setDislikeListener(this);
		loader.setRendererRegistry(rendererRegistry);
		if (config != null) {
			loader.setDcid(config.dcid);
			loader.setConfigBucketId(config.bucketId);
		}
	}

	/**
	 * Checks run in order: no network or limited ad tracking (10027), then X-out (10013); each
	 * returns an empty list. When configs are not loaded yet, getAdsInternal reloads them and
	 * serves local ads only. Otherwise regular ads come first in bid order, then local ads from
	 * loaders whose key type is "mi", "mii" or "mib", then getLocalAds. Every exit sends the bid
	 * loss check.
	 */
	public List<INativeAd> getAdList(int size) {
		List<INativeAd> result = new ArrayList<>();

		if (Action.shouldNotConnectNetwork(context)) {
			SdkLog.error(TAG, "shouldNotConnectNetwork");
			reportEventWithCode("GET_ADSENSE", 10027, null);
			notifyBidLoseOnAd(result);
			return result;
		}
		if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled()) {
			reportEventWithCode("GET_ADSENSE", 10027, null);
			notifyBidLoseOnAd(result);
			return result;
		}
		try {
			logDebug(new String[]{"getAdList"});
			if (checkXoutBlocked()) {
				reportEventWithCode("GET_ADSENSE", 10013, null);
				notifyBidLoseOnAd(result);
				return result;
			}
			if (size < 1
					|| dspConfigs == null
					|| dspConfigs.isEmpty()
					|| loaderCache == null) {
				result = getAdsInternal(size);
				notifyBidLoseOnAd(result);
				return result;
			}
			List<AdItem> list = sortDspByRtbBidding();
			NativeAdLoader loader = null;
			ArrayList<NativeAdLoader> secondLoaderList = new ArrayList<>();
			int adsAllCount = 0;
			for (AdItem dspBean : list) {
				SdkLog.debug(TAG, "dsp=" + dspBean.dspName + "&weight="
						+ dspBean.weight);
				loader = loaderCache.getCachedLoader(dspBean.dspName);
				if (loader == null) {
					continue;
				}

				loader.setViewWhen(viewWhen);
				if ("mi".equals(loader.getAdKeyType())
						|| "mii".equals(loader.getAdKeyType())
						|| "mib".equals(loader.getAdKeyType())) {
					secondLoaderList.add(loader);
					setLoaderListeners(loader, dspBean);
				}
				adsAllCount += loader.getAdCount();
				// The ads picked so far are passed along, so a loader can see what is already
				// taken and return only the remaining count, for example 2 more when 3 are wanted
				// and 1 was found.
				if (result.size() < size) {
					List<INativeAd> adList = loader
							.getAdList(size - result.size(), result);
					if (adList != null && !adList.isEmpty()) {
						result.addAll(adList);
						if (SdkLog.isLoggable()) {
							logDebug(new String[]{
									"from adapter: " + dspBean.dspName
											+ " ,get ad size: " + adList.size()
							});
						}
					}
					if (SdkLog.isLoggable()) {
						logDebug(new String[]{
								"this adList size= " + result.size()
						});
					}
				}
			}

			for (NativeAdLoader secondLoader : secondLoaderList) {
				if (result.size() < size && secondLoader != null) {
					SdkLog.debug(TAG, "needSize: " + size + "  get ads:" + result.size());
					List<INativeAd> adList = secondLoader.getLocalAdList(size - result.size(), result, mediaExplds);
					if (adList != null && !adList.isEmpty()) {
						result.addAll(adList);
						if (SdkLog.isLoggable()) {
							logDebug(new String[]{
									"from adapter: mi_local or ",
									"msa_local" +
											" ,get ad size: "
											+ adList.size()
							});
						}
					}
				}
			}
			if (SdkLog.isLoggable()) {
				SdkLog.debug(TAG, "finish get ads:" + result.size());
				SdkLog.debug(TAG, "bid-> adsAllCount:" + adsAllCount);
			}
			// The type fallback only runs for the shortfall; with size 3 and 1 ad found, it asks
			// for 2.
			if (CollectionUtils.isEmpty(result) || result.size() < size) {
				result.addAll(getLocalAds(size - result.size(), result));
			}
			reportGetAdResult(result);
			// record displayed ads
			shownAds.addAll(result);
			renderFirstAd();
			applyImpressValues(result);
			notifyBidLoseOnAd(result);
			return result;
		} catch (Throwable e) {
			SdkLog.errorWithThrowable(TAG, "GetAdList error", e);
			notifyBidLoseOnAd(result);
			return result;
		}
	}

	/**
	 * Replaces dspConfigs with the manager's current list as a side effect. Serves local ads only,
	 * from the first loader in config order whose key type is "mi", "mii" or "mib", with
	 * getLocalAds covering any shortfall. With no configs it reports 10021 and returns an
	 * immutable empty list.
	 */
	private List<INativeAd> getAdsInternal(int size) {
		dspConfigs = DspConfigManager.getInstance().getDspList(posId);
		if (size < 1
				|| dspConfigs == null
				|| dspConfigs.isEmpty()
				|| loaderCache == null) {
			reportGetAdResult(null);
			reportEventWithCode("GET_ADSENSE", 10021, null);
			return Collections.emptyList();
		}

		NativeAdLoader loader = null;
		for (AdItem dspBean : dspConfigs) {
			NativeAdLoader candidate = loaderCache
					.getOrCreateLoader(context, dspBean);

			if (candidate != null
					&& ("mi".equals(candidate.getAdKeyType())
					|| "mii".equals(candidate.getAdKeyType())
					|| "mib".equals(candidate.getAdKeyType()))) {
				setLoaderListeners(candidate, dspBean);
				loader = candidate;
				break;
			}
		}
		List<INativeAd> result = new ArrayList<>();
		if (loader != null) {
			loader.setViewWhen(viewWhen);
			if (SdkLog.isLoggable()) {
				SdkLog.debug(TAG, "needSize: " + size + "  get ads:" + result.size());
			}
			List<INativeAd> adList = loader.getLocalAdList(size - result.size(), result, mediaExplds);
			if (adList != null && !adList.isEmpty()) {
				result.addAll(adList);
				if (SdkLog.isLoggable()) {
					logDebug(new String[]{
							"from adapter: mi_localormsa_local ,get ad size: "
									+ adList.size()
					});
				}
			}
			if (SdkLog.isLoggable()) {
				SdkLog.debug(TAG, "finish get ads:" + result.size());
			}
		}
		if (CollectionUtils.isEmpty(result) || result.size() < size) {
			result.addAll(getLocalAds(size - result.size(), result));
		}
		reportGetAdResult(result);
		// record displayed ads
		shownAds.addAll(result);

		applyImpressValues(result);

		return result;
	}

	/**
	 * Reports 0 when the type loader gave ads and 10002 when it gave none; without a loader it
	 * reports 10005 and returns an empty list.
	 */
	private List<INativeAd> getLocalAds(int size, List<INativeAd> used) {
		if (loaderCache == null) return Collections.emptyList();

		NativeAdLoader adLoader = loaderCache.getLoaderForType(context, posId);
		if (adLoader != null) {
			adLoader.setRendererRegistry(rendererRegistry);
			List<INativeAd> adList = adLoader.getFallbackAdList(size, used);
			reportEventWithCode("GET_ADSENSE",
					CollectionUtils.isEmpty(adList)
							? 10002
							: 0, null);
			return adList;
		} else {
			SdkLog.error(TAG, "adLoader is null");
			reportEventWithCode("GET_ADSENSE", 10005, null);
		}
		return Collections.emptyList();
	}

	/**
	 * Every ad gets the current viewWhen. Only ads whose placement id has a stored value also get
	 * it, tagged with the first config's shown flag.
	 */
	private void applyImpressValues(List<INativeAd> setAds) {
		if (setAds == null || setAds.isEmpty()) return;
		for (int i = 0; i < setAds.size(); i++) {
			INativeAd ad = setAds.get(i);
			ad.setViewWhen(viewWhen);
			String placementID = ad.getDspPlacementID();
			if (TextUtils.isEmpty(placementID)) continue;
			if (impressValues == null || !impressValues.containsKey(placementID))
				continue;
			ad.setAdImpressValue(impressValues.get(placementID), bidTypeFlag);
		}
	}

	public void setPaidListener(OnAdPaidEventListener paidListener) {
		this.paidListener = paidListener;
	}

	/**
	 * A remote limit query may start first; its result only affects later calls if the query is
	 * asynchronous.
	 */
	public boolean isAvailable() {
		if (LimitAdConfig.needRemoteQuery()) {
			SdkLog.debug(TAG, "new query from remote");
			LimitAdConfig.queryRemote(context);
		}
		return DspConfigManager.getInstance().isPidEnabled(posId)
				&& !LimitAdConfig.isNetworkError() && MiAdManager.isInitialized();
	}

	/**
	 * True only when every config already has a request state. An empty list gives false, so a
	 * cycle with no configs never finishes through this check.
	 */
	public boolean isAllDspFinished() {
		boolean result = false;
		for (AdItem dspBean : dspConfigs) {
			String dspName = dspBean.dspName;
			AdRequestState.RequestState requestState = adRequestState.getRequestState(dspName);
			if (requestState == null) {
				result = false;
				break;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The paid listener is called only when the ad carries an impress value with a non-null inner
	 * value.
	 */
	private void notifyPaidEvent(INativeAd postedAd) {
		if (postedAd == null) {
			SdkLog.debug(TAG, "native ad is null");
			return;
		}
		AdImpressValue adValue = postedAd.getAdImpressValue();

		if (adValue == null || adValue.getAdValue() == null) {
			SdkLog.debug(TAG, "adValue is null");
			return;
		}

		if (paidListener != null) {
			paidListener.onAdPaidEvent(postedAd);
			return;
		}
		SdkLog.debug(TAG, "adValue is null");
	}

	/**
	 * The request state is recorded as success whatever the success argument is. A finish with
	 * success false is recorded in SmartDrop with true, while onAdError records false.
	 */
	@Override
	public void onLoadFinished(String location, boolean success) {
		if (smartDrop != null && !success) {
			smartDrop.recordLoadResult(location, true);
		}
		// Only the first response in a cycle moves lastLoadTime, because after that it no longer
		// equals requestStartTime.
		if (lastLoadTime == requestStartTime) lastLoadTime = System.currentTimeMillis();
		adRequestState.setState(location, true, null);

		// getDspIndex returns -1 for a name not in the configs, and isAllRecorded(-1) is true, so
		// such a finish also sets adLoadedFlag.
		if (isAllRecorded(getDspIndex(location)))
			adLoadedFlag = true;

		judgeBiddingOver(location);

		judgeNeedRefresh(location);
		postCheckFinished("ad loaded:" + location);
		postCheck();
	}

	private void postCheck() {
		ThreadHelper.postOnUiThread(issueNextTask);
	}

	/**
	 * Returns the first DSP in config order whose loader holds a regular ad; local ads are not
	 * counted.
	 */
	public String getBestAdName() {
		if (CollectionUtils.isEmpty(dspConfigs)) {
			SdkLog.debug(TAG, "ConfigBeans is null");
			return null;
		}
		NativeAdSource loader;
		String location;
		for (AdItem config : dspConfigs) {
			location = config.dspName;
			loader = loaderCache.getCachedLoader(location);
			if (loader == null) continue;

			if (loader.getAdCount() > 0) {
				logDebug(new String[]{location, " is the best ad by now"});
				return location;
			}
		}
		return null;
	}

	/**
	 * Closes the bid round: every bidder gets a final state so the finish checks can count it, and
	 * isStopBid is cleared for the check posted right after.
	 */
	private void finishAll(boolean isSuccess) {
		markBidDsps(false, isSuccess);
		isStopBid = true;
		postCheckFinished("bid");
	}

	/**
	 * With markRequested true the bidders are marked as pending; otherwise each gets a final state
	 * with an empty message.
	 */
	private void markBidDsps(boolean markRequested, boolean success) {
		for (int i = 0; i < bidRequestedDsps.size(); i++) {
			String dspName = bidRequestedDsps.get(i);
			if (markRequested) {
				adRequestState.markRequested(dspName);
			} else {
				adRequestState.setState(dspName, success, "");
			}
		}
	}

	/**
	 * Before a new bid, if the previous first bidder's loader still holds ads, that bid is sent a
	 * reason-1 loss, because those ads will not be served for it.
	 */
	private void finishBidFirstLoss() {
		BidResponse bidResponse = getBidResponse();
		if (bidResponse == null) {
			return;
		}
		List<BidDataBean> bidDatas = bidResponse.getBids();
		if (bidDatas == null || bidDatas.isEmpty()) {
			return;
		}
		String dspName = bidDatas.get(0).getDsp();
		if (TextUtils.isEmpty(dspName)) {
			return;
		} else {
			NativeAdSource loader = loaderCache
					.getCachedLoader(dspName);
			if (loader != null
					&& loader.getAdCount() > 0) {
				auctionManager.notifyLose(
						bidResponse,
						dspName,
						1,
						buildReport("new bidding load"));
			}
		}
	}

	/**
	 * Cancels the timer first so its task cannot run against released config.
	 */
	public void releaseDsp(String posId) {
		cancelPriorityTimer();
		DspConfigManager.getInstance().releaseDsp(posId);
	}

	/**
	 * Releases in order: timer and config, load params, each loader's cached ad and the loader,
	 * shown ads, then listeners. With no configs only the per-loader step is skipped.
	 */
	public void destroy() {
		clearLoaderState();
		if (posId != null) releaseDsp(posId);
		if (loadParams != null) {
			loadParams.onDestory();
			loadParams = null;
		}
		if (CollectionUtils.isEmpty(dspConfigs)) {
			SdkLog.debug(TAG, "ConfigBeans is empty");
		} else {
			for (AdItem config : dspConfigs) {
				if (config == null) continue;
				String location = config.dspName;
				NativeAdSource loader = loaderCache.getCachedLoader(location);
				if (loader == null) continue;

				INativeAd ad = loader.getCachedAd();
				if (ad != null) {
					ad.setAdOnClickListener(null);
					ad.setBannerClosedListener(null);
					ad.setImpressionListener(null);
					ad.setOnAdDislikedListener(null);
					ad.setOnAdCompletedListener(null);
					ad.setOnAdRewardedListener(null);
					ad.setOnAdDismissedListener(null);
					ad.unregisterView();
				}
				loader.release();
			}
		}

		if (loaderCache != null) loaderCache.clearLoaders();
		for (INativeAd ad : shownAds) {
			if (ad == null) continue;
			ad.setAdOnClickListener(null);
			ad.setBannerClosedListener(null);
			ad.setImpressionListener(null);
			ad.setOnAdDislikedListener(null);
			ad.setOnAdCompletedListener(null);
			ad.setOnAdRewardedListener(null);
			ad.setOnAdDismissedListener(null);
			ad.unregisterView();
		}
		shownAds.clear();
		// Clearing the listener and the global init listener last means any callback still queued
		// on the UI thread finds no listener and does nothing.
		setListener((NativeAdManager.NativeAdManagerListener) null);
		MiAdManager.setInitListener(null);
	}

	/**
	 * Base builder for bid win and loss notices; eventName fills the action field.
	 */
	private ReportBuilder buildReport(String eventName) {
		return new ReportBuilder()
				.setPosId(posId)
				.setDcid(dcid)
				.setAction(eventName)
				.addParam("configBucketId", bucketId);
	}

	/**
	 * Public entry that reports an event with no ads, count or code.
	 */
	public void reportAdEvent(String eventName) {
		reportAdEvent(eventName, null, 0L);
	}

	private void reportAdEvent(String eventName, List<INativeAd> adList, long adsResultNum) {
		reportEvent(eventName, adList, adsResultNum, 0, null);
	}

	public void reportEventWithCode(String eventName, int code, String errorMsg) {
		reportEvent(eventName, null, 0L, code, errorMsg);
	}

	private void reportEvent(String eventName,
			List<INativeAd> adList,
			long adsResultNum,
			int code,
			String errorMsg) {

		reportEventFull(eventName, adList, adsResultNum, code, errorMsg, null, null);

	}

	/**
	 * value and reason go into the report's value and reason fields; used for SMART_DROP events.
	 */
	public void reportEventExtra(String eventName, String value, String reason) {
		reportEventFull(eventName, null, 0L, 0, null, value, reason);
	}

	/**
	 * Runs on the report executor, so fields such as notifyState, viewWhen and requestStartTime
	 * are read when the job runs, not when the event happens. Ad count and ad id come from the
	 * list; curAdsCount is the number the caller passed.
	 */
	private void reportEventFull(final String eventName,
								 final List<INativeAd> adList,
								 final long curAdsCount,
								 final int code,
								 final String errorMsg,
								 final String value,
								 final String reason) {

		Runnable job = new Runnable() {
			public void run() {

				int adsCntValue = 0;
				long adId = 0L;
				if (adList != null && !CollectionUtils.isEmpty(adList)) {
					adsCntValue = adList.size();
					adId = adList.get(0).getAdId();
				}
				ReportBuilder builder = new ReportBuilder()
						.setEventName(eventName)
						.setPreload(isPreload)
						.setPosId(posId)
						.setReason(reason)
						.setKey("adsCnt").setValue(value)
						.setAdsCount(String.valueOf(adsCntValue))
						.setLoadWhen(loadWhen)
						.setPreloadWhen(preloadWhen)
						.setUserAction(userAction)
						.setNotifyState(notifyState)
						.setCode(String.valueOf(code))
						.setErrorMsg(errorMsg)
						.setTime(System
								.currentTimeMillis()
								- requestStartTime)
						.setDcid(dcid)
						.setMediaExplds(mediaExplds)
						.addParam("configBucketId", bucketId)
						.addParam("curAdsCount", String.valueOf(curAdsCount));
				// SHOW events list only the first available key.
				if ("SHOW".equals(eventName)) {
					builder = builder.addParam("getAds",
							getAdTypeNamesJson());
				}

				// GET_AD adds the returned keys, the requested count (at least 1, so a
				// needLoadAdSize of 0 reports 1), the first ad id, and the available keys plus the
				// returned ones.
				if ("GET_AD"
						.equals(eventName)) {
					builder = builder
							.addParam("getAds",
									getDspKeys(adList)
											.toString())
							.addParam("reqAdsCnt",
									String.valueOf(Math.max(
											needLoadAdSize, 1)))
							.addParam("adid",
									String.valueOf(adId));
					appendAvailableAds(
							builder, getDspKeys(adList));
					builder.setViewWhen(viewWhen);
				}

				if ("LOAD_AD".equals(eventName)
						|| "LOAD_AD_SUCCESS"
						.equals(eventName)) {
					builder = builder
							.addParam(
									"hasBid",
									String.valueOf(DspConfigManager
											.getInstance()
											.hasBidFlag(
													posId)));
				}
				AdReportHelper.report(builder.build());
			}
		};
		AdThreadPools.reportExecutor.execute(job);
	}

	/**
	 * Sent on the calling thread; duration is the caller's value, not the time since the request
	 * started.
	 */
	public void reportClose(long duration, int closeType) {
		AdReportHelper.report(new ReportBuilder()
				.setEventName("CLOSE")
				.setPreload(isPreload)
				.setPosId(posId)
				.setDcid(dcid)
				.setLoadWhen(loadWhen)
				.setUserAction(userAction)
				.addParam("configBucketId", bucketId)
				.addParam("close_type", String.valueOf(closeType))
				.setTime(duration)
				.build());
	}

	/**
	 * The first response time falls back to the total when lastLoadTime never moved past the
	 * start, for example when no DSP answered before the fallback failed.
	 */
	private void reportNoFillReason() {
		long currentTime = System.currentTimeMillis();
		long total = currentTime - requestStartTime;
		long first = lastLoadTime - requestStartTime;
		AdReportHelper.report(new ReportBuilder()
				.setEventName("NO_FILL_REASON")
				.setPreload(isPreload)
				.setPosId(posId)
				.setNoFillReason(failReasons.toString())
				.setDcid(dcid)
				.setLoadWhen(loadWhen)
				.setPreloadWhen(preloadWhen)
				.setUserAction(userAction)
				.addParam("configBucketId", bucketId)
				.setTime(total)
				.setFirstResponseTime(first > 0L ? first : total)
				.build());
	}

	/**
	 * The code and message are the last stored load error, for example 20006 while loading. Always
	 * returns true.
	 */
	private boolean reportReady(boolean available) {
		String eventName = available ? "IS_READY_TRUE" : "IS_READY_FALSE";
		ReportBuilder builder = new ReportBuilder()
				.setEventName(eventName)
				.setPreload(isPreload)
				.setPosId(posId)
				.setLoadWhen(loadWhen)
				.setPreloadWhen(preloadWhen)
				.setUserAction(userAction)
				.setViewWhen(viewWhen)
				.setDcid(dcid)
				.addParam("configBucketId", bucketId)
				.setTime(System.currentTimeMillis() - requestStartTime);
		ReportBuilder full = (errorReport != null
				? builder.setCode(String.valueOf(errorReport.getCode())).setErrorMsg(errorReport.getMessage())
				: builder).addParam("getAds", getAdTypeNamesJson());
		appendAvailableAds(full, null);
		AdReportHelper.report(full.build());
		return true;
	}

	/**
	 * Keeps one page-view record per position. A missing or zero-time record is replaced by this
	 * load. An existing record time earlier than this load clears the entry. A later or equal time
	 * replaces it.
	 */
	private void reportLoadStart(long timeLong) {
		PvReport pv = PvReport.getInstance();
		PvReport.PvRecord pvTime = new PvReport.PvRecord(timeLong);
		if (!pv.contains(posId)) {
			SdkLog.infoParts(TAG, "processForReportPV\uff1a pvMap don't contain key ", posId);
			pv.put(posId, pvTime);
		} else {
			long time = pv.getTime(posId);
			if (time == 0L) {
				pv.put(posId, pvTime);
				return;
			}
			if (time < timeLong) {
				SdkLog.info(TAG, "processForReportPV\uff1a pv before loading");
				pv.put(posId, null);
			} else {
				pv.put(posId, pvTime);
			}
		}
	}

	/**
	 * Returns null when nothing matches, so callers know nothing was removed; otherwise it returns
	 * a filtered copy and leaves the input list unchanged. Example: [a, b, c] with disabled ["B"]
	 * gives [a, c].
	 */
	private List<AdItem> removeDisabledDsp(List<AdItem> dspBeans, List<String> disabledDsps, String message) {
		List<AdItem> result = null;
		if (dspBeans != null && !dspBeans.isEmpty() && disabledDsps != null && !disabledDsps.isEmpty()) {
			for (AdItem dspBean : dspBeans) {
				for (String disabledDsp : disabledDsps) {
					if (disabledDsp.equalsIgnoreCase(dspBean.dspName)) {
						if (result == null) result = new ArrayList<>(dspBeans);
						result.remove(dspBean);
						if (message == null) message = "";
						SdkLog.debugParts(TAG, message, dspBean.dspName,
								" ,posid: ", posId, ", removed");
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds one value per bid entry, sharing the response currency and request id. A DSP name
	 * starting with "fb" and price type 0 stores price 0 plus the entry's ratio. Entries without a
	 * placement id are dropped. Nothing is written if currency or request id is empty.
	 */
	private void updateImpressValues(ArrayList<BidDspListBean> dspList, String currency,
			String requestId) {
		if (dspList == null || dspList.isEmpty() || TextUtils.isEmpty(currency)
				|| TextUtils.isEmpty(requestId) || impressValues == null) {
			return;
		}
		for (int i = 0; i < dspList.size(); i++) {
			AdImpressValue value = new AdImpressValue();
			String placementId = dspList.get(i).getDspPlacementId();
			String dsp = dspList.get(i).getDsp();
			int type = dspList.get(i).getPriceType();
			value.setPrice(dspList.get(i).getPrice());
			value.setPriceType(type);
			value.setCurrency(currency);
			value.setRequestId(requestId);

			if (dsp != null && dsp.startsWith("fb")) {
				if (type == 0) {
					value.setPrice(0.0);
					value.setRatio(dspList.get(i).getRatio());
				}
			}
			if (!TextUtils.isEmpty(placementId)) {
				impressValues.put(placementId, value);
			}
		}
	}

	/**
	 * Duration and time both measure from requestStartTime to now; the first response time falls
	 * back to that duration when no DSP answered first.
	 */
	private void reportLoadSuccess(long adsResultNum) {

		ReportBuilder r = new ReportBuilder().setEventName("LOAD_SUCCESS")
				.setPreload(isPreload)
				.setPosId(posId).setKey("adsCnt").setLoadWhen(loadWhen)
				.setPreloadWhen(preloadWhen)
				.setUserAction(userAction)
				.setDcid(dcid).addParam("configBucketId", bucketId)
				.setStyleKey(StyleConfig.getInstance().getStyleKey(posId))
				.setMediaExplds(mediaExplds)
				.setAdsCount(String.valueOf(adsResultNum));
		long durationVal = System.currentTimeMillis() - requestStartTime;
		long first = lastLoadTime - requestStartTime;
		ReportBuilder rb = r.setDuration(Long.valueOf(durationVal))
				.setTime(durationVal)
				.setFirstResponseTime(first > 0L ? first : durationVal);

		appendAvailableAds(rb, null);
		AdReportHelper.report(rb.build());
	}

	/**
	 * The bid runs on the cached executor. On failure, code 1 is also recorded in SmartDrop, the
	 * dynamic floor manager is told, and finishAll(false) closes the round. On success the
	 * response is stored under bidDspNames before parsing, so later lookups can find it.
	 */
	private void bidRequest(final AdItem mDspBean) {
		ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "bid()") {
			@Override
			public void execute() throws Exception {
				SdkLog.debug(TAG, "bid-> start request bid server-------------------");
				startBid(mDspBean);
				auctionManager.bid(context, mDspBean,
						new BidCallback() {

							@Override
							public void bidFailed(int code) {
								SdkLog
										.debug(TAG,
												"bid-> request bid server failed");
								if (1 == code) {
									recordSmartDrop(null);
								}
								dynamicFloorAdManager.onBidFailed(
										adRequestState, dspConfigs);
								finishAll(false);
							}

							@Override
							public void bidSuccess(BidResponse bidReponse) {
								auctionManager.setBidResponse(bidDspNames, bidReponse);
								dynamicFloorAdManager.onBidSuccess(bidReponse,
										adRequestState, dspConfigs);
								parseBidResponse(bidReponse);
							}

						});
			}
		});
	}

	/**
	 * resetBidLoadingStatus must run before the bid is sent, because it rebuilds bidDspNames, the
	 * key used to store the response.
	 */
	private void startBid(AdItem dspBean) {
		bidInProgress = true;
		finishBidFirstLoss();
		auctionManager.setConfigBeans(dspConfigs);
		auctionManager.setSmartDrop(smartDrop);
		auctionManager.setMediaExplds(mediaExplds);
		auctionManager.removeBidResponse(bidDspNames);
		resetBidLoadingStatus();
	}

	/**
	 * Every bidder config outside the waterfall is flagged and marked requested, so
	 * issueToLoadNext skips it and finish checks wait for the bid result. bidDspNames becomes, for
	 * example, "a,b,".
	 */
	private void resetBidLoadingStatus() {
		SdkLog.debug(TAG, "bid-> resetBidLoadingStatus");
		bidRespondedDsps.clear();
		bidRequestedDsps.clear();
		StringBuilder builder = new StringBuilder();
		try {
			List<AdItem> list = dspConfigs;
			for (int i = 0; i < list.size(); i++) {
				AdItem dspBean = list.get(i);
				if (!dspBean.useWaterfall && dspBean.bidType == 1) {
					String dspName = dspBean.dspName;
					loadFlags.set(i, true);
					adRequestState.markRequested(dspName);
					bidRequestedDsps.add(dspName);
					builder.append(dspName + ",");
				}
			}
			bidDspNames = builder.toString();
		} catch (Exception e) {
			SdkLog.error(TAG, "bid->clearBidAdPoolAndReport exception" + e.getMessage());
		}
	}

	private void recordSmartDrop(ArrayList<BidDspListBean> dspList) {
		if (smartDrop != null && auctionManager != null) {
			smartDrop.recordBid(dspConfigs, dspList, auctionManager.getSmartList());
		}
	}

	/**
	 * Walks the first loadCount bid entries in bid order, and the first named entry is reported as
	 * the winner. A requested bidder loads with the adm whose placement id matches its config. Any
	 * other DSP loads as a waterfall only if its loader is idle and empty. Each configured DSP
	 * seen counts as responded. An empty list or missing config ends the round as failed.
	 */
	private void parseBidResponse(BidResponse bidReponse) {
		ArrayList<BidDspListBean> dspList = bidReponse.getDspList();
		ArrayList<BidDataBean> bids = bidReponse.getBids();
		recordSmartDrop(dspList);
		updateImpressValues(dspList, bidReponse.getCur(),
				bidReponse.getRequestId());
		Map<String, AdItem> configBeans = (Map<String, AdItem>) DspConfigManager
				.getInstance()
				.getAllConfigs().get(posId);

		try {
			if (dspList != null && !dspList.isEmpty() && configBeans != null) {
				int loadCount = getLoadCount();
				loadCount = Math.min(loadCount,
						dspList.size());
				// loadCount can grow inside the loop for dynamic-floor entries, but the second
				// bound keeps the index inside dspList.
				for (int i = 0; i < loadCount && i < dspList.size(); i++) {
					BidDspListBean dspBeanInfo = dspList.get(i);
					String dspName = dspBeanInfo.getDsp();
					if (TextUtils.isEmpty(dspName)) {
						continue;
					}

					if (i == 0) {
						reportWinBidder(dspName, bidReponse.getRequestId());
					}

					SdkLog.debugParts(TAG, "bid->  bid server dspName :", dspName);
					AdItem configBean = configBeans.get(dspName);
					if (configBean != null) {
						// Example: load count 2 with the first entry dynamic-floor makes the bound
						// 3, so two other DSPs still load.
						if (DynamicFloorAdManager.isDynamicFloorFlag(configBean.dynamicFloorFlag)) {
							loadCount++;
						}
						if (bidRequestedDsps.contains(dspName)) {
							preLoadMiAdInfos(dspName, dspBeanInfo);
							if (bids != null && bids.size() > 0) {
								for (BidDataBean bid1 : bids) {
									if (configBean.placementId.equals(bid1
											.getDspPlacementId())) {
										SdkLog
												.debug(TAG,
														"bid-> request bidding ad,dspName = "
																+ configBean.dspName);
										loadDspWithAdm(configBean,
												bid1.getAdm());
										break;
									}
								}
							}
						} else {
							if (isNeedRequestBean(loaderCache.getCachedLoader(dspName))) {
								SdkLog
										.debug(TAG,
												"bid-> request waterfull ad,dspName = "
														+ configBean.dspName);
								setBidBeanLoadingStatus(configBean);
								loadDsp(configBean);
							}
						}
						bidRespondedDsps.add(dspName);
					}
				}
				markUnrespondedBids();
			} else {
				finishAll(false);
			}
		} catch (Exception e) {
			SdkLog.error(TAG, "bid-> parseResponse exception : " + e.getMessage());
		}

	}

	/**
	 * Requested bidders missing from the response get a failed state so finish checks stop waiting
	 * for them; if none responded, the round ends as failed.
	 */
	private void markUnrespondedBids() {
		if (bidRequestedDsps != null && bidRequestedDsps.size() > 0) {
			for (String dspName : bidRequestedDsps) {
				if (!bidRespondedDsps.contains(dspName)) {
					adRequestState.setState(dspName, false, "");
				}
			}
		}
		if (bidRespondedDsps.size() == 0) {
			SdkLog.debug(TAG, "bid-> bid server back, no request ad, bid is over");
			finishAll(false);
		}
	}

	/**
	 * Only DSP names starting with "mi" that carry a non-empty JSON array are preloaded; a parse
	 * error is logged and loading continues.
	 */
	private void preLoadMiAdInfos(String dspName, BidDspListBean dspBeanInfo) {
		try {
			String adInfos = dspBeanInfo.getAdInfos();
			if (dspName.startsWith("mi") && adInfos != null) {
				SdkLog.debugParts(TAG, "bid-> preLoadMiAdInfos, adInfos = ", adInfos);
				JSONArray json = new JSONArray(adInfos);
				if (json.length() <= 0) {
					return;
				}
				preLoadColumbus(dspBeanInfo.getAdInfos());
			}
		} catch (Exception e) {
			SdkLog
					.error(TAG,
							"bid->  preLoadMiAdInfos  error" + e.getMessage());
		}
	}

	/**
	 * Only runs while bidding holds the finish and the location is a responded bidder. It walks
	 * the responded DSPs in bid order and stops at the first loader still loading. Bidding ends at
	 * the first loaded loader that holds ads, or after the last one if all are loaded and empty.
	 * Example: [a loaded empty, b loading] keeps waiting.
	 */
	private void judgeBiddingOver(String location) {
		if (isStopBid) return;
		if (bidRespondedDsps.size() <= 0)
			return;

		if (!bidRespondedDsps.contains(location))
			return;

		SdkLog.debug(TAG, "bid-> judgeBiddingOver start mIsStopBid="
				+ isStopBid);
		for (int i = 0; i < bidRespondedDsps.size(); i++) {
			String dsp = bidRespondedDsps.get(i);
			NativeAdLoader loader = loaderCache.getCachedLoader(dsp);
			if (loader == null) continue;

			if (!loader.isLoaded()) {
				SdkLog.debug(TAG, "bid-> first One not back,continue waiting");
				break;
			}
			if (loader.getAdCount() > 0) {
				SdkLog.debug(TAG, "bid-> adPool has ad , bidding is over");
				isStopBid = true;
				break;
			}

			if (i == bidRespondedDsps.size() - 1) {
				SdkLog.debug(TAG, "bid->" + "adPool no ad , bidding is over");
				isStopBid = true;
			}
		}
		SdkLog.debug(TAG, "bid-> judgeBiddingOver end"
				+ " mIsStopBid = " + isStopBid);
	}

	/**
	 * The type name is trimmed before it is matched against the bid; a name with surrounding
	 * spaces still wins.
	 */
	private void notifyBidWin(INativeAd ad) {

		String winDspName = ad.getAdTypeName().trim();
		BidResponse bidResponse = auctionManager
				.getBidResponse(bidDspNames);
		if (bidResponse == null) {
			return;
		}
		notifyWin(winDspName, bidResponse);
	}

	private void reportWinBidder(String bidWinner, String requestId) {
		AdReportHelper.report(new ReportBuilder()
				.setEventName("WIN_BIDDER")
				.setPosId(posId)
				.setDcid(dcid).addParam("configBucketId", bucketId)
				.setRequestId(requestId).setWinner(bidWinner).build());
	}

	private BidResponse getBidResponse() {
		BidResponse bidResponse = null;
		if (auctionManager != null && !TextUtils.isEmpty(bidDspNames)) {
			bidResponse = auctionManager.getBidResponse(bidDspNames);
		} else {
			SdkLog.debug(TAG, "bid->can not find bid manager");
		}
		return bidResponse;
	}

	/**
	 * A waterfall load is needed only for a cached loader that is not loading and holds no ads.
	 */
	private boolean isNeedRequestBean(NativeAdLoader loader) {
		if (loader == null) {
			return false;
		}
		if (!loader.isLoaded()) {
			SdkLog.debug(TAG,
					"bid-> isNeedRequestBean()  is loading ad");
			return false;
		}
		if (loader.getAdCount() > 0) {
			SdkLog.debug(TAG,
					"bid-> isNeedRequestBean()  adPool has ad");
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order: null list (10022), empty list with the position disabled (10021), empty
	 * list (10023), empty after removing disabled types (10024). Names that loaderCache lists as
	 * failed are removed next, and the manager's place list is updated only when something was
	 * removed. X-out settings come from the first config, then loading starts.
	 */
	private void setLoadedDspList(List<AdItem> dspList) {
		if (dspList == null) {
			reportConfigBlocked(10022, "pid is null");
			return;
		}
		if (dspList.isEmpty() && !DspConfigManager.getInstance().isPidEnabled(posId)) {
			reportConfigBlocked(10021, "pid is closed");
			return;
		}
		if (dspList.isEmpty()) {
			reportConfigBlocked(10023, "dsp is null");
			return;
		}
		boolean removeDsp = false;
		List<AdItem> result = removeDisabledDsp(dspList, disabledDspTypes, "disable type:");
		if (result != null) {
			dspList = result;
			removeDsp = true;
		}
		if (dspList.isEmpty()) {
			SdkLog.warnParts(TAG, "the posid: ", posId, " ", "dsp is disabled");
			reportConfigBlocked(10024, "dsp is disabled");
			return;
		}
		loaderCache.updateConfigs(context, dspList);
		result = removeDisabledDsp(dspList, loaderCache.getFailedNames(), "invalid type:");
		if (result != null) {
			dspList = result;
			removeDsp = true;
		}
		if (removeDsp) DspConfigManager.getInstance().setPlaceList(posId, dspList);
		adLoadedFlag = false;
		dspConfigs = dspList;
		if (!dspConfigs.isEmpty()) {
			// configured in minutes
			xoutTimeMs = dspConfigs.get(0).xoutTime * 60L * 1000L;
			if (prefsEditor != null) {
				prefsEditor.putLong("XoutTime", xoutTimeMs);
				prefsEditor.apply();
			}
			xoutSwitchOn = dspConfigs.get(0).xoutSwitchOn;
			if (SdkLog.isLoggable() && prefs != null) {
				SdkLog.debug(TAG, "Xout get mXoutTime: " + prefs.getLong("XoutTime", xoutTimeMs)
						+ ", mXoutSwitchOn: " + xoutSwitchOn);
			}
		}
		if (checkXoutBlocked()) {
			notifyAdFailed(10013);
			errorReport.setError(10013, "XoutTime");
			reportEventWithCode("LOAD_BLOCKED", 10013, "XoutTime");
			SdkLog.info(TAG, "Ad failed to load due to Xout!");
			return;
		}
		loadAds();
	}

	/**
	 * Init checks come first, and a retry ends in initAndRequest. After that: network error
	 * (10014), refresh of the config, the one-minute reuse of a running load (20006), and the
	 * connectivity check. Only then does the cycle start, set requestStartTime, and wait for the
	 * config callback. A stop at the connectivity check sends no listener callback.
	 */
	private void doRequestAd(boolean isPreload, String exceptPkgs) {

		looperRenderer.reset();
		dcid = DspConfigManager.getInstance().getDcid(posId);
		bucketId = DspConfigManager.getInstance().getBucketId(posId);
		if (isCarousel) {
			needLoadAdSize = DspConfigManager.getInstance().getReqSize(posId);
		}
		reportAdEvent("LOAD_AD");
		if (!MiAdManager.isInitialized()) {
			SdkLog.error(TAG, "requestAd failed-> no initialized");
			if (!MiAdManager.isInitializing() && !MiAdManager
					.checkShouldRetry()) {
				SdkLog
						.error(TAG,
								"LOAD_BLOCKED : not retry, because (media not call init) || (params error) || (google limit)!");
				notifyAdFailed(10020);
				errorReport.setError(10020, "no initialized");
				reportEventWithCode("LOAD_BLOCKED", 10020, "no initialized");
				return;
			}
			SdkLog.debug(TAG, "retry init");
			reportEventWithCode("LOAD_BLOCKED", 10026, "initializing");
			initAndRequest(isPreload, exceptPkgs);
		} else {
			if (loadParams != null) {
				loadParams.setExposeExtra("except_packages", exceptPkgs);
			}
			if (LimitAdConfig.needRemoteQuery()) {
				SdkLog.debug(TAG, "new query from remote");
				LimitAdConfig.queryRemote(context);
			}

			if (LimitAdConfig.isNetworkError()) {
				SdkLog.debug(TAG, "network error");
				notifyAdFailed(10014);
				failReasons.clear();
				failReasons.put("adSwitch", "adUsersClose");
				errorReport.setError(10014, "adSwitch");
				reportEventWithCode("LOAD_BLOCKED", 10014, "adSwitch");
				return;
			}
			DspConfigManager.getInstance().refreshConfig(0);

			// a request still loading within the last minute is reused
			if (!isFinished
					&& (System.currentTimeMillis() - requestStartTime < 60000L)) {
				SdkLog.info(TAG, "wait and reuse for last result");

				failReasons.clear();
				failReasons.put("adSwitch",
						"tooFrequently");
				errorReport.setError(20006,
						"tooFrequently");
				reportEventWithCode("LOAD_BLOCKED", 20006,
						"tooFrequently");
				return;
			}

			if (Action.shouldNotConnectNetwork(context)) {
				SdkLog.error(TAG, "shouldNotConnectNetwork");
				return;
			}
			this.isPreload = isPreload;
			isFinished = false;
			errorReport.setError(20006, "loading");
			long currentTime = System.currentTimeMillis();
			requestStartTime = currentTime;
			// Starting lastLoadTime equal to requestStartTime lets onLoadFinished detect the first
			// response.
			lastLoadTime = currentTime;
			reportLoadStart(currentTime);
			// The load continues in setLoadedDspList when the manager delivers this position's
			// list, on whatever thread it calls back on.
			DspConfigManager.getInstance().addConfigCallback(posId, new DspConfigManager.ConfigCallback() {
				@Override
				public void onConfigLoaded(String id, List<AdItem> dspList) {
					setLoadedDspList(dspList);
				}
			});
		}
	}

	/**
	 * The call is recorded with PreloadManager before the worker starts, so it is counted even if
	 * doRequestAd stops early.
	 */
	public void requestAdAsync(final boolean isPreload, final String exceptPkgs) {
		PreloadManager.getInstance().recordRequest(posId);
		ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "requestAd") {
			@Override
			public void execute() {
				doRequestAd(isPreload, exceptPkgs);
			}
		});
	}

	/**
	 * Errors raised while scheduling are logged rather than thrown to the caller.
	 */
	public void requestAd(boolean isPreload) {
		try {
			requestAdAsync(isPreload, null);
		} catch (Throwable e) {
			SdkLog.errorWithThrowable(TAG,
					"RequestAd error", e);
		}
	}

	/**
	 * Non-carousel positions wrap one ad; carousel positions request at least one ad, so an
	 * impSize of 0 asks for 1. Errors return null.
	 */
	public AdView getAdView() {
		try {
			if (!isCarousel) {
				AdView view = looperRenderer.createAdView(getAd(), rendererRegistry);
				if (view != null) {
					view.setNativeMangerInternal(this);
					looperRenderer.attachAdView(view);
				}
				return view;
			}
			return looperRenderer.createCarouselView(getAdList(Math.max(1, impSize)), rendererRegistry, looperCount);
		} catch (Exception e) {
			SdkLog.errorWithThrowable(TAG, "getAdView error:", e);
			return null;
		}
	}

	private void retryInitIfNeeded() {
		if (MiAdManager.checkShouldRetry()) {
			MiAdManager.retryInit();
		}
	}

	/**
	 * The init listener is replaced, not added, so only the latest request waiting for init is
	 * retried. On success the request runs again through requestAdAsync; on failure init may be
	 * retried once more.
	 */
	private void initAndRequest(final boolean isPreload, final String exceptPkgs) {
		SdkLog.debug(TAG, "isInitializing or initialized failed by crash");
		retryInitIfNeeded();
		MiAdManager.setInitListener(new InitListener() {
			@Override
			public void onInitFinished(boolean success) {
				try {
					if (success) {
						SdkLog.debug(TAG, "init success");
						requestAdAsync(isPreload, exceptPkgs);
					} else {
						retryInitIfNeeded();
					}
				} catch (Exception e) {
					SdkLog.errorWithThrowable(TAG, "InitRetry error", e);
				}
			}
		});
	}

	/**
	 * Matching ignores case; -1 means no configs, or no DSP with that name.
	 */
	public int getDspIndex(String dspName) {
		if (null == dspConfigs) {
			return -1;
		}
		for (int i = 0; i < dspConfigs.size(); i++) {
			if (dspConfigs.get(i).dspName.equalsIgnoreCase(dspName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Applies only when adMode and refreshFlag are both 1 and an ad is shown. Ranks come from bid
	 * order, and weights are only logged. Example: shown ad at position 2 and finished DSP at
	 * position 0 asks the renderer to move to the better ad. A name not in the list keeps position
	 * 0.
	 */
	private void judgeNeedRefresh(String adTypeName) {
		if (adMode != 1 || refreshFlag != 1) {
			return;
		}
		INativeAd currentAd = looperRenderer.getNativeAd();
		if (currentAd == null) {
			return;
		}
		String currentAdName = currentAd.getAdTypeName();
		List<AdItem> arrayList = sortDspByRtbBidding();
		double currentAdWeight = 0.0;
		double adWeight = 0.0;
		int currentAdPosition = 0;
		int adPosition = 0;
		for (int i = 0; i < arrayList.size(); i++) {
			AdItem dspBean = arrayList.get(i);
			String dspName = dspBean.dspName;
			if (adTypeName.equals(dspName)) {
				adWeight = dspBean.weight;
				adPosition = i;
			}
			if (currentAdName.equals(dspName)) {
				currentAdWeight = dspBean.weight;
				currentAdPosition = i;
			}
		}
		if (SdkLog.isLoggable()) {
			SdkLog.debug(TAG, "checkIsNeedRefresh  currentAdName = "
					+ currentAd.getAdTypeName() + "  currentAdWeight = "
					+ currentAdWeight + "   currentAdPosition = "
					+ currentAdPosition);
			SdkLog.debug(TAG, "checkIsNeedRefresh adTypeName = "
					+ adTypeName + "   adWeight = " + adWeight
					+ "   adPosition = " + adPosition);
		}
		if (adPosition < currentAdPosition) {
			SdkLog.debug(TAG, "checkIsNeedRefresh isReadyRefresh");
			looperRenderer.notifyOptimalAd();
		}
	}

	/**
	 * Creates a PreAdManager through its declared no-argument constructor and calls
	 * preLoadAdInfos(String) by reflection. Reading the static field first means a missing field
	 * also fails. Any exception is logged and gives false, and the bid flow goes on.
	 */
	private boolean preLoadColumbus(String adInfos) {
		try {
			int columbusField = PreAdManager.a;
			Constructor<PreAdManager> constructor = PreAdManager.class
					.getDeclaredConstructor();
			constructor.setAccessible(true);
			Method loadMethod = PreAdManager.class.getDeclaredMethod("preLoadAdInfos", String.class);
			loadMethod.setAccessible(true);
			loadMethod.invoke(constructor.newInstance(), adInfos);
			return true;
		} catch (Exception e) {
			SdkLog.errorWithThrowable(TAG, "Columbus version mismatch!", e);
			return false;
		}
	}

	/**
	 * Adds one key per cached ad, so a DSP holding two ads appears twice. Keys for "mi" native
	 * wrappers include the local-ad flag.
	 */
	private List<String> getAvailableAdKeys() {
		List<String> keys = new ArrayList<>();
		if (!CollectionUtils.isEmpty(dspConfigs) && loaderCache != null) {
			for (AdItem dspBean : dspConfigs) {
				if (dspBean == null) continue;
				String dspName = dspBean.dspName;
				NativeAdLoader loader = loaderCache.getCachedLoader(dspName);
				if (loader == null) {
					continue;
				}
				List<INativeAd> adList = loader.getCachedAdList();
				int size = adList.size();
				for (int i = 0; i < size; i++) {
					INativeAd ad = adList.get(i);
					if (ad != null && ad.isNativeAd() && ad.getAdTypeName() != null
							&& ad.getAdTypeName().startsWith("mi") && ad instanceof NativeAdWrapper2) {
						keys.add(Const.getDspKey(dspName, ((NativeAdWrapper2) ad).isLocalAd()));
					} else {
						keys.add(dspName);
					}
				}
			}
			return keys;
		}
		SdkLog.debug(TAG, "ConfigBeans or loaderMap is null");
		return keys;
	}

	/**
	 * Sums each loader's regular ads in config order and notifies as soon as the running total is
	 * above 0; once any loader holds an ad the condition is true whatever needLoadAdSize is. With
	 * no ads, it waits for the priority timeout or for all DSPs to finish with bidding over, then
	 * serves local ads or falls back.
	 */
	public void checkIsFinishedBySpeed() {
		SdkLog.debug(TAG, "checkIsFinishedBySpeed==============start");
		if (isFinished) {
			SdkLog.debug(TAG, "checkIsFinishedBySpeed---->already finished");
			return;
		}
		NativeAdLoader localLoader = null;
		allDspLoadAdSize = 0;
		localAdCount = 0;
		for (AdItem dspBean : dspConfigs) {
			SdkLog.debug(TAG, "checkIsFinishedBySpeed---->dspName = " + dspBean.dspName);
			String dspName = dspBean.dspName;
			NativeAdLoader loader = loaderCache.getCachedLoader(dspName);
			if (loader != null) {
				allDspLoadAdSize += loader.getAdCount();
				if ("mi".equals(loader.getAdKeyType())
						|| "mii".equals(loader.getAdKeyType())
						|| "mib".equals(loader.getAdKeyType())) {
					localAdCount += loader.getLocalAdCount();
					if (localLoader == null) {
						localLoader = loader;
					}
				}
				SdkLog.debug(TAG, "checkIsFinishedBySpeed---->mNeedLoadAdSize = "
						+ needLoadAdSize + "   mAllDspLoadAdSize=" + allDspLoadAdSize);
				if (needLoadAdSize > 1 && allDspLoadAdSize >= needLoadAdSize || allDspLoadAdSize > 0) {
					SdkLog.debug(TAG,
							"checkIsFinishedBySpeed---->Match the requested AD count, call back to the media");
					notifyAdLoaded(allDspLoadAdSize);
					return;
				}
			}
		}
		SdkLog.debug(TAG, "checkIsFinishedBySpeed---->mNeedLoadAdSize = " + needLoadAdSize);
		// Single-ad requests go straight to the local fallback for one ad; 10004 marks a timeout
		// and 10002 marks that all DSPs ended.
		if (needLoadAdSize <= 1) {
			PriorityTimer timer = priorityTimer;
			if (timer != null && timer.isTimeout()) {
				SdkLog.debug(TAG, "checkIsFinishedBySpeed---->Time out, see if there is a bottom AD");
				tryGetLocalAdList(localLoader, 1, 10004);
			} else if (!isFinished && isAllDspFinished() && isStopBid) {
				SdkLog.debug(TAG, "checkIsFinishedBySpeed---->All dsp requests are completed");
				tryGetLocalAdList(localLoader, 1, 10002);
			}
		} else {
			PriorityTimer timer = priorityTimer;
			if (timer != null && timer.isTimeout()) {
				SdkLog.debug(TAG,
						"checkIsFinishedBySpeed---->Time out, see if there is a bottom AD\uff1a mAllDspLoadAdSize = "
								+ allDspLoadAdSize + "mLocalAdSize =" + localAdCount);
				if (allDspLoadAdSize > 0) {
					notifyAdLoaded(allDspLoadAdSize);
				} else if (localAdCount > 0) {
					// Local ads are capped at the request, for example 5 local and 3 wanted
					// notifies 3.
					notifyAdLoaded(Math.min(localAdCount, needLoadAdSize));
				} else {
					tryGetLocalAdList(localLoader, needLoadAdSize, 10004);
				}
			} else if (!isFinished && isAllDspFinished() && isStopBid) {
				SdkLog.debug(TAG,
						"checkIsFinishedBySpeed---->All dsp requests are completed  mAllDspLoadAdSize = "
								+ allDspLoadAdSize + "mLocalAdSize = " + localAdCount);
				if (allDspLoadAdSize > 0) {
					notifyAdLoaded(allDspLoadAdSize);
				} else if (localAdCount > 0) {
					notifyAdLoaded(Math.min(localAdCount, needLoadAdSize));
				} else {
					tryGetLocalAdList(localLoader, needLoadAdSize, 10002);
				}
			}
		}
	}

	/**
	 * For more than one ad, DSPs are summed in config order and the check returns early while an
	 * unanswered DSP still has timer time. It notifies once the total reaches the request with
	 * bidding over, or after timeout, or once every DSP has answered. For a single ad, the first
	 * successful DSP with ads wins once bidding is over.
	 */
	public void checkIfAllFinished() {
		SdkLog.info(TAG, "check finish");
		if (isFinished) {
			SdkLog.warn(TAG, "already finished");
			return;
		}
		SdkLog.info(TAG, "checkIfAllFinished needLoadAdSize: " + needLoadAdSize);
		boolean hasBidAd = false;
		allDspLoadAdSize = 0;
		localAdCount = 0;
		NativeAdLoader localLoader = null;
		if (needLoadAdSize > 1) {
			boolean notified = false;
			for (AdItem dspBean : dspConfigs) {
				String dspName = dspBean.dspName;
				NativeAdLoader loader = loaderCache.getCachedLoader(dspName);
				if (loader != null) {
					allDspLoadAdSize += loader.getAdCount();
					if ("mi".equals(loader.getAdKeyType())
							|| "mii".equals(loader.getAdKeyType())
							|| "mib".equals(loader.getAdKeyType())) {
						localAdCount += loader.getLocalAdCount();
						if (localLoader == null) {
							localLoader = loader;
						}
					}
				}
				SdkLog.debug(TAG, dspName + " checkIfAllFinished allDspLoadAdSize: " + allDspLoadAdSize
						+ " needLoadAdSize: " + needLoadAdSize);
				// An unanswered DSP stops the check only while the timer runs; after timeout, or
				// with no timer, the walk goes past it.
				if (adRequestState.getRequestState(dspName) == null) {
					PriorityTimer timer = priorityTimer;
					if (timer != null && !timer.isTimeout()) {
						SdkLog.info(TAG, "Still have time, wait for " + dspName);
						return;
					}
				}
				SdkLog.debug(TAG, dspName + " checkIfAllFinished allDspLoadAdSize: " + allDspLoadAdSize
						+ " needLoadAdSize: " + needLoadAdSize);
				// Example: need 3 with counts 2 then 1 notifies 3 at the second DSP, provided
				// bidding is over.
				if (allDspLoadAdSize >= needLoadAdSize && isStopBid) {
					SdkLog.debug(TAG, "checkIfAllFinished meet condition1: EnoughAds");
					notifyAdLoaded(needLoadAdSize);
					notified = true;
					break;
				}
			}
			PriorityTimer timer = priorityTimer;
			if (timer != null && timer.isTimeout() && allDspLoadAdSize > 0 && !notified) {
				SdkLog.debug(TAG, " checkIfAllFinished meet condition2: AllDspLoaded");
				notifyAdLoaded(allDspLoadAdSize);
				notified = true;
			}
			// Runs only when all DSPs have a state and ads exist, so notified becomes true only
			// together with a notify call.
			if (isAllDspLoaded() && !notified) {
				SdkLog.debug(TAG, " checkIfAllFinished meet condition3: AllDspLoaded");
				if (allDspLoadAdSize > 0) {
					notifyAdLoaded(allDspLoadAdSize);
				} else if (localAdCount > 0) {
					notifyAdLoaded(Math.min(localAdCount, needLoadAdSize));
				}
				notified = true;
			}
			PriorityTimer timerAfter = priorityTimer;
			if (timerAfter != null && timerAfter.isTimeout() && allDspLoadAdSize == 0 && !notified) {
				if (localAdCount > 0) {
					SdkLog.debug(TAG, " checkIfAllFinished meet condition4: Timeout but has localAd");
					notifyAdLoaded(Math.min(localAdCount, needLoadAdSize));
				} else {
					tryGetLocalAdList(localLoader, needLoadAdSize, 10004);
				}
			}
		} else {
			// localAdCount and localLoader are collected on the way, so a timeout below can still
			// serve local ads.
			for (AdItem dspBean : dspConfigs) {
				SdkLog.debug(TAG, "checkIfAllFinished=>Bidding->mIsStopBid=" + isStopBid
						+ "&dsp=" + dspBean.dspName);
				String dspName = dspBean.dspName;
				NativeAdLoader loader = loaderCache.getCachedLoader(dspName);
				if (loader != null && ("mi".equals(loader.getAdKeyType())
						|| "mii".equals(loader.getAdKeyType())
						|| "mib".equals(loader.getAdKeyType()))) {
					localAdCount += loader.getLocalAdCount();
					if (localLoader == null) {
						localLoader = loader;
					}
				}
				AdRequestState.RequestState requestState = adRequestState.getRequestState(dspName);
				if (requestState == null) {
					PriorityTimer timer = priorityTimer;
					if (timer != null && !timer.isTimeout()) {
						SdkLog.info(TAG, "Still have time, wait for " + dspName);
						return;
					}
				}
				if (requestState != null && requestState.isSuccess() && loader != null
						&& loader.getAdCount() > 0) {
					if (isStopBid) {
						SdkLog.debug(TAG, "checkIfAllFinished=>Bidding->notifyAdLoaded&dsp=" + dspBean.dspName);
						notifyAdLoadedLocal();
						return;
					}
					// With bidding still running, the ad is kept for the final all-finished check
					// instead of being delivered now.
					hasBidAd = true;
				}
			}
			PriorityTimer timer = priorityTimer;
			// After timeout, a local ad counts only once bidding is over; otherwise the fallback
			// below ends the cycle.
			if (timer != null && timer.isTimeout()) {
				for (AdItem dspBean : dspConfigs) {
					SdkLog.debug(TAG, "checkIfAllFinished=2=>Bidding->mIsStopBid=" + isStopBid
							+ "&dsp=" + dspBean.dspName);
					String dspName = dspBean.dspName;
					NativeAdLoader loader = loaderCache.getCachedLoader(dspName);
					if (loader != null && ("mi".equals(loader.getAdKeyType())
							|| "mii".equals(loader.getAdKeyType())
							|| "mib".equals(loader.getAdKeyType())) && loader.getLocalAdCount() > 0 && isStopBid) {
						SdkLog.debug(TAG, "checkIfAllFinished=>Bidding=>LocalAd->notifyAdLoaded&dsp=" + dspBean.dspName);
						notifyAdLoadedLocal();
						return;
					}
				}
				tryGetLocalAdList(localLoader, 1, 10004);
			}
		}
		SdkLog.info(TAG, "checkIfAllFinished->mIsFinished= " + isFinished);
		// Reached when no branch above returned. Any ad found, bid, regular or local, gives
		// success; otherwise the fallback runs for at least one ad.
		if (!isFinished && isAllDspFinished()) {
			if (hasBidAd) {
				SdkLog.debug(TAG,
						"checkIfAllFinished=>all dsp finish load ad,Bidding->notifyAdLoaded&isHasAd=" + hasBidAd);
				notifyAdLoadedLocal();
				return;
			}
			if (allDspLoadAdSize > 0) {
				notifyAdLoadedLocal();
				return;
			}
			if (localAdCount > 0) {
				notifyAdLoadedLocal();
				return;
			}
			// A needLoadAdSize of 0 or less asks for 1.
			tryGetLocalAdList(localLoader, needLoadAdSize > 0 ? needLoadAdSize : 1, 10002);
		}
	}

	/**
	 * The same Runnable is posted each time, so notifyAdLoadFinished can remove any pending check
	 * with one revoke.
	 */
	public void postCheckFinished(String reason) {
		ThreadHelper.postOnUiThread(checkFinishTask);
		if (SdkLog.isLoggable()) {
			logDebug(new String[]{"async check if all finished --> " + reason});
		}
	}

	/**
	 * isFinished is set before the asynchronous check, so further checks stop at once. The loader
	 * is asked for local ads for the requested size; if it cannot supply them, the request fails
	 * with the given code. The stored error is 10002 whichever code was passed.
	 */
	private void tryGetLocalAdList(final NativeAdLoader loader, final int size, final int errorCode) {
		isFinished = true;
		if (loader != null) {
			loader.setOpenAd(openAd);
			loader.setRendererRegistry(rendererRegistry);
		}
		ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "tryGetLocalAdList") {
			@Override
			public void execute() throws Exception {
				if (loader != null && loader.hasLocalAds(size, mediaExplds)) {
					notifyAdLoaded(Math.min(size, loader.getLocalAdCount()));
				} else {
					notifyAdFailed(errorCode);
					errorReport.setError(10002, failReasons.toString());
					reportNoFillReason();
					SdkLog.error(TAG, "posid[ " + posId + " ] ,NoFillReason: " + failReasons.toString());
				}
			}
		});
	}

	/**
	 * Pending checks and timers are cleared first, so no late check finishes the cycle twice. List
	 * listeners always get adLoaded with the count. Plain listeners hear success or failure only
	 * when preloadWhen is "-1". Silent failures set PreloadManager state 2 unless preloadWhen is
	 * "2". The stored error is reset only on success.
	 */
	public void notifyAdLoadFinished(final boolean success, final int errorCode) {
		SdkLog.debug(TAG, "notifyAdLoadFinished");
		isFinished = true;
		bidInProgress = false;
		ThreadHelper.revokeOnUiThread(checkFinishTask);
		ThreadHelper.revokeOnUiThread(bidTimeoutTask);
		ThreadHelper.revokeOnUiThread(issueNextTask);
		cancelPriorityTimer();
		if (success) {
			renderFirstAd();
		}
		ThreadHelper.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					if (success) {
						notifyState = 1;
						NativeAdManager.NativeAdManagerListener current = listener;
						if (current instanceof NativeAdManager.NativeAdListManagerListener) {
							((NativeAdManager.NativeAdListManagerListener) current).adLoaded(loadedAdCount);
						} else if ("-1".equals(preloadWhen)) {
							listener.adLoaded();
						} else {
							SdkLog.debug(TAG, "ad autoload success, no notify, positionID = " + posId
									+ ", mPreloadWhen = " + preloadWhen);
						}
						errorReport.setError(0, null);
						SdkLog.debug(TAG, "ad loaded, positionID = " + posId);
					} else if ("-1".equals(preloadWhen)) {
						listener.adFailedToLoad(errorCode);
						SdkLog.debug(TAG, "ad load failed, positionID = " + posId + ", errorCode = " + errorCode);
					} else {
						SdkLog.debug(TAG, "ad autoload failed, no notify, positionID = " + posId
								+ ", mPreloadWhen = " + preloadWhen);
						if (!"2".equals(preloadWhen)) {
							PreloadManager.getInstance().updateState(posId, 2);
						}
					}
				}
			}
		});
	}

	/**
	 * Seeds the config's price for a placement before it loads, with request id "0"; a bid
	 * response for that placement later replaces it.
	 */
	private void recordImpressValue(AdItem dspBean) {
		String placementId = dspBean.placementId;
		if (!TextUtils.isEmpty(placementId)) {
			if (impressValues != null) {
				impressValues.put(placementId,
						new AdImpressValue(dspBean.price, dspBean.currency, dspBean.precision, "0"));
			}
		}
	}

	/**
	 * viewWhen stays set for later calls and reports, not only for this one.
	 */
	public List<INativeAd> getAdList(int size, String viewWhen) {
		this.viewWhen = viewWhen;
		return getAdList(size);
	}

	/**
	 * Renderers registered here are handed to every loader configured afterwards, and decide which
	 * ads renderFirstAd prepares.
	 */
	public void registerAdRenderer(AdRenderer renderer) {
		SdkLog.info(TAG, "StreamAd registerAdRenderer: " + renderer);
		rendererRegistry.registerAdRenderer(renderer);
	}

}
