package common;

/**
 * Whether the app runs restricted; the privacy page's links do not open while it does
 * (PrivacyLayout). Nothing in the app restricts it, so it answers false.
 */
public final class RuntimeState {
    private RuntimeState() {
    }

    public static boolean isRestricted() {
        return false;
    }
}
