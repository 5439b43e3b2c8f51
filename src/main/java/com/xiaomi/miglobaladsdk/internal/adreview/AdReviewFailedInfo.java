/*
 * Records one ad's review failure as its ad, numeric code and message, and merges a list of such
 * records into one pair of strings. summarizeFailures groups the messages by code, turns empty
 * messages into "unknown", and joins the codes and the message groups with commas. It returns
 * "70012" and "unknown" when the list is null or holds only null entries.
 */
package com.xiaomi.miglobaladsdk.internal.adreview;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ad failure info
 */
public class AdReviewFailedInfo {

    public final INativeAd ad;
    public final int code;
    public final String message;

    public AdReviewFailedInfo(INativeAd ad, int code, String message) {
        this.ad = ad;
        this.code = code;
        this.message = message;
    }

    /**
     * The first element of the pair is the codes string and the second is the messages string. For
     * example, (a,1,"x"), (b,1,""), (c,2,"y") give codes "1,2" and messages "[x, unknown],[y]".
     * Codes follow HashMap order and messages follow HashSet order, so neither order is fixed.
     */
    public static Pair summarizeFailures(List<AdReviewFailedInfo> failedInfoList) {
        if (failedInfoList == null) {
            return new Pair(String.valueOf(70012),
                    "unknown");
        }

        // The set per code drops duplicate messages, so ten failures with the same code and
        // message give a single entry.
        HashMap<Integer, Set<String>> errorCodeToMessageMap = new HashMap<>();
        for (AdReviewFailedInfo failedInfo : failedInfoList) {
            if (failedInfo == null) {
                continue;
            }

            Set<String> errorMessageSet = errorCodeToMessageMap.get(failedInfo.code);
            if (errorMessageSet == null) {
                errorMessageSet = new HashSet<>();
                errorCodeToMessageMap.put(failedInfo.code, errorMessageSet);
            }

            String message = failedInfo.message;
            if (TextUtils.isEmpty(message)) {
                message = "unknown";
            }

            errorMessageSet.add(message);
        }

        if (errorCodeToMessageMap.isEmpty()) {
            return new Pair(String.valueOf(70012),
                    "unknown");
        }

        StringBuilder mainErrorCodes = new StringBuilder();
        StringBuilder mainErrorMessages = new StringBuilder();
        for (Map.Entry<Integer, Set<String>> entry : errorCodeToMessageMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            mainErrorCodes.append(entry.getKey()).append(",");
            // The value is a Set, so its toString wraps each code's messages in brackets with ", "
            // between them.
            mainErrorMessages.append(entry.getValue()).append(",");
        }

        // This deletes the trailing comma left by the loop.
        if (!TextUtils.isEmpty(mainErrorCodes)) {
            mainErrorCodes.deleteCharAt(mainErrorCodes.length() - 1);
        } else {
            mainErrorCodes.append(70012);
        }


        if (!TextUtils.isEmpty(mainErrorMessages)) {
            mainErrorMessages.deleteCharAt(mainErrorMessages.length() - 1);
        } else {
            mainErrorMessages.append("unknown");
        }

        return new Pair(mainErrorCodes.toString(), mainErrorMessages.toString());
    }

    @Override
    public String toString() {
        return "AdReviewFailedInfo{" +
                "ad=" + ad +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
