/*
 * Static helpers for reading attributes of inflated XML. The named getters first use hasAttribute
 * to check that the raw XML tag sets the attribute in the Android namespace, and only then read
 * the TypedArray. A value supplied only by a style or a theme is therefore ignored, and the
 * default is returned.
 */
package resources.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeHelper {

    /**
     * Returns attrRes itself, not the resolved resource id, when the theme resolves it to a
     * nonzero resource id, and defaultRes otherwise.
     */
    public static int resolveThemeAttr(@NonNull Context context, int attrRes, int defaultRes) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, outValue, true);
        return outValue.resourceId != 0
                ? attrRes
                : defaultRes;
    }

    public static InstanceHolder getComplexColor(@NonNull TypedArray a,
                                         @NonNull XmlPullParser parser,
                                         @Nullable Resources.Theme theme,
                                         @NonNull String name, int index) {
        // A missing attribute yields an empty holder with color 0, and the TypedArray is not
        // consulted.
        if (!hasAttribute(parser, name)) {
            return new InstanceHolder(null, null, 0);
        }

        final TypedValue value = new TypedValue();
        a.getValue(index, value);
        // A color literal is recognised by its TypedValue type falling within the color-int range,
        // and its packed ARGB value is returned directly.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // Specified as a color.
            return new InstanceHolder(null, null, value.data);
        } else {
            final Resources resources = a.getResources();
            final int id = a.getResourceId(index, 0);
            InstanceHolder colorStateList = null;
            // Any exception from inflation is logged and answered with the same empty holder used
            // for a missing attribute.
            try {
                colorStateList = InstanceHolder.inflate(id, theme, resources);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
            return (colorStateList != null ? colorStateList :
                    new InstanceHolder(null, null, 0));
        }
    }

    public static int getNamedInt(@NonNull TypedArray attrs,
                         @NonNull XmlPullParser parser,
                         @NonNull String attrName,
                         int index,
                         int defValue) {
        return hasAttribute(parser, attrName) ? attrs.getInt(index, defValue) : defValue;
    }

    @Nullable
    public static String getNamedString(@NonNull TypedArray attrs,
                                        @NonNull XmlPullParser parser,
                                        @NonNull String attrName,
                                        int index) {
        return hasAttribute(parser, attrName) ? attrs.getString(index) : null;
    }

    public static boolean hasAttribute(@NonNull XmlPullParser parser, @NonNull String name) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static TypedArray obtainStyledAttributes(@NonNull Resources res,
                                                    @Nullable Resources.Theme theme,
                                                    AttributeSet set,
                                                    int[] attrs) {
        // Without a theme, the plain resource attributes are read; with one, no default style
        // attribute or style resource is applied.
        return (theme == null
                ? res.obtainAttributes(set, attrs)
                : theme.obtainStyledAttributes(set, attrs, 0, 0));
    }
}
