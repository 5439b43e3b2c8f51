/*
 * Provides an overlay surface that is a themed context and also the Window.Callback of a window
 * taken from an unused Dialog. A host first calls attachOverlay with a bundle holding
 * "layout_params". That call binds the window to the host's token, lets the subclass build content
 * in onAttach, and adds the decor view. The host then reports state bits through setState, which
 * maps them to the active and touchable hooks. detachOverlay undoes this in a fixed order. Dialogs
 * that report show and dismiss through this object are tracked so that detaching can dismiss them.
 */
package launcher.overlay;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashSet;
import java.util.Objects;

import app.overlay.OverlayCallback;
import com.mi.globalminusscreen.R;

public abstract class OverlayWindow extends ContextThemeWrapper implements Window.Callback, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * The main-looper handler that holds the delayed message 103 (the content view, posted after
     * the close animation) and that detachOverlay clears; no handler of the tree acts on 103.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Filled only by onShow and emptied by onDismiss and detachOverlay; raw typed, holding
     * DialogInterface entries.
     */
    public final HashSet dialogs = new HashSet();

    public View contentView;
    public View decorView;
    public int pendingState = 0;
    /**
     * Bit 1 means active and bit 2 means touchable; setState keeps only these bits and never
     * stores touchable without active.
     */
    public int state = 0;
    /**
     * Stays null when shouldSkipViewAdd() returned true in the constructor, so every user checks
     * it first.
     */
    public Window window;
    public OverlayCallback host;
    public View scrimView;
    /**
     * Set in attachOverlay from the window bound to the host token; null before then or when there
     * is no window.
     */
    public WindowManager windowManager;

    public abstract void onActiveStarted();

    public abstract void onAttach(Bundle bundle);

    public abstract void onBackKey();

    public abstract void onTouchableLost();

    public abstract void onTouchableGained();

    public abstract void onActiveStopped();

    public void onDestroy() {
        Log.d("LauncherOverlay.Window", "onDestroy");
    }

    public boolean shouldSkipViewAdd() {
        return false;
    }

    /**
     * shouldSkipViewAdd() is called from the constructor, before subclass fields are initialized,
     * so an override must not read them. requireNonNull throws if the dialog yields no window.
     */
    public OverlayWindow(Context context) {
        super(context, R.style.PaOverlay);
        if (!shouldSkipViewAdd()) {
            Window window = new Dialog(context, R.style.PaOverlay).getWindow();
            Objects.requireNonNull(window);
            this.window = window;
            this.window.setCallback(this);
        }
    }

    /**
     * Example: from state 0, setState(2) stores 3 and calls onActiveStarted then
     * onTouchableGained; from 3, setState(0) calls onTouchableLost then onActiveStopped. Starting
     * always precedes gaining and losing always precedes stopping.
     */
    public final void setState(int newState) {
        int oldState = this.state;
        if (oldState != newState) {
            boolean wasActive = (oldState & 1) != 0;
            boolean wasTouchable = (oldState & 2) != 0;
            boolean activeRequested = (newState & 1) != 0;
            boolean touchable = (newState & 2) != 0;
            // Being touchable implies being active.
            boolean active = activeRequested || touchable;
            this.state = (active ? 1 : 0) | (touchable ? 2 : 0);
            if (!wasActive && active) {
                onActiveStarted();
            }
            if (!wasTouchable && touchable) {
                onTouchableGained();
            }
            if (wasTouchable && !touchable) {
                onTouchableLost();
            }
            if (wasActive && !active) {
                onActiveStopped();
            }
        }
    }

    /**
     * Does nothing until a subclass assigns scrimView.
     */
    public void setScrimAlpha(float f) {
        View view = this.scrimView;
        if (view != null) {
            view.setAlpha(f);
        }
    }

    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        Window window = this.window;
        return window != null && window.superDispatchGenericMotionEvent(motionEvent);
    }

    /**
     * Only the release of the back key is consumed and routed to onBackKey, and only if it was not
     * canceled; the press and all other keys go to the window.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1 && !keyEvent.isCanceled()) {
            onBackKey();
            return true;
        }
        Window window = this.window;
        return window != null && window.superDispatchKeyEvent(keyEvent);
    }

    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        Window window = this.window;
        return window != null && window.superDispatchKeyShortcutEvent(keyEvent);
    }

    /**
     * Always returns false, so accessibility population is never delegated to the window.
     */
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Window window = this.window;
        return window != null && window.superDispatchTouchEvent(motionEvent);
    }

    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        Window window = this.window;
        return window != null && window.superDispatchTrackballEvent(motionEvent);
    }

    /**
     * Once attached, views created with this context get the window manager bound to the host
     * token; before that, or for other services, it falls back to the base context.
     */
    public final Object getSystemService(String str) {
        return ("window".equals(str) && this.windowManager != null) ? this.windowManager : super.getSystemService(str);
    }

    public final Window getWindow() {
        return this.window;
    }

    /**
     * The window counts as touchable only when none of the bits in 24 are set. Those bits are
     * added or cleared only when the requested value differs. Example: flags holding 16 read as
     * not touchable, so updateTouchable(true) clears 24.
     */
    public final void updateTouchable(boolean touchable) {
        Window window = this.window;
        if (window != null) {
            boolean currentlyTouchable = true;
            Log.i("LauncherOverlay.Window", "setTouchable:" + touchable + " isTouchable:" + ((this.window == null || (this.window.getAttributes().flags & 24) != 0) ? false : true));
            if (this.window == null || (this.window.getAttributes().flags & 24) != 0) {
                currentlyTouchable = false;
            }
            if (touchable != currentlyTouchable) {
                if (touchable) {
                    window.clearFlags(24);
                } else {
                    window.addFlags(24);
                }
            }
        }
    }

    public abstract void setSystemUiFlags(int i);

    public final void onActionModeFinished(ActionMode actionMode) {
    }

    public final void onActionModeStarted(ActionMode actionMode) {
    }

    public final void onAttachedToWindow() {
    }

    public final void onContentChanged() {
    }

    public final boolean onCreatePanelMenu(int i, Menu menu) {
        return false;
    }

    public final View onCreatePanelView(int i) {
        return null;
    }

    public void onDetachedFromWindow() {
    }

    /**
     * Only dialogs that report their dismissal here are dropped from the set.
     */
    public final void onDismiss(DialogInterface dialogInterface) {
        this.dialogs.remove(dialogInterface);
    }

    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        return false;
    }

    public final boolean onMenuOpened(int i, Menu menu) {
        return true;
    }

    public final void onPanelClosed(int i, Menu menu) {
    }

    public final boolean onPreparePanel(int i, View view, Menu menu) {
        return true;
    }

    public final boolean onSearchRequested() {
        return false;
    }

    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    public final void onShow(DialogInterface dialogInterface) {
        this.dialogs.add(dialogInterface);
    }

    /**
     * Updates only while the decor view is actually added (it has a parent); changes made before
     * addView or after removeView are skipped.
     */
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        if (this.decorView != null && this.windowManager != null && this.decorView.getParent() != null) {
            this.windowManager.updateViewLayout(this.decorView, layoutParams);
        }
    }

    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return null;
    }

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the flag is added
     * to the caller's intent itself.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), bundle);
    }

    /**
     * Precondition: the bundle carries "layout_params", or requireNonNull throws. The window is
     * bound to the host token before its attributes are set. onAttach runs after that and before
     * the decor view is captured and added, so content set there is part of the view that gets
     * added.
     */
    public final void attachOverlay(Bundle bundle, OverlayCallback overlayCallback) {
        Log.i("LauncherOverlay.Window", "attach");
        this.host = overlayCallback;
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) bundle.getParcelable("layout_params");
        Objects.requireNonNull(layoutParams);
        // The name is built from this package and the base context's class, and is passed as the
        // window manager's app token name.
        String flattenToShortString = new ComponentName(this, getBaseContext().getClass()).flattenToShortString();
        if (this.window != null) {
            this.window.setWindowManager(null, layoutParams.token, flattenToShortString, true);
            this.windowManager = this.window.getWindowManager();
        }
        // Width and height of -1 make the window fill its parent; the flag line then sets some
        // bits and clears others in one step.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.flags = (layoutParams.flags | 8650752) & -1029;
        layoutParams.softInputMode = 16;
        layoutParams.dimAmount = 0.0f;
        // The field is set by reflection only on Android S and later; any failure is logged and
        // attaching goes on.
        if (OverlayFlags.isSdkS) {
            Log.i("LauncherOverlay.Window", "receiveInsetsIgnoringZOrder!");
            try {
                WindowManager.LayoutParams.class.getField("receiveInsetsIgnoringZOrder").set(layoutParams, Boolean.TRUE);
            } catch (Exception e) {
                Log.e("LauncherOverlay.Window", "receiveInsetsIgnoringZOrder", e);
            }
        }
        layoutParams.gravity = 8388611;
        if (OverlayFlags.useOverlayType) {
            layoutParams.type = 4;
        } else {
            layoutParams.type = 2;
        }
        layoutParams.setTitle("LauncherOverlayWindow:" + getPackageName());
        if (this.window != null) {
            this.window.setAttributes(layoutParams);
            this.window.clearFlags(1048576);
        }
        onAttach(bundle);
        if (this.window != null) {
            this.decorView = this.window.getDecorView();
        }
        // An addView failure is only logged, so attach returns normally even when nothing was
        // shown.
        if (!shouldSkipViewAdd() && this.window != null && this.windowManager != null && this.decorView != null) {
            try {
                this.windowManager.addView(this.decorView, this.window.getAttributes());
            } catch (Throwable th) {
                Log.d("LauncherOverlay.Window", "Throwable", th);
            }
        }
    }

    /**
     * Order matters: the system UI flags are reset and message 103 dropped first. setState(0) then
     * fires onTouchableLost and onActiveStopped while the view is still added. Next the view is
     * removed, and onDestroy runs last. Removal errors are printed and ignored.
     */
    public final void detachOverlay() {
        Log.i("LauncherOverlay.Window", "detach");
        setSystemUiFlags(0);
        if (handler.hasMessages(103)) {
            handler.removeMessages(103);
        }
        setState(0);
        try {
            if (this.windowManager != null && this.decorView != null) {
                this.windowManager.removeView(this.decorView);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.decorView = null;
        if (!this.dialogs.isEmpty()) {
            // The set is copied and cleared before dismissing, so onDismiss callbacks that remove
            // entries do not change the set while it is being iterated.
            DialogInterface[] dialogInterfaceArr = (DialogInterface[]) this.dialogs.toArray(new DialogInterface[0]);
            this.dialogs.clear();
            for (DialogInterface dismiss : dialogInterfaceArr) {
                dismiss.dismiss();
            }
        }
        onDestroy();
    }
}
