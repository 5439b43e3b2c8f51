/*
 * A plain LinearLayout whose single constructor hands its context and XML attributes to the
 * superclass.
 */
package com.mi.globalminusscreen.service.top.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DisplayCardView extends LinearLayout {

    public DisplayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
