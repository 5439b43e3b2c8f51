/*
 * Caches the Google Play services advertising ID and limit-ad-tracking flag in shared static
 * fields, which loadAdvertisingInfo fills together in one call. It also turns strings or bytes
 * into uppercase hex MD5 digests and maps a file path to a MIME type by its extension. Each getter
 * calls the loader only while its own field is empty or null, so a failed load is tried again on
 * the next call.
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

public abstract class AdvertisingUtils {

    /**
     * Stays null until a load succeeds; an empty ID also counts as not cached, so getAdvertisingId
     * loads again.
     */
    public static String advertisingId = null;
    public static Boolean limitAdTracking = null;

    /**
     * If the load fails and nothing was cached before, this returns null.
     */
    public static String getAdvertisingId(Context context) {
        MethodRecorder.i(15575);
        if (!TextUtils.isEmpty(advertisingId)) {
            String str = advertisingId;
            MethodRecorder.o(15575);
            return str;
        }
        loadAdvertisingInfo(context);
        String str2 = advertisingId;
        MethodRecorder.o(15575);
        return str2;
    }

    /**
     * Returns "" for null or empty input. UTF-8 is always supported by Java, so the wrapped
     * exception is not expected.
     */
    public static String md5(String str) {
        MethodRecorder.i(15573);
        if (TextUtils.isEmpty(str)) {
            MethodRecorder.o(15573);
            return "";
        }
        try {
            String digestMd5 = digestMd5(str.getBytes("UTF-8"));
            MethodRecorder.o(15573);
            return digestMd5;
        } catch (UnsupportedEncodingException e10) {
            RuntimeException runtimeException = new RuntimeException(e10);
            MethodRecorder.o(15573);
            throw runtimeException;
        }
    }

    public static String digestMd5(byte[] bArr) {
        MethodRecorder.i(15574);
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            // Signum 1 reads the 16 digest bytes as unsigned, and %032X pads with zeros, so a
            // digest starting 0x0A gives 32 characters beginning "0A" rather than a shorter or
            // negative number.
            String format = String.format(Locale.US, "%1$032X", new Object[]{new BigInteger(1, instance.digest())});
            MethodRecorder.o(15574);
            return format;
        } catch (NoSuchAlgorithmException e10) {
            RuntimeException runtimeException = new RuntimeException(e10);
            MethodRecorder.o(15574);
            throw runtimeException;
        }
    }

    public static String getMimeType(String str) {
        MethodRecorder.i(15580);
        // 47 is '/' and 46 is '.'; for "dir/file.tar.gz" the name is "file.tar.gz" and the
        // extension is "gz", while a name with no dot looks up "".
        int lastIndexOf2 = str.lastIndexOf(47);
        if (-1 != lastIndexOf2) {
            str = str.substring(lastIndexOf2 + 1);
        }
        String str2 = "";
        int lastIndexOf = str.lastIndexOf(46);
        if (-1 != lastIndexOf) {
            str2 = str.substring(lastIndexOf + 1);
        }
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(str2);
        MethodRecorder.o(15580);
        return mimeTypeFromExtension;
    }

    public static void loadAdvertisingInfo(Context context) {
        MethodRecorder.i(15577);
        try {
            // This call blocks while it reaches Google Play services.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = advertisingIdInfo.getId();
            limitAdTracking = Boolean.valueOf(advertisingIdInfo.isLimitAdTrackingEnabled());
        } catch (Exception e10) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e10, new StringBuilder("adinfo init error:"), "Utils");
        }
        MethodRecorder.o(15577);
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        MethodRecorder.i(15576);
        Boolean bool = limitAdTracking;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            MethodRecorder.o(15576);
            return booleanValue;
        }
        loadAdvertisingInfo(context);
        // A flag still null after loading means the load failed, and it is reported as false.
        if (limitAdTracking == null || !limitAdTracking.booleanValue()) {
            MethodRecorder.o(15576);
            return false;
        }
        MethodRecorder.o(15576);
        return true;
    }
}
