package com.mi.selletec.ui.drawer.control.state;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Laid over the whole privacy text after its links, so the links draw without an underline.
 */
public class StateGuideController$NoUnderlineSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
