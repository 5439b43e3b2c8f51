/*
 * Builds and sends one server-side bid auction request for a placement and turns the JSON reply
 * into a BidResponse. setConfigBeans, setMediaExplds and setSmartDrop set up the shared state
 * before requestBidServer runs. getHttpParams then fills a shared map with placement data,
 * collects a bidding token from the "mi" adapter and from each eligible per-network config, and
 * MD5-signs the sorted parameters. The form is posted asynchronously, and the callback parses the
 * reply through createFromBidJson and passes the result to the AuctionManager callback. mIsLoading
 * keeps a second request from starting while one is in flight, and mSmartDropList records the
 * networks skipped in the latest assembly.
 */
package com.xiaomi.miglobaladsdk.bid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.debug.AdInspector;
import com.xiaomi.miglobaladsdk.bid.bean.BidDataBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.bid.bean.BidTokenBean;
import com.xiaomi.miglobaladsdk.config.mediationconfig.ConstantManager;
import com.xiaomi.miglobaladsdk.internal.adapter.NativeAdLoaderFactory;
import com.xiaomi.miglobaladsdk.internal.bidding.DynamicFloorAdManager;
import com.xiaomi.miglobaladsdk.internal.bidding.SmartDropController;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.ErrorCode;
import com.xiaomi.miglobaladsdk.internal.network.NetworkRequestUtil;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.utils.Commons;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util4.Logger2;

import oauth.signpost.OAuth;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import util.pair.ObjectPair;

public class BidRequest {

    private static final String TAG = "BidRequest";
    /**
     * Result code passed to requestFinished when a reply arrived but parsed to null; every other
     * outcome passes -1.
     */
    public static final int BID_REQUEST_CODE_NO_FILL = 1;

    /**
     * Set true when a request starts and cleared only in the network callbacks, so calls made in
     * between return without doing anything.
     */
    private boolean mIsLoading;
    /**
     * Per-network configs copied in by setConfigBeans; read while assembling tokens and when
     * handing the parsed DSP list to DynamicFloorAdManager.
     */
    private List<ConfigBean> mConfigBeans = new ArrayList<>();
    private String mediaExplds;
    private SmartDropController mSmartDrop;
    /**
     * Descriptions of configs skipped by the smart-drop check; cleared at the start of each
     * assembleBidRequestInfo run.
     */
    private ArrayList mSmartDropList = new ArrayList();

    /**
     * The three adm getters differ only in the key read from the nested "adm" object. Each returns
     * null when "adm" is absent or not an object, and optString yields "" when the key is missing.
     * Example: {"adm":{"id":"x"}} gives "x" here.
     */
    private String getMTAdm(JSONObject bidJson) {
        String adm = null;
        JSONObject admJson = bidJson.optJSONObject("adm");
        if (admJson != null) {
            adm = admJson.optString("id");
        }
        return adm;
    }

    /**
     * Reads "adm" inside the nested "adm" object; used for dsp names starting with "pg".
     */
    private String getPGAdm(JSONObject bidJson) {
        String adm = null;
        JSONObject admJson = bidJson.optJSONObject("adm");
        if (admJson != null) {
            adm = admJson.optString("adm");
        }
        return adm;
    }

    /**
     * Reads "signaldata" inside the nested "adm" object; used for dsp names starting with "yd".
     */
    private String getYDAdm(JSONObject bidJson) {
        String adm = null;
        JSONObject admJson = bidJson.optJSONObject("adm");
        if (admJson != null) {
            adm = admJson.optString("signaldata");
        }
        return adm;
    }

    /**
     * Returns a JSON array string with one {dsp, bidToken, placementId} entry per config that
     * passes the filters. With no configs, or with all of them filtered out, it returns "[]". The
     * same map is handed to every adapter, so each token sees the adsCount, mediaExpIds and bucket
     * keys added by getHttpParams.
     */
    private String assembleBidRequestInfo(Context context, Map<String, Object> map, String prototype) {
        JSONArray bidReqArray = new JSONArray();
        // Reset here so the list reflects only this assembly.
        mSmartDropList.clear();
        try {
            if (mConfigBeans != null && mConfigBeans.size() > 0) {
                for (int i = 0; i < mConfigBeans.size(); i++) {
                    // Per-config try: an adapter that fails to load or to produce a token drops
                    // only its own entry, and the loop moves on to the next config.
                    try {
                    ConfigBean configBean = mConfigBeans.get(i);
                    if (configBean.isClosed) {
                        continue;
                    }
                    // Only configs with version 1 take part in this bid request.
                    if (configBean.version != 1) {
                        continue;
                    }
                    // A dropped network is reported and recorded in mSmartDropList instead of
                    // being sent.
                    if (mSmartDrop != null && mSmartDrop.isDspDropped(configBean.description)) {
                        Logger2.debug(TAG, "assembleBidRequestInfo continue: " + configBean.description);
                        AdReportHelper.reportEventSmartDrop2(configBean.description, configBean.placeId, configBean.placementId, prototype);
                        mSmartDropList.add(configBean.description);
                        continue;
                    }
                    // Configs whose description maps to no adapter name are skipped without a log.
                    String adapterName = BidAdapterUtil
                            .getAdapterName(configBean.description);
                    if (TextUtils.isEmpty(adapterName)) {
                        continue;
                    }
                    BidAdapter bidAdapter = (BidAdapter) NativeAdLoaderFactory
                            .instantiateAdapter(adapterName);
                    BidTokenBean bidTokenBean = new BidTokenBean();
                    bidTokenBean.tagId = configBean.placementId;
                    bidTokenBean.dspName = configBean.description;
                    bidTokenBean.mediationVersion = "5.13.0.1";
                    bidTokenBean.map = map;
                    // The token comes from the network's own adapter, built from its placementId,
                    // its name, the mediation version and the shared map.
                    String bidToken = bidAdapter.getBiddingToken(context, bidTokenBean);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dsp", configBean.description);
                    jsonObject.put("bidToken", bidToken);
                    jsonObject.put("placementId", configBean.placementId);
                    bidReqArray.put(jsonObject);
                    Logger2.debug(TAG, "bid->" + configBean.description + "  pid = " + configBean.placementId + " bidToken =" + bidToken);
                    } catch (Exception e) {
                        Logger2.debug(TAG, "bid->get Adapter token error " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "bid->get Adapter token error " + e.getMessage());
        }

        return bidReqArray.toString();
    }

    /**
     * Copies one entry of "bids" into a BidDataBean, and the dsp prefix chooses where the ad
     * markup is read from. Example: dsp "pgX" with {"adm":{"adm":"m"}} gives adm "m", while an
     * unlisted dsp such as "ab" takes the top-level "adm" as a string. Price defaults to 0 when
     * missing.
     */
    private BidDataBean createBidDataBean(JSONObject bidJson) {
        BidDataBean bidDataBean = new BidDataBean();
        String dsp = bidJson.optString("dsp");
        bidDataBean.setIid(bidJson.optString("id"));
        if (!TextUtils.isEmpty(dsp) && dsp.startsWith("mt")) {
            bidDataBean.setAdm(getMTAdm(bidJson));
        } else if (!TextUtils.isEmpty(dsp) && dsp.startsWith("pg")) {
            bidDataBean.setAdm(getPGAdm(bidJson));
        } else if (!TextUtils.isEmpty(dsp) && dsp.startsWith("yd")) {
            bidDataBean.setAdm(getYDAdm(bidJson));
        } else {
            bidDataBean.setAdm(bidJson.optString("adm"));
        }
        bidDataBean.setImpid(bidJson.optString("impid"));
        bidDataBean.setExt(bidJson.optString("ext"));
        bidDataBean.setNotification_data(bidJson.optString("notification_data"));
        bidDataBean.setPrice(bidJson.optDouble("price", 0));
        String dspPlacementId = bidJson.optString("dspPlacementId");
        // The notice URLs are set only when the key is present and not JSON null, so absent ones
        // keep the bean's default.
        if(!bidJson.isNull("lurl")){
            bidDataBean.setLurl(bidJson.optString("lurl"));
        }
        if(!bidJson.isNull("nurl")){
            bidDataBean.setNurl(bidJson.optString("nurl"));
        }
        if(!bidJson.isNull("burl")){
            bidDataBean.setBurl(bidJson.optString("burl"));
        }
        bidDataBean.setDsp(dsp);
        bidDataBean.setDspPlacementId(dspPlacementId);
        return bidDataBean;
    }

    /**
     * Returns null for an empty body, a non-zero "code" (a missing code reads as 0), a missing
     * dspList or bids array, or any parse exception. Otherwise it returns a response holding the
     * top-level fields, the DSP list and the bids.
     */
    private BidResponse createFromBidJson(String jsonStr) {
        BidResponse response = null;
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        try {
            JSONObject rootJson = new JSONObject(jsonStr);

            if (rootJson.optInt("code") != 0) {
                return null;
            }
            JSONArray bidArray = rootJson.optJSONArray("bids");
            JSONArray dspArray = rootJson.optJSONArray("dspList");
            String cur = rootJson.optString("cur");
            String bidid = rootJson.optString("bidid");
            String requestId = rootJson.optString("requestId");
            String winBidder = rootJson.optString("winBidder");
            int skipNtb = rootJson.optInt("skipntb");
            double dynamicCoPrice = rootJson.optDouble("dynamicCoPrice");
            response = new BidResponse();
            response.setCur(cur);
            response.setBidid(bidid);
            response.setRequestId(requestId);
            response.setWinBidder(winBidder);
            response.setDynamicFloorPrice(dynamicCoPrice);
            response.setSkipNtb(skipNtb);
            // The partly filled response is discarded here, so callers get null rather than a
            // response without its lists.
            if (dspArray == null) {
                Logger2.error(TAG, "bid-> bid failed. dsplist is null");
                return null;
            }
            ArrayList<BidDspListBean> dspList = new ArrayList<>();
            for (int i = 0; i < dspArray.length(); i++) {
                BidDspListBean dspListBean = new BidDspListBean();
                JSONObject dspJsonObject = dspArray.getJSONObject(i);
                dspListBean.setDsp(dspJsonObject.optString("dsp"));
                dspListBean.setPrice(dspJsonObject.optDouble("price"));
                dspListBean.setDspPlacementId(dspJsonObject.optString("dspPlacementId"));
                dspListBean.setPriceType(dspJsonObject.optInt("pt"));
                dspListBean.setRatio(dspJsonObject.optDouble("ratio"));
                dspListBean.setAdInfos(dspJsonObject.optString("adInfos"));
                dspList.add(dspListBean);
            }
            // Sorted by BidDspListBean's own ordering, then passed with mConfigBeans to
            // DynamicFloorAdManager before it is stored on the response.
            Collections.sort(dspList);
            DynamicFloorAdManager.moveDynamicFloorDspToFirst(mConfigBeans, dspList);
            response.setDspList(dspList);
            if (bidArray == null) {
                Logger2.error(TAG, "bid-> bid failed. bids is null");
                return null;
            }
            ArrayList<BidDataBean> arrayList = new ArrayList<>();
            for (int i = 0; i < bidArray.length(); i++) {
                arrayList.add(createBidDataBean(bidArray.getJSONObject(i)));
            }
            response.setBids(arrayList);
        } catch (Exception e) {
            Logger2.error(TAG, "bid->DspConfig: ConfigResponse create error", e);
            response = null;
        }
        return response;
    }

    /**
     * Each key and value is percent-encoded with URLEncoder and added with addEncoded, so FormBody
     * does not encode it a second time. Any failure, including a null key or value, is rethrown as
     * a RuntimeException carrying the whole map.
     */
    private FormBody.Builder encodeParameters(Map<String,String> params) {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String,String> params_pair : params.entrySet()) {
                formBuilder.addEncoded(URLEncoder.encode(params_pair.getKey(), "UTF-8"), URLEncoder.encode(params_pair.getValue(), "UTF-8"));
            }
            return formBuilder;
        } catch (Exception uee) {
            throw new RuntimeException("Encoding not supported: " + params.toString(), uee);
        }
    }

    /**
     * Writes adsCount from configBean.code and mediaExpIds from the last setMediaExplds value,
     * which is null if the setter was never called. A null config leaves the map unchanged.
     */
    private void buildImpRequest(ConfigBean configBean, Map<String, Object> map) {
        if (configBean == null) {
            return;
        }
        try {
            map.put("adsCount", configBean.code);
            map.put("mediaExpIds", mediaExplds);
        } catch (Exception e) {
            Logger2.error(TAG, "buildImpRequest exception:", e);
        }
    }

    /**
     * Adds dcid and configBucketId only when the config's name and category are non-empty.
     */
    private void buildBucketInfo(ConfigBean configBean, Map<String, Object> map) {
        if (configBean == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(configBean.name)) {
                map.put("dcid", configBean.name);
            }
            if (!TextUtils.isEmpty(configBean.category)) {
                map.put("configBucketId", configBean.category);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "buildBucketInfo exception:", e);
        }
    }

    /**
     * Gets the token for the "mi" network, keyed by the placement's placeId rather than a
     * per-network placementId. Any failure, or a missing adapter name, yields "" so the parameter
     * is still sent.
     */
    private String getMIBidToken(Context context, ConfigBean configBean, Map<String, Object> map) {
        try {
            String adapterName = BidAdapterUtil.getAdapterName("mi");
            if (!TextUtils.isEmpty(adapterName)) {
                BidAdapter bidAdapter = (BidAdapter) NativeAdLoaderFactory
                        .instantiateAdapter(adapterName);
                BidTokenBean bidTokenBean = new BidTokenBean();
                bidTokenBean.tagId = configBean.placeId;
                bidTokenBean.map = map;
                return bidAdapter.getBiddingToken(context, bidTokenBean);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getMIBidToken error: ", e);
        }
        return "";
    }

    /**
     * Builds the form fields and their "sign". The two build calls must fill the map before the
     * tokens are fetched, because both token paths read it. "sign" is put last so it is not part
     * of the signed base.
     */
    private Map<String, String> getHttpParams(Context context, ConfigBean configBean, String url, String prototype) {
        Map<String, String> params = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        buildImpRequest(configBean, map);
        buildBucketInfo(configBean, map);
        params.put("miBidToken", getMIBidToken(context, configBean, map));
        params.put("bidRequest", assembleBidRequestInfo(context, map, prototype));
        params.put("v", "2.0");
        boolean isTestMode = ConstantManager.getInstace().issUseStaging() || AdInspector.getInstance().isTestMode();
        params.put("isTest", isTestMode ? "1" : "0");
        params.put("apv", "5.13.0.1");

        // Null keys or values are rejected with IllegalArgumentException before any signing takes
        // place.
        List<ObjectPair<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            ObjectPair<String, String> pair = new ObjectPair<>(key, value);
            if (key == null) {
                throw new IllegalArgumentException("key may not be null");
            }
            if (value == null) {
                throw new IllegalArgumentException("value may not be null");
            }
            list.add(pair);
        }
        final Uri parsedUri = Uri.parse(url);
        final String host = parsedUri.getHost();
        final String path = parsedUri.getPath();

        // Signature base: method, host and path, followed by the sorted, percent-encoded parameters
        final StringBuilder sigBaseBuilder = new StringBuilder();
        final StringBuilder encodedParams = new StringBuilder();
        // The base starts "POST\n" + host + "\n" + path + "\n", taken from the parsed URL.
        sigBaseBuilder.append("POST\n").append(host).append('\n').append(path).append('\n');
        String requestParamStr = "";

        final Map<String, ObjectPair<String, String>> paramsMap = new HashMap<String, ObjectPair<String, String>>();
        final List<String> paramNames = new ArrayList<String>();

        // A duplicate name keeps its first position in paramNames, but the last pair wins in
        // paramsMap; empty names are dropped.
        for (ObjectPair<String, String> param : list) {
            if (param != null && ! TextUtils.isEmpty(param.first)) {
                final String pname = param.first;
                if (!paramsMap.containsKey(pname)) {
                    paramNames.add(pname);
                }
                paramsMap.put(pname, param);
            }
        }

        Collections.sort(paramNames);
        for (String paramName : paramNames) {
            if (encodedParams.length() > 0) {
                encodedParams.append('&');
            }
            encodedParams.append(OAuth.percentEncode(paramName));
            encodedParams.append('=');
            encodedParams.append(OAuth.percentEncode(paramsMap.get(paramName).second));
        }
        // The appSecret pair is appended after the sorted list, outside the sort, with
        // requestParamStr as its value.
        encodedParams.append('&').append(APP_SECRET_PARAM).append('=').append(requestParamStr);
        String sigBase = sigBaseBuilder.append(encodedParams.toString()).toString();

        // getBytes uses the platform default charset.
        byte[] bytes = sigBase == null ? "".getBytes() : sigBase.getBytes();
        requestParamStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            // BigInteger(1, ...) treats the 16 digest bytes as a positive number, and %032X pads
            // it to 32 uppercase hex digits. A digest starting with a zero byte therefore still
            // gives a 32-character sign. If MD5 is unavailable, the sign stays "".
            requestParamStr = String.format("%1$032X", new BigInteger(1, md.digest()));
        } catch (Exception ignore) {
        }
        // Lowercased, so "0A1B..." becomes "0a1b...".
        String sign = requestParamStr.toLowerCase();
        params.put("sign", sign);
        return params;
    }

    private BidResponse parseResponse(String str) {
        return createFromBidJson(str);
    }

    /**
     * Starts one asynchronous auction for event and returns at once. The outcome arrives through
     * requestCallback.requestFinished, with callback passed along unchanged. A call made while
     * another is pending is ignored.
     */
    public void requestBidServer(final Context context, final ConfigBean event, final String prototype, final BidCallback callback, final AuctionManager.BidRequestCallback requestCallback) {
        if (mIsLoading) {
            Logger2.debug(TAG, "bid->requesting bid server, please wait");
            return;
        }

        mIsLoading = true;
        String url;
        // The staging flag switches the host prefix to "test." instead of "api.".
        if (ConstantManager.getInstace().issUseStaging()) {
            url = Commons.getRequestUrl("https://", "test.",
                    "ad.intl.xiaomi.com/",
                    "bid/internal/auction");
        } else {
            url = Commons.getRequestUrl("https://",
                    "api.",
                    "ad.intl.xiaomi.com/",
                    "bid/internal/auction");
        }
        final Map<String, String> httpParams = getHttpParams(context, event, url, prototype);
        Logger2.debugConcat(TAG, "bid->", event.placeId, " request url: ", url);
        NetworkRequestUtil.postAsync(url, encodeParameters(httpParams), null, new NetworkRequestUtil.Callback() {
            @Override
            public void onResponse(int statusCode, HashMap<String,String> resHeaders, InputStream respInputStream, String encoding, long length) {
                String respStr = NetworkRequestUtil.readString(respInputStream, encoding);
                BidResponse response = parseResponse(respStr);
                // A reply with any HTTP status is parsed. A null parse result is reported with
                // BID_REQUEST_CODE_NO_FILL and a parsed one with -1. The flag is cleared only
                // after requestFinished returns.
                requestCallback.requestFinished(response, callback, response == null ? BID_REQUEST_CODE_NO_FILL : -1);
                mIsLoading = false;
            }

            @Override
            public void onError(int statusCode, ErrorCode errors) {
                Logger2.error(TAG, "bid->" + event.placeId + " onError=" + statusCode);
                // Network failures pass a null response with -1, which sets them apart from a
                // no-fill reply.
                requestCallback.requestFinished(null, callback, -1);
                mIsLoading = false;
            }
        });
    }


    private static final String APP_SECRET_PARAM = "appSecret";

    /**
     * Replaces the contents rather than the list itself, so later changes to the caller's list do
     * not reach this object.
     */
    public void setConfigBeans(List<ConfigBean> list) {
        mConfigBeans.clear();
        mConfigBeans.addAll(list);

    }

    public void setMediaExplds(String mediaExplds) {
        this.mediaExplds = mediaExplds;
    }

    public void setSmartDrop(SmartDropController smartDrop) {
        mSmartDrop = smartDrop;
    }

    /**
     * Returns the live list, which the next assembleBidRequestInfo run clears and refills.
     */
    public ArrayList getSmartDropList() {
        return mSmartDropList;
    }
}
