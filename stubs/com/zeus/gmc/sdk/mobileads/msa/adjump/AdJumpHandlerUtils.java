// Stand-in for the ad-jump library's AdJumpHandlerUtils (what an ad click opens): the ad's deep link when an
// app handles it, else its landing page, else its package's store page; the click report goes nowhere.
package com.zeus.gmc.sdk.mobileads.msa.adjump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.adjump.common.AdInfoBean;
import com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog;

import org.json.JSONObject;

public final class AdJumpHandlerUtils {
    private static final String TAG = "AdJumpHandlerUtils";
    public static boolean USE_STAGING = false;

    private AdJumpHandlerUtils() {
    }

    public static void handleJumpAction(Context context, AdInfoBean adInfo, JSONObject reportJson) {
        if (context == null || adInfo == null) {
            return;
        }
        if (open(context, adInfo.getDeeplink()) || open(context, adInfo.getLandingPageUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(adInfo.getDownloadPackageName())) {
            open(context, "market://details?id=" + adInfo.getDownloadPackageName());
        }
    }

    private static boolean open(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "open " + uri, e);
            return false;
        }
    }
}
