/*
 * Turns the server's ad-position JSON into an AdPosConfig and, along the way, rebuilds
 * ConfigManager's shared map of per-position ConfigBeans. parse walks "poslist", and each element
 * becomes an AdPosition. Its position-level settings are copied into one ConfigBean per "info"
 * entry with positive weight. The sorted beans are stored on the position, and the same beans,
 * keyed by ad name, go into the shared map under the placement id. Positions with a non-empty
 * "preLoadWhen" are also registered with AutoloadAdManager during the walk, while findAppName and
 * hasPosList only probe raw config text.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.autoload.AutoloadAdManager;
import com.xiaomi.miglobaladsdk.internal.bidding.DynamicFloorAdManager;
import com.google.common.primitives.Ints;
import com.xiaomi.utils.DeviceUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosConfig {
    /**
     * Raw map from placeId string to AdPosition, filled by parse; getAdPositions hands out this
     * same map rather than a copy.
     */
    private final Map adPositions = new HashMap();

    /**
     * Returns null only for null or empty input; otherwise an AdPosConfig is always returned, and
     * any exception is logged while positions stored before it are kept, so malformed JSON yields
     * an empty config.
     */
    public static AdPosConfig parse(String adPosConfigString) {
        if (TextUtils.isEmpty(adPosConfigString)) {
            return null;
        }
        AdPosConfig response = null;
        try {
            response = new AdPosConfig();
            JSONObject jo = new JSONObject(adPosConfigString);
            // getJSONArray throws when "poslist" is absent, and that happens before the shared map
            // is cleared, so such input leaves ConfigManager's previous entries in place.
            JSONArray jsonArray = jo.getJSONArray("poslist");
            int apc = jo.optInt("apc");
            String adReviewKey = jo.optString("adReviewKey");
            Map<String, Map<String, ConfigBean>> everyPosInfoMap = ConfigManager.getInstance().getConfigMap();
            // From here the shared map is emptied and refilled position by position; a failure
            // midway leaves it holding only the positions parsed so far.
            everyPosInfoMap.clear();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdPosition adPos = new AdPosition();
                    JSONObject posObject = jsonArray.getJSONObject(i);
                    adPos.configBucketId = posObject.optString("configBucketId");
                    adPos.dcid = posObject.optString("dcid");
                    adPos.adType = posObject.optInt("adtype");
                    adPos.placeId = posObject.optString("placeid");
                    adPos.extra = posObject.optString("extra");
                    // Timeout defaults to 8000 and is clamped into [1000, 300000]: 500 becomes
                    // 1000 and 400000 becomes 300000.
                    adPos.timeout = Ints.constrainToRange(posObject.optInt("timeout", 8000), 1000, 300000);
                    adPos.dspParallelism = posObject.optInt("dspParallelismD", -1);
                    adPos.xoutTime = posObject.optInt("xoutTime", 1440);
                    adPos.stopBidding = posObject.optBoolean("isStopBidding", true);
                    adPos.removeWhen = posObject.optInt("removeWhen");
                    adPos.async = posObject.optInt("isAsync");
                    adPos.xoutSwitchOn = posObject.optInt("xoutSwitchOn");

                    JSONArray preLoadWhenArray = posObject.optJSONArray("preLoadWhen");
                    int[] preLoadWhenArr = null;
                    // Only a present, non-empty array sets preLoadWhen and registers the placement
                    // for autoload, with non-numeric entries read as 0; the registration is not
                    // undone if a later step for this position throws.
                    if (preLoadWhenArray != null && preLoadWhenArray.length() != 0) {
                        preLoadWhenArr = new int[preLoadWhenArray.length()];
                        for (int b = 0; b < preLoadWhenArray.length(); b++) {
                            preLoadWhenArr[b] = preLoadWhenArray.optInt(b);
                        }
                        adPos.preLoadWhen = preLoadWhenArr;
                        AutoloadAdManager.getInstance().addAutoloadAdId(adPos.placeId, preLoadWhenArr);
                    }

                    // Both blobs are read as text and parsed again as JSON objects; they share
                    // this try, so a bad carouselInfo also skips smartDropInfo, but the position
                    // itself is still parsed.
                    try {
                        String carouselInfo = posObject.optString("carouselInfo");
                        if (!TextUtils.isEmpty(carouselInfo)) {
                            JSONObject carouselInfoObject = new JSONObject(carouselInfo);
                            adPos.carousel = carouselInfoObject.optBoolean("isCarousel");
                            adPos.reqSize = carouselInfoObject.optInt("reqSize");
                            adPos.impSize = carouselInfoObject.optInt("impSize");
                            adPos.slideInterval = carouselInfoObject.optInt("slideInterval");
                            // carouselInfoSet separates a parsed carouselInfo from an absent one,
                            // since both can leave the carousel fields false and 0.
                            adPos.carouselInfoSet = true;
                        }
                        String smartDropString = posObject.optString("smartDropInfo");
                        if (!TextUtils.isEmpty(smartDropString)) {
                            JSONObject smartDrop = new JSONObject(smartDropString);
                            adPos.smartDrop = smartDrop.optBoolean("isSmartDrop");
                            adPos.dataPeriod = smartDrop.optInt("dataPeriod");
                            adPos.dropDspInfo = smartDrop.optString("dropDspInfo");
                        }
                    } catch (Exception e) {
                        Logger2.logError("ConfigResponse", "Get CarouselInfo Exception", e);
                    }
                    adPos.carouselStyleId = posObject.optInt("carouselStyleId");
                    adPos.strategyType = posObject.optInt("strategyType");
                    adPos.isReplace = posObject.optInt("isReplace");

                    // isClosed defaults to true when DeviceUtils.isE10() returns true and to false
                    // otherwise; an explicit "isClosed" in the element wins either way.
                    if (DeviceUtils.isE10()) {
                        Logger2.logWarn("ConfigResponse", "High-end model protection don't need load ad ");
                        adPos.isClosed = posObject.optBoolean("isClosed", true);
                    } else {
                        adPos.isClosed = posObject.optBoolean("isClosed", false);
                    }
                    adPos.cacheBidding = posObject.optInt("cacheBidding");
                    adPos.sortMode = posObject.optInt("sortMode");

                    adPos.half = posObject.optInt("isHalf", -1);
                    // 输出当前配置概要
                    if (Logger2.isDebugEnabled()) {
                        Logger2.logDebug("ConfigResponse", "adType = " + adPos.adType + " & timeout = " + adPos.timeout +
                                " & adPos.isClosed = " + adPos.isClosed +
                                " & adPos.dspParallelismDegree = " + adPos.dspParallelism + " & isStopBid = " + adPos.stopBidding
                                + " & budgetType = " + adPos.budgetType + " & placeid = " + adPos.placeId + " & sm = " + adPos.sortMode);
                    }

                    JSONArray posJsonArray = posObject.optJSONArray("info");
                    HashMap<String, ConfigBean> configInfoMap = new HashMap<>();
                    if (posJsonArray != null) {
                        for (int j = 0; j < posJsonArray.length(); j++) {
                            JSONObject infoObject = posJsonArray.optJSONObject(j);
                            if (infoObject == null) {
                                continue;
                            }
                            int weight = infoObject.optInt("weight");
                            // Every object element overwrites budgetType, even one later dropped
                            // for weight, so each bean gets the value current when it is built and
                            // adPos keeps the last one: weights 5 then 0 with budgetTypes 1 then 2
                            // give a bean with 1 and adPos.budgetType 2.
                            adPos.budgetType = infoObject.optInt("budgetType", 0);
                            // Entries with missing, zero or negative weight are dropped.
                            if (weight > 0) {
                                String adName = infoObject.optString("name");
                                double price = infoObject.optDouble("price");
                                int priceType = infoObject.optInt("pt");
                                String cur = infoObject.optString("cur");
                                // The bean copies the position-level settings except removeWhen
                                // and the smart-drop fields, plus this entry's own fields and the
                                // top-level apc and adReviewKey; the name is trimmed, or "" when
                                // empty.
                                ConfigBean info = new ConfigBean.AdInfoBuilder().name(!TextUtils.isEmpty(adName) ? adName.trim() : "").
                                        placeId(adPos.placeId).weight((double) weight).adType(adPos.adType).
                                        parameter(infoObject.optString("parameter")).configBucketId(adPos.configBucketId).
                                        dcid(adPos.dcid).timeout(adPos.timeout).isClosed(adPos.isClosed).dspParallelism(adPos.dspParallelism).
                                        extra(adPos.extra).xoutTime(adPos.xoutTime).stopBidding(adPos.stopBidding).budgetType(adPos.budgetType)
                                        .apc(apc).price(price).pt(priceType).cur(cur).carousel(adPos.carousel)
                                        .reqSize(adPos.reqSize).impSize(adPos.impSize).slideInterval(adPos.slideInterval)
                                        .carouselStyleId(adPos.carouselStyleId).strategyType(adPos.strategyType)
                                        .isReplace(adPos.isReplace).async(adPos.async)
                                        .preLoadWhen(adPos.preLoadWhen).abDynamicFloorFlag(infoObject.optInt("abDynamicFloorFlag"))
                                        .xoutSwitchOn(adPos.xoutSwitchOn).cacheBidding(adPos.cacheBidding).sortMode(adPos.sortMode)
                                        .adReviewMode(infoObject.optInt("adReviewMode"))
                                        .adReviewKey(adReviewKey).half(adPos.half).build();

                                adPos.infos.add(info);
                                // The key is the untrimmed name, so two entries with the same name
                                // both stay in infos but only the later one stays in the map.
                                configInfoMap.put(adName, info);
                            }
                        }
                    }

                    // Collections.sort is stable, so this pass by ConfigBean's natural order
                    // decides the order among beans of equal version after the next pass, which
                    // puts higher versions first.
                    Collections.sort(adPos.infos);
                    Collections.sort(adPos.infos, new Comparator<ConfigBean>() {
                        @Override
                        public int compare(ConfigBean lhs, ConfigBean rhs) {
                            // Version 3 sorts before version 1 here because 1 - 3 is negative.
                            return rhs.version - lhs.version;
                        }
                    });

                    adPos.infos = DynamicFloorAdManager.sortDynamicFloorAds(adPos.infos);

                    // A repeated placeId replaces the earlier position in both maps, and an
                    // element without "placeid" is stored under "".
                    response.adPositions.put(adPos.placeId, adPos);
                    everyPosInfoMap.put(adPos.placeId, configInfoMap);
                }
            }
        } catch (Exception e) {
            Logger2.logError("ConfigResponse", "DspConfig: ConfigResponse create error", e);
        }
        return response;
    }

    public Map getAdPositions() {
        return adPositions;
    }

    /**
     * Returns the "app" of the first element whose "ct" is "1", or "" for empty input, no match or
     * any failure; a match lacking "app" makes getString throw, so the result stays "" and no
     * later element is tried.
     */
    public static String findAppName(String json) {
        String app = "";
        if (TextUtils.isEmpty(json)) {
            return app;
        }
        try {
            JSONArray jo2 = new JSONArray(json);
            for (int j = 0; j < jo2.length(); j++) {
                JSONObject jsonObject = jo2.getJSONObject(j);
                String ctrl = jsonObject.optString("ct");
                if ("1".equals(ctrl)) {
                    app = jsonObject.getString("app");
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.logError("ConfigResponse", "getConfigString had error", e);
        }
        return app;
    }

    /**
     * True only when the text parses as a JSON object that has a "poslist" key; any parse failure
     * returns false.
     */
    public static boolean hasPosList(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            return jo.has("poslist");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        // Otherwise one line per position, like "pos:<id> adtype:<n>:poslist{<bean>,<bean>,}",
        // with a comma after every bean; line order follows HashMap iteration and is not fixed.
        if (adPositions.isEmpty())
            return "{null}";
        StringBuilder retVal = new StringBuilder();

        for (Object o : adPositions.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            AdPosition position = (AdPosition) entry.getValue();

            retVal.append("pos:").append(position.placeId).
                    append(" adtype:").append(position.adType).append(":poslist{");

            for (ConfigBean config : (List<ConfigBean>) position.infos) {
                retVal.append(config.toString()).append(",");
            }
            retVal.append("}\n");
        }

        return retVal.toString();
    }

    /**
     * 广告位配置信息
     */
    public static class AdPosition {
        String placeId, dcid, configBucketId, extra;
        int adType;
        int timeout;
        int dspParallelism;
        int xoutTime;
        boolean stopBidding;
        /**
         * removeWhen, smartDrop, dataPeriod and dropDspInfo are set by parse but not passed to the
         * beans, so they live only on the position.
         */
        int removeWhen;
        int async;
        boolean carousel, smartDrop;
        int reqSize, impSize;
        int slideInterval;
        int strategyType;
        int carouselStyleId;
        int dataPeriod;
        int isReplace;
        String dropDspInfo;
        boolean isClosed;
        int budgetType;
        int[] preLoadWhen;
        int xoutSwitchOn;
        int cacheBidding;
        int sortMode;
        /**
         * Same -1 that parse uses when "isHalf" is absent.
         */
        int half = -1;
        /**
         * Holds ConfigBean instances in their final sorted order, as toString's cast assumes.
         */
        List infos = new ArrayList();
        // Read by ConfigManager's getters; the config reader above sets none of them, so they stay 0.
        int option, priority, dspLimit, cacheSize;
        boolean carouselInfoSet;

        public List getInfos() {
            return infos;
        }
    }
}
