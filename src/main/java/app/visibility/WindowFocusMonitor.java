/*
 * Shared lifecycle tracker that pushes "foregrounded" or "backgrounded" to each foreground ad
 * session's web view. It also keeps the app counted as foregrounded while any session's view has
 * window focus.
 */
package app.visibility;

import android.view.View;

import com.iab.omid.library.xiaomi.publisher.a_2;

import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;

public final class WindowFocusMonitor extends LifecycleVisibilityTracker {
    public static final WindowFocusMonitor INSTANCE;

    static {
        INSTANCE = new WindowFocusMonitor();
    }

    @Override
    public void onForegroundChanged(boolean isVisible) {
        for (AdSessionHolder session : AdSessionRegistry.INSTANCE.foregroundSessions) {
            a_2 adSession = session.adSession;
            if (adSession.b.get() != null) {
                String state = isVisible ? "foregrounded" : "backgrounded";
                // Sends the session's a_5 value as a second argument after the state string.
                JavascriptBridge.INSTANCE.callBridge(adSession.i(), "setState", state, adSession.a_5);
            }
        }
    }

    @Override
    public boolean hasFocus() {
        for (AdSessionHolder session : AdSessionRegistry.INSTANCE.allSessions) {
            // Views are held through references; cleared ones return null and are skipped.
            View view = session.view.get();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }

        return false;
    }
}
