/*
 * Window.Callback that passes a few events to an AppCompatHost and reports everything else as not
 * handled. Action mode start and finish go to the host's fragment, which must be an
 * ActionModeFragment. Menu item selection goes to the host, and closing the options panel notifies
 * the fragment. Single-argument action mode requests start through the host's action bar. Every
 * dispatch method returns false, and the lifecycle callbacks do nothing.
 */
package miuix.appcompat.app;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import miuix.appcompat.internal.app.widget.ActionBarAnimator;

public final class WindowCallbackWrapper implements Window.Callback {

    public final AppCompatHost activity;

    public WindowCallbackWrapper(AppCompatHost host) {
        activity = host;
    }

    /**
     * Returning false reports the event as not consumed.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return false;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        return false;
    }

    /**
     * The cast throws ClassCastException if the host's fragment is not an ActionModeFragment.
     */
    @Override
    public final void onActionModeFinished(ActionMode mode) {
        ((ActionModeFragment) activity.fragment).onActionModeFinished(mode);
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        ((ActionModeFragment) activity.fragment).onActionModeStarted(mode);
    }

    @Override
    public final void onAttachedToWindow() {

    }

    @Override
    public final void onContentChanged() {

    }

    @Override
    public final boolean onCreatePanelMenu(int i, Menu menu) {
        return false;
    }

    @Override
    public final View onCreatePanelView(int i) {
        return null;
    }

    @Override
    public final void onDetachedFromWindow() {

    }

    @Override
    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        // The result is whatever the host returns, with the panel id passed through unchanged.
        return activity.handleMenuItemSelected(i, menuItem);
    }

    @Override
    public final boolean onMenuOpened(int i, Menu menu) {
        return false;
    }

    @Override
    public final void onPanelClosed(int i, Menu menu) {
        androidx.fragment.app.Fragment fragment = activity.fragment;
        // Only the options panel is reported, and other panel ids are ignored.
        if (i == Window.FEATURE_OPTIONS_PANEL) {
            fragment.onOptionsMenuClosed(menu);
        }
    }

    @Override
    public final boolean onPreparePanel(int i, View view, Menu menu) {
        return false;
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    @Override
    public final boolean onSearchRequested(SearchEvent event) {
        return false;
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        // This overload always returns null, so only the single-argument form can start an action
        // mode.
        return null;
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // With no action bar, this returns null and no action mode starts. Otherwise the action
        // bar must be an ActionBarAnimator, or the cast throws.
        return (activity.getActionBar() != null) ? ((ActionBarAnimator) activity.getActionBar()).startActionMode(callback) : null;
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams windowLayoutParams) {

    }

    @Override
    public final void onWindowFocusChanged(boolean b) {

    }
}
