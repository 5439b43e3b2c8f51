/*
 * Mode 0 watches a container: on a press outside the bottom bar's focused edit text, it clears
 * that focus and passes the window token to a utility, unless the view model state is 2. Mode 1
 * drives an overscroll pull on the result list. A press records the start Y and the current
 * translation in the scroller's fields. Moves at the list bottom shift the list by 0.8 of the
 * finger travel while the answer is stopped. Release animates the list back and can retry the
 * stopped answer. Every path returns false.
 */
package com.mi.ai.search.business.answers;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;

import java.util.HashMap;

import app.tracking2.AiSearchTracker;
import app.altefen.util.AlteFenUtils;

/**
 * Type picks the target's class: 0 casts target to AlteFenBottomBarController, 1 to AnswersResultScroller,
 * so a mismatched target fails at the cast.
 */
public final class SourceTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public SourceTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0: {
                // Clear focus and hide the keyboard when touching outside the focused input
                if (event.getAction() == MotionEvent.ACTION_DOWN && v.findFocus() != null) {
                    View focused = v.findFocus();
                    AlteFenBottomBarController inputBar = (AlteFenBottomBarController) target;
                    // This only acts when the focused view is the bar's edit text.
                    if (focused == inputBar.editText) {
                        Integer state = inputBar.viewModel.stateLiveData.getValue();
                        // A null state counts as not 2, so focus is cleared before any state is
                        // set.
                        if (state == null || state != 2) {
                            Rect rect = new Rect();
                            View editText = inputBar.editText;
                            editText.getGlobalVisibleRect(rect);
                            // Raw coordinates are screen-based, like the global visible rect, so
                            // touches inside the edit text keep focus.
                            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                editText.clearFocus();
                                IBinder windowToken = editText.getWindowToken();
                                AlteFenUtils.sendBinderMessage(inputBar.activity, windowToken);
                            }
                        }
                    }
                }
                // performClick runs for every event in this mode, not only ACTION_UP.
                v.performClick();
                return false;
            }
            case 1: {
                AnswersResultScroller scroller = (AnswersResultScroller) target;
                // Without a layout manager, no drag state is read or changed.
                if (scroller.layoutManager == null) return false;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // density holds the drag's start Y, and -1 means no start is recorded.
                    scroller.density = event.getY();
                    scroller.lastOffset = scroller.resultRecycler != null ? scroller.resultRecycler.getTranslationY() : 0f;
                    // The pull is enabled at press time only if the layout manager can scroll
                    // vertically.
                    scroller.isInflated = scroller.layoutManager.canScrollVertically();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // canScrollVertically(1) returning false means the list is at its bottom, so
                    // the move becomes a pull.
                    if (scroller.resultRecycler != null && !scroller.resultRecycler.canScrollVertically(1)) {
                        // If the bottom is reached mid-gesture, the start point is taken here and
                        // the pull is enabled whatever the layout manager allows.
                        if (scroller.density == -1f) {
                            scroller.density = event.getY();
                            scroller.lastOffset = scroller.resultRecycler != null ? scroller.resultRecycler.getTranslationY() : 0f;
                            scroller.isInflated = true;
                        }
                        if (scroller.isInflated) {
                            LiveData currentResult = scroller.viewModel.currentResult;
                            AlteFenResult answersResult = (AlteFenResult) (currentResult != null ? currentResult.getValue() : null);
                            // The list moves only while the current answer's status is STOP.
                            if (answersResult != null && answersResult.getStatus() == AlteFenStatus.STOP) {
                                if (scroller.resultRecycler != null) {
                                    // Example: lastOffset 0 and start Y 500 with the finger at 400
                                    // gives 0 - (500 - 400) * 0.8 = -80, so an upward drag gives a
                                    // negative offset.
                                    scroller.resultRecycler.setTranslationY(scroller.lastOffset - (scroller.density - event.getY()) * 0.8f);
                                }
                                return false;
                            }
                        }
                        return false;
                    }

                    // Away from the bottom, the start point and pull flag are reset, so a later
                    // return to the bottom restarts from the finger's position there.
                    scroller.density = -1f;
                    scroller.isInflated = false;

                } else {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        float currentOffset = scroller.resultRecycler != null ? scroller.resultRecycler.getTranslationY() : 0f;
                        if (scroller.isInflated) {
                            if (scroller.resultRecycler != null && !scroller.resultRecycler.canScrollVertically(1)) {
                                // A retry needs the list pulled more than 120 px upward. From a
                                // zero start with the 0.8 factor, that is over 150 px of finger
                                // travel.
                                if (currentOffset < -120) {
                                    boolean success = scroller.viewModel.retryStoppedAnswer();
                                    // The tracking event is sent only when retryStoppedAnswer
                                    // reports success.
                                    if (success) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("action", "3");
                                        AiSearchTracker.trackEvent("result_follow_guide", params);
                                    }
                                    scroller.isInflated = false;
                                }
                            }
                        }
                        // The animation starts at 0.8 times the current offset and runs to 0 over
                        // 300 ms.
                        ValueAnimator anim = ValueAnimator.ofFloat(currentOffset * 0.8f, 0f);
                        anim.setDuration(300);
                        anim.addUpdateListener(new AnimationUpdater(scroller, 0));
                        anim.start();
                        // Release always clears the pull flag and start point, whether or not a
                        // retry happened.
                        scroller.isInflated = false;
                        scroller.density = -1f;
                    }
                }

                return false;
            }
            default:
                return false;
        }
    }
}
