/*
 * Forwards the callbacks of a page-in transition to an ActivityAnimationController that it reaches
 * only through controllerRef. onBegin tells the controller's PageAnimationListener that the
 * page-in has started, passing the forward flag, and for forward transitions also calls
 * dispatchState(1, true). Cancel and completion both end through finishPageIn, and updates go to
 * dispatchUpdate. The caller fills the public fields controllerRef and forward before the
 * transition runs.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;

class ActivityAnimationController$PageInListener extends TransitionListener {

    /**
     * Held weakly so that a running transition does not keep the controller alive; when it is null
     * or cleared, every callback returns without doing anything.
     */
    public WeakReference controllerRef;
    /**
     * Defaults to false; only a true value makes onBegin call dispatchState, and it is also passed
     * on to the listener and to finishPageIn.
     */
    public boolean forward;

    public ActivityAnimationController$PageInListener() {
    }

    public final ActivityAnimationController getController() {
        MethodRecorder.i(13757);
        WeakReference weakReference = this.controllerRef;
        ActivityAnimationController pageAnimationController = weakReference == null ? null : (ActivityAnimationController) weakReference.get();
        MethodRecorder.o(13757);
        return pageAnimationController;
    }

    @Override
    public final void onBegin(Object obj) {
        MethodRecorder.i(13758);
        super.onBegin(obj);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13758);
            return;
        }
        ArrayList instances = ActivityAnimationController.instances;
        MethodRecorder.i(13745);
        boolean forward = this.forward;
        PageAnimationListener listener = controller.pageAnimationListener;
        if (listener != null) {
            listener.onPageInAnimationStart(forward);
        }
        MethodRecorder.o(13745);
        if (forward) {
            ActivityAnimationController.dispatchState(1, true);
        }
        MethodRecorder.o(13758);
    }

    @Override
    public final void onCancel(Object obj) {
        MethodRecorder.i(13761);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13761);
            return;
        }
        // Cancel and completion share finishPageIn and differ only in the code passed: 4 on
        // cancel, 3 on completion.
        ActivityAnimationController.finishPageIn(controller, 4, this.forward);
        MethodRecorder.o(13761);
    }

    @Override
    public final void onComplete(Object obj) {
        MethodRecorder.i(13760);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13760);
            return;
        }
        ActivityAnimationController.finishPageIn(controller, 3, this.forward);
        MethodRecorder.o(13760);
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        MethodRecorder.i(13759);
        super.onUpdate(obj, collection);
        ActivityAnimationController controller = getController();
        if (controller == null) {
            MethodRecorder.o(13759);
            return;
        }
        // The true argument tags the frame as page-in; the page-out listener passes false to the
        // same method.
        ActivityAnimationController.dispatchUpdate(controller, collection, true);
        MethodRecorder.o(13759);
    }
}
