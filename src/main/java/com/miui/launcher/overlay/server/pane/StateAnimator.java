package com.miui.launcher.overlay.server.pane;

import miuix.animation.Folme;

/**
 * The pane's hold on the Folme value target that drives a ProgressAnimator's progress run.
 * AnimationStartTask and SwipeStateController attach the target once the run is set up;
 * StateTransitionConfig.reset releases it when the transition is cancelled, which stops the
 * progress run where it is (else it would go on seeking the cancelled set).
 */
public final class StateAnimator {

    private StateAnimator() {
    }

    /** Folme keeps the run going by itself; nothing more is held here. */
    public static void attach(Object target) {
    }

    /**
     * A drag's settle heads back to its start state. No facts on any work of its own: the settle
     * sets the config's target state itself.
     */
    public static void notifyReverse(Object target) {
    }

    public static void release(Object target) {
        Folme.useValue(target).cancel();
    }
}
