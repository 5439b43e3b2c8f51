/*
 * Holds what an interstitial screen needs after launch. parseIntent copies the broadcast id and
 * the dialog flag from the launching Intent and takes the ad currently stored in NativeAdHolder.
 * The getters return only defaults until parseIntent has run.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class LocalAdViewModel extends ViewModel {
    private static final String TAG = "adDialog";
    /**
     * Null means the Intent carried no broadcast id, and LocalInterstitialFragment then skips its
     * dismiss broadcast. A present id is read with -1 only as the fallback.
     */
    @Nullable
    private Long broadcastId;
    private boolean showUseDialog;
    private NativeAd nativeAd;

    @Nullable
    public Long getBroadcastId() {
        return broadcastId;
    }

    public void parseIntent(Intent intent) {
        if (intent.hasExtra("broadcastIdentifier")) {
            broadcastId = intent.getLongExtra("broadcastIdentifier", -1L);
        } else {
            broadcastId = null;
        }

        showUseDialog = intent.getBooleanExtra("show_use_dialog", false);

        nativeAd = NativeAdHolder.getInstance().getNativeAd();
    }

    public boolean isShowUseDialog() {
        MLog.i(TAG, "local inters isDialog:" + showUseDialog);
        return showUseDialog;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
