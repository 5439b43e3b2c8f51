// Stand-in for Chartboost's Banner (banner view, looked up by type only); no ads are served.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout implements Ad {
    public Banner(Context context) {
        super(context);
    }
}
