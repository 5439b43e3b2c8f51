/*
 * Throttles token update requests with randomized exponential backoff. The next allowed request
 * time, the failure count and the invalid count are static fields. They are loaded from CacheStore
 * JSON when the singleton is first built, changed by the add and reset methods, and written back
 * only when they differ from the last saved values. checkAllowUpdate reads the stored time to
 * decide whether a request may go out now.
 */
package com.xiaomi.onetrack.token;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.CacheStore;
import app.util4.Logger2;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenChecker {

    private static final String TAG = "TokenChecker";

    private static final String KEY_NEXT_REQUEST_TIME = "nextRequestTime";
    private static final String KEY_FAILED_COUNT = "failedCount";
    private static final String KEY_INVALID_COUNT = "invalidCount";

    /**
     * The backoff window starts at 10 seconds and grows 4 times per failure, capped at 1800
     * seconds.
     */
    private static final int RETRY_BASE = 10;
    private static final int RETRY_GROWTH = 4;
    private static final int MAX_INTERVAL_SEC = 30 * 60;

    private JSONObject json = null;


    /**
     * The saved* fields mirror the last values written, so persist can skip unchanged writes.
     */
    private static long nextRequestTime;
    private static int failedCount;
    private static int invalidCount;
    private static long savedNextRequestTime;
    private static int savedFailedCount;
    private static int savedInvalidCount;
    private static volatile TokenChecker instance = null;

    /**
     * Double-checked locking on a volatile field builds the instance only once.
     */
    public static TokenChecker getInstance() {
        if (instance == null) {
            synchronized (TokenChecker.class) {
                if (instance == null) {
                    instance = new TokenChecker();
                }
            }
        }
        return instance;
    }

    private TokenChecker() {
        try {
            String tokenInfoStr = CacheStore.loadTokenInfo();
            // When the stored text is empty, all counters keep their default of 0. Malformed JSON
            // is caught below, which leaves json null.
            if (!TextUtils.isEmpty(tokenInfoStr)) {
                json = new JSONObject(tokenInfoStr);
                nextRequestTime = json.optLong(KEY_NEXT_REQUEST_TIME, 0);
                failedCount = json.optInt(KEY_FAILED_COUNT, 0);
                invalidCount = json.optInt(KEY_INVALID_COUNT, 0);
                savedNextRequestTime = nextRequestTime;
                savedFailedCount = failedCount;
                savedInvalidCount = invalidCount;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void persist() {
        try {
            // Creates the object lazily when nothing was loaded at startup.
            if (json == null) {
                this.json = new JSONObject();
            }
            // 数值没有变化的就不存了
            if (nextRequestTime != savedNextRequestTime || failedCount != savedFailedCount
                    || invalidCount != savedInvalidCount) {
                json.put(KEY_NEXT_REQUEST_TIME, TokenChecker.nextRequestTime);
                json.put(KEY_FAILED_COUNT, TokenChecker.failedCount);
                json.put(KEY_INVALID_COUNT, TokenChecker.invalidCount);
                CacheStore.saveTokenInfo(json.toString());

                savedNextRequestTime = TokenChecker.nextRequestTime;
                savedFailedCount = TokenChecker.failedCount;
                savedInvalidCount = TokenChecker.invalidCount;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: with nextRequestTime 600000 ms ahead, this returns false. With 2000000 ms ahead,
     * beyond 1800000, it returns true.
     */
    public boolean checkAllowUpdate() {
        try {
            long currentTimeStamp = System.currentTimeMillis();
            // 等待时间超过最大间隔时视为无效，允许更新
            if(currentTimeStamp < nextRequestTime && (nextRequestTime - currentTimeStamp <= MAX_INTERVAL_SEC * 1000)) {
                Logger2.error(TAG, "not allow update,  nextRequestTime\uff1a" + nextRequestTime);
                return false;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "checkAllowUpdate check error\uff1a", e);
            return true;
        }
        return true;
    }
    // 获取 retry时间，time <= 30min
    public static int getRetryIntervalSec(int failedCount) {
        int maxIntervalSec = 0;
        int minIntervalSec = 0;
        int randIntervalSec = 0;
        if(failedCount <= 0) {
            return randIntervalSec;
        }
        try {
            if(failedCount >= 5) {
                minIntervalSec = 20 * 60;
                maxIntervalSec = MAX_INTERVAL_SEC;
            } else {
                minIntervalSec = Math.min(MAX_INTERVAL_SEC, RETRY_BASE * (int) Math.pow(RETRY_GROWTH, failedCount - 1));
                maxIntervalSec = Math.min(MAX_INTERVAL_SEC, RETRY_BASE * (int) Math.pow(RETRY_GROWTH, failedCount));
            }
            // The bound is max-min+1, so both ends of the window can be chosen.
            randIntervalSec = new Random().nextInt(maxIntervalSec - minIntervalSec + 1) + minIntervalSec;
            Logger2.info(TAG, "getRetryInterval failedCount：" + failedCount + " ,randomIntervalSec:" + randIntervalSec);
        } catch (Exception e) {
            Logger2.info(TAG, "getRetryInterval exception maxIntervalSec：" + maxIntervalSec + "_minIntervalSec:" + minIntervalSec + "_randomIntervalSec:" + randIntervalSec);
            Logger2.info(TAG, "getRetryInterval exception：" + e);
        }
        return randIntervalSec;
    }

    public void addFailedCount() {
        failedCount++;
        long currentRequestTime = System.currentTimeMillis();
        // The long multiplier makes the milliseconds value a long.
        long waitTime = getRetryIntervalSec(failedCount) * 1000L;
        nextRequestTime = currentRequestTime + waitTime;
        Logger2.info(TAG, "addFiledCount nextRequestTime：" + nextRequestTime);
        persist();
    }

    public void resetFailedCount() {
        // Once the invalid count reaches 2, a success no longer clears the backoff. Only reset()
        // lifts that lock.
        if (invalidCount >= 2) {
            return;
        }
        failedCount = 0;
        nextRequestTime = 0;
        persist();
    }

    public void addInvalidCount() {
        invalidCount++;
        // The first invalid result is only counted. From the second on, each one also counts as a
        // failure and pushes nextRequestTime later.
        if (invalidCount >= 2) {
            addFailedCount();
        }
        persist();
    }

    /**
     * Clears all three counters, including invalidCount, which resetFailedCount never touches.
     */
    public void reset() {
        failedCount = 0;
        invalidCount = 0;
        nextRequestTime = 0;
        persist();
    }
}
