/*
 * Holds the football card's tracking data in a volatile field and mirrors it as JSON in
 * preferences, together with a write timestamp. cacheData turns a server JsonObject into a
 * FootballCardData. It fills links and event data only when cpType is 3, and it sends each
 * eventInfo block through parseEventInfo and a FootballEventListener. getCachedData reads memory
 * first and falls back to the persisted JSON. Data older than one hour by the stored timestamp is
 * dropped through clearCache when it is read, and all writes to the field and preferences happen
 * under the FootballCardCache.class monitor.
 */
package football.cache;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.net.URLDecoder;
import java.util.ArrayList;

import app.util4.Logger2;

/// 缓存足球卡片数据类,存储下发的tracking data,提供跟踪url和tracking data获取
public abstract class FootballCardCache {
    /**
     * One shared Gson instance serializes the cache in cacheData and parses it back in
     * getCachedData.
     */
    public static final Gson gson = new Gson();
    /**
     * Volatile so that getCachedData can read it without the lock; every write to it happens under
     * the class monitor.
     */
    public static volatile FootballCardData cachedData;

    /**
     * Parses and publishes new data. On any exception, such as a non-numeric cpType or a
     * non-object eventInfo, the error is logged and the previous cache, both in memory and
     * persisted, stays as it was.
     */
    public static void cacheData(JsonObject json) {
        MethodRecorder.i(16121);
        try {
            FootballCardData data = new FootballCardData();
            data.rows = new ArrayList();
            // A missing cpType counts as 0, which takes the non-3 branch.
            data.cpType = json.has("cpType") ? json.get("cpType").getAsInt() : 0;
            // For any cpType other than 3, only cpType and an empty row list are kept; links and
            // events are never read, so isTtCard later reports false.
            if (data.cpType != 3) {
                // The field, the JSON and the timestamp are written in one block, so the locked
                // path in getCachedData sees them together.
                synchronized (FootballCardCache.class) {
                    cachedData = data;
                    com.bumptech.glide.PrefHelpers.putString("football_card_tracking_data", gson.toJson(data));
                    com.bumptech.glide.PrefHelpers.putLong("football_card_tracking_timestamp", System.currentTimeMillis());
                }
                Logger2.info("FootballCardCache", "cacheFootballData non-TT, cpType=" + data.cpType);
                MethodRecorder.o(16121);
                return;
            }

            // Stored percent-decoded; a missing or JSON-null key leaves it null.
            data.homeOneLink = getUrlOrNull(json, "homeOneLink");
            JsonObject homeEvent = json.has("homeEventInfo") ? json.getAsJsonObject("homeEventInfo") : null;
            if (homeEvent != null) {
                // The listener writes straight into the captured data object, and each callback
                // runs only if its show_event or click_event object is present.
                parseEventInfo(homeEvent, new FootballEventListener() {
                    @Override
                    public void onShowEventData(String value) {
                        data.homeShowEventData = value;
                    }

                    @Override
                    public void onClickEventData(String value) {
                        data.homeClickEventData = value;
                    }

                    @Override
                    public void onShowEventUrl(String url) {
                        data.homeShowEventUrl = url;
                    }

                    @Override
                    public void onClickEventUrl(String url) {
                        data.homeClickEventUrl = url;
                    }
                });
            }

            if (json.has("rows")) {
                JsonArray rows = json.getAsJsonArray("rows");
                for (int i = 0; i < rows.size(); ++i) {
                    JsonObject obj = rows.get(i).getAsJsonObject();
                    FootballRow item = new FootballRow();
                    item.oneLink = getUrlOrNull(obj, "oneLink");

                    JsonObject rowEvent = obj.has("eventInfo") ? obj.getAsJsonObject("eventInfo") : null;
                    if (rowEvent != null) {
                        // Rows keep only the show event; the click callbacks are empty, so a row's
                        // click_event is read and then discarded.
                        parseEventInfo(rowEvent, new FootballEventListener() {
                            @Override
                            public void onShowEventData(String value) {
                                item.eventData = value;
                            }

                            @Override
                            public void onClickEventData(String value) {
                            }

                            @Override
                            public void onShowEventUrl(String url) {
                                item.eventUrl = url;
                            }

                            @Override
                            public void onClickEventUrl(String url) {
                            }
                        });
                    }
                    // Rows are added in server order, including rows without eventInfo, whose
                    // event fields stay null.
                    data.rows.add(item);
                }
            }

            // This is the same publish step as the non-3 branch, now with links, home events and
            // rows filled in.
            synchronized (FootballCardCache.class) {
                cachedData = data;
                com.bumptech.glide.PrefHelpers.putString("football_card_tracking_data", gson.toJson(data));
                com.bumptech.glide.PrefHelpers.putLong("football_card_tracking_timestamp", System.currentTimeMillis());
            }
            Logger2.debug("FootballCardCache", "  cpType=" + data.cpType);
            Logger2.debug("FootballCardCache", "  homeOneLink=" + data.homeOneLink);
            Logger2.debug("FootballCardCache", "  homeShowEventUrl=" + data.homeShowEventUrl);
            Logger2.debug("FootballCardCache", "  homeShowEventData=" + data.homeShowEventData);
            Logger2.debug("FootballCardCache", "  homeClickEventUrl=" + data.homeClickEventUrl);
            Logger2.debug("FootballCardCache", "  homeClickEventData=" + data.homeClickEventData);
        } catch (Exception e) {
            Logger2.errorWithThrowable("FootballCardCache", "cacheFootballData failed", e);
        }
        MethodRecorder.o(16121);
    }

    /**
     * Returns the cached data while its timestamp is under an hour old, and otherwise clears it
     * and returns null. The lock-free read of the volatile field serves the common case. The
     * synchronized block re-checks the field and, if it is still empty, rebuilds it from the
     * persisted JSON.
     */
    public static FootballCardData getCachedData() {
        MethodRecorder.i(16122);
        FootballCardData memoryData = cachedData;
        if (memoryData != null) {
            if (isCacheExpired()) {
                Logger2.debug("FootballCardCache", "getCachedData: memory cache expired");
                // clearCache takes the same class monitor. Java monitors are reentrant, so the
                // calls inside the synchronized block below do not deadlock.
                clearCache();
                MethodRecorder.o(16122);
                return null;
            }
            MethodRecorder.o(16122);
            return memoryData;
        }

        synchronized (FootballCardCache.class) {
            // Another thread may have filled the field between the unlocked read and taking the
            // lock.
            if (cachedData != null) {
                if (isCacheExpired()) {
                    Logger2.debug("FootballCardCache", "getCachedData: memory cache expired (double-check)");
                    clearCache();
                    MethodRecorder.o(16122);
                    return null;
                }
                FootballCardData cached = cachedData;
                MethodRecorder.o(16122);
                return cached;
            }
            // Expiry is checked before parsing so that stale JSON is never loaded into memory.
            if (isCacheExpired()) {
                Logger2.debug("FootballCardCache", "getCachedData: mmkv cache expired");
                clearCache();
                MethodRecorder.o(16122);
                return null;
            }
            String json = com.bumptech.glide.PrefHelpers.getString("football_card_tracking_data", "");
            // An empty string means nothing was stored or clearCache ran. The timestamp can still
            // be fresh in that case, so this check is what yields null.
            if (!json.isEmpty()) {
                try {
                    cachedData = gson.fromJson(json, FootballCardData.class);
                    memoryData = cachedData;
                    MethodRecorder.o(16122);
                    return memoryData;
                } catch (Exception e) {
                    // A parse failure falls through to return null and leaves the field null, so
                    // the next call tries to parse again.
                    Logger2.errorWithThrowable("FootballCardCache", "getCachedData parse failed", e);
                }
            }
        }
        MethodRecorder.o(16122);
        return null;
    }

    /**
     * True only for an unexpired cache whose cpType is 3. Because it goes through getCachedData,
     * it can also clear an expired cache or load the persisted one.
     */
    public static boolean isTtCard() {
        MethodRecorder.i(16120);
        FootballCardData data = getCachedData();
        boolean result = data != null && data.cpType == 3;
        MethodRecorder.o(16120);
        return result;
    }

    /**
     * Empties the field and the persisted JSON but keeps the timestamp; getCachedData treats the
     * empty string as no data.
     */
    public static void clearCache() {
        MethodRecorder.i(16124);
        synchronized (FootballCardCache.class) {
            cachedData = null;
            com.bumptech.glide.PrefHelpers.putString("football_card_tracking_data", "");
        }
        MethodRecorder.o(16124);
    }

    /**
     * Show callbacks run before click callbacks, and within each pair the data callback runs
     * before the URL callback. An absent block triggers no callbacks, while a present block with
     * missing keys passes null.
     */
    public static void parseEventInfo(JsonObject eventInfo, FootballEventListener listener) {
        MethodRecorder.i(16127);
        JsonObject showEvent = eventInfo.has("show_event")
                ? eventInfo.getAsJsonObject("show_event")
                : null;
        if (showEvent != null) {
            listener.onShowEventData(getStringOrNull(showEvent, "data"));
            listener.onShowEventUrl(getUrlOrNull(showEvent, "url"));
        }
        JsonObject clickEvent = eventInfo.has("click_event")
                ? eventInfo.getAsJsonObject("click_event")
                : null;
        if (clickEvent != null) {
            listener.onClickEventData(getStringOrNull(clickEvent, "data"));
            listener.onClickEventUrl(getUrlOrNull(clickEvent, "url"));
        }
        MethodRecorder.o(16127);
    }

    /**
     * Returns null for a missing key or for JSON null. Other values go through Gson getAsString,
     * which throws for nested objects or arrays, and that exception reaches the caller.
     */
    public static String getStringOrNull(JsonObject obj, String key) {
        MethodRecorder.i(16125);
        if (obj.has(key) && !obj.get(key).isJsonNull()) {
            String asString = obj.get(key).getAsString();
            MethodRecorder.o(16125);
            return asString;
        }
        MethodRecorder.o(16125);
        return null;
    }

    /**
     * Percent-decodes as UTF-8, so "a%3Db+c" becomes "a=b c". If decoding throws, for example on a
     * malformed escape such as "%zz", the undecoded string is returned.
     */
    public static String getUrlOrNull(JsonObject obj, String key) {
        MethodRecorder.i(16126);
        String value = getStringOrNull(obj, key);
        if (value != null) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                Logger2.debug("FootballCardCache", "getUrlOrNull decode failed, use original: " + key);
            }
        }
        MethodRecorder.o(16126);
        return value;
    }

    /**
     * Expired when no timestamp was ever written (default 0) or when more than 3600000 ms (one
     * hour) have passed. A write at T is still valid at exactly T+3600000 and is expired at
     * T+3600001.
     */
    public static boolean isCacheExpired() {
        MethodRecorder.i(16123);
        long timestamp = com.bumptech.glide.PrefHelpers.getLong("football_card_tracking_timestamp", 0L);
        if (timestamp == 0) {
            MethodRecorder.o(16123);
            return true;
        }
        boolean expired = System.currentTimeMillis() - timestamp > 3600000;
        MethodRecorder.o(16123);
        return expired;
    }
}
