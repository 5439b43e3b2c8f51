/*
 * Hosts the sliding pane in an overlay window and turns external scroll calls into synthetic touch
 * events. startScroll, updateScroll and endScroll must come in that order. They send a DOWN, a run
 * of MOVEs and an UP into the SlidingPaneLayout, with offsets scaled by the shift controller's
 * range. hideOverlay and showOverlay forward to the state manager. setVisibleInternal hides the
 * window either by alpha or by moving it to hiddenX, which onCreate derives from the screen size.
 * Configuration changes recompute the shift range and, when no transition is animating, resnap the
 * pane to the current state's progress.
 */
package com.miui.launcher.overlay.server.pane;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import overlaycore.BaseOverlayWindow;
import overlaycore.OverlayFlags;

public class SlidingPaneWindow extends BaseOverlayWindow {
    /**
     * Down time shared by every synthetic event of one scroll gesture.
     */
    public long lastEventTime = 0;
    /**
     * Offset of the synthetic pointer from the gesture origin; startScroll resets both axes to 0.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean scrolling = false;
    public final Configuration lastConfiguration;
    public final int gravity = Gravity.START;
    public SlidingPaneLayout paneLayout;
    public final SlidingPaneStateManager stateManager;
    public final ShiftPaneController shiftController;
    /**
     * Off-screen x used while hidden in position mode; set by onCreate.
     */
    public int hiddenX;

    public SlidingPaneWindow(Context context) {
        super(context);
        stateManager = new SlidingPaneStateManager(this);
        shiftController = new ShiftPaneController(this);
        lastConfiguration = new Configuration(context.getApplicationContext().getResources().getConfiguration());
    }

    public final void dispatchMotionEvent(int action, long now, int x, int y) {
        if (paneLayout != null) {
            // Each synthetic event uses lastEventTime as its down time, so the layout sees one
            // continuous gesture. Events are dropped when no layout is attached yet, and each is
            // recycled after dispatch.
            final MotionEvent event = MotionEvent.obtain(lastEventTime, now, action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            paneLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public void endScroll(long time) {
        Log.d("LauncherOverlay.SlidingWindow", "endScroll:" + time);
        // UP is sent only for an active scroll, so a second endScroll produces no extra event.
        if (scrolling) {
            dispatchMotionEvent(MotionEvent.ACTION_UP, time, offsetX, offsetY);
        }
        scrolling = false;
    }

    public void onClosed() {
        Log.d("LauncherOverlay.SlidingWindow", "onClosed");
    }

    public void onOpened() {
        Log.d("LauncherOverlay.SlidingWindow", "onOpened");
    }


    public void onVisibilityChanged(boolean visible) {
    }


    public void applyBackgroundAlpha(float alpha) {
        if (callback != null && !Float.isNaN(alpha)) {
            try {
                callback.onScrollChanged(alpha);
                if (backgroundView != null && backgroundView.getBackground() != null) {
                    // Alpha is clamped to 0..1 and scaled to 0..255 with truncation: 0.5 gives 127
                    // and 1.4 gives 255. The background changes only when a callback is present,
                    // and NaN skips both steps.
                    backgroundView.getBackground().setAlpha((int) (Math.max(0.0f, Math.min(alpha, 1.0f)) * 255.0f));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSlideOffset(float offset) {
        if (callback != null) {
            try {
                callback.onSlideOffsetChanged(offset);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSlideProgress(float progress) {
        if (callback != null) {
            try {
                callback.onSlideProgressChanged(progress);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    public final void attachContent(FrameLayout frameLayout) {
        paneLayout = new SlidingPaneLayout(this, null);
        paneLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        paneLayout.setContent(frameLayout);
        shiftController.contentView = frameLayout;
        shiftController.shiftRange = shiftController.computeShiftRange();
        window.setContentView(paneLayout);
    }

    public final void setVisibleInternal(boolean visible) {
        final WindowManager.LayoutParams params = window.getAttributes();
        // Only real changes are applied, so repeated calls with the same visibility skip
        // setAttributes and onVisibilityChanged.
        if (OverlayFlags.useAlphaVisibility) {
            final float targetAlpha = visible ? 1.0F : 0.0F;
            Log.i("LauncherOverlay.SlidingWindow", "setVisible targetAlpha" + targetAlpha);
            Log.i("LauncherOverlay.SlidingWindow", "setVisible current alpha " + params.alpha);
            if (params.alpha != targetAlpha) {
                params.alpha = targetAlpha;
                onVisibilityChanged(visible);
                window.setAttributes(params);
            }
        } else {
            // Position mode moves the window to x 0 when visible, or to hiddenX when hidden.
            int targetX = visible ? 0 : hiddenX;
            if (params.x != targetX) {
                params.x = targetX;
                if (visible) {
                    // XOR with all ones inverts the flag, so this clears FLAG_LAYOUT_NO_LIMITS;
                    // the hidden branch sets it so the window may sit outside the screen bounds.
                    params.flags &= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS ^ 0xFFFFFFFF;
                } else {
                    params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                }
                onVisibilityChanged(visible);
                window.setAttributes(params);
            }
        }
    }

    public void startScroll(long now) {
        Log.d("LauncherOverlay.SlidingWindow", "startScroll:" + now);
            scrolling = true;
            // The DOWN is dated 30 ms before now and a MOVE at the same point follows at now, so
            // the layout receives a gesture already in progress.
            lastEventTime = now - 30;
            offsetX = 0;
            offsetY = 0;
            dispatchMotionEvent(MotionEvent.ACTION_DOWN, lastEventTime, offsetX, offsetY);
            dispatchMotionEvent(MotionEvent.ACTION_MOVE, now, offsetX, offsetY);
    }

    public final void updateScroll(long now, float scrollDelta) {
        if (scrolling) {
            if (Gravity.isHorizontal(gravity)) {
                offsetY = 0;
                // With gravity fixed at START, this branch is the one taken. Example: shiftRange
                // 1080 and scrollDelta 0.25 give offsetX -270; the int cast truncates toward zero.
                offsetX = -(int) (shiftController.shiftRange * scrollDelta);
            } else {
                offsetX = 0;
                offsetY = -(int) (shiftController.shiftRange * scrollDelta);
            }
            dispatchMotionEvent(MotionEvent.ACTION_MOVE, now, offsetX, offsetY);
        }
    }


    @Override
    public void hideOverlay(int flag) {
        Log.d("LauncherOverlay.SlidingWindow", "hideOverlay:" + flag);
        // Flag 0 closes at once, 1 closes animated, and 2 hides animated; any value of 1 or more
        // animates, and only 2 selects HIDDEN.
        stateManager.setState(flag == 2 ? PaneState.HIDDEN :
                PaneState.CLOSED, flag >= 1);
    }

    public void showOverlay(int flag) {
        Log.d("LauncherOverlay.SlidingWindow", "showOverlay:" + flag);
        // Bit 0 of the flag selects animation; other bits are ignored.
        stateManager.setState(PaneState.OPENED, (flag & 1) != 0);
    }

    @Override
    public final void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        if (shiftController != null) {
            writer.println("      ShiftRange: " + shiftController.shiftRange);
        } else {
            writer.println("      PaneController null");
        }
        if (paneLayout != null) {
            writer.println("      SlidingPanelLayout measureWidth: " + paneLayout.getMeasuredWidth());
            writer.println("      SlidingPanelLayout measureHeight: " + paneLayout.getMeasuredHeight());
            writer.println("      SlidingPanelLayout width: " + paneLayout.getWidth());
            writer.println("      SlidingPanelLayout height: " + paneLayout.getHeight());
            if (paneLayout.content != null) {
                writer.println("      ContentView measureWidth: " + paneLayout.content.getMeasuredWidth());
                writer.println("      ContentView measureHeight: " + paneLayout.content.getMeasuredHeight());
                writer.println("      ContentView width: " + paneLayout.content.getWidth());
                writer.println("      ContentView height: " + paneLayout.content.getHeight());
            }
        } else {
            writer.println("      PaneLayout null");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only orientation or screen-size changes matter here; lastConfiguration is updated
        // afterwards in every case, so the next diff compares against this configuration.
        if ((newConfig.diff(lastConfiguration) & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE)) != 0) {
            shiftController.updateShiftRange();
            SlidingPaneStateManager stateManager = this.stateManager;
            // A live transition is left alone; otherwise the pane is snapped to the current
            // state's progress under the new range.
            if (stateManager.animationConfig.animatorSet == null) {
                for (SlidingPaneStateManager.PaneController controller : stateManager.getPaneControllers()) {
                    ShiftPaneController paneController = (ShiftPaneController) controller;
                    paneController.setProgress(stateManager.currentState.getProgress());
                    paneController.applyProgress();
                }
            }
        }
        lastConfiguration.setTo(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        // Using the longer side keeps the window off-screen in both orientations, for example
        // -2400 on a 1080 by 2400 display.
        hiddenX = -Math.max(point.x, point.y);
        // The window starts hidden and non-interactive until it is shown.
        setVisibleInternal(false);
        setInteractive(false);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowGravity {
    }
}
