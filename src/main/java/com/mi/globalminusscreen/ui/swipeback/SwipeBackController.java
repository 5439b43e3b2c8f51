/*
 * Turns drag positions reported for a SwipeBackLayout into a swipe fraction, redraws the layout at
 * the new offset and notifies the layout's listeners. The controller reads and writes the layout's
 * public fields directly, so the two share offset, progress and edge state. Once the fraction
 * reaches one, finish listeners close their activity; for MainActivity the content is first
 * settled fully off-screen through the layout's drag helper.
 */
package com.mi.globalminusscreen.ui.swipeback;

import android.app.Activity;
import android.view.View;

import androidx.camera.core.impl.utils.executor.i_2;

import app.helper.HealthSwitch;

import com.mi.globalminusscreen.MainActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import h9.ActivityCloseHandler;

import kg.SwipeActivityListener;
import kg.SwipeDragHelper;

import ai.answers.DataBridge;

public final class SwipeBackController extends HealthSwitch {
    /**
     * Arms the threshold callback: set while progress is below the layout's threshold and cleared
     * when the callback fires, so onSwipeThreshold runs once per crossing rather than on every
     * move.
     */
    public boolean thresholdReached;

    public final SwipeBackLayout swipeLayout;

    public SwipeBackController(SwipeBackLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void onSwipeProgress(int dx, int dy) {
        MethodRecorder.i(13561);

        // Edge bits 1 and 2 measure horizontal travel against swipeWidth; bit 8 measures vertical
        // travel against the content height plus the bottom shadow, so a height of 1000, a shadow
        // of 20 and a dy of -510 give 0.5. With no matching bit the previous progress is kept.
        if ((swipeLayout.currentEdge & 1) != 0) {
            swipeLayout.swipeProgress = Math.abs(dx / swipeLayout.swipeWidth);
        } else if ((swipeLayout.currentEdge & 2) != 0) {
            swipeLayout.swipeProgress = Math.abs(dx / swipeLayout.swipeWidth);
        } else if ((swipeLayout.currentEdge & 8) != 0) {
            int height = swipeLayout.contentView.getHeight();
            swipeLayout.swipeProgress = Math.abs(dy / (float) (height + swipeLayout.bottomShadow.getIntrinsicHeight()));
        }
        // The raw offsets are stored for drawing, and invalidate schedules a redraw at the new
        // position.
        swipeLayout.offsetX = dx;
        swipeLayout.offsetY = dy;
        swipeLayout.invalidate();

        // Re-arms the threshold callback whenever the swipe drops back under the threshold.
        if (swipeLayout.swipeProgress < swipeLayout.threshold && !thresholdReached) {
            thresholdReached = true;
        }

        // onSwipeStart reaches every listener on each progress update, not only on the first one.
        if (swipeLayout.listeners != null && !swipeLayout.listeners.isEmpty()) {
            for (SwipeBackLayout.SwipeListener listener : swipeLayout.listeners) {
                MethodRecorder.i(13504);
                MethodRecorder.o(13504);
                listener.onSwipeStart();
            }
        }

        if (swipeLayout.listeners != null && !swipeLayout.listeners.isEmpty()) {
            MethodRecorder.i(13504);
            int dragState = swipeLayout.dragHelper.dragState;
            MethodRecorder.o(13504);
            // Fires only while the drag helper's state is 1, progress is at or past the threshold
            // and the flag is armed; with a threshold of 0.3, moving from 0.2 to 0.35 fires once,
            // and a later move to 0.5 does not.
            if (dragState == 1 && swipeLayout.swipeProgress >= swipeLayout.threshold && thresholdReached) {
                thresholdReached = false;
                for (SwipeBackLayout.SwipeListener listener : swipeLayout.listeners) {
                    listener.onSwipeThreshold();
                }
            }
        }

        // A full swipe closes the activity behind each SwipeFinishListener; other listener types
        // are skipped here.
        if (swipeLayout.swipeProgress >= 1f) {
            if (swipeLayout.listeners != null && !swipeLayout.listeners.isEmpty()) {
                for (SwipeBackLayout.SwipeListener listener : swipeLayout.listeners) {
                    if (listener instanceof SwipeFinishListener) {
                        SwipeActivityListener activityListener = (SwipeActivityListener) listener;
                        MethodRecorder.i(13553);
                        Activity activity = activityListener.activityRef.get();
                        // An activity that is gone or already finishing is left alone, so a later
                        // full-progress update does not finish it a second time.
                        if (activity != null && !activity.isFinishing()) {
                            if (activity instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) activity;
                                MethodRecorder.i(5707);
                                i_2.j(mainActivity);
                                DataBridge dataBridge = mainActivity.dataBridge;
                                MethodRecorder.i(13569);
                                SwipeBackLayout activityLayout = (SwipeBackLayout) dataBridge.rootView;
                                MethodRecorder.o(13569);
                                MethodRecorder.i(13487);
                                int width = activityLayout.contentView.getWidth();
                                int height = activityLayout.contentView.getHeight();
                                int edgeFlags = activityLayout.edgeFlags;
                                // Target position that moves the content fully off-screen
                                int finalLeft;
                                int finalTop;
                                // The target lies past the content size, its shadow and a 10 pixel
                                // margin, so a width of 1080 and a left shadow of 30 settle the
                                // left-edge case at 1120. currentEdge is set to match, and with no
                                // edge flag the target is the origin.
                                if ((edgeFlags & 1) != 0) {
                                    finalLeft = activityLayout.leftShadow.getIntrinsicWidth() + width + 10;
                                    activityLayout.currentEdge = 1;
                                    finalTop = 0;
                                } else if ((edgeFlags & 2) != 0) {
                                    finalLeft = -width - activityLayout.rightShadow.getIntrinsicWidth() - 10;
                                    activityLayout.currentEdge = 2;
                                    finalTop = 0;
                                } else if ((edgeFlags & 8) != 0) {
                                    finalTop = -height - activityLayout.bottomShadow.getIntrinsicHeight() - 10;
                                    activityLayout.currentEdge = 8;
                                    finalLeft = 0;
                                } else {
                                    finalTop = 0;
                                    finalLeft = 0;
                                }
                                View contentView = activityLayout.contentView;
                                SwipeDragHelper dragHelper = activityLayout.dragHelper;
                                MethodRecorder.i(13514);
                                // Capturing the content with pointer id -1 makes the helper settle
                                // it with zero velocity toward the target instead of following a
                                // finger.
                                dragHelper.capturedView = contentView;
                                dragHelper.activePointerId = -1;
                                dragHelper.settleCapturedViewAt(finalLeft, finalTop, 0, 0);
                                MethodRecorder.o(13514);
                                activityLayout.invalidate();
                                MethodRecorder.o(13487);
                                // The close handler, when set, is notified before the activity is
                                // finished.
                                ActivityCloseHandler closeHandler = mainActivity.closeHandler;
                                if (closeHandler != null) {
                                    closeHandler.onActivityClose();
                                }
                                mainActivity.finish();
                                MethodRecorder.o(5707);
                            } else {
                                activity.finish();
                            }
                            // Passing 0 for both animations suppresses the window transition,
                            // because the swipe has already moved the content away.
                            activity.overridePendingTransition(0, 0);
                        }
                        MethodRecorder.o(13553);
                    }
                }
            }
        }

        MethodRecorder.o(13561);
    }
}
