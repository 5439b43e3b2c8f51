// Stand-in for Prebid Mobile's AdInterstitialDialog (the dialog of a display interstitial).
package org.prebid.mobile.rendering.interstitial;

import android.content.Context;

public class AdInterstitialDialog extends AdBaseDialog {
    public AdInterstitialDialog(Context context) {
        super(context);
    }
}
