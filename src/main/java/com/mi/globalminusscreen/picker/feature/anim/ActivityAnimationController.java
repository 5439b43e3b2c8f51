package com.mi.globalminusscreen.picker.feature.anim;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import app.util4.DeviceUtils2;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

/**
 * Drives a picker page's enter and exit animation: hands out the page-in/page-out listeners,
 * tells the page listener when they start and end, and reports their state (1 start, 2 update,
 * 3 complete, 4 cancel) and progress to the pages' SolmeNixAnimListener.
 */
public final class ActivityAnimationController {

    /** Every controller still bound to an activity; state changes reach each of them. */
    public static final ArrayList<ActivityAnimationController> instances = new ArrayList<>();

    public WeakReference<Activity> activityRef;
    public WeakReference<View> targetViewRef;
    public PageAnimationListener pageAnimationListener;
    public boolean isAnimating;
    /** Raised once the exit animation has begun; the activity finishes when it ends. */
    public boolean pageOutStarted;

    public ActivityAnimationController(Activity activity, View targetView, PageAnimationListener listener) {
        activityRef = new WeakReference<>(activity);
        targetViewRef = new WeakReference<>(targetView);
        pageAnimationListener = listener;
        instances.add(this);
    }

    public final TransitionListener createEnterListener(boolean forward) {
        ActivityAnimationController$PageInListener listener = new ActivityAnimationController$PageInListener();
        listener.controllerRef = new WeakReference<>(this);
        listener.forward = forward;
        return listener;
    }

    public final TransitionListener createExitListener(boolean forward) {
        ActivityAnimationController$PageOutListener listener = new ActivityAnimationController$PageOutListener();
        listener.controllerRef = new WeakReference<>(this);
        listener.forward = forward;
        return listener;
    }

    /** Sends the state to the page of every bound controller; unbound ones are dropped. */
    public static void dispatchState(int state, boolean showing) {
        for (int i = instances.size() - 1; i >= 0; i--) {
            ActivityAnimationController controller = instances.get(i);
            Activity activity = controller.activityRef == null ? null : controller.activityRef.get();
            if (activity == null) {
                instances.remove(i);
            } else if (activity instanceof SolmeNixAnimListener) {
                ((SolmeNixAnimListener) activity).onPageVerticalAnimUpdate(state, 0f, showing);
            }
        }
    }

    /**
     * Turns the target view's translation into the animation's progress (0 at its start, 1 at its
     * end): a vertical one runs between the screen height and 0, a horizontal one between the
     * screen width and 0.
     */
    public static void dispatchUpdate(ActivityAnimationController controller, Collection<UpdateInfo> updateList, boolean showing) {
        Activity activity = controller.activityRef == null ? null : controller.activityRef.get();
        if (!(activity instanceof SolmeNixAnimListener)) {
            return;
        }
        SolmeNixAnimListener listener = (SolmeNixAnimListener) activity;
        UpdateInfo vertical = UpdateInfo.findBy(updateList, ViewProperty.TRANSLATION_Y);
        if (vertical != null) {
            int height = DeviceUtils2.getRealScreenHeight(activity);
            float ratio = height == 0 ? 0f : Math.min(1f, Math.abs(vertical.getFloatValue()) / height);
            listener.onPageVerticalAnimUpdate(2, showing ? 1f - ratio : ratio, showing);
        }
        UpdateInfo horizontal = UpdateInfo.findBy(updateList, ViewProperty.TRANSLATION_X);
        if (horizontal != null) {
            if (DeviceUtils2.realWidth == 0) {
                DeviceUtils2.acquireScreenAttributes(activity);
            }
            int width = DeviceUtils2.realWidth;
            float ratio = width == 0 ? 0f : Math.min(1f, Math.abs(horizontal.getFloatValue()) / width);
            listener.onPageHorizontalAnimUpdate(2, showing ? 1f - ratio : ratio, showing);
        }
    }

    public static void finishPageIn(ActivityAnimationController controller, int state, boolean forward) {
        controller.isAnimating = false;
        PageAnimationListener listener = controller.pageAnimationListener;
        if (listener != null) {
            listener.onPageInAnimationEnd(forward);
        }
        if (forward) {
            dispatchState(state, true);
        }
    }

    /**
     * Ends the exit: isAnimating stays set, so the activity's finish() no longer starts an exit
     * animation and finishes at once.
     */
    public static void finishPageOut(ActivityAnimationController controller, int state, boolean forward) {
        PageAnimationListener listener = controller.pageAnimationListener;
        if (listener != null) {
            listener.onPageOutAnimationEnd(forward);
        }
        if (forward) {
            dispatchState(state, false);
        }
        Activity activity = controller.activityRef == null ? null : controller.activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
