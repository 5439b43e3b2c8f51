/*
 * Defers a call carrying a boolean to a WakeLockManager or WifiLockManager helper as a Runnable.
 * Kind 0 treats lockManager as a WakeLockManager, and any other value treats it as a
 * WifiLockManager.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

public final class LockToggleTask implements Runnable {
    public final int kind;
    public final Object lockManager;
    public final boolean enabled;

    public LockToggleTask(int i, Object obj, boolean z) {
        this.kind = i;
        this.lockManager = obj;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // lockManager is typed Object and cast here. A kind that disagrees with the stored
        // manager's type therefore throws ClassCastException only when run executes, not at
        // construction.
        switch (this.kind) {
            case 0:
                WakeLockManager.a((WakeLockManager) this.lockManager, this.enabled);
                break;
            default:
                WifiLockManager.a((WifiLockManager) this.lockManager, this.enabled);
                break;
        }
    }
}
