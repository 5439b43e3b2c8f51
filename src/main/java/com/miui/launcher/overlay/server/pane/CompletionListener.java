package com.miui.launcher.overlay.server.pane;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;

import java.util.ArrayList;

/**
 * Runs work once a pane state's AnimatorSet has finished (not when it was cancelled). Kind 0: the
 * state animation builder's end actions (its toggleStates list of Runnables); kind 1: the callback
 * that goToState chained to a transition already heading to the requested state.
 */
public final class CompletionListener extends AnimationSuccessListener {
    public final Object target;
    public final int kind;

    public CompletionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        if (kind == 0) {
            for (Object action : new ArrayList<Object>((ArrayList) ((ToggleStateManager) target).toggleStates)) {
                ((Runnable) action).run();
            }
        } else {
            ((Runnable) target).run();
        }
    }
}
