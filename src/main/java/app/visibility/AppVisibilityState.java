/*
 * Process-wide visibility state that reacts when the app turns visible. On each hidden-to-visible
 * transition it records the current time. If notifications are enabled, it then sends a copy of
 * that time to every registered ad session.
 */
package app.visibility;

import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;
import app.search7.GlobalSearchHelper;

import java.util.Date;

public final class AppVisibilityState implements InstanceHolder {
    public static final AppVisibilityState INSTANCE;

    public GlobalSearchHelper clock;
    public Date lastUpdated;
    public LifecycleVisibilityTracker focusMonitor;
    public boolean notifyEnabled;
    public boolean active;

    static {
        LifecycleVisibilityTracker fm = new LifecycleVisibilityTracker();
        AppVisibilityState appSate = new AppVisibilityState();
        appSate.clock = new GlobalSearchHelper();
        appSate.focusMonitor = fm;
        INSTANCE = appSate;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!this.active && isVisible) {
            Date now = new Date();
            // Skips the update when the clock has not moved past the stored time, so sessions
            // never receive an equal or earlier timestamp.
            if (this.lastUpdated == null || now.after(this.lastUpdated)) {
                this.lastUpdated = now;
                if (this.notifyEnabled) {
                    for (AdSessionHolder session : AdSessionRegistry.INSTANCE.allSessions) {
                        // Each session gets its own clone, so changing it cannot alter
                        // lastUpdated.
                        session.adSession.c(this.lastUpdated != null ? (Date) this.lastUpdated.clone() : null);
                    }
                }
            }
        }

        // Stored on every call, so only a false-to-true change passes the check above.
        this.active = isVisible;
    }
}
