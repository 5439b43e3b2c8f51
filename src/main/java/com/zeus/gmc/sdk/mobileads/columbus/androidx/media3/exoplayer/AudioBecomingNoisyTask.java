/*
 * Wraps a call on an AudioBecomingNoisyManager as a Runnable so it can be posted to a thread or
 * handler. Kind picks which of the manager's two static helpers runs.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

public final class AudioBecomingNoisyTask implements Runnable {

    public final int kind;

    public final AudioBecomingNoisyManager manager;

    public AudioBecomingNoisyTask(AudioBecomingNoisyManager audioBecomingNoisyManager, int i) {
        this.kind = i;
        this.manager = audioBecomingNoisyManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        AudioBecomingNoisyManager audioBecomingNoisyManager = this.manager;
        // Kind 0 runs helper b. Every other value, not only 1, runs helper a, so an unexpected
        // kind still runs a.
        switch (i) {
            case 0:
                AudioBecomingNoisyManager.b(audioBecomingNoisyManager);
                return;
            default:
                AudioBecomingNoisyManager.a(audioBecomingNoisyManager);
                return;
        }
    }
}
