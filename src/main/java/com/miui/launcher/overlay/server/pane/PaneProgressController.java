/*
 * Turns a pane progress value into what the user sees, driven by ProgressAnimationListener or set
 * directly by StateManager. setProgress moves the pane by -progress * shiftRange along the gravity
 * axis, or in alpha mode uses progress as the alpha. onProgressAnimationStart corrects shiftRange
 * and shows the pane. onProgressAnimationEnd picks the final visibility and tells the host. The
 * progress, alphaMode and shiftRange fields are shared with StateManager and SwipeStateController.
 */
package com.miui.launcher.overlay.server.pane;

import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import launcher.overlay.RectPair;

public final class PaneProgressController implements PaneController{

    /**
     * While this is null, setProgress and both animation callbacks do nothing and
     * calculateShiftRange stores 0.
     */
    public FrameLayout pane;
    /**
     * StateManager sets this from the transition's instant flag, and onProgressAnimationEnd clears
     * it.
     */
    public boolean alphaMode;
    public float progress;
    public final SlidingWindow host;
    /**
     * Signed distance at progress 1; its sign decides in resolveNextState which drag direction
     * opens the pane.
     */
    public float shiftRange;

    static {
        new PaneProgressProperty(Float.class, "paneProgress");
    }

    public PaneProgressController(SlidingWindow host) {
        this.host = host;
    }


    public final float getProgress(){
        throw null;
    }

    /**
     * Horizontal gravity gives the outer width, signed by side and layout direction; otherwise the
     * unsigned height. Example: start side, left-to-right, width 1080 gives -1080, so progress 1
     * translates the pane by +1080.
     */
    public final int getShiftDistance(RectPair bounds) {
        final SlidingWindow host = this.host;
        boolean horizontal = Gravity.isHorizontal(host.gravity);
        final Rect outerRect = bounds.outerRect;
        if (horizontal) {
            // The sign of the shift depends on the pane side and the layout direction
            boolean isStart = (host.gravity & 2) != 0;
            if (isStart) {
                if (host.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    return outerRect.width();
                } else {
                    return -outerRect.width();
                }
            } else {
                if (host.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    return -outerRect.width();
                }else {
                    return outerRect.width();
                }
            }
        } else {
            return outerRect.height();
        }
    }

    public final void onProgressAnimationEnd() {
        final SlidingWindow host = this.host;
        if (host !=null && pane != null) {
            Log.i("LauncherOverlay.Controller","onProgressAnimationEnd");
            // Only an exact match with a state's progress counts as settled; an end between the
            // two values leaves the pane visible without calling onPrepare or onOpened.
            if (Float.compare(progress, PaneState.closeState.getProgress()) == 0) {
                pane.setVisibility(View.INVISIBLE);
                host.onPrepare();
            } else if (Float.compare(progress, PaneState.openState.getProgress()) == 0) {
                pane.setVisibility(View.VISIBLE);
                host.onOpened();
            }else {
                pane.setVisibility(View.VISIBLE);
            }

            // At the exact ends, alpha left below 1 by an alpha-mode animation is restored and the
            // final value reaches onFling.
            if (progress == 0.0f || progress == 1.0f) {
                pane.setAlpha(1f);
                host.onFling(progress);
            }

            alphaMode = false;
        }
    }

    public final void onProgressAnimationStart() {
        Log.i("LauncherOverlay.Controller","onProgressAnimationStart");
        final SlidingWindow host = this.host;
        if (host!=null && pane != null) {
            if (Gravity.isHorizontal(host.gravity)) {
                Log.i("LauncherOverlay.Controller","mShiftRange not match pane width " + shiftRange+",width = " + pane.getWidth());
                // Recomputed only when the range's magnitude no longer equals the pane's size on
                // the animation axis, for example range -1080 with a pane now 1200 wide.
                if (Math.abs(shiftRange) != pane.getWidth()) {
                    Log.i("LauncherOverlay.Controller","mShiftRange not match pane width");
                    calculateShiftRange();
                }
            } else if (Math.abs(shiftRange) != pane.getHeight() ) {
                Log.i("LauncherOverlay.Controller","mShiftRange not match pane height");
                calculateShiftRange();
            }
            pane.setVisibility(View.VISIBLE);
            // Tells the view it needs no offscreen buffer when its alpha changes.
            pane.forceHasOverlappingRendering(false);
            pane.setAlpha(1.0f);
            host.onDrag(progress);
        }
    }
            
            
    /**
     * Reads fresh window bounds from the host on each call.
     */
    public final void calculateShiftRange() {
        if (host != null && pane != null) {
            final SlidingWindow host = this.host;
            final RectPair wb = host.getWindowBounds();
            shiftRange = getShiftDistance(wb);
            Log.i("LauncherOverlay.Controller","calculateShiftRange:" +shiftRange);
        } else {
            shiftRange = 0;
        }
    }

    /**
     * Example in normal mode: shiftRange 1080 and progress 0.5 store 0.5, pass it to
     * setOverlayProgress and translate the pane to -540.
     */
    public final void setProgress(float progress){
        final SlidingWindow host = this.host;
        if (host == null) {
            return;
        }
        final FrameLayout pane = this.pane;
        if (pane == null) {
            return;
        }

        // In alpha mode the host hears onProgressChanged instead of setOverlayProgress, and the
        // translation stays where it was.
        if (alphaMode) {
            this.progress = progress;
            pane.setAlpha(progress);
            host.onProgressChanged(progress);
            return;
        }
        this.progress = progress;

        host.setOverlayProgress(progress);

        float temShiftRange = -progress * shiftRange;

        final boolean horizontal = Gravity.isHorizontal(host.gravity);
        if (horizontal) {
            this.pane.setTranslationX(temShiftRange);
        } else {
            this.pane.setTranslationY(temShiftRange);
        }
    }
}
