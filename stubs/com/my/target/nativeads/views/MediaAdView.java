// Stand-in for myTarget's MediaAdView (the view a native ad's media is shown in; stays empty here).
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {
    public MediaAdView(Context context) {
        super(context);
    }
}
