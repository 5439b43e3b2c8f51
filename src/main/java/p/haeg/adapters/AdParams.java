package p.haeg.adapters;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One report record of the SDK: the ad it is about (network, mediator, unit, formats, ids), what
 * the ad carried (tag, html, JSON content) and the event fields AdLogger sets. The requests send
 * it as their body (getRequestJson, buildBody, build).
 */
public class AdParams {

    private final boolean adBound;
    @NonNull
    private UUID impressionId = UUID.randomUUID();
    @Nullable private String adUnitId;
    @Nullable private String placementId;
    @Nullable private String creativeId;
    @Nullable private String requestId;
    @Nullable private AdSdk adSdk;
    @Nullable private AdSdk mediation;
    @Nullable private AdFormat adFormat;
    @Nullable private AdFormat format;
    @Nullable private AdFormat creativeFormat;
    @Nullable private String url;
    @Nullable private String adUrl;
    @Nullable private String tag;
    @Nullable private String html;
    @Nullable private JSONObject content;
    @Nullable private JSONObject params;
    @Nullable private String paramsString;
    @Nullable private String eventName;
    @Nullable private ErrorCode errorCode;
    @Nullable private String details;
    @Nullable private Object payload;
    @Nullable private Object meta;
    @Nullable private Object bidding;
    @Nullable private Object filter;
    @Nullable private Object blockData;
    @Nullable private Object adInfo;
    @Nullable private Object sdkInfo;
    @Nullable private Object loadParams;
    @Nullable private Object adParams;
    @Nullable private String markup;
    @Nullable private AdDimensions options;
    @Nullable private AdType type;
    @Nullable private String title;

    /** A record of one ad of the given unit and network. */
    public AdParams(@Nullable String adUnitId, @Nullable AdSdk adSdk) {
        this.adBound = true;
        this.adUnitId = adUnitId;
        this.adSdk = adSdk;
    }

    /** A record of no ad (SDK-level requests); adBound is whether the ad fields are sent. */
    public AdParams(boolean adBound) {
        this.adBound = adBound;
    }

    /** A copy of source, under the same impression id. */
    public AdParams(@NonNull AdParams source) {
        this.adBound = source.adBound;
        this.impressionId = source.impressionId;
        this.adUnitId = source.adUnitId;
        this.placementId = source.placementId;
        this.creativeId = source.creativeId;
        this.requestId = source.requestId;
        this.adSdk = source.adSdk;
        this.mediation = source.mediation;
        this.adFormat = source.adFormat;
        this.format = source.format;
        this.creativeFormat = source.creativeFormat;
        this.url = source.url;
        this.adUrl = source.adUrl;
        this.tag = source.tag;
        this.html = source.html;
        this.content = source.content;
        this.params = source.params;
        this.paramsString = source.paramsString;
        this.eventName = source.eventName;
        this.errorCode = source.errorCode;
        this.details = source.details;
        this.payload = source.payload;
        this.meta = source.meta;
        this.bidding = source.bidding;
        this.filter = source.filter;
        this.blockData = source.blockData;
        this.adInfo = source.adInfo;
        this.sdkInfo = source.sdkInfo;
        this.loadParams = source.loadParams;
        this.adParams = source.adParams;
        this.markup = source.markup;
        this.options = source.options;
        this.type = source.type;
        this.title = source.title;
    }

    /** A copy of source that carries the given payload. */
    public AdParams(@NonNull AdParams source, @Nullable Object payload) {
        this(source);
        this.payload = payload;
    }

    @NonNull
    public UUID getImpressionId() {
        return impressionId;
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPlacementId(@Nullable String placementId) {
        this.placementId = placementId;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    @Nullable
    public AdSdk getAdSdk() {
        return adSdk;
    }

    public void setAdSdk(@Nullable AdSdk adSdk) {
        this.adSdk = adSdk;
    }

    /** The mediator the ad came through. */
    @Nullable
    public AdSdk getMediation() {
        return mediation;
    }

    public void setMediation(@Nullable AdSdk mediation) {
        this.mediation = mediation;
    }

    @Nullable
    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(@Nullable AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    /** The format the ad was requested and shown in, beside adFormat. */
    public void setFormat(@Nullable AdFormat format) {
        this.format = format;
    }

    /** The renderer's ad type, beside the format. */
    public void setFormat(@Nullable AdType type) {
        this.type = type;
    }

    public void setMarkup(@Nullable String markup) {
        this.markup = markup;
    }

    public void setOptions(@Nullable AdDimensions options) {
        this.options = options;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    /** The class a sample request is bound to; no caller names one, so there is none. */
    @Nullable
    public String getClassName() {
        return null;
    }

    public void setCreativeFormat(@Nullable AdFormat creativeFormat) {
        this.creativeFormat = creativeFormat;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public void setAdUrl(@Nullable String adUrl) {
        this.adUrl = adUrl;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    @Nullable
    public JSONObject getContent() {
        return content;
    }

    public void setContent(@Nullable JSONObject content) {
        this.content = content;
    }

    public void setParams(@Nullable JSONObject params) {
        this.params = params;
    }

    /** The revenue JSON the controller's onRevenueExtracted hands over through setParams. */
    @Nullable
    public JSONObject getRevenueJson() {
        return params;
    }

    public void setParamsString(@Nullable String paramsString) {
        this.paramsString = paramsString;
    }

    public void setEventName(@Nullable String eventName) {
        this.eventName = eventName;
    }

    public void setErrorCode(@Nullable ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setDetails(@Nullable String details) {
        this.details = details;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    public void setPayload(@Nullable Object payload) {
        this.payload = payload;
    }

    public void setMeta(@Nullable Object meta) {
        this.meta = meta;
    }

    public void setBidding(@Nullable Object bidding) {
        this.bidding = bidding;
    }

    public void setFilter(@Nullable Object filter) {
        this.filter = filter;
    }

    public void setBlockData(@Nullable Object blockData) {
        this.blockData = blockData;
    }

    public void setAdInfo(@Nullable Object adInfo) {
        this.adInfo = adInfo;
    }

    public void setSdkInfo(@Nullable Object sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setLoadParams(@Nullable Object loadParams) {
        this.loadParams = loadParams;
    }

    public void setAdParams(@Nullable Object adParams) {
        this.adParams = adParams;
    }

    /** Drops what the ad carried, once the record is no longer sent. */
    public void release() {
        tag = null;
        html = null;
        content = null;
        payload = null;
        loadParams = null;
        markup = null;
    }

    /** The whole record as a request body. */
    @NonNull
    public JSONObject getRequestJson() {
        return build(true, adBound, adBound, "json", null);
    }

    /** The record as the body of report reportId. */
    @NonNull
    public JSONObject buildBody(long reportId) {
        JSONObject body = getRequestJson();
        put(body, "report_id", reportId);
        return body;
    }

    /**
     * A request body: the session's ids, the device and app (withDevice), the ad's fields
     * (withAd), what the ad carried (withContent), the content type and the keys of data.
     */
    @NonNull
    public JSONObject build(boolean withDevice, boolean withAd, boolean withContent, @Nullable String contentType, @Nullable JSONObject data) {
        JSONObject body = new JSONObject();
        put(body, "session_id", SessionManager.INSTANCE.getSessionUuid());
        put(body, "imp_id", impressionId);
        put(body, "content_type", contentType);
        put(body, "event", eventName);
        put(body, "error_code", errorCode);
        put(body, "details", details);
        if (withDevice) {
            put(body, "package", SessionManager.INSTANCE.getPackageName());
            put(body, "app_version", SessionManager.INSTANCE.getVersionName());
            put(body, "os_version", Build.VERSION.RELEASE);
            put(body, "device", Build.MANUFACTURER + " " + Build.MODEL);
        }
        if (withAd) {
            put(body, "ad_unit_id", adUnitId);
            put(body, "placement_id", placementId);
            put(body, "creative_id", creativeId);
            put(body, "request_id", requestId);
            put(body, "ad_network", adSdk);
            put(body, "mediation", mediation);
            put(body, "ad_format", adFormat);
            put(body, "format", format);
            put(body, "creative_format", creativeFormat);
            put(body, "url", url);
            put(body, "ad_url", adUrl);
            put(body, "params", params);
            put(body, "params_string", paramsString);
            put(body, "meta", meta);
            put(body, "bidding", bidding);
            put(body, "filter", filter);
            put(body, "block_data", blockData);
            put(body, "ad_info", adInfo);
            put(body, "sdk_info", sdkInfo);
            put(body, "load_params", loadParams);
            put(body, "ad_params", adParams);
            put(body, "ad_type", type);
            put(body, "options", options);
            put(body, "title", title);
        }
        if (withContent) {
            put(body, "tag", tag);
            put(body, "html", html);
            put(body, "markup", markup);
            put(body, "content", content);
            put(body, "payload", payload);
        }
        if (data != null) {
            java.util.Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(body, key, data.opt(key));
            }
        }
        return body;
    }

    /** JSON values stay as they are, others go as their text; null values are left out. */
    private static void put(@NonNull JSONObject body, @NonNull String key, @Nullable Object value) {
        if (value == null) {
            return;
        }
        try {
            boolean plain = value instanceof JSONObject || value instanceof org.json.JSONArray
                    || value instanceof Number || value instanceof Boolean || value instanceof String;
            body.put(key, plain ? value : String.valueOf(value));
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
    }
}
