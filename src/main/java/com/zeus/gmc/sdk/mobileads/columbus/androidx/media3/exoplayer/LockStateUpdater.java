/*
 * Defers a two-flag update of a wake or Wi-Fi lock manager as a Runnable, handing both flags to a
 * static method on the manager held in owner.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

public final class LockStateUpdater implements Runnable {
    // 0 updates the wake lock, anything else the Wi-Fi lock.
    public final int kind;
    public final Object owner;
    public final boolean enabled;
    public final boolean active;

    @Override
    public final void run() {
        boolean z = this.enabled;
        boolean z2 = this.active;
        switch (this.kind) {
            // The owner must match kind: a WifiLockManager with kind 0, or the reverse, throws
            // ClassCastException when run.
            case 0:
                WakeLockManager.b((WakeLockManager) this.owner, z, z2);
                return;
            default:
                WifiLockManager.b((WifiLockManager) this.owner, z, z2);
                return;
        }
    }

    public LockStateUpdater(Object obj, boolean z, boolean z2, int i) {
        this.kind = i;
        this.owner = obj;
        this.enabled = z;
        this.active = z2;
    }
}
