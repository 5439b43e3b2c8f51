/*
 * Caches the device's advertising ID and limit-ad-tracking flag in static fields, and also offers
 * MD5 hex hashing and MIME lookup by file extension. getAdvertisingId and isLimitAdTrackingEnabled
 * return the cached value when it is set; otherwise they call fetchAdvertisingInfo synchronously,
 * on the caller's thread, to fill it. A failed fetch leaves the fields unset, so the next call
 * tries again. Each method wraps its body in MethodRecorder.i and MethodRecorder.o calls that
 * share one number, and the o call also runs before every return or throw.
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

public abstract class AdvertisingIdUtils {
    public static Boolean limitAdTracking;
    public static String advertisingId;

    public static String getAdvertisingId(Context context) {
        MethodRecorder.i(7798);
        // An empty cached ID counts as missing, so a fetch that returned an empty ID is repeated
        // on the next call.
        if (!TextUtils.isEmpty(advertisingId)) {
            String id = advertisingId;
            MethodRecorder.o(7798);
            return id;
        }

        // Returns null if no fetch has ever succeeded.
        fetchAdvertisingInfo(context);
        String id = advertisingId;
        MethodRecorder.o(7798);
        return id;
    }

    public static String md5(String string) {
        MethodRecorder.i(7796);
        if (TextUtils.isEmpty(string)) {
            MethodRecorder.o(7796);
            return "";
        }

        String md5;
        try {
            // UTF-8 support is guaranteed on Java, so the wrapped unchecked exception is not
            // expected in practice.
            byte[] bytes = string.getBytes("UTF-8");
            md5 = md5Hex(bytes);
        } catch (UnsupportedEncodingException e) {
            RuntimeException runtimeException = new RuntimeException(e);
            MethodRecorder.o(7796);
            throw runtimeException;
        }
        MethodRecorder.o(7796);
        return md5;
    }

    public static String md5Hex(byte[] bs) {
        MethodRecorder.i(7797);
        try {
            Object[] objArr = new Object[1];
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bs);
            // Signum 1 reads the digest as non-negative, so a first byte such as 0x80 does not
            // produce a minus sign.
            objArr[0] = new BigInteger(1, instance.digest());
            // Pads with zeros to 32 uppercase hex digits, so a digest that starts with 0x00 still
            // yields 32 characters beginning "00".
            String format = String.format(Locale.US, "%1$032X", objArr);
            MethodRecorder.o(7797);
            return format;
        } catch (NoSuchAlgorithmException e) {
            RuntimeException runtimeException = new RuntimeException(e);
            MethodRecorder.o(7797);
            throw runtimeException;
        }
    }

    public static String getMimeType(String url) {
        MethodRecorder.i(7803);
        String extension = "";
        String filePathWithExtension = url;
        int filePathIndex = url.lastIndexOf('/');
        if (-1 != filePathIndex) {
            filePathWithExtension = url.substring(filePathIndex + 1);
        }
        int dotIndex = filePathWithExtension.lastIndexOf('.');
        if (-1 != dotIndex) {
            extension = filePathWithExtension.substring(dotIndex + 1);
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        MethodRecorder.o(7803);
        return mimeType;
    }

    public static void fetchAdvertisingInfo(Context context) {
        MethodRecorder.i(7800);
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The ID and the flag are set only when the lookup succeeds, never one without the
            // other.
            advertisingId = advertisingIdInfo.getId();
            limitAdTracking = advertisingIdInfo.isLimitAdTrackingEnabled();
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("adinfo init error:"), "Utils");
        }
        MethodRecorder.o(7800);
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        MethodRecorder.i(7799);
        if (limitAdTracking != null) {
            boolean booleanValue = limitAdTracking.booleanValue();
            MethodRecorder.o(7799);
            return booleanValue;
        }

        fetchAdvertisingInfo(context);
        // If the fetch failed, the flag is still null and this returns false.
        boolean z = limitAdTracking != null && limitAdTracking.booleanValue();
        MethodRecorder.o(7799);
        return z;
    }
}
