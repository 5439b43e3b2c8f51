/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.xiaomi.utils;

import app.util4.Logger2;

import java.security.MessageDigest;

public class MD5Util {
    private static final String TAG = "MD5Util";

    /**
     * Each byte becomes two zero-padded hex digits, so 0x0f gives "0f" and -1 gives "ff", and a
     * 16-byte digest gives 32 characters. Any failure, null input included, is logged and returns
     * "".
     */
    public static String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            if (digest == null || digest.length <= 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.logError(TAG, "stackerror:", e);
            return "";
        }
    }
}
