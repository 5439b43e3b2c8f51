package app.common2;

import android.app.Activity;
import android.view.View;

/**
 * WebViewActivity's keyboard watch: the activity told of the keyboard, the content view whose
 * visible frame is measured, and what app.util4.GlobalLayoutListener (kind 0) keeps between
 * layouts: the last visible height and the height taken off as not keyboard.
 */
public final class KeyboardState {
    public Activity activity;
    public View rootView;
    public int lastVisibleHeight;
    public int heightOffset;
}
