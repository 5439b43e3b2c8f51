package ads;

/**
 * Whether an advertising-id fetch is running; DispatchRunnable sets it before binding the ads
 * identifier service and clears it when there is nothing to bind or the bind fails.
 */
public final class AdIdFetchState {
    public static volatile boolean isFetching;

    private AdIdFetchState() {
    }
}
