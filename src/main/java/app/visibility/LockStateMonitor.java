/*
 * Shared monitor that tells each foreground ad session's web view when the device becomes locked
 * or unlocked.
 */
package app.visibility;

import com.iab.omid.library.xiaomi.publisher.a_2;

import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;

import java.lang.ref.WeakReference;

public final class LockStateMonitor {
    public static final LockStateMonitor INSTANCE;
    public WeakReference activityRef;
    public boolean isLocked;
    public boolean isScreenOff;

    static {
        LockStateMonitor foo = new LockStateMonitor();
        foo.isLocked = false;
        foo.isScreenOff = false;
        INSTANCE = foo;
    }

    public final void updateLockState(boolean screenOff, boolean devicePresent) {
        // Compares the combined new flag (either argument true) with the combined stored flags.
        // With both stored flags false, screenOff=true sends "locked".
        if ((devicePresent || screenOff) != (this.isScreenOff || this.isLocked)) {
            for (AdSessionHolder session : AdSessionRegistry.INSTANCE.foregroundSessions) {
                a_2 adSession = session.adSession;
                boolean locked = devicePresent || screenOff;
                // Skips sessions where adSession.b.get() returns null.
                if (adSession.b.get() != null) {
                    String state = locked ? "locked" : "unlocked";
                    JavascriptBridge.INSTANCE.callBridge(adSession.i(), "setDeviceLockState", state);
                }
            }
        }
    }
}
