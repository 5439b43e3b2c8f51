/*
 * Variant of PrivacyLayout that only changes getLogoIcon to return the appcompat app icon mipmap.
 * All three constructors pass their arguments straight to the parent.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public class PickerPrivacyLayout
        extends PrivacyLayout {
    public PickerPrivacyLayout(Context context) {
        super(context);
    }

    public PickerPrivacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerPrivacyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLogoIcon(){
        MethodRecorder.i(14432);
        MethodRecorder.o(14432);
        return R.mipmap.miuix_appcompat_app_icon;
    }
}
