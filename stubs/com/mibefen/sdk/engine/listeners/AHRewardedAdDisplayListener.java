// Stand-in for the ad-quality SDK's publisher listener told when a rewarded ad shows in an activity or a dialog.
package com.mibefen.sdk.engine.listeners;

import android.app.Activity;
import android.app.Dialog;

import com.mibefen.sdk.engine.AdSdk;

public interface AHRewardedAdDisplayListener {
    void onRewardedAdDisplayedByActivity(Activity activity, AdSdk adNetwork, String adUnitId);

    void onRewardedAdDisplayedByDialog(Dialog dialog, AdSdk adNetwork, String adUnitId);
}
