/*
 * Reads two corner radii from XML attributes, lets the parent smooth container inflate, then
 * applies one of the two as the corner radius. The choice depends on a system property version
 * code that is read once and cached in the shared static field WindowUtils.miuiVersionCode.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.io.IOException;

import miuix.appcompat.R;
import miuix.core.util.SystemProperties;
import miuix.core.util.WindowUtils;
import miuix.smooth.SmoothContainerDrawable2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdaptRoundButtonDrawable extends SmoothContainerDrawable2 {

    public float buttonRadius;
    public float buttonCapsuleRadius;

    public AdaptRoundButtonDrawable() {
        super();
    }

    @Override
    public final void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray a;
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.AdaptRoundButtonDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.AdaptRoundButtonDrawable);
        }

        // The defaults are in dp converted to pixels, so at density 2.0 they give 32 px and 72 px.
        final float defaultRadius = 16f * r.getDisplayMetrics().density;
        final float defaultCapsuleRadius = 36f * r.getDisplayMetrics().density;

        buttonRadius = a.getDimension(R.styleable.AdaptRoundButtonDrawable_buttonRadius, defaultRadius);
        buttonCapsuleRadius = a.getDimension(R.styleable.AdaptRoundButtonDrawable_buttonCapsuleRadius, defaultCapsuleRadius);
        a.recycle();

        super.inflate(r, parser, attrs, theme);
        // A value of -1 marks the cached code as unread, so the property is fetched only on the
        // first inflate, with 0 passed as its default.
        if (WindowUtils.miuiVersionCode == -1) {
            WindowUtils.miuiVersionCode = SystemProperties.getInt("ro.miui.ui.version.code", 0);
        }

        // Codes of 15 and above get the smaller buttonRadius. Any lower code, including the
        // default 0, gets the capsule radius.
        if (WindowUtils.miuiVersionCode >= 15) {
            setCornerRadius(buttonRadius);
        } else {
            setCornerRadius(buttonCapsuleRadius);
        }
    }
}
