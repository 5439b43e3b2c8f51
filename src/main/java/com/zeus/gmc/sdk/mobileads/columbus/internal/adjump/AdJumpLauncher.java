/*
 * Converts an AdJumpInfo into the msa library's AdInfoBean and hands it, together with the report
 * JSON, to AdJumpHandlerUtils to perform the jump.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.adjump;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.adjump.AdJumpHandlerUtils;
import com.zeus.gmc.sdk.mobileads.msa.adjump.common.AdInfoBean;

public class AdJumpLauncher {

    public static void launch(Context context, AdJumpInfo info) {
        // Only the chained fields are copied; jumpType, posId, extras, adSource and adFormat are
        // not passed on. info must be non-null because its getters are called immediately.
        AdJumpHandlerUtils.handleJumpAction(context, new AdInfoBean.Builder()
                .setLandingPageUrl(info.getLandingPageUrl())
                .setDownloadPackageName(info.getDownloadPackageName())
                .setDeeplink(info.getDeeplink())
                .setDspName(info.getDspName())
                .setAdId(info.getAdId())
                .setTargetType(info.getTargetType())
                .setTagID(info.getTagId())
                .setEx(info.getEx())
                .setBrowserType(info.getBrowserType())
                .setCosdkVersion(info.getCosdkVersion())
                .setCreativeType(info.getCreativeType())
                .setCustomMap(info.getCustomMap())
                .build(), info.getReportJson());
    }

}
