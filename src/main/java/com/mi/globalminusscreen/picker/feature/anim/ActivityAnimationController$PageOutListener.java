/*
 * Does for the outgoing page what the page-in listener does for the incoming one: it forwards
 * transition callbacks to a weakly held ActivityAnimationController and passes false wherever the
 * page-in side passes true. onBegin first sets the controller's pageOutStarted flag, then notifies
 * the PageAnimationListener, and for forward transitions calls dispatchState(1, false). Cancel and
 * completion end through finishPageOut, and updates go to dispatchUpdate.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;

class ActivityAnimationController$PageOutListener extends TransitionListener {

    /**
     * Weak link to the controller; when it is null or cleared, every callback returns without
     * effect.
     */
    public WeakReference controllerRef;
    public boolean forward;

    public ActivityAnimationController$PageOutListener() {
    }

    public final ActivityAnimationController getController() {
        MethodRecorder.i(13727);
        WeakReference weakReference = this.controllerRef;
        ActivityAnimationController pageAnimationController = weakReference == null ? null : (ActivityAnimationController) weakReference.get();
        MethodRecorder.o(13727);
        return pageAnimationController;
    }

    @Override
    public final void onBegin(Object obj) {
        MethodRecorder.i(13730);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13730);
            return;
        }
        // Set before the listener is notified, so code reacting to onPageOutAnimationStart already
        // sees the page-out as started; it is set for backward transitions too.
        controller.pageOutStarted = true;
        MethodRecorder.i(13751);
        boolean forward = this.forward;
        PageAnimationListener listener = controller.pageAnimationListener;
        if (listener != null) {
            listener.onPageOutAnimationStart(forward);
        }
        MethodRecorder.o(13751);
        if (forward) {
            ActivityAnimationController.dispatchState(1, false);
        }
        MethodRecorder.o(13730);
    }

    @Override
    public final void onCancel(Object obj) {
        MethodRecorder.i(13729);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13729);
            return;
        }
        // Code 4 is passed on cancel; completion passes 3 to the same finishPageOut.
        ActivityAnimationController.finishPageOut(controller, 4, this.forward);
        MethodRecorder.o(13729);
    }

    @Override
    public final void onComplete(Object obj) {
        MethodRecorder.i(13728);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13728);
            return;
        }
        ActivityAnimationController.finishPageOut(controller, 3, this.forward);
        MethodRecorder.o(13728);
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        MethodRecorder.i(13731);
        super.onUpdate(obj, collection);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13731);
            return;
        }
        // The false argument tags this update as page-out for dispatchUpdate.
        ActivityAnimationController.dispatchUpdate(controller, collection, false);
        MethodRecorder.o(13731);
    }
}
