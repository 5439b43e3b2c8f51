package miuix.appcompat.app;

import android.graphics.Rect;

/**
 * Stand-in for the activity base of the maker's miuix library: the app's screens build on it, and it
 * is the androidx AppCompatActivity that it extends.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private miuix.appcompat.internal.app.widget.o_2 appCompatActionBar;

    /** The screen's miuix action bar, made on first use. */
    public b_2 getAppCompatActionBar() {
        if (appCompatActionBar == null) {
            appCompatActionBar = new miuix.appcompat.internal.app.widget.o_2(this);
        }
        return appCompatActionBar;
    }

    private boolean endActionMenuEnabled;

    /** Whether the options menu is shown at the bar's end; a change rebuilds the menu. */
    public void setEndActionMenuEnabled(boolean enabled) {
        endActionMenuEnabled = enabled;
        invalidateOptionsMenu();
    }

    public boolean isEndActionMenuEnabled() {
        return endActionMenuEnabled;
    }

    /** Told when the content insets change; the stand-in lays no content under its bar, so nothing to do. */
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
