package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 字符串辅助类
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * 当字符串为null时，返回空字符串
     * @param s 字符串
     */
    public static String nullToEmpty(final String s) {
        // Callers can append or compare the result without a null check.
        return s == null ? "" : s;
    }

    /**
     * 整型转列表形式的字符串，如 [1]
     * @param int1 整数
     */
    public static String toStringValue(int int1) {
        // Uses ArrayList.toString formatting, so 5 becomes "[5]".
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(int1);
        return arrayList.toString();
    }

    /**
     * The URL-safe, unwrapped Base64 of s's UTF-8 bytes (as the server records' getEncodedExtension
     * gives their extension); null stays null.
     * @param s 字符串
     */
    public static String encode(final String s) {
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
