/*
 * Extends the alpha-blending drawable so that its rectangle's corner radius follows the same
 * version rule as AdaptRoundButtonDrawable. It first lets the parent read its tint and alpha
 * attributes, then reads the two button radii and replaces tintRadius with one of them. It keeps
 * state.height, which carries tintRadius in the constant state, in step.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.io.IOException;

import miuix.appcompat.R;
import miuix.core.util.SystemProperties;
import miuix.core.util.WindowUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ButtonForegroundDrawable extends AlphaBlendingDrawable {
    public ButtonForegroundDrawable() {
        super();
    }

    @Override
    public final void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // The parent must inflate first, or its own read of miuixDrawableTintRadius would
        // overwrite the radius chosen here.
        super.inflate(r, parser, attrs, theme);
        TypedArray a;
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.AdaptRoundButtonDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.AdaptRoundButtonDrawable);
        }

        final float defaultRadius = 16f * r.getDisplayMetrics().density;
        final float defaultCapsuleRadius = 36f * r.getDisplayMetrics().density;

        // These are whole pixels and the defaults are truncated, so density 2.625 gives 42 and 94
        // (from 94.5).
        int radius = a.getDimensionPixelSize(R.styleable.AdaptRoundButtonDrawable_buttonRadius, (int) defaultRadius);
        int capsuleRadius = a.getDimensionPixelSize(R.styleable.AdaptRoundButtonDrawable_buttonCapsuleRadius, (int) defaultCapsuleRadius);
        a.recycle();
        if (WindowUtils.miuiVersionCode == -1) {
            WindowUtils.miuiVersionCode = SystemProperties.getInt("ro.miui.ui.version.code", 0);
        }
        // A version code of 15 or more selects the plain radius and anything lower selects the
        // capsule radius. invalidateSelf runs only when the value actually changes.
        if (WindowUtils.miuiVersionCode >= 15) {
            if (this.tintRadius != radius) {
                this.tintRadius = radius;
                state.height = (int) radius;
                invalidateSelf();
            }
        } else if (this.tintRadius != capsuleRadius) {
            tintRadius = capsuleRadius;
            state.height = capsuleRadius;
            invalidateSelf();
        }

    }
}
