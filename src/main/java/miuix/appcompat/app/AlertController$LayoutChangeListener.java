/*
 * Keeps an alert's root view clear of the hidden part of a multi-window landscape screen. On each
 * layout it reads the window's visible display frame and pads the root view's left or right side.
 * The host controller is held weakly, and updateLayout, onLayoutChange and isInMultiScreenTop do
 * nothing or return false once it is gone. The visible frame is a single shared Rect refreshed by
 * updateLayout and onLayoutChange. Both query methods read it as those calls last left it, so they
 * should follow at least one layout update.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import java.lang.ref.WeakReference;

import io.sentry.config.SystemHelpers;
import miuix.core.util.WindowModeUtils;
import miuix.core.util.StatusBarUtils;
import miuix.appcompat.widget.dialoganim.DialogShowAnim;

class AlertController$LayoutChangeListener implements View.OnLayoutChangeListener {
    private final WeakReference<AlertController> mHost;
    private final Rect mWindowVisibleFrame;

    public AlertController$LayoutChangeListener(AlertController host) {
        this.mHost = new WeakReference<>(host);
        this.mWindowVisibleFrame = new Rect();
    }

    public void updateLayout(View v) {
        AlertController host = this.mHost.get();
        if (host != null) {
            v.getWindowVisibleDisplayFrame(this.mWindowVisibleFrame);
            handleMultiWindowLandscapeChange(host, v.getWidth());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AlertController host = this.mHost.get();
        if (host != null) {
            v.getWindowVisibleDisplayFrame(this.mWindowVisibleFrame);
            handleMultiWindowLandscapeChange(host, right);
        }
    }

    private void handleMultiWindowLandscapeChange(AlertController host, int rootWidth) {
        if (WindowModeUtils.isMultiWindowLandscape(host.context)) {
            // With the frame starting right of x 0, sideWidth is the hidden width, and padding
            // goes on the side away from the visible frame; for example, rootWidth 2400 and a
            // frame from 1200 to 2400 give sideWidth 1200, and since right equals rootWidth, the
            // left padding becomes 1200.
            if (this.mWindowVisibleFrame.left > 0) {
                int sideWidth = rootWidth - this.mWindowVisibleFrame.width();
                if (this.mWindowVisibleFrame.right == rootWidth) {
                    changeViewPadding(host.rootView, sideWidth, 0);
                } else {
                    changeViewPadding(host.rootView, 0, sideWidth);
                }
            } else {
                changeViewPadding(host.rootView, 0, 0);
            }
        } else if (host.rootView.getPaddingLeft() > 0 || host.rootView.getPaddingRight() > 0) {
            changeViewPadding(host.rootView, 0, 0);
        }
    }

    private void handleImeChange(View v, Rect result, AlertController host) {
        int keyboardHeight = v.getHeight() - result.bottom;
        int translation = 0;
        if (keyboardHeight > 0) {
            translation = -keyboardHeight;
            WindowInsets insets = v.getRootWindowInsets();
            if (insets != null) {
                translation += insets.getInsets(WindowInsets.Type.systemBars()).bottom;
            }
            DialogShowAnim dialogShowAnim = (DialogShowAnim) host.animHolder.showAnim;
            if (dialogShowAnim != null) {
                dialogShowAnim.prepare();
            }
        }
        host.setPanelTranslation(translation);
    }

    private void changeViewPadding(View v, int paddingL, int paddingR) {
        // Top and bottom padding are always set to 0 along with the horizontal values.
        v.setPadding(paddingL, 0, paddingR, 0);
    }

    public boolean isInMultiScreenTop() {
        AlertController host = this.mHost.get();
        if (host != null) {
            Point windowSize = host.windowSize;
            SystemHelpers.v(host.context, windowSize);
            // True when the frame spans the full window width from x 0, starts at or below y 0,
            // and ends within the top three quarters of the window height; with windowSize.y 2000,
            // the bottom must be at most 1500.
            return this.mWindowVisibleFrame.left == 0 && this.mWindowVisibleFrame.right == windowSize.x && this.mWindowVisibleFrame.top >= 0 && this.mWindowVisibleFrame.bottom <= ((int) (((float) windowSize.y) * 0.75f));
        } else {
            return false;
        }
    }

    public boolean hasNavigationBarHeightInMultiWindowMode() {
        SystemHelpers.v(this.mHost.get().context, this.mHost.get().windowSize);
        // A frame narrower than the window, or offset from x 0, counts as having the navigation
        // bar height right away; otherwise the answer depends on whether the frame starts below
        // the status bar.
        if (this.mWindowVisibleFrame.left != 0 || this.mWindowVisibleFrame.right != this.mHost.get().windowSize.x) {
            return true;
        }
        int top = this.mWindowVisibleFrame.top;
        Context context = this.mHost.get().context;
        // status bar height is resolved once and cached
        if (StatusBarUtils.sStatusBarHeight == -1) {
            synchronized (StatusBarUtils.sLock) {
                if (StatusBarUtils.sStatusBarHeight == -1) {
                    int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // When the status_bar_height resource is missing, 0 is cached, so any positive
                    // frame top then returns true.
                    StatusBarUtils.sStatusBarHeight = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
                }
            }
        }
        return top > StatusBarUtils.sStatusBarHeight;
    }
}
