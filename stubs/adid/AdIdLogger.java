// Stand-in for Play services' advertising-id logger (AdIdLogger, as the ad-id client names it): the
// client only looks the instance up after a failed call; nothing is logged.
package adid;

public final class AdIdLogger {
    private static final AdIdLogger INSTANCE = new AdIdLogger();

    public static AdIdLogger getInstance() {
        return INSTANCE;
    }
}
