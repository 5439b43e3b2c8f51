/*
 * Posts a no-argument callback on one of several receiver or player objects as a Runnable. Kind
 * selects both the expected type of target and the static helper called on it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

public final class ReceiverCallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReceiverCallbackTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 is the noisy-audio receiver, 1 and 2 are the two output checker implementations,
        // 3 is ExoPlayerImpl, and 4 or any other value is the volume change receiver. Target is
        // cast when run executes, so a wrong pairing fails then with ClassCastException.
        switch (this.kind) {
            case 0:
                AudioBecomingNoisyManager.AudioBecomingNoisyReceiver.a((AudioBecomingNoisyManager.AudioBecomingNoisyReceiver) this.target);
                break;
            case 1:
                DefaultSuitableOutputChecker.ImplApi23.c((DefaultSuitableOutputChecker.ImplApi23) this.target);
                break;
            case 2:
                DefaultSuitableOutputChecker.ImplApi35.a((DefaultSuitableOutputChecker.ImplApi35) this.target);
                break;
            case 3:
                ExoPlayerImpl.h((ExoPlayerImpl) this.target);
                break;
            default:
                StreamVolumeManager.VolumeChangeReceiver.a((StreamVolumeManager.VolumeChangeReceiver) this.target);
                break;
        }
    }
}
