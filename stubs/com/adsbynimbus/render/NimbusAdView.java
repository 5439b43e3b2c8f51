// Stand-in for the Nimbus SDK's ad view class, looked up by type in the publisher's views; nothing creates one here.
package com.adsbynimbus.render;

import android.content.Context;
import android.widget.FrameLayout;

public class NimbusAdView extends FrameLayout {
    public NimbusAdView(Context context) {
        super(context);
    }
}
