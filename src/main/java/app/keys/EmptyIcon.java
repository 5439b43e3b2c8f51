/*
 * Built once at class load: EMPTY wraps a 1x1 ALPHA_8 bitmap, and its public bitmap field stays
 * assignable.
 */
package app.keys;

import android.graphics.Bitmap;

/**
 * Empty placeholder holding a 1x1 bitmap.
 */
public final class EmptyIcon {

    public static final EmptyIcon EMPTY;

    static {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        EmptyIcon icon = new EmptyIcon();
        icon.bitmap = b;
        EMPTY = icon;
    }

    public Bitmap bitmap;
}
