/*
 * Holds what is needed to act on an ad click: target and jump type, landing page, deeplink,
 * download package, ids, browser and creative settings, custom parameters and report JSON. Callers
 * chain setters on the nested AdJumpInfoBuilder and call build(). The private constructor then
 * copies each builder field through the builder's static accessors. For serialization, the default
 * mechanism handles every field except reportJson. reportJson is written and read back as a JSON
 * string by writeObject and readObject, in matching order.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.adjump;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJumpInfo implements Serializable {
    private int targetType;
    private int jumpType;
    private String landingPageUrl;
    private String deeplink;
    private String downloadPackageName;
    private long adId;

    private String adSource;
    private String tagId;
    private String posId;
    private String extras;
    private String dspName;
    private String ex;
    private int browserType;
    private String cosdkVersion;
    private String creativeType;
    private String adFormat;

    /**
     * Entries added through addCustomParam always have non-empty keys and values.
     */
    private Map<String, String> customMap;
    /**
     * Marked transient because the org.json JSONObject is not Serializable. It travels as a string
     * through writeObject and readObject, and stays null when the instance had no report data.
     */
    private transient JSONObject reportJson;

    /**
     * Copies every field through the builder's static accessors. dspName comes from the builder's
     * exposureInfo field, which setDspName fills. ex comes from the builder's ex field, which
     * setEx fills and getExposureInfo reads.
     */
    private AdJumpInfo(AdJumpInfoBuilder builder) {
        targetType = AdJumpInfoBuilder.getTargetType(builder);
        jumpType = AdJumpInfoBuilder.getJumpType(builder);
        adId = AdJumpInfoBuilder.getAdId(builder);
        landingPageUrl = AdJumpInfoBuilder.getLandingPageUrl(builder);
        downloadPackageName = AdJumpInfoBuilder.getDownloadPackageName(builder);
        dspName = AdJumpInfoBuilder.getDspName(builder);

        adSource = AdJumpInfoBuilder.getAdSource(builder);

        adFormat = AdJumpInfoBuilder.getAdFormat(builder);
        posId = AdJumpInfoBuilder.getPosId(builder);
        extras = AdJumpInfoBuilder.getExtras(builder);
        deeplink = AdJumpInfoBuilder.getDeeplink(builder);
        // reportJson and customMap are stored by reference. Changes made to those objects through
        // the builder after build() are therefore visible in this instance.
        reportJson = AdJumpInfoBuilder.getReportJson(builder);
        tagId = AdJumpInfoBuilder.getTagId(builder);
        ex = AdJumpInfoBuilder.getExposureInfo(builder);
        browserType = AdJumpInfoBuilder.getBrowserType(builder);
        cosdkVersion = AdJumpInfoBuilder.getCosdkVersion(builder);
        creativeType = AdJumpInfoBuilder.getCreativeType(builder);
        customMap = AdJumpInfoBuilder.getCustomMap(builder);
    }

    public String getExtras() {
        return extras;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getPosId() {
        return posId;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public int getBrowserType() {
        return browserType;
    }

    public String getDspName() {
        return dspName;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getCosdkVersion() {
        return cosdkVersion;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getAdSource() {
        return adSource;
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    public String getEx() {
        return ex;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Writes the default fields first, then reportJson as its string form or null. readObject
     * reads these in the same order, so any extra trailing value needs matching changes on both
     * sides.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(reportJson != null ? reportJson.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reading null leaves reportJson null, matching an instance that had no report data.
        // Malformed text is rethrown as InvalidObjectException, so deserialization fails instead
        // of yielding a partly filled object.
        String json = (String) in.readObject();
        if (json != null) {
            try {
                reportJson = new JSONObject(json);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    /**
     * Each setter stores its value and returns this, so calls chain. Unset ints and the long
     * default to 0, and unset strings default to null. customMap starts as an empty HashMap.
     */
    public static final class AdJumpInfoBuilder {
        private int targetType;
        private int jumpType;
        private long adId;
        private String landingPageUrl;
        private String deeplink;
        private String downloadPackageName;
        private String exposureInfo;

        private String adSource;

        private String tagId;
        private String posId;
        private String extras;
        private String adFormat;
        private String ex;
        private int browserType;
        private String cosdkVersion;
        private String creativeType;

        private Map<String, String> customMap = new HashMap<>();
        private JSONObject reportJson;

        public AdJumpInfoBuilder() {
        }

        /**
         * These static accessors take the builder explicitly, and the AdJumpInfo constructor reads
         * every field through them.
         */
        public static String getAdFormat(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.adFormat;
        }

        /**
         * Returns the exposureInfo field, which setDspName fills; AdJumpInfo stores this value as
         * dspName.
         */
        public static String getDspName(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.exposureInfo;
        }

        /**
         * Returns the ex field that setEx fills; AdJumpInfo stores it as ex.
         */
        public static String getExposureInfo(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.ex;
        }

        public static String getLandingPageUrl(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.landingPageUrl;
        }

        public static long getAdId(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.adId;
        }

        /**
         * Returns the live builder map as a raw Map, not a copy.
         */
        public static Map getCustomMap(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.customMap;
        }

        public static int getBrowserType(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.browserType;
        }

        public static String getCosdkVersion(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.cosdkVersion;
        }

        public static JSONObject getReportJson(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.reportJson;
        }

        public static int getJumpType(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.jumpType;
        }

        public static String getPosId(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.posId;
        }

        public static String getExtras(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.extras;
        }

        public static String getDownloadPackageName(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.downloadPackageName;
        }

        public static String getAdSource(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.adSource;
        }

        public static String getCreativeType(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.creativeType;
        }

        public static String getTagId(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.tagId;
        }

        public static String getDeeplink(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.deeplink;
        }

        public static int getTargetType(AdJumpInfoBuilder adJumpInfoBuilder) {
            return adJumpInfoBuilder.targetType;
        }

        public AdJumpInfoBuilder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdJumpInfoBuilder setCreativeType(String creativeType) {
            this.creativeType = creativeType;
            return this;
        }

        public AdJumpInfoBuilder setDeeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public AdJumpInfoBuilder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public AdJumpInfoBuilder setExtras(String extras) {
            this.extras = extras;
            return this;
        }

        public AdJumpInfoBuilder setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
            return this;
        }

        public AdJumpInfoBuilder setDownloadPackageName(String downloadPackageName) {
            this.downloadPackageName = downloadPackageName;
            return this;
        }

        /**
         * Stores the DSP name in exposureInfo, the field that getDspName reads.
         */
        public AdJumpInfoBuilder setDspName(String ex) {
            this.exposureInfo = ex;
            return this;
        }

        public AdJumpInfoBuilder setCosdkVersion(String cosdkVersion) {
            this.cosdkVersion = cosdkVersion;
            return this;
        }

        public AdJumpInfoBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdJumpInfoBuilder setEx(String ex) {
            this.ex = ex;
            return this;
        }

        public AdJumpInfoBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public AdJumpInfoBuilder setTargetType(int targetType) {
            this.targetType = targetType;
            return this;
        }

        public AdJumpInfoBuilder setJumpType(int jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        public AdJumpInfoBuilder setReportJson(JSONObject reportJson) {
            this.reportJson = reportJson;
            return this;
        }

        public AdJumpInfoBuilder setAdFormat(String adFormat) {
            this.adFormat = adFormat;
            return this;
        }

        public AdJumpInfoBuilder setBrowserType(int browserType) {
            this.browserType = browserType;
            return this;
        }

        /**
         * Recreates the map if it is null. The pair is added only when key and value are both
         * non-null and non-empty, so addCustomParam("k", "") is ignored. A repeated key replaces
         * the earlier value, as HashMap.put does.
         */
        public AdJumpInfoBuilder addCustomParam(String key, String value) {
            if (customMap == null) {
                customMap = new HashMap<>();
            }
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                customMap.put(key, value);
            }
            return this;
        }

        /**
         * Each call creates a new AdJumpInfo from the current builder state. Instances built from
         * the same builder share its customMap and reportJson objects.
         */
        public AdJumpInfo build() {
            return new AdJumpInfo(this);
        }
    }
}
