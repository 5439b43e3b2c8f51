/*
 * Decides whether a web view's ad should be reported or blocked. It runs the ad's URLs and bid
 * fields through a BlockChecker and tells a WebViewBridge how to act. New URLs go into knownUrls,
 * matched URLs go into processedUrls, and the first report or block match is kept in reportRule or
 * blockRule. Once blockRule is set, or the bridge says it is enabled, the check methods stop
 * early. Reasons collect in adResult, whose state moves to REPORTED or BLOCKED. Block notices are
 * sent from callbacks handed to setViewabilityRules.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAdController {

	/**
	 * Set to a new BlockChecker when the constructor receives null; dispose sets it to null.
	 */
	public BlockChecker ruleProvider;
	public WebViewBridge listener;
	/**
	 * Holds URLs that matched a report, block or block-only rule. A later array that contains one
	 * of them counts as ready to block without a recheck.
	 */
	public final UrlSet<String> processedUrls = new UrlSet<>();
	/**
	 * Holds every URL accepted for checking, so each URL is checked at most once across calls
	 * until reset or dispose.
	 */
	public UrlSet<String> knownUrls = new UrlSet<>();
	public AdResult adResult = new AdResult(AdStateResult.UNKNOWN);
	public AdBlockData blockRule = null;
	public AdBlockData reportRule = null;
	/**
	 * checkAd sets this on entry and only dispose clears it, so checkAd acts at most once between
	 * disposals.
	 */
	public boolean isProcessing = false;
	/**
	 * Stores the HTML from the most recent "amazon" entry's args; sendHtml passes it back to the
	 * bridge.
	 */
	public String lastHtml;

	public WebViewAdController(@Nullable BlockChecker ruleProvider, @NonNull WebViewBridge listener) {
		this.ruleProvider = ruleProvider != null ? ruleProvider : new BlockChecker();
		this.listener = listener;
	}

	@NonNull
	public AdResult getAdResult() {
		return this.adResult;
	}

	public void dispose() {
		listener = null;
		processedUrls.clear();
		knownUrls.clear();
		if (ruleProvider != null){
			ruleProvider.release();
			ruleProvider = null;
		}
		isProcessing = false;
		adResult.releaseResources();
	}

	public void reset() {
		processedUrls.clear();
		knownUrls.clear();
		ruleProvider.reset();
		adResult.releaseResources();
	}

	public boolean checkUrlSet(@Nullable WeakReference<WebView> webViewRef, @Nullable Set<String> urls) {
		// A stored block, or an enabled bridge, answers true before either argument is looked at.
		if (blockRule != null || listener != null && listener.isEnabled()) {
			return true;
		}

		if (webViewRef == null || webViewRef.get() == null) {
			return false;
		}

		if (urls == null || urls.isEmpty()) {
			return false;
		}

		// The caller's set is copied so it stays unchanged. For example, {a, b} with a already
		// known leaves {b}, which is sent as [{"url":"b"}].
		Set<String> validUrlSet = new HashSet<>(urls);
		validUrlSet.removeAll(knownUrls.getAll());

		if (validUrlSet.isEmpty()) {
			return false;
		}

		try {
			JSONArray validUrlArray = new JSONArray();
			for (String url : validUrlSet) {
				JSONObject urlArg = new JSONObject();
				urlArg.put("url", url);
				validUrlArray.put(urlArg);
			}
			return processUrlArray(webViewRef, validUrlArray);
		} catch (JSONException e) {
			return false;
		}
	}

	public final void sendHtml(@Nullable WeakReference<WebView> webViewRef) {
		if (!TextUtils.isEmpty(lastHtml) && listener != null) {
			listener.setWebViewScript(webViewRef, lastHtml);
		}
	}

	public void checkJsonUrls(@NonNull WeakReference<WebView> webViewRef, @NonNull String urlsJson) {
		// A payload starting with "null" is ignored, and parse errors are swallowed silently.
		if ((webViewRef != null && !urlsJson.startsWith("null")) && blockRule == null && (listener == null || !listener.isEnabled())) {
			try {
				JSONArray urlArray = new JSONArray(urlsJson);
				processUrlArray(webViewRef, urlArray);
			} catch (JSONException e) {
			}
		}
	}

	public void checkAd(@Nullable WeakReference<WebView> webViewRef, @NonNull HeaderBiddingProperties bidField) {
		if (!isProcessing && blockRule == null && (listener == null || !listener.isEnabled()) && webViewRef != null && webViewRef.get() != null) {
			isProcessing = true;
			AdBlockData checkResult = this.ruleProvider.check(bidField);
			// Only a matched result acts. Its reason goes into adResult, and the bridge receives
			// it as a one-item list.
			if (checkResult.isMatched()) {
				ArrayList<AdBlockData> dataList = new ArrayList<>();
				dataList.add(checkResult);

				switch (checkResult.getAction()) {
					case REPORT_AND_SEND:
						if (reportRule == null) {
							reportRule = checkResult;
						}
						adResult.reportReasons.add(checkResult.getBlockReason());
						adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
						if (listener != null) {
							listener.setVisibilityFlags(webViewRef, dataList, false, false);
							listener.reportBlockReasons(webViewRef, adResult.blockReasons, adResult.reportReasons, null, null);
						}
						break;
					case BLOCK_AND_SEND:
						if (blockRule == null) {
							blockRule = checkResult;
						}
						adResult.blockReasons.add(checkResult.getBlockReason());
						if (listener != null) {
							// The BLOCKED state and the notice wait until the bridge runs this
							// callback after applying the rules.
							listener.setViewabilityRules(webViewRef, dataList, new SafeCallable(() -> notifyBlockedReasons(webViewRef)));
						}
						break;
				}
			}
		}
	}

	private void notifyBlockedReasons(WeakReference<WebView> webViewRef) {
		// No notice is sent when no block reason has been collected.
		if (listener != null && !adResult.blockReasons.isEmpty()) {
			listener.release();
			adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
			listener.reportBlockedReasons(webViewRef, adResult.blockReasons, null, null);
		}
	}

	public boolean processUrlArray(@NonNull WeakReference<WebView> webViewRef, @NonNull JSONArray urlArray) {
		if (blockRule != null || listener != null && listener.isEnabled()) {
			return true;
		}

		boolean isAdReadyToBlock = false;
		boolean isAdReported = reportRule != null;

		if (webViewRef == null || webViewRef.get() == null) {
			return false;
		}

		if (urlArray.length() < 1) {
			return false;
		}

		try {
			Set<String> validUrls = new HashSet<>();

			JSONArray validUrlArray = new JSONArray();
			// First pass: a plain entry is kept when its url is new. An "amazon" entry's args are
			// parsed and forwarded to the bridge, and new URLs found in its html are queued before
			// the entry itself.
			for (int i = 0; i < urlArray.length(); i++) {
				JSONObject urlArg = urlArray.getJSONObject(i);
				String url = urlArg.optString("url");
				String argType = urlArg.optString("type", "");
				if (argType.equalsIgnoreCase("amazon")) {
						try {
							JSONObject jsonArgs = new JSONObject(urlArg.getString("args"));
							forwardArgs(jsonArgs);
							lastHtml = jsonArgs.optString("html");
							List<String> htmlUrls = ActivityUtils.extractUrls(lastHtml, AdapterManager.defaultInstance().getSplPattern());
							for (String htmlUrl : htmlUrls) {
								if (!knownUrls.contains(htmlUrl)) {
									validUrls.add(htmlUrl);
									JSONObject validUrlArg = new JSONObject();
									validUrlArg.put("url", htmlUrl);
									validUrlArray.put(validUrlArg);
								}
							}
							validUrlArray.put(urlArg);
						} catch (JSONException e) {
							SdkLogger.logException(e);
						}
				} else {
					if (!knownUrls.contains(url)) {
						validUrls.add(url);
						validUrlArray.put(urlArg);
					}
				}
			}

			// When nothing new was found, the result is false, even if the array held URLs that
			// were processed earlier.
			if (validUrls.isEmpty()) {
				return false;
			}

			// URLs become known before they are checked, so a later call skips them whatever the
			// outcome here.
			knownUrls.addAll(validUrls);

			Set<AdBlockReason> blockRes = new HashSet<>();
			Set<AdBlockReason> reportRes = new HashSet<>();
			List<AdBlockData> dataList = new ArrayList<>();
			List<AdBlockData> repList = new ArrayList<>();
			String pubId = null;
			String creativeId = null;
			// pubId and creativeId take the first non-empty value from any match, whichever of the
			// three actions it was.
			boolean hasBlockOnly = false;

			for (int i = 0; i < validUrlArray.length(); i++) {
				JSONObject urlArg = validUrlArray.getJSONObject(i);
				String url = urlArg.optString("url");
				String argType = urlArg.optString("type");
				AdBlockData checkResult = null;

				// URLs that were already matched are not checked again
				if (processedUrls.contains(url)) {
					isAdReadyToBlock = true;
					continue;
				}

				// Once dispose has removed the checker, the method gives up with false.
				if (ruleProvider == null) {
					return false;
				}
				checkResult = this.ruleProvider.checkUrl(url, urlArg.optString("type", null));

				switch (checkResult.getAction()) {
					case REPORT_AND_SEND:
						if (reportRule == null) {
							reportRule = checkResult;
						}
						processedUrls.add(url);
						reportRes.add(checkResult.getBlockReason());
						repList.add(checkResult);
						if (TextUtils.isEmpty(pubId)) {
							pubId = checkResult.getUserDefineApp();
						}
						if (TextUtils.isEmpty(creativeId)) {
							creativeId = checkResult.getUserDefineDomain();
						}
						break;
					case BLOCK_AND_SEND:
						if (blockRule == null) {
							blockRule = checkResult;
						}
						processedUrls.add(url);
						dataList.add(checkResult);
						blockRes.add(checkResult.getBlockReason());
						if (TextUtils.isEmpty(pubId)) {
							pubId = checkResult.getUserDefineApp();
						}
						if (TextUtils.isEmpty(creativeId)) {
							creativeId = checkResult.getUserDefineDomain();
						}
						isAdReadyToBlock = true;
						break;
					case BLOCK_ONLY:
						processedUrls.add(url);
						if (TextUtils.isEmpty(pubId)) {
							pubId = checkResult.getUserDefineApp();
						}
						if (TextUtils.isEmpty(creativeId)) {
							creativeId = checkResult.getUserDefineDomain();
						}
						isAdReadyToBlock = true;
						hasBlockOnly = true;
						break;
				}

				// After each checked entry, an "autoplay" entry hands its URL to the bridge as the
				// base URL, and an "amazon" entry resends the stored HTML.
				if (!TextUtils.isEmpty(argType)) {
					if (argType.equalsIgnoreCase("autoplay")) {
						if (listener != null) {
							listener.setBaseUrl(url);
						}
					} else if (argType.equalsIgnoreCase("amazon")) {
						sendHtml(webViewRef);
					}
				}
			}

			// Without a bridge, only the ready flag comes back, and the collected reasons are not
			// added to adResult.
			if (listener == null) {
				return isAdReadyToBlock;
			}

			adResult.blockReasons.addAll(blockRes);
			adResult.reportReasons.addAll(reportRes);

			// Block matches take priority. Reporting is deferred to finishProcessing inside the
			// callback, and the method returns before the block-only and direct-report steps
			// below.
			if (!dataList.isEmpty()) {
				Set finalBlockRes = blockRes;
				String finalPubId = pubId;
				String finalCreativeId = creativeId;
				List finalDataList = repList;
				boolean finalIsAdReported = isAdReported;
				Set finalReportRes = reportRes;
				listener.setViewabilityRules(webViewRef, dataList, new SafeCallable(() -> {
					if (listener != null) {
						finishProcessing(finalBlockRes, webViewRef, finalPubId, finalCreativeId, finalDataList, finalIsAdReported, finalReportRes);
					}
				}));
				return isAdReadyToBlock;
			} else if (!repList.isEmpty()) {
				adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
				// Visibility flags are set only when no report existed before this call and the
				// bridge is not ready.
				if (!isAdReported && !listener.isReady()) {
					listener.setVisibilityFlags(webViewRef, repList, false, false);
				}
			}

			if (hasBlockOnly) {
				listener.setWebView(webViewRef);
			}

			// Report reasons are sent directly only when nothing in this call was blocked;
			// otherwise finishProcessing sends them.
			if (!reportRes.isEmpty() && dataList.isEmpty()) {
				listener.reportBlockReasons(webViewRef, blockRes, reportRes, pubId, creativeId);
			}
		} catch (JSONException e) {
			SdkLogger.logException(e);
			return isAdReadyToBlock;
		}
		return isAdReadyToBlock;
	}

	private void finishProcessing(Set blockRes, WeakReference<WebView> webViewRef, String pubId, String creativeId, List repList, boolean isAdReported, Set reportRes) {
		// Blocking wins whenever any block reason was captured. Otherwise a non-empty report list
		// is reported, with blockRes passed along as it is.
		if (blockRes != null && !blockRes.isEmpty() && listener != null) {
			listener.release();
			adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
			listener.reportBlockedReasons(webViewRef, blockRes, pubId, creativeId);
		} else if (listener != null && (!repList.isEmpty())) {
			if (!isAdReported && !listener.isReady()) {
				listener.setVisibilityFlags(webViewRef, repList, false, false);
			}

			adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
			listener.reportBlockReasons(webViewRef, blockRes, reportRes, pubId, creativeId);
		}
	}

	public final void forwardArgs(JSONObject args) {
		if (listener != null) {
			listener.updateConfig(args);
		}
	}
}
