/*
 * Tracks how much of one view is on screen and records impressions in a ViewTracker store. A draw
 * listener runs checkVisibility on each frame; it is added while the view is attached and removed
 * on detach or pause. A frame above the size-based visibility threshold starts an encounter, or
 * updates it until it is fully viewed. A hidden, off-window or below-threshold frame ends it and
 * stamps its end time in the store.
 */
package io.branch.search.internal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import io.branch.search.internal.multiprocess.ListCallback;

import java.lang.ref.WeakReference;

public class ImpressionTracker {

    public final ViewTracker impressionStore;
    public final ListCallback eventSender;

    public final WeakReference<View> viewRef;
    public Trackable encounter;
    public boolean drawListenerAttached = false;

    // Part of contract: null for no encounter, false for active encounter that is not fully viewed,
    // true for active encounter that is fully viewed. The main point of this field is to
    // short-circuit checks of encounters that are already fully viewed.
    public Boolean encounterActive;

    public final View.OnAttachStateChangeListener attachStateListener =
        new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                addDrawListener();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                removeDrawListener();
            }
        };

    /**
     * These are reused on every draw callback rather than allocated for each frame.
     */
    public final Rect visibleRect = new Rect();
    public final Rect windowRect = new Rect();
    public final int[] viewLocation = new int[2];
    public final int[] screenLocation = new int[2];

    public final DrawListener drawListener;

    public static float minVisibleRatio(float totalPixels) {
        // For example, a 400x500 view (200000 pixels) must be more than half visible, while a
        // 500x500 view (250000 pixels) needs more than 30%.
        return totalPixels >= 242000f ? 0.3f : 0.5f;
    }

    public ImpressionTracker(View view, Trackable encounter, ViewTracker impressionStore,
                      ListCallback eventSender) {
        this.impressionStore = impressionStore;
        this.eventSender = eventSender;
        this.viewRef = new WeakReference<>(view);
        this.encounter = encounter;
        this.drawListener = new DrawListener(this);
        view.addOnAttachStateChangeListener(attachStateListener);
        // The attach callback fires only on later attaches, so a view that is already attached
        // gets its draw listener now.
        if (view.isAttachedToWindow()) {
            addDrawListener();
        }
    }

    public boolean hasEncounter() {
        return encounterActive != null;
    }

    public static float visibleRatio(View view, Rect visible) {
        float total = view.getWidth() * (float) view.getHeight();
        float visibleTotal = visible.width() * (float) visible.height();
        // Fraction of the view's full area inside the rectangle; checkVisibility rejects
        // zero-sized views before calling this.
        return visibleTotal / total;
    }

    public void startEncounter(Trackable encounter) {
        // The previous encounter is ended first, so its end time is stamped before the new
        // encounter replaces it. The store's fully-viewed state for the new content then sets the
        // state.
        endEncounter();
        this.encounter = encounter;
        encounterActive = impressionStore.getFullyViewed(encounter.contentHash());
    }

    public void checkVisibility() {
        View view = viewRef.get();
        // A collected, hidden or zero-sized view ends any running encounter.
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            endEncounter();
            return;
        }

        // Get new visible rectangle.
        final Rect visibleRect = this.visibleRect;
        final boolean visible = view.getGlobalVisibleRect(visibleRect);
        if (!visible) {
            endEncounter();
            return;
        }

        // Constrain to window.
        view.getWindowVisibleDisplayFrame(windowRect);

        // Shift the visible rectangle by the difference between screen and window location.
        view.getLocationInWindow(viewLocation);
        view.getLocationOnScreen(screenLocation);
        final int dx = screenLocation[0] - viewLocation[0];
        final int dy = screenLocation[1] - viewLocation[1];
        // For example, a window at screen y 50 places a view at window y 100 at screen y 150. That
        // gives dy 50, so the rectangle moves down 50 before the intersection.
        visibleRect.offset(dx, dy);

        // intersect shrinks visibleRect to the overlap in place, and returns false when there is
        // no overlap.
        boolean inWindow = visibleRect.intersect(windowRect);
        if (!inWindow) {
            endEncounter();
        }
        else {
            float visiblePercent = visibleRatio(view, visibleRect);
            // The comparison is strict. A 100x200 view with 100x100 visible has ratio 0.5 against
            // a threshold of 0.5, so the encounter ends.
            if (visiblePercent > minVisibleRatio(view.getWidth() * view.getHeight())) {
                if (hasEncounter()) {
                    // An encounter already fully viewed skips the store; otherwise the store's
                    // answer becomes the new state.
                    if (!encounterActive) {
                        encounterActive = impressionStore.updateViewability(
                            encounter.contentHash(), visiblePercent);
                    }

                }
                else {
                    AnalyticsUtil.logSession("start impression encounter for result: "
                        + encounter.toJson());
                    // The impression's tracking urls are sent only when the store's entity list is
                    // empty for this encounter and the encounter has urls.
                    if (impressionStore.isEntityListEmpty(encounter) && encounter.getQueries() != null) {
                        eventSender.onListReceived(encounter.getQueries());
                    }
                    impressionStore.addViewability(encounter, visiblePercent);
                    // The encounter is marked fully viewed only at exactly 100% visibility.
                    encounterActive = Float.compare(visiblePercent, 1f) == 0;
                }
            }
            else {
                endEncounter();
            }
        }
    }

    public void endEncounter() {
        // Only a running encounter is stamped, so calls made when no encounter is running do
        // nothing.
        if (hasEncounter()) {
            AnalyticsUtil.logSession("complete impression encounter for result: "
                + encounter.toJson());
            impressionStore.updateTimestamp(encounter.contentHash(), System.currentTimeMillis());
            encounterActive = null;
        }
    }

    public void resume() {
        addDrawListener();
        View view = viewRef.get();
        if (view != null) {
            view.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    public void pause() {
        removeDrawListener();
        View view = viewRef.get();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachStateListener);
        }
    }

    public final void addDrawListener() {
        if (!drawListenerAttached) {
            View view = viewRef.get();
            if (view != null) {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.addOnDrawListener(drawListener);
                drawListenerAttached = true;
            }
        }
    }

    public void removeDrawListener() {
        if (drawListenerAttached) {
            View view = viewRef.get();
            if (view != null) {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.removeOnDrawListener(drawListener);
            }
            // The flag is cleared even when the view is already gone, so a later add is not
            // blocked.
            drawListenerAttached = false;
        }

        // End pending encounter
        endEncounter();
    }

    public static class DrawListener implements ViewTreeObserver.OnDrawListener {

        /**
         * Held weakly so that a listener left on the observer does not keep the tracker alive;
         * once the tracker is collected, draws do nothing.
         */
        public final WeakReference<ImpressionTracker> trackerRef;

        public DrawListener(ImpressionTracker tracker) {
            this.trackerRef = new WeakReference<>(tracker);
        }

        @Override
        public void onDraw() {
            ImpressionTracker tracker = trackerRef.get();
            if (tracker != null) {
                tracker.checkVisibility();
            }
        }
    }
}
