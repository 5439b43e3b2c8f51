/*
 * Carries a target object and one argument into a Runnable that calls one of four static helpers.
 * Two are on DefaultSuitableOutputChecker implementations and take a Context, one is on
 * ExoPlayerImpl and takes a PlaybackInfoUpdate, and one is on ExoPlayerImplInternal and takes a
 * PlayerMessage.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.content.Context;

public final class OutputCheckerTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public OutputCheckerTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Target and argument are cast per branch, so both must fit the kind; for example, kind 2
        // needs an ExoPlayerImpl and a PlaybackInfoUpdate. Kind 3 and any value outside 0..2 reach
        // the ExoPlayerImplInternal branch.
        switch (this.kind) {
            case 0:
                DefaultSuitableOutputChecker.ImplApi23.b((DefaultSuitableOutputChecker.ImplApi23) this.target, (Context) this.argument);
                break;
            case 1:
                DefaultSuitableOutputChecker.ImplApi35.b((DefaultSuitableOutputChecker.ImplApi35) this.target, (Context) this.argument);
                break;
            case 2:
                ExoPlayerImpl.b((ExoPlayerImpl) this.target, (ExoPlayerImplInternal.PlaybackInfoUpdate) this.argument);
                break;
            default:
                ExoPlayerImplInternal.c((ExoPlayerImplInternal) this.target, (PlayerMessage) this.argument);
                break;
        }
    }
}
