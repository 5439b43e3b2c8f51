/*
 * Static helpers for three jobs: read the Google Play services advertising id and its
 * limit-ad-tracking flag, make MD5 hex digests of strings or bytes, and look up a MIME type from a
 * path's file extension. The two public static fields act as a process-wide cache that only
 * fetchAdvertisingInfo writes. getAdvertisingId and isLimitAdTrackingEnabled call
 * fetchAdvertisingInfo only while their field is empty or null. Each method pairs MethodRecorder.i
 * and MethodRecorder.o with the same id on every return and throw path.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.miui.ixnefen.block.core.MethodRecorder;


import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class MiscUtils {
    /**
     * Stays null until a fetch succeeds; a failed fetch leaves it unchanged.
     */
    public static String advertisingId;
    public static Boolean adLimitTracking;

    public static String getAdvertisingId(Context context) {
        MethodRecorder.i(8850);
        // A null or empty cached id causes a new fetch on every call, so this can block repeatedly
        // while Play services keeps failing, and then it returns null.
        // AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread.
        if (TextUtils.isEmpty(advertisingId)) {
            fetchAdvertisingInfo(context);
        }
        String str = advertisingId;
        MethodRecorder.o(8850);
        return str;
    }

    public static String md5String(String str) {
        MethodRecorder.i(8848);
        // Null or empty input returns "" rather than the MD5 of an empty string.
        if (TextUtils.isEmpty(str)) {
            MethodRecorder.o(8848);
            return "";
        }
        try {
            String md5Bytes = md5Bytes(str.getBytes("UTF-8"));
            MethodRecorder.o(8848);
            return md5Bytes;
        } catch (UnsupportedEncodingException e2) {
            RuntimeException runtimeException = new RuntimeException(e2);
            MethodRecorder.o(8848);
            throw runtimeException;
        }
    }

    public static String md5Bytes(byte[] bArr) {
        MethodRecorder.i(8849);
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            // Signum 1 makes BigInteger read the digest as unsigned, and %032X left-pads with
            // zeros, so a digest starting with byte 0x0F still gives 32 uppercase hex digits
            // beginning "0F".
            String format = String.format(Locale.US, "%1$032X", new Object[]{new BigInteger(1, instance.digest())});
            MethodRecorder.o(8849);
            return format;
        } catch (NoSuchAlgorithmException e2) {
            RuntimeException runtimeException = new RuntimeException(e2);
            MethodRecorder.o(8849);
            throw runtimeException;
        }
    }

    public static String getMimeType(String str) {
        MethodRecorder.i(8855);
        // 47 is '/' and 46 is '.': "dir/photo.jpg" gives the name "photo.jpg", then the extension
        // "jpg". A name without a dot gives the extension "".
        String substring = -1 != str.lastIndexOf(47) ? str.substring(str.lastIndexOf(47) + 1) : str;
        String substring2 = -1 != substring.lastIndexOf(46) ? substring.substring(substring.lastIndexOf(46) + 1) : "";
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring2);
        MethodRecorder.o(8855);
        return mimeTypeFromExtension;
    }

    public static void fetchAdvertisingInfo(Context context) {
        MethodRecorder.i(8852);
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = advertisingIdInfo.getId();
            adLimitTracking = Boolean.valueOf(advertisingIdInfo.isLimitAdTrackingEnabled());
        } catch (Exception e2) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e2, new StringBuilder("adinfo init error:"), "Utils");
        }
        MethodRecorder.o(8852);
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        MethodRecorder.i(8851);
        Boolean bool = adLimitTracking;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            MethodRecorder.o(8851);
            return booleanValue;
        }
        // If the fetch fails, adLimitTracking stays null and the method returns false.
        fetchAdvertisingInfo(context);
        Boolean bool2 = adLimitTracking;
        boolean z = bool2 != null && bool2.booleanValue();
        MethodRecorder.o(8851);
        return z;
    }
}
