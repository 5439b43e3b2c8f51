/*
 * Parses the ad SDK's server configuration JSON into memory. parse() reads the "poslist" format
 * into AdPosition objects keyed by place id, each holding its AdItems sorted by score. It also
 * refreshes the per-position item maps held by DspConfigManager and registers preload triggers
 * with AutoloadAdManager. create() reads a separate format with two string lists. The static
 * helpers pick an "app" string out of a JSON array by its "ct" value. Parse errors are logged or
 * swallowed, so callers get partial or empty results rather than exceptions.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.Logger2;
import com.xiaomi.miglobaladsdk.internal.floor.DynamicFloorAdManager;
import com.xiaomi.miglobaladsdk.internal.autoload.AutoloadAdManager;
import com.google.common.primitives.Ints;
import com.xiaomi.utils.DeviceUtils;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ConfigResponse {
    /**
     * Filled only by create(), from "selectLogKey"; the getters return the live lists.
     */
    private final List<String> logKeys = new ArrayList<>();
    private final List<String> dspList = new ArrayList<>();

    public ConfigResponse() {
    }

    public List<String> getLogKeys() {
        return this.logKeys;
    }

    public List<String> getDspList() {
        return this.dspList;
    }

    /**
     * Returns the "app" value of the first element whose "ct" is "3". Invalid JSON, no match, or a
     * matching element without "app" all give "", and the search stops at the first match.
     */
    public static String extractApp(String configString) {
        try {
            JSONArray jsonArray = new JSONArray(configString);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject configItem = jsonArray.getJSONObject(j);
                String type = configItem.optString("ct");
                if ("3".equals(type)) {
                    return configItem.getString("app");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Only null or "" input returns null. Otherwise a response is always returned. If either array
     * key is missing, getJSONArray throws before fillList runs, and both lists stay empty.
     */
    public static ConfigResponse create(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return null;
        }

        ConfigResponse response = null;
        try {
            response = new ConfigResponse();
            JSONObject jsonObject = new JSONObject(configString);
            JSONArray logKeysJson = jsonObject.getJSONArray("selectLogKey");
            JSONArray dspListJson = jsonObject.getJSONArray("selectDsp");

            fillList(response.logKeys, logKeysJson);
            fillList(response.dspList, dspListJson);
        } catch (Exception e) {
            Logger2.error("ConfigResponse", "ConfigResponse create error", e);
        }
        return response;
    }

    /**
     * Replaces the list's contents with the array's non-empty strings, in array order. A null list
     * or array leaves the list untouched.
     */
    private static void fillList(List<String> list, JSONArray jsonArray) {
        if (list == null) {
            return;
        }

        if (jsonArray == null) {
            return;
        }

        // Cleared only after both null checks pass, so a null array keeps the old contents.
        list.clear();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i);
                if (!TextUtils.isEmpty(key)) {
                    list.add(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Filled only by parse(), with one entry per distinct "placeid".
     */
    private final Map<String, AdPosition> positions = new HashMap<String, AdPosition>();

    /**
     * Returns the "app" value of the first array element whose "ct" is "1". Empty input, invalid
     * JSON or no match gives "", and an element without "ct" is skipped.
     */
    public static String getConfigString(String adString) {
        if (TextUtils.isEmpty(adString)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(adString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("1".equals(jsonObject.optString("ct"))) {
                    return jsonObject.getString("app");
                }
            }
        } catch (Exception e) {
            Logger2.error("ConfigResponse", "getConfigString had error", e);
        }
        return "";
    }

    /**
     * True only if the input parses as a JSON object that has a "poslist" key. Null or invalid
     * input gives false.
     */
    public static boolean hasPosList(String adString) {
        JSONObject adJson = null;
        try {
            adJson = new JSONObject(adString);
            return adJson.has("poslist");
        } catch (Exception e) {
            return false;
        }
    }

    public Map<String, AdPosition> getPositions() {
        return positions;
    }


    @Override
    public String toString() {

        // An empty map prints as "{null}". Otherwise each position becomes one line: its place id,
        // its ad type, and its items' toString values separated by commas.
        if (positions.isEmpty()) {
            return "{null}";
        }

        final StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, AdPosition> entry : positions.entrySet()) {
            AdPosition pos = entry.getValue();
            buffer.append("pos:");
            buffer.append(pos.placeId);
            buffer.append(" adtype:");
            buffer.append(pos.adType);
            buffer.append(":poslist{");

            for (AdItem item : pos.items) {
                buffer.append(item.toString());
                buffer.append(",");
            }

            buffer.append("}\n");
        }

        return buffer.toString();
    }


    /**
     * Only null or "" input returns null. Otherwise the config is returned even after an
     * exception, holding the positions that were parsed before the failure.
     */
    public static ConfigResponse parse(String rspStr) {
        if (TextUtils.isEmpty(rspStr)) {
            return null;
        }
        ConfigResponse config = null;
        try {
            config = new ConfigResponse();
            Map<String, Map<String, AdItem>> mapMap;
            JSONObject jb = new JSONObject(rspStr);
            // A missing "poslist" makes getJSONArray throw, which jumps to the catch, so the
            // result is an empty config.
            JSONArray ja = jb.getJSONArray("poslist");

            // A top-level value copied into every item of every position.
            int apc = jb.optInt("apc");
            mapMap = DspConfigManager.getInstance().getAllConfigs();
            // The global map is emptied before any position is read, so after a failed parse it
            // holds only the positions stored before the error.
            mapMap.clear();

            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    AdPosition p = new AdPosition();
                    JSONObject adpo = ja.getJSONObject(i);

                    p.configBucketId = adpo.optString("configBucketId");

                    p.dcid = adpo.optString("dcid");
                    p.adType = adpo.optInt("adtype");
                    p.placeId = adpo.optString("placeid");
                    p.extra = adpo.optString("extra");

                    // Defaults to 8000 and is then passed through Ints.constrainToRange with bounds
                    // 1000 and 300000.
                    p.timeout = adpo.optInt("timeout", 8000);
                    // A missing timeout becomes 8000. A value of 500 is raised to 1000, and 400000
                    // is lowered to 300000.
                    p.timeout = Ints.constrainToRange(p.timeout, 1000, 300000);
                    p.dspParallelismDegree = adpo.optInt("dspParallelismD", -1);
                    p.xoutTime = adpo.optInt("xoutTime", 1440);
                    // With no "isStopBidding" key the position counts as stopped bidding, which
                    // AdItem exposes as useWaterfall = true.
                    p.stopBidding = adpo.optBoolean("isStopBidding", true);
                    p.removeWhen = adpo.optInt("removeWhen");
                    p.isAsync = adpo.optInt("isAsync");
                    p.xoutSwitchOn = adpo.optInt("xoutSwitchOn");

                    JSONArray jsonArray = adpo.optJSONArray("preLoadWhen");
                    // A missing or empty array leaves p.preLoadWhen null, and the place id is not
                    // registered for autoload.
                    if(jsonArray!=null&&jsonArray.length()!=0){
                        int[] preLoadWhen = new int[jsonArray.length()];
                        for(int j = 0;j<jsonArray.length();j++){
                            preLoadWhen[j] = jsonArray.optInt(j);
                        }
                        p.preLoadWhen = preLoadWhen;
                        AutoloadAdManager.getInstance().addAutoloadAdId(p.placeId, preLoadWhen);
                    }

                    // Carousel and smart-drop parsing share one try, so invalid carouselInfo JSON
                    // skips smartDropInfo too, and that position keeps the default values.
                    try {
                        String carouselInfo = adpo.optString("carouselInfo");
                        if (!TextUtils.isEmpty(carouselInfo)) {
                            JSONObject carouselJo = new JSONObject(carouselInfo);
                            p.carousel = carouselJo.optBoolean("isCarousel");
                            p.reqSize = carouselJo.optInt("reqSize");
                            p.impSize = carouselJo.optInt("impSize");
                            p.slideInterval = carouselJo.optInt("slideInterval");

                        }

                        String smartDropInfo = adpo.optString("smartDropInfo");
                        if (!TextUtils.isEmpty(smartDropInfo)) {
                            JSONObject jsonObject = new JSONObject(smartDropInfo);
                            p.smartDrop = jsonObject.optBoolean("isSmartDrop");
                            p.dataPeriod = jsonObject.optInt("dataPeriod");
                            p.dropDspInfo = jsonObject.optString("dropDspInfo");
                        }
                    } catch (Exception e1) {
                        Logger2.error("ConfigResponse", "Get CarouselInfo Exception", e1);

                    }

                    p.carouselStyleId = adpo.optInt("carouselStyleId");
                    p.strategyType=adpo.optInt("strategyType");
                    p.isReplace = adpo.optInt("isReplace");
                    // On devices where isE10() is true, the position is closed unless the config
                    // explicitly sets isClosed to false. Elsewhere it is open unless set to true.
                    if (DeviceUtils.isE10()) {
                        Logger2.warn("ConfigResponse", "High-end model protection don't need load ad ");
                        p.isClosed = adpo.optBoolean("isClosed", true);
                    } else {
                        p.isClosed = adpo.optBoolean("isClosed", false);
                    }

                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("ConfigResponse", "adType = " + p.adType + " & timeout = " + p.timeout + " & adPos.isClosed = " + p.isClosed + " & adPos.dspParallelismDegree = " + p.dspParallelismDegree + " & isStopBid = "
                                + p.stopBidding + " & budgetType = " + p.budgetType + " & placeid = " + p.placeId);
                    }
                    JSONArray items = adpo.optJSONArray("info");

                    Map<String, AdItem> positionItems = new HashMap<String, AdItem>();

                    if (items != null) {
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject obj = items.optJSONObject(j);
                            if (obj != null) {
                                int weight = obj.optInt("weight");
                                // Every info entry overwrites the position's budgetType, including
                                // skipped entries, so an item gets the value of the last entry
                                // read before it was built.
                                p.budgetType = obj.optInt("budgetType", 0);
                                // Entries with a missing, zero or negative weight are left out of
                                // both the list and the map.
                                if (weight > 0) {
                                    String item_name = obj.optString("name");
                                    double price = obj.optDouble("price");
                                    int pt = obj.optInt("pt");
                                    String cur = obj.optString("cur");
                                    // Only the item's name is trimmed, and a missing name becomes
                                    // "". The score that orders items comes from the entry's
                                    // price.
                                    AdItem item = new AdItem.AdItemBuilder().setName(TextUtils.isEmpty(item_name) ? "" : item_name.trim())
                                            .setPlaceId(p.placeId).setWeight((double) weight)
                                            .setAdType(p.adType).setParameter(obj.optString("parameter"))
                                            .setConfigBucketId(p.configBucketId).setDcid(p.dcid)
                                            .setTimeout(p.timeout).setClosed(p.isClosed).setDspParallelismDegree(p.dspParallelismDegree)
                                            .setExtra(p.extra).setXoutTime(p.xoutTime).setStopBidding(p.stopBidding)
                                            .setBudgetType(p.budgetType).setApc(apc).setPrice(price)
                                            .setPt(pt).setCur(cur).setCarousel(p.carousel)
                                            .setReqSize(p.reqSize).setImpSize(p.impSize).setSlideInterval(p.slideInterval).setCarouselStyleId(p.carouselStyleId)
                                            .setStrategyType(p.strategyType).setReplace(p.isReplace).setAsync(p.isAsync).setPreLoadWhen(p.preLoadWhen)
                                            .setAbDynamicFloorFlag(obj.optInt("abDynamicFloorFlag")).setXoutSwitchOn(p.xoutSwitchOn).build();
                                    p.items.add(item);
                                    // The map key is the untrimmed name. Two entries with the same
                                    // name both stay in the list, but the later one replaces the
                                    // earlier one in the map.
                                    positionItems.put(item_name, item);
                                }
                            }
                        }
                    }
                    // First orders the position's items by score, highest first
                    // (AdItem.compareTo).
                    Collections.sort(p.items);

                    Collections.sort(p.items, new Comparator<AdItem>() {// 按 slideInterval 降序排列
                        @Override
                        public int compare(AdItem lhs, AdItem rhs) {
                            // Every item of one position copies the same p.slideInterval, so this
                            // returns 0 for every pair. Collections.sort is stable, so the score
                            // order is kept.
                            return rhs.slideInterval - lhs.slideInterval;
                        }
                    });

                    // The returned list replaces p.items, so the position holds whatever order
                    // DynamicFloorAdManager produces.
                    p.items = DynamicFloorAdManager.sortDynamicFloorAds(p.items);

                    // Both maps are keyed by place id, so a later position with the same "placeid"
                    // replaces the earlier one in each.
                    config.positions.put(p.placeId, p);
                    mapMap.put(p.placeId, positionItems);
                }
            }
        } catch (Exception e) {
            Logger2.error("ConfigResponse", "DspConfig: ConfigResponse create error", e);
        }
        return config;
    }

    /**
     * Position-level settings read by parse(). They are copied into every AdItem of the position,
     * and the items are kept in final sorted order.
     */
    public static class AdPosition {
        public int adType;
        public int timeout;
        public int dspParallelismDegree;
        public int xoutTime;
        public int removeWhen;
        public int preLoadWhen[];
        public boolean stopBidding;
        public int budgetType;
        public boolean isClosed;
        public String placeId;
        public String configBucketId;
        public String dcid;
        public String extra;
        public boolean carousel;
        public int reqSize;
        public int impSize;
        public int slideInterval;
        public int carouselStyleId;
        public int strategyType;
        public int isReplace;
        public int isAsync;
        public int xoutSwitchOn;

        public boolean smartDrop;
        public int dataPeriod;
        public String dropDspInfo;

        /**
         * all items
         */
        public List<AdItem> items = new ArrayList<AdItem>();


        public List<AdItem> getItems() {
            return items;
        }

    }
}
