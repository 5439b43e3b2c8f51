/*
 * Text span that applies a single font loaded from app resources, replacing the paint's typeface
 * for both measuring and drawing.
 */
package miui.common.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.core.content.res.ResourcesCompat;

import app.AppHolder;

import miui.browser.branch.R;

public class BoldTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;

    public BoldTypefaceSpan() {
        super("");
        // The font is resolved once per span through AppHolder's context and not on every draw.
        this.newType = ResourcesCompat.getFont(AppHolder.instance.context, R.font.mi_sans_demibold);
    }

    /**
     * Measure and draw set the same typeface, so measured widths match the drawn text.
     */
    public final void updateDrawState(TextPaint ds) {
        ds.setTypeface(this.newType);
    }

    public final void updateMeasureState(TextPaint ds) {
        ds.setTypeface(this.newType);
    }
}
