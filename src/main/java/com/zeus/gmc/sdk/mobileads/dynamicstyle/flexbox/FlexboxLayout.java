package com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.layout.flexbox.BaseLayoutParams;
import com.zeus.gmc.sdk.mobileads.layout.flexbox.BaseLayout;

/**
 * Adds no behaviour of its own; every constructor passes its arguments straight to BaseLayout.
 */
public class FlexboxLayout extends BaseLayout {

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
     * Each constructor forwards its source unchanged to BaseLayoutParams, so what gets copied from
     * a Parcel or another params object is decided there.
     */
    public static class LayoutParams extends BaseLayoutParams {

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

        public LayoutParams(BaseLayoutParams source) {
            super(source);
        }
    }
}
