/*
 * Serves as the start and success listener for three kinds of target, chosen by mode: 0 is a
 * PaneAnimator, 1 is an ImageStreamDecoder holding runnables, and any other value is a
 * PaneSwipeController. On success it finishes the matching target. On start, mode 2 prepares and
 * shows the pane, and mode 0 clears the cancel flag so that an old cancel does not block a reused
 * listener. endAll fires end callbacks through a whole animator tree by hand.
 */
package com.miui.launcher.overlay.server.pane;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.overlay3.AssistantOverlayWindow;
import app.callback3.ImageStreamDecoder;

public final class PaneAnimationListener extends AnimationSuccessListener {
    public final Object target;
    public final int mode;

    public PaneAnimationListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        int mode = this.mode;
        final Object target = this.target;
        switch (mode) {
            case 0: {
                final PaneAnimator animator = (PaneAnimator) target;
                // The set's own listeners and those of its children receive their end callbacks
                // before the pane's end callback runs.
                endAll(animator.animatorSet);
                final PaneEndCallback endCallback = animator.endCallback;
                if (endCallback != null) {
                    // Returns right after the callback; with a null callback the switch simply
                    // ends.
                    endCallback.run();
                    return;
                }
                break;
            }
            case 1: {
                final ArrayList arrayList = ((ImageStreamDecoder) target).items;
                final Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    ((Runnable) iterator.next()).run();
                }
                // The runnables are cleared after running, so a second success does not run them
                // again.
                arrayList.clear();
                break;
            }
            default: {
                ((PaneSwipeController) target).finishPane();
                break;
            }
        }
    }

    /**
     * Calls onAnimationEnd on the animator's listeners directly and then recurses depth first into
     * AnimatorSet children, without stopping any animator; nonNullList covers null listener or
     * child lists.
     */
    public static void endAll(final Animator animator) {
        for (final Animator.AnimatorListener animatorListener : (List<Animator.AnimatorListener>) PaneAnimator.nonNullList(animator.getListeners())) {
            animatorListener.onAnimationEnd(animator);
        }
        if (animator instanceof AnimatorSet) {
            final Iterator<Animator> iterator2 = ((List<Animator>) PaneAnimator.nonNullList(((AnimatorSet) animator).getChildAnimations())).iterator();
            while (iterator2.hasNext()) {
                endAll(iterator2.next());
            }
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        int mode = this.mode;
        switch (mode) {
            default: {
                super.onAnimationStart(animator);
                break;
            }
            case 2: {
                final PaneSwipeController controller = (PaneSwipeController) this.target;
                final AssistantOverlayWindow windowManager = controller.overlayWindow;

                // Without a pane view, nothing is shown or dispatched.
                if (controller.paneView != null) {
                    // The stored shift range must equal the pane's width for horizontal gravity or
                    // its height otherwise; e.g. a 1080-pixel-wide pane with shiftRange -1080
                    // passes, while -900 triggers resetShift.
                    if (Gravity.isHorizontal(windowManager.gravity)) {
                        if (Math.abs(controller.shiftRange) != controller.paneView.getWidth()) {
                            Log.d("LauncherOverlay.Controller", "mShiftRange not match pane width");
                            controller.resetShift();
                        }
                    } else if (Math.abs(controller.shiftRange) != controller.paneView.getHeight()) {
                        Log.d("LauncherOverlay.Controller", "mShiftRange not match pane height");
                        controller.resetShift();
                    }

                    // The pane becomes visible only when the animation starts, and the window then
                    // receives the current offset.
                    controller.paneView.setVisibility(View.VISIBLE);
                    windowManager.dispatchOffset(controller.offset);
                }
                break;
            }
            case 0: {
                // Clears a cancel from an earlier run, so the next end of the same progress
                // animator can reach onSuccess again.
                this.cancelled = false;
                break;
            }
        }
    }
}
