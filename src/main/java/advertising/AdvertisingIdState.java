/*
 * Shared state for fetching the advertising ID; doneAndNotify marks the fetch done and wakes every
 * thread waiting on the interned tag string.
 */
package advertising;

import app.util4.Logger2;

public final class AdvertisingIdState {

    public boolean done = false;
    public boolean ready = false;
    public volatile boolean fetched = false;
    public volatile String advertisingId;

    public static AdvertisingIdState instance;

    public static void doneAndNotify(AdvertisingIdState state) {
        try {
            // Waiters block on the shared tag string as the lock
            synchronized ("AdvertisingIdHelper") {
                state.done = true;
                "AdvertisingIdHelper".notifyAll();
            }
        } catch (Exception e) {
            // Failures are only logged, so callers never see an exception here.
            Logger2.error("AdvertisingIdHelper", "doneAndNotify:", e);
        }
    }
}
