package com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Adds no behaviour of its own; every constructor passes its arguments straight to the flexbox library's FlexboxLayout.
 */
public class FlexboxLayout extends com.google.android.flexbox.FlexboxLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each constructor forwards its source unchanged to the library's LayoutParams, so what gets copied from
     * a Parcel or another params object is decided there.
     */
    public static class LayoutParams extends com.google.android.flexbox.FlexboxLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(Parcel source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(com.google.android.flexbox.FlexboxLayout.LayoutParams source) {
            super(source);
        }
    }
}
