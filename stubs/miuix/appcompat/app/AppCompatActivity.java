package miuix.appcompat.app;

import android.graphics.Rect;

/**
 * Stand-in for the activity base of the maker's miuix library: the app's screens build on it, and it
 * is the androidx AppCompatActivity that it extends.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

    /** Told when the content insets change; the stand-in has no action bar of its own, so nothing to do. */
    public void onContentInsetChanged(Rect insets) {
    }

    /** Whether the theme asks for a floating window (the platform's windowIsFloating). */
    public boolean isFloatingWindowTheme() {
        android.content.res.TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        boolean floating = a.getBoolean(0, false);
        a.recycle();
        return floating;
    }

    /** The maker's floating-window mode is its own system windowing, which this host lacks: activities are full windows. */
    public boolean isInFloatingWindowMode() {
        return false;
    }
}
