// Stand-in for myTarget's IconAdView (the view a native ad's icon is shown in; stays empty here).
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

public class IconAdView extends FrameLayout {
    public IconAdView(Context context) {
        super(context);
    }
}
