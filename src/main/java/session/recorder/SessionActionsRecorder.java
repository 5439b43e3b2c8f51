/*
 * Keeps one in-memory session for the recommend_msn scene as a JSONObject in cache, and records
 * user actions in its page_actions array, one entry per stock_id. recordExposure and recordClick
 * add or update an entry only when the trace matches the session's traceid, or when no session
 * exists yet. getRequestSession returns the session stamped with c_t, but only once it holds every
 * required key. All recording and sending is skipped while the device language is Indonesian,
 * which is rechecked on each getRequestSession.
 */
package session.recorder;

import android.text.TextUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.Locale;

import actions.SessionAction;

import app.util4.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionActionsRecorder {
    private static final String TAG = "SessionActionsRecorder";
    private static final String SCENE_SLIDE_MSN = "recommend_msn";
    private static final String SESSION_KEY_PAGE_ACTIONS = "page_actions";
    /**
     * Maps a key either to the scene's session JSONObject or to a SessionAction stored by
     * putAction.
     */
    public HashMap cache;
    public boolean ignoreSession;

    /**
     * 获取单例
     */
    public static SessionActionsRecorder getInstance() {
        MethodRecorder.i(12518);
        // The holder's static initializer builds the instance the first time it is accessed.
        SessionActionsRecorder instance = SessionRecorderHolder.INSTANCE;
        MethodRecorder.o(12518);
        return instance;
    }

    /**
     * Searches linearly for the first entry whose stock_id text equals code. If there is none, it
     * appends a new object holding only stock_id, so callers always get an entry that lives inside
     * array. optString turns a numeric id into text, so 42 matches "42".
     */
    public static JSONObject findOrAddStock(JSONArray array, String code) {
        MethodRecorder.i(12535);
        int count = array.length();
        JSONObject nextStock;
        for (int i = 0; i < count; i++) {
            nextStock = (JSONObject) array.opt(i);
            if (nextStock != null && String.valueOf(nextStock.optString("stock_id")).equals(code)) {
                MethodRecorder.o(12535);
                return nextStock;
            }
        }

        nextStock = new JSONObject();

        try {
            nextStock.put("stock_id", code);
        } catch (JSONException jsonException) {
            Logger2.debug(TAG, jsonException.toString());
        }

        // The new entry is appended even if the put failed.
        array.put(nextStock);
        MethodRecorder.o(12535);
        return nextStock;
    }

    /**
     * The first registration wins: a key already in cache, recommend_msn included, is not
     * overwritten.
     */
    public void putAction(SessionAction action) {
        for (String key : action.getKeys()) {
            if (!cache.containsKey(key)) {
                cache.put(key, action);
            }
        }
    }

    /**
     * 检查系统语言是否为印尼语
     */
    public void checkIfIgnoreSession() {
        MethodRecorder.i(12519);
        String country = Locale.getDefault().getLanguage();

        Logger2.debug(TAG, "checkIfIgnoreSession: " + country);

        // Recomputed on every call, so a language change takes effect at the next
        // getRequestSession.
        ignoreSession = String.valueOf(country).equals("in");
        MethodRecorder.o(12519);
    }

    /**
     * Creates an empty session so later writes have a place to go; an existing session is kept,
     * even one with another trace.
     */
    public void ensureRecommendSession() {
        MethodRecorder.i(12533);

        if (cache.get(SCENE_SLIDE_MSN) == null) {
            cache.put(SCENE_SLIDE_MSN, new JSONObject());
        }

        MethodRecorder.o(12533);
    }

    /**
     * Returns the live page_actions array inside the session, creating the array and, if needed,
     * the session; callers change the returned array in place.
     */
    public JSONArray getPageActions() {
        MethodRecorder.i(12534);
        JSONObject subEvent = (JSONObject) cache.get(SCENE_SLIDE_MSN);

        // Reached only if ensureRecommendSession was not called first; the session is still
        // created so the caller gets an array.
        if (subEvent == null) {
            subEvent = new JSONObject();
            cache.put(SCENE_SLIDE_MSN, subEvent);
            Logger2.debug(TAG, "should not happen!!!");
        }

        JSONArray array = subEvent.optJSONArray(SESSION_KEY_PAGE_ACTIONS);

        if (array == null) {
            array = new JSONArray();

            try {
                subEvent.put(SESSION_KEY_PAGE_ACTIONS, array);
            } catch (JSONException jsonException) {
                Logger2.debug(TAG, jsonException.toString());
            }
        }

        MethodRecorder.o(12534);
        return array;
    }

    /**
     * 获取请求时带上的 session，不满足条件时返回 null
     */
    public JSONObject getRequestSession() {
        MethodRecorder.i(12520);
        Logger2.debug(TAG, "getRequestSession: ");
        MethodRecorder.i(12522);
        MethodRecorder.o(12522);
        checkIfIgnoreSession();
        if (ignoreSession) {
            Logger2.debug(TAG, "getRequestSession: mIsIgnoreSession");
            MethodRecorder.o(12520);
            return null;
        } else {
            JSONObject jsonObject = (JSONObject) cache.get(SCENE_SLIDE_MSN);
            if (jsonObject != null) {
                MethodRecorder.i(12521);
                // page_actions appears once an action is recorded, but nothing in this class
                // writes app, path, traceid or imeid.
                boolean isValid = jsonObject.has("app")
                        && jsonObject.has("path")
                        && jsonObject.has("traceid")
                        && jsonObject.has("imeid")
                        && jsonObject.has(SESSION_KEY_PAGE_ACTIONS);
                MethodRecorder.o(12521);

                if (isValid) {
                    try {
                        // c_t is written into the cached object itself, so the caller receives the
                        // live session, not a copy.
                        jsonObject.put("c_t", System.currentTimeMillis());
                    } catch (JSONException jsonException) {
                        Logger2.debug(TAG, jsonException.toString());
                    }

                    MethodRecorder.o(12520);
                    return jsonObject;
                }
            }

            // Also reached when the session exists but lacks a required key.
            Logger2.debug(TAG, "getRequestSession: jsonObject == null ");
            MethodRecorder.o(12520);
            return null;
        }
    }

    /**
     * True when no session exists, so the first action is accepted under any trace. Otherwise
     * traceid is compared, and a missing traceid reads as "". After ensureRecommendSession has
     * made an empty session, every non-empty trace is therefore rejected until traceid is written.
     */
    public boolean isSameTrace(String traceId) {
        MethodRecorder.i(12531);
        JSONObject object = (JSONObject) cache.get(SCENE_SLIDE_MSN);
        boolean valid = object == null || String.valueOf(object.optString("traceid")).equals(traceId);
        MethodRecorder.o(12531);
        return valid;
    }

    /**
     * Marks the stock as clicked (is_clk 1) and stamps c_t, creating its entry if the stock was
     * never exposed; nothing happens while ignored, with an empty trace or stockId, or under
     * another trace.
     */
    public void recordClick(String trace, String stockId) {
        MethodRecorder.i(12527);
        MethodRecorder.i(12522);
        MethodRecorder.o(12522);

        if (!ignoreSession && !TextUtils.isEmpty("recommend_msn") && !TextUtils.isEmpty(trace) && !TextUtils.isEmpty(stockId)) {
            if (!isSameTrace(trace)) {
                MethodRecorder.o(12527);
            } else {
                ensureRecommendSession();
                JSONObject stockAction = findOrAddStock(getPageActions(), stockId);

                try {
                    stockAction.put("is_clk", 1);
                    stockAction.put("c_t", System.currentTimeMillis());
                } catch (JSONException jsonException) {
                    Logger2.debug(TAG, jsonException.toString());
                }

                MethodRecorder.o(12527);
            }
        } else {
            MethodRecorder.o(12527);
        }
    }

    /**
     * Adds the shown item to the session's page actions under the same trace, with its list
     * position and type; a later click on it marks the same entry.
     */
    public void recordExposure(String trace, String stockId, int position, String type) {
        if (!ignoreSession && !TextUtils.isEmpty(trace) && !TextUtils.isEmpty(stockId) && isSameTrace(trace)) {
            ensureRecommendSession();
            JSONObject stockAction = findOrAddStock(getPageActions(), stockId);

            try {
                // A repeated exposure overwrites position and type but keeps any is_clk already
                // set.
                stockAction.put("position", position);
                stockAction.put("type", type);
            } catch (JSONException jsonException) {
                Logger2.debug(TAG, jsonException.toString());
            }
        }
    }

}
