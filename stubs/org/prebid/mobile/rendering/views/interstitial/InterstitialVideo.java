// Stand-in for Prebid Mobile's InterstitialVideo (the dialog of a video interstitial).
package org.prebid.mobile.rendering.views.interstitial;

import android.content.Context;

import org.prebid.mobile.rendering.interstitial.AdBaseDialog;

public class InterstitialVideo extends AdBaseDialog {
    public InterstitialVideo(Context context) {
        super(context);
    }
}
