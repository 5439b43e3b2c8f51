/*
 * Receives the outcome of a count-limit check and stores it on the target chosen by caseIndex.
 * Index 0 sets a MamlEditHelper's countLimitAllowed. Any other index sets a MamlEditFragment's
 * secondaryAllowed and refreshes its confirm background. The target must have the type its index
 * expects, or the cast throws ClassCastException.
 */
package com.mi.globalminusscreen.maml;

import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class CountLimitCallback implements LimitCompleteListener {
    public final int caseIndex;
    public final Object target;

    public CountLimitCallback(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void onCountLimitComplete(LimitResult result) {
        switch (this.caseIndex) {
            case 0: {
                MethodRecorder.i(7133);
                // A null result is treated as not allowed, the same as a denied one.
                boolean allowed = result != null && result.isAllowed();
                ((MamlEditHelper) this.target).countLimitAllowed = allowed;
                MethodRecorder.o(7133);
                return;
            }
            default: {
                MethodRecorder.i(7140);
                boolean secondaryAllowed = result != null && result.isAllowed();
                MamlEditFragment fragment = (MamlEditFragment) this.target;
                fragment.secondaryAllowed = secondaryAllowed;
                fragment.updateConfirmBackground();
                MethodRecorder.o(7140);
                return;
            }
        }
    }
}
