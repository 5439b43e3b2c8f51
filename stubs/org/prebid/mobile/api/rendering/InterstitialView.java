// Stand-in for Prebid Mobile's InterstitialView (the view an interstitial controller renders into).
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

public class InterstitialView extends FrameLayout {
    public InterstitialView(Context context) {
        super(context);
    }
}
