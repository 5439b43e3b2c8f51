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
}
