package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads a single attribute of the context's theme; an attribute the theme does not set gives the
 * default (0, null or the value passed in).
 */
public final class ThemeAttrResolver {
    private ThemeAttrResolver() {
    }

    public static int resolveColor(int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int resolveDimensionPixelSize(int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable resolveDrawable(int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable resolve(int attr, Context context) {
        return resolveDrawable(attr, context);
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static boolean getBoolean(Context context, int attr, boolean defValue) {
        return resolveBoolean(context, attr, defValue);
    }

    public static int resolveInt(Context context, int attr, int defValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getInt(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static int getInt(Context context, int attr, int defValue) {
        return resolveInt(context, attr, defValue);
    }

    public static float getFloatAttr(Context context, int attr, float defValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getFloat(0, defValue);
        } finally {
            a.recycle();
        }
    }
}
