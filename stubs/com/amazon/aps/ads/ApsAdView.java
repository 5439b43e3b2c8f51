// Stand-in for Amazon Publisher Services' ApsAdView (banner view); no bids are made here, so it holds none.
package com.amazon.aps.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class ApsAdView extends FrameLayout {
    public ApsAdView(Context context) {
        super(context);
    }

    public String getBidId() {
        return null;
    }
}
