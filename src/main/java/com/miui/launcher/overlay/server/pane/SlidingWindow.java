/*
 * Hosts a sliding pane in an overlay window and turns scroll progress into synthetic touch events.
 * attachContent wraps the content view in a SlidingPaneLayout and sets the shift range.
 * startScroll, updateScroll and endScroll then send DOWN, MOVE and UP events through that layout
 * at offsets derived from progress. The StateManager and PaneProgressController created in the
 * constructor are shared by these paths. Configuration changes recompute the shift range.
 * Visibility is switched by window alpha or by moving the window offscreen, depending on
 * OverlayFlags.enableAltLayout.
 */
package com.miui.launcher.overlay.server.pane;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mi.globalminusscreen.picker.base.DispatchRunnable;

import java.io.PrintWriter;

import launcher.overlay.OverlayFlags;
import launcher.overlay.OverlayWindow;
import launcher.overlay.RectPair;

public abstract class SlidingWindow extends OverlayWindow {
    public SlidingPaneLayout paneLayout;
    public final PaneProgressController paneController;
    public final StateManager stateController;
    /**
     * Negative of the larger real display dimension, set in onAttach. For example, 1080x2400 gives
     * -2400, which is used as window x to hide the window offscreen.
     */
    public int offscreenOffset;
    /**
     * Down time shared by every synthetic event of one scroll, set in startScroll.
     */
    public long downTime = 0;
    /**
     * Last synthetic touch position, reused by the UP event in endScroll.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Guards updateScroll and endScroll so they send events only between startScroll and
     * endScroll.
     */
    public boolean isScrolling = false;
    public boolean supportNestScroll = true;
    /**
     * Always START here, so updateScroll moves along X.
     */
    public final int gravity;
    public final Configuration configuration;

    public SlidingWindow(Context context){
        super(context);
        gravity = Gravity.START;
        stateController = new StateManager(this);
        paneController = new PaneProgressController(this);
        // A copy, so onConfigurationChanged diffs against the configuration last seen.
        this.configuration = new Configuration(context.getApplicationContext().getResources().getConfiguration());
    }

    @Override
    public void onAttach(Bundle bundle) {
        Log.d("LauncherOverlay.Window", "onCreate");
        if(windowManager != null) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getRealSize(size);
            // Negated so that x = offscreenOffset places the window past the screen edge in any
            // orientation.
            offscreenOffset = -Math.max(size.x, size.y);
        }

        // The window starts hidden and untouchable until something shows it.
        setVisible(false);
        updateTouchable(false);
    }

    public boolean shouldHideOnHide() {
        return true;
    }

    public abstract void onPrepare();

    public void onDetach() {
    }

    public void onProgressChanged(float progress) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** Told when the pane has settled fully open (PaneProgressController). */
    public void onOpened() {
    }

    /** Told when the pane has closed. */
    public void onClosed() {
    }

    public abstract void onFling(float velocity);

    public abstract void onDrag(float displacement);

    /**
     * The content view is cast to FrameLayout without a check. The shift range comes from the real
     * display bounds only when the controller's host already has a window; otherwise it is 0.
     */
    public final void attachContent(View content) {
        paneLayout = new SlidingPaneLayout(this, null);
        paneLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        paneLayout.setContent((FrameLayout)content);
        paneController.pane = (FrameLayout)content;
        SlidingWindow host = paneController.host;
        if (host != null && host.window != null) {
            paneController.shiftRange = paneController.getShiftDistance(host.getWindowBounds());
        } else {
            paneController.shiftRange = 0f;
        }
        Window window = this.window;
        // The layout becomes the window content only when a window exists.
        if (window != null) {
            contentView = paneLayout;
            window.setContentView(paneLayout);
        }
    }

    /**
     * Builds an event with the shared downTime and the given coordinates, marks it as touchscreen
     * input, sends it through the layout and recycles it. Before attachContent nothing is sent.
     */
    public final void dispatchMotionEvent(int action, long eventTime, int x, int y) {
        if (paneLayout != null) {
            MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            paneLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public final void dump(PrintWriter pw) {
        Window window = this.window;
        if (window != null) {
            pw.println("      mWindow: " + window.getAttributes());
        }
        if (paneController != null) {
            pw.println("      ShiftRange: " + paneController.shiftRange);
        } else {
            pw.println("      PaneController null");
        }
        if (paneLayout != null) {
            pw.println("      SlidingPanelLayout measureWidth: " + paneLayout.getMeasuredWidth());
            pw.println("      SlidingPanelLayout measureHeight: " + paneLayout.getMeasuredHeight());
            pw.println("      SlidingPanelLayout width: " + paneLayout.getWidth());
            pw.println("      SlidingPanelLayout height: " + paneLayout.getHeight());
            if (paneLayout.content != null) {
                pw.println("      ContentView measureWidth: " + paneLayout.content.getMeasuredWidth());
                pw.println("      ContentView measureHeight: " + paneLayout.content.getMeasuredHeight());
                pw.println("      ContentView width: " + paneLayout.content.getWidth());
                pw.println("      ContentView height: " + paneLayout.content.getHeight());
            }
        } else {
            pw.println("      PaneLayout null");
        }
    }

    public final boolean isCurrentState(PaneState state) {
        // Identity comparison, so only the same state instance matches.
        return (stateController.appliedState == state);
    }

    @Override
    public void setSystemUiFlags(int systemUiFlags) {
        Log.i("LauncherOverlay.SlidingWindow", "hideOverlay:" + systemUiFlags);
        // Value 2 moves to dragCloseState with no callback. Other values close the pane, passing a
        // DispatchRunnable only when shouldHideOnHide returns true, as it does unless a subclass
        // overrides it.
        if(systemUiFlags == 2) {
            stateController.goToState(PaneState.dragCloseState, 2, null);
        } else if (shouldHideOnHide()) {
            stateController.goToState(PaneState.closeState, systemUiFlags, new DispatchRunnable(this, 21));
        } else {
            stateController.goToState(PaneState.closeState, systemUiFlags, null);
        }
    }

    public void setOverlayProgress(float progress) {
        // NaN is dropped and the rest is clamped to 0..1 before reaching the host; for example,
        // 1.3 is sent as 1. A remote failure is only printed.
        if(host != null && !Float.isNaN(progress)) {
            try {
                host.onScrollProgress(Math.max(0, Math.min(progress, 1)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setVisible(boolean visible) {
        // Logged with a new Exception so the caller's stack is recorded.
        Log.i("LauncherOverlay.SlidingWindow", "setVisible = "+visible, new Exception());
        Window window = this.window;
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // In this mode, visibility is the window alpha; the callback and setAttributes run only
        // when the alpha actually changes.
        if(OverlayFlags.enableAltLayout) {
            float targetAlpha = visible?1f:0f;
            if(layoutParams.alpha != targetAlpha) {
                layoutParams.alpha = targetAlpha;
                onVisibilityChanged(visible);
                window.setAttributes(layoutParams);
                Log.i("LauncherOverlay.SlidingWindow", "setVisible targetAlpha = "+targetAlpha);
            }

        }else {
            // Otherwise the window is moved offscreen. FLAG_LAYOUT_NO_LIMITS is set while hidden
            // so the window may sit outside the screen bounds.
            int targetX = visible ? 0 : offscreenOffset;
            if (layoutParams.x != targetX) {
                layoutParams.x = targetX;
                if (visible) {
                    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                } else {
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                }
                onVisibilityChanged(visible);
                window.setAttributes(layoutParams);
            }
        }
    }

    public boolean isSlidingEnabled() {
        return true;
    }

    public final void setSupportNestScroll(boolean support) {
        supportNestScroll = support;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        View view = decorView;
        if (view != null) {
            try {
                view.dispatchConfigurationChanged(newConfig);
            } catch (Exception e) {
                Log.e("LauncherOverlay.Window", "onConfigurationChanged", e);
            }
        }
        // Only a screen size or orientation change recomputes the shift range.
        int mask = newConfig.diff(configuration);
        if ((mask & (ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_ORIENTATION)) != 0) {
            paneController.calculateShiftRange();
            // Orientation changed without a screen size change: re-apply the current state's progress.
            if ((mask & ActivityInfo.CONFIG_SCREEN_SIZE) == 0) {
                // This runs only when no animator set is running. The controllers array is made
                // lazily with just the host's paneController; each controller is set to the
                // applied state's progress and then told its animation ended.
                if (stateController.transition.animatorSet == null) {
                    if (stateController.controllers == null) {
                        stateController.controllers = new PaneController[]{
                            stateController.host.paneController
                        };
                    }
                    for (PaneController controller : stateController.controllers) {
                        PaneProgressController progressController = (PaneProgressController) controller;
                        progressController.setProgress(stateController.appliedState.getProgress());
                        progressController.onProgressAnimationEnd();
                    }
                }
            }
        }
        // Stored after the diff, so the next change is compared against this one.
        configuration.setTo(newConfig);
    }

    public void startScroll(long eventTime) {
        Log.d("LauncherOverlay.SlidingWindow", "startScroll:" + eventTime);
        isScrolling = true;

        // Dispatch down event
        downTime = eventTime - 30;
        // The DOWN is stamped 30 ms before the first MOVE, and both are at 0,0, so the scroll
        // starts with no displacement.
        offsetX = 0;
        offsetY = 0;
        dispatchMotionEvent(MotionEvent.ACTION_DOWN, downTime, offsetX, offsetY);
        dispatchMotionEvent(MotionEvent.ACTION_MOVE, eventTime, offsetX, offsetY);
    }

    public void endScroll(long eventTime) {
        Log.d("LauncherOverlay.SlidingWindow", "endScroll:" + eventTime);
        // An UP is sent only if a scroll was started; the flag is cleared either way.
        if (isScrolling) {
            dispatchMotionEvent(MotionEvent.ACTION_UP, eventTime, offsetX, offsetY);
        }
        isScrolling = false;
    }

    public void updateScroll(float progress, long eventTime) {
        if (isScrolling) {
            // Progress becomes a negative offset along the gravity axis. For example, shiftRange
            // 1000 and progress 0.25 give offsetX -250.
            if (Gravity.isHorizontal(gravity)) {
                offsetX = -(int) (paneController.shiftRange * progress);
                offsetY = 0;
            } else {
                offsetX = 0;
                offsetY = -(int) (paneController.shiftRange * progress);
            }
            dispatchMotionEvent(MotionEvent.ACTION_MOVE, eventTime, offsetX, offsetY);
        }
    }

    public final RectPair getWindowBounds(){
        // Needs a window. The first rect is the full real display size and the second is empty.
        Display display = this.window.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        Log.i("LauncherOverlay.SlidingWindow", "getWindowBounds widthPixels = "+displayMetrics.widthPixels);
        return new RectPair(new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels),new Rect());
    }
}
