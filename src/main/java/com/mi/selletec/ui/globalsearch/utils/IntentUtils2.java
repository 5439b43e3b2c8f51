/*
 * Static helpers that hand URLs and store links to other apps, launching through
 * CommonUtils.startActivitySafely. The intent-URI path limits what a string can do. Ordinary web,
 * file, content and inline schemes are rejected, so the caller handles those itself. For any other
 * string, the parsed intent loses its grant flags, clip data and explicit component before it is
 * resolved and launched.
 */
package com.mi.selletec.ui.globalsearch.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.common3.CommonUtils;

import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import app.ads.Strings;

public abstract class IntentUtils2 {
    /**
     * Matches http, https, file and content with "://", and inline, data, about and javascript
     * with a bare colon, ignoring case. matches() needs the whole string to fit, so a leading
     * space makes it miss.
     */
    public static final Pattern URL_SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file|content):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static String buildMarketUrl(Context context, String str, boolean z) {
        StringBuilder builder = Strings.newBuilderThree("mimarket://details?id=", str, "&cardType=1&ref=");
        builder.append(z ? "miui_AUTO_com.mi.globalbrowser" : "miui_MANUAL_com.mi.globalbrowser");
        builder.append("&nonce=");
        // The nonce is a random long, a colon, and the whole minutes since the epoch; for example,
        // 150000 ms gives 2.
        builder.append(new SecureRandom().nextLong() + ":" + ((int) (System.currentTimeMillis() / 60000)));
        builder.append("&callerPackage=");
        builder.append(context.getPackageName());
        return builder.toString();
    }

    public static void openMarket(Context context, String str) {
        int i = 0;
        Uri uri = Uri.parse("market://details?id=" + str);
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the store package is installed, the intent is pinned to it. If it is absent,
            // getPackageInfo throws, i stays 0, and any handler may take the intent.
            if (packageManager.getPackageInfo("com.android.vending", 0) != null) {
                i = 1;
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        if (i != 0) {
            intent.setPackage("com.android.vending");
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CommonUtils.startActivitySafely(context, intent);
    }

    public static boolean openIntentUrl(Context context, String str) {
        // Empty input and anything the scheme pattern accepts return false, so only other schemes
        // reach parsing.
        if (TextUtils.isEmpty(str) || URL_SCHEME_PATTERN.matcher(str).matches()) {
            return false;
        }
        try {
            Intent uri = Intent.parseUri(str, 1);
            // The parsed string's clip data is replaced with a plain-text clip holding null, so no
            // clip URIs travel with the intent.
            uri.setClipData(ClipData.newPlainText(null, null));
            // With all four grant flags cleared, the target receives no read, write, persistable
            // or prefix URI permission from this app.
            uri.setFlags(uri.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // BROWSABLE plus a null component makes the launch implicit and limits it to
            // activities that accept browsable links. The selector gets the same treatment so it
            // cannot route around this.
            uri.addCategory("android.intent.category.BROWSABLE");
            uri.setComponent(null);
            Intent selector = uri.getSelector();
            if (selector != null) {
                selector.addCategory("android.intent.category.BROWSABLE");
                selector.setComponent(null);
            }
            // If no activity matches, the method returns false before launching; an exception
            // thrown by the launch also returns false.
            if (context.getPackageManager().resolveActivity(uri, 0) == null) {
                return false;
            }
            try {
                CommonUtils.startActivitySafely(context, uri);
                return true;
            } catch (Exception unused) {
                return false;
            }
        } catch (URISyntaxException unused2) {
            return false;
        }
    }

    /**
     * NEW_TASK is needed because the launch uses the application context. Exceptions from building
     * or starting the intent are swallowed and nothing is reported.
     */
    public static void openUrlInPackage(Context context, String str, String str2) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent.setPackage(str2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context.getApplicationContext(), intent);
        } catch (Exception e) {
        }
    }
}
